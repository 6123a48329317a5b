/*
 * Carries one employer's id and logo URL across a Parcel, with CREATOR rebuilding it through the
 * Parcel constructor. A field added to writeToParcel must be read at the same position there. A
 * null id or image is written as null and comes back as null.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One featured employer: its id and logo URL.
 */
public class EmployerDetailList implements Parcelable {

    private String employerDetailId;
    private String image;

    /**
     * Both fields stay null here, because only the Parcel constructor assigns them and this class
     * has no setters.
     */
    public EmployerDetailList() {
    }

    /**
     * Reads employerDetailId, image in the order writeToParcel writes them.
     */
    public EmployerDetailList(Parcel in) {
        employerDetailId = in.readString();
        image = in.readString();
    }

    public String getEmployerDetailId() {
        return employerDetailId;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employerDetailId);
        dest.writeString(image);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EmployerDetailList createFromParcel(Parcel in) {
            return new EmployerDetailList(in);
        }

        @Override
        public EmployerDetailList[] newArray(int size) {
            return new EmployerDetailList[size];
        }
    };
}
