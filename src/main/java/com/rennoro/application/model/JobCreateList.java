/*
 * Holds a jobCreateId and title pair and implements Parcelable so it can be written to and rebuilt
 * from an Android Parcel.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JobCreateList implements Parcelable {


    private String jobCreateId;
    private String title;

    public JobCreateList(String jobCreateId, String title) {
        this.jobCreateId = jobCreateId;
        this.title = title;
    }

    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them; swapping either order would
     * put the title into jobCreateId.
     */
    public JobCreateList(Parcel in) {
        jobCreateId = in.readString();
        title = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobCreateId);
        dest.writeString(title);

    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public, static and
     * called CREATOR.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public JobCreateList createFromParcel(Parcel in) {
            return new JobCreateList(in);
        }

        @Override
        public JobCreateList[] newArray(int size) {
            return new JobCreateList[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }


}
