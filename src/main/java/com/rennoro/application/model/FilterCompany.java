package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One company option in a filter, with its result count kept as a String.
 */
public class FilterCompany implements Parcelable {

    private String companyName;
    private String count;

    public FilterCompany() {
    }

    /**
     * Reads companyName then count, the order writeToParcel writes them.
     */
    public FilterCompany(Parcel parcel) {
        this.companyName = parcel.readString();
        this.count = parcel.readString();
    }

    public String getCompanyName() {
        return companyName;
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
        parcel.writeString(this.companyName);
        parcel.writeString(this.count);
    }

    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public FilterCompany createFromParcel(Parcel parcel) {
            return new FilterCompany(parcel);
        }

        @Override
        public FilterCompany[] newArray(int i) {
            return new FilterCompany[i];
        }
    };
}
