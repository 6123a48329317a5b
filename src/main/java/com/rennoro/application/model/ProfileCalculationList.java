/*
 * Holds one named field with two percentage strings. It parcels them as three strings in the order
 * field, percentage, recPercentage, and the Parcel constructor reads them back in that same order.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileCalculationList implements Parcelable {

    private String field;
    /**
     * Percentages stay as text, so callers must parse them and cope with null or non-numeric
     * values.
     */
    private String percentage;
    private String recPercentage;

    public ProfileCalculationList(String field, String percentage, String recPercentage) {
        this.field = field;
        this.percentage = percentage;
        this.recPercentage = recPercentage;
    }

    /**
     * Reads by position: reordering these reads without reordering writeToParcel would, for
     * example, put recPercentage's text into percentage.
     */
    public ProfileCalculationList(Parcel in) {
        field = in.readString();
        percentage = in.readString();
        recPercentage = in.readString();
    }

    public static final Creator<ProfileCalculationList> CREATOR = new Creator<ProfileCalculationList>() {
        @Override
        public ProfileCalculationList createFromParcel(Parcel in) {
            return new ProfileCalculationList(in);
        }

        @Override
        public ProfileCalculationList[] newArray(int size) {
            return new ProfileCalculationList[size];
        }
    };

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getRecPercentage() {
        return recPercentage;
    }

    public void setRecPercentage(String recPercentage) {
        this.recPercentage = recPercentage;
    }

    /**
     * Keeps the same three-string order as the Parcel constructor; the flags argument i is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(field);
        parcel.writeString(percentage);
        parcel.writeString(recPercentage);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
