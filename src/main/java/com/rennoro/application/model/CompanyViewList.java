/*
 * Holds two strings that Android can move between components in a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order, because CREATOR rebuilds each instance by
 * reading the strings back in sequence.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One company that viewed the profile, with the date it did.
 */
public class CompanyViewList implements Parcelable {

    private String companyName;
    private String viewedDate;

    public CompanyViewList() {
    }

    /**
     * Reads companyName, viewedDate in the order writeToParcel writes them.
     */
    public CompanyViewList(Parcel in) {
        companyName = in.readString();
        viewedDate = in.readString();
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getViewedDate() {
        return viewedDate;
    }

    @Override
    public int describeContents() {
        // Zero because only strings are written and there are no file descriptors to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(companyName);
        dest.writeString(viewedDate);
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public CompanyViewList createFromParcel(Parcel in) {
            return new CompanyViewList(in);
        }

        @Override
        public CompanyViewList[] newArray(int size) {
            return new CompanyViewList[size];
        }
    };
}
