package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One employer type option in a filter, with its result count kept as a String.
 */
public class FilterEmployerType implements Parcelable {

    private String employerType;
    private String count;

    public FilterEmployerType() {
    }

    /**
     * Reads employerType then count, the order writeToParcel writes them.
     */
    public FilterEmployerType(Parcel parcel) {
        this.employerType = parcel.readString();
        this.count = parcel.readString();
    }

    public String getEmployerType() {
        return employerType;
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
        parcel.writeString(this.employerType);
        parcel.writeString(this.count);
    }

    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public FilterEmployerType createFromParcel(Parcel parcel) {
            return new FilterEmployerType(parcel);
        }

        @Override
        public FilterEmployerType[] newArray(int i) {
            return new FilterEmployerType[i];
        }
    };
}
