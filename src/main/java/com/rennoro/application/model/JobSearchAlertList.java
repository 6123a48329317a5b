package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One saved job alert: its id, the search key and the location (null when the alert has none).
 */
public class JobSearchAlertList implements Parcelable {

    private String jobSearchAlertId;
    private String searchKey;
    private String location;

    public JobSearchAlertList() {
    }

    /**
     * Reads jobSearchAlertId, searchKey, location in the order writeToParcel writes them.
     */
    public JobSearchAlertList(Parcel in) {
        jobSearchAlertId = in.readString();
        searchKey = in.readString();
        location = in.readString();
    }

    public String getJobSearchAlertId() {
        return jobSearchAlertId;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobSearchAlertId);
        dest.writeString(searchKey);
        dest.writeString(location);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public JobSearchAlertList createFromParcel(Parcel in) {
            return new JobSearchAlertList(in);
        }

        @Override
        public JobSearchAlertList[] newArray(int size) {
            return new JobSearchAlertList[size];
        }
    };
}
