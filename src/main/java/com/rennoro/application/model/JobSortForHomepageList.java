package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One group of the jobs-by-category lists (an industry, location or company): its title and the
 * entries listed under it.
 */
public class JobSortForHomepageList implements Parcelable {

    private String title;
    private ArrayList<String> result;

    public JobSortForHomepageList() {
    }

    /**
     * Reads title then result, the order writeToParcel writes them.
     */
    public JobSortForHomepageList(Parcel in) {
        title = in.readString();
        result = in.createStringArrayList();
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getResult() {
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeStringList(result);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public JobSortForHomepageList createFromParcel(Parcel in) {
            return new JobSortForHomepageList(in);
        }

        @Override
        public JobSortForHomepageList[] newArray(int size) {
            return new JobSortForHomepageList[size];
        }
    };
}
