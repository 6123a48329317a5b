package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry under a JobCategoryTitle group, made from one result string of its
 * JobSortForHomepageList. Parcelable because an ExpandableGroup's items must be.
 */
public class JobCategoryChild implements Parcelable {

    private String name;
    private boolean checked;

    public JobCategoryChild(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    /**
     * Reads name then the checked flag, the order writeToParcel writes them.
     */
    public JobCategoryChild(Parcel in) {
        name = in.readString();
        checked = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public JobCategoryChild createFromParcel(Parcel in) {
            return new JobCategoryChild(in);
        }

        @Override
        public JobCategoryChild[] newArray(int size) {
            return new JobCategoryChild[size];
        }
    };
}
