package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One location option in a filter, with its result count kept as a String.
 */
public class FilterLocation implements Parcelable {

    private String location;
    private String count;

    public FilterLocation() {
    }

    /**
     * Reads location then count, the order writeToParcel writes them.
     */
    public FilterLocation(Parcel parcel) {
        this.location = parcel.readString();
        this.count = parcel.readString();
    }

    public String getLocation() {
        return location;
    }

    public String getCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.location);
        parcel.writeString(this.count);
    }

    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public FilterLocation createFromParcel(Parcel parcel) {
            return new FilterLocation(parcel);
        }

        @Override
        public FilterLocation[] newArray(int i) {
            return new FilterLocation[i];
        }
    };
}
