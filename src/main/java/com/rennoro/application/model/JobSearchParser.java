/*
 * Holds one page of job search results: the list of JobSearchList items plus sort order, total
 * count, paging values, a hash key and a user id, all strings filled by setters. The Parcel
 * constructor restores only the result list, reading it with JobSearchList.CREATOR, so each item
 * depends on that class's field order.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobSearchParser implements Parcelable {
    private ArrayList<JobSearchList> jobSearchList;
    private String sortBy,totalData,hashKey, offSet, pageNo;
    private String userDetailId;

    public JobSearchParser(Parcel in) {
        // Only jobSearchList is read from the parcel; sortBy, totalData, offSet, pageNo, hashKey
        // and userDetailId stay null.
        jobSearchList = new ArrayList<JobSearchList>();
        in.readTypedList(jobSearchList,JobSearchList.CREATOR);
    }

    /**
     * Leaves every field null, including jobSearchList, until setters run.
     */
    public JobSearchParser() {
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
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


    public ArrayList<JobSearchList> getJobSearchList() {
        return jobSearchList;
    }public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public void setJobSearchList(ArrayList<JobSearchList> jobSearchList) {
        this.jobSearchList = jobSearchList;
    }

    public String getTotalData() {
        return totalData;
    }

    public void setTotalData(String totalData) {
        this.totalData = totalData;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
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
        public JobSearchParser createFromParcel(Parcel in) {
            return new JobSearchParser(in);
        }

        @Override
        public JobSearchParser[] newArray(int size) {
            return new JobSearchParser[size];
        }
    };
}
