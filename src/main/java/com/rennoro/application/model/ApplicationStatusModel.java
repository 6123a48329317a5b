/*
 * Holds a list of JobSearchList entries together with a job seeker id and a total count, and
 * passes the list between components as a Parcelable. Only jobSearchList goes through the parcel:
 * writeToParcel writes it and the parcel constructor reads it back. After unparcelling, jsInfoId
 * and totalData are therefore null. totalData is a string, so callers must parse it to use it as a
 * number.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ApplicationStatusModel implements Parcelable {

    private ArrayList<JobSearchList> jobSearchList;

    private String jsInfoId;

    private String totalData;

    /**
     * Typed Creator that sends parcelled data through the parcel constructor and builds arrays for
     * typed list reads.
     */
    public static final Parcelable.Creator<ApplicationStatusModel> CREATOR =
            new Parcelable.Creator<ApplicationStatusModel>() {
                @Override
                public ApplicationStatusModel createFromParcel(Parcel in) {
                    return new ApplicationStatusModel(in);
                }

                @Override
                public ApplicationStatusModel[] newArray(int size) {
                    return new ApplicationStatusModel[size];
                }
            };

    /**
     * Must read exactly what writeToParcel writes; a new parcelled field has to be added to both
     * methods in the same order.
     */
    public ApplicationStatusModel(Parcel in) {
        this.jobSearchList = in.createTypedArrayList(JobSearchList.CREATOR);
    }

    public ApplicationStatusModel() {

    }

    public ArrayList<JobSearchList> getJobSearchList() {
        return jobSearchList;
    }

    public void setJobSearchList(ArrayList<JobSearchList> jobSearchList) {
        this.jobSearchList = jobSearchList;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getTotalData() {
        return totalData;
    }

    public void setTotalData(String totalData) {
        this.totalData = totalData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a null marker, and createTypedArrayList turns that marker back
        // into null when reading.
        dest.writeTypedList(jobSearchList);
    }

}
