/*
 * Carries one page of job search results: a hash key, a total string and a list of JobSearchList
 * entries, plus request-side fields such as userDetailId, offSet and pageNo. Only hashKey,
 * totalData and jobSearchList cross a Parcel, so the other fields come back null after
 * unparcelling.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecommendedJobs implements Parcelable
{
    private  String userDetailId;
    private String jsInfoId;
private String offSet;
private String pageNo;
private String hashKey;
private String totalData;

    public String getUserDetailId() {
        return userDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getOffSet() {
        return offSet;
    }

    public void setOffSet(String offSet) {
        this.offSet = offSet;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getTotalData() {
        return totalData;
    }

    public void setTotalData(String totalData) {
        this.totalData = totalData;
    }

    public ArrayList<JobSearchList> getJobSearchList() {
        return jobSearchList;
    }

    public void setJobSearchList(ArrayList<JobSearchList> jobSearchList) {
        this.jobSearchList = jobSearchList;
    }

    /**
     * Stays null until it is set through the setter or the three-argument constructor; the
     * no-argument constructor leaves it null.
     */
    private ArrayList<JobSearchList> jobSearchList;

public RecommendedJobs(String hashKey, String totalData, ArrayList<JobSearchList> jobSearchList) {
this.hashKey = hashKey;
this.totalData = totalData;
this.jobSearchList = jobSearchList;
}

    public RecommendedJobs() {
    }

@Override
public int describeContents() {
    return 0;
}

/**
 * Write order is hashKey, totalData, then the list; the Parcel constructor must read in exactly
 * this order, or strings and list data shift into the wrong fields.
 */
@Override
public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(hashKey);
    dest.writeString(totalData);
    dest.writeTypedList(jobSearchList);
}


/**
 * createTypedArrayList builds a new ArrayList sized from the parcel and fills it via
 * JobSearchList.CREATOR; a list written as null comes back as null.
 */
public RecommendedJobs(Parcel source) {
    hashKey = source.readString();
    totalData = source.readString();
    jobSearchList = source.createTypedArrayList(JobSearchList.CREATOR);
}


    public static final Creator CREATOR=new Creator(){

        public RecommendedJobs createFromParcel(Parcel source){
            return new RecommendedJobs(source);
        }
        public RecommendedJobs[] newArray(int size){
            return new RecommendedJobs[size];
        }
    };
}
