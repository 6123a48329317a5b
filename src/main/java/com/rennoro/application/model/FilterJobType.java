/*
 * Pairs a jobTypeFlag with a count, both strings, and writes and reads them through an Android
 * Parcel; Filter's Parcel constructor uses its CREATOR to rebuild jobTypeFlagList.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterJobType implements Parcelable{

    public FilterJobType(String jobTypeFlag, String count) {
        this.jobTypeFlag = jobTypeFlag;
        this.count = count;
    }

    /**
     * Reads jobTypeFlag first and count second, matching writeToParcel; both methods must change
     * together to keep the positions aligned.
     */
    public FilterJobType(Parcel parcel) {
        this.jobTypeFlag=parcel.readString();
        this.count=parcel.readString();
    }

    public String getJobTypeFlag() {
        return jobTypeFlag;
    }

    public void setJobTypeFlag(String jobTypeFlag) {
        this.jobTypeFlag = jobTypeFlag;
    }

    private String jobTypeFlag;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String count;

    public FilterJobType() {
    }

    /**
     * createFromParcel delegates to the Parcel constructor; newArray returns an array of i null
     * slots.
     */
    public  final  static Parcelable.Creator CREATOR = new Parcelable.Creator(){

        @Override
        public FilterJobType createFromParcel(Parcel parcel) {
            return new FilterJobType(parcel);
        }

        @Override
        public FilterJobType[] newArray(int i) {
            return new FilterJobType[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.jobTypeFlag);
        parcel.writeString(this.count);

    }
}
