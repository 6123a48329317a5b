/*
 * Pairs a publication name with a count, both strings, with Parcel support that Filter uses to
 * rebuild publicationNameList.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterPublication implements Parcelable{

    private String publicationName;
    private String count;

    /**
     * The first argument is stored as publicationName and the second as count; both are kept as
     * given, with no null or number check.
     */
    public FilterPublication(String publciationName, String count) {
        this.publicationName = publciationName;
        this.count = count;
    }


    /**
     * Reads publicationName then count, in the order writeToParcel writes them, so the two methods
     * must change together.
     */
    public FilterPublication(Parcel parcel) {
        this.publicationName = parcel.readString();
        this.count = parcel.readString();
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public FilterPublication createFromParcel(Parcel parcel) {
            return new FilterPublication(parcel);
        }

        @Override
        public FilterPublication[] newArray(int i) {
            return new FilterPublication[i];
        }
    };

    public String getPublicationName() {
        return publicationName;
    }

    public void setPublicationName(String publicationName) {
        this.publicationName = publicationName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.publicationName);
        parcel.writeString(this.count);
    }

    /**
     * Prints both fields quoted; a null value shows as the text null.
     */
    @Override
    public String toString() {
        return "FilterPublication{" +
                "publciationName='" + publicationName + '\'' +
                ", count='" + count + '\'' +
                '}';
    }
}
