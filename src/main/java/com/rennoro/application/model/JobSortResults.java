/*
 * Implements Parcelable with no fields: the Parcel constructor reads nothing and writeToParcel
 * writes nothing, so CREATOR returns an empty instance whatever the parcel holds.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JobSortResults implements Parcelable {

    public JobSortResults(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public JobSortResults createFromParcel(Parcel in) {
            return new JobSortResults(in);
        }

        @Override
        public JobSortResults[] newArray(int size) {
            return new JobSortResults[size];
        }
    };

}
