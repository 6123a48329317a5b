/*
 * Wraps a list of JobSortForHomepageList items so it can travel in a Parcel; the only constructor
 * reads that typed list using the element class's CREATOR, and the setter can replace it
 * afterwards.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JobSort implements Parcelable {

    private ArrayList<JobSortForHomepageList> jobSortForHomepageList ;

    public JobSort(Parcel in) {
        jobSortForHomepageList = new ArrayList<JobSortForHomepageList>();
        // readTypedList fills the freshly created list in place, appending one element for each
        // entry in the parcel.
        in.readTypedList(jobSortForHomepageList,JobSortForHomepageList.CREATOR);

    }

    public ArrayList<JobSortForHomepageList> getJobSortForHomepageList() {
        return jobSortForHomepageList;
    }

    public void setJobSortForHomepageList(ArrayList<JobSortForHomepageList> jobSortForHomepageList) {
        this.jobSortForHomepageList = jobSortForHomepageList;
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
        public JobSort createFromParcel(Parcel in) {
            return new JobSort(in);
        }

        @Override
        public JobSort[] newArray(int size) {
            return new JobSort[size];
        }
    };
}
