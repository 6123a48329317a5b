/*
 * Pairs a list of ProfileCalculationList entries with one total percentage string and carries both
 * through a Parcel. writeToParcel writes the list first and the total second, and the Parcel
 * constructor reads them back in that same order.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ProfileCalculation implements Parcelable {

    /**
     * Shared by reference through the getter and setter.
     */
    private ArrayList<ProfileCalculationList> jsProfileCalcFieldList;
    private String totalPercent;

    /**
     * This is the only constructor, so within this class an instance is built only from a Parcel.
     * The list is created first because readTypedList fills an existing list.
     */
    public ProfileCalculation(Parcel in) {
        jsProfileCalcFieldList = new ArrayList<>();
        in.readTypedList(jsProfileCalcFieldList, ProfileCalculationList.CREATOR);
        totalPercent = in.readString();
    }

    public static final Creator<ProfileCalculation> CREATOR = new Creator<ProfileCalculation>() {
        @Override
        public ProfileCalculation createFromParcel(Parcel in) {
            return new ProfileCalculation(in);
        }

        @Override
        public ProfileCalculation[] newArray(int size) {
            return new ProfileCalculation[size];
        }
    };

    public ArrayList<ProfileCalculationList> getJsProfileCalcFieldList() {
        return jsProfileCalcFieldList;
    }

    public void setJsProfileCalcFieldList(ArrayList<ProfileCalculationList> jsProfileCalcFieldList) {
        this.jsProfileCalcFieldList = jsProfileCalcFieldList;
    }

    public String getTotalPercent() {
        return totalPercent;
    }

    public void setTotalPercent(String totalPercent) {
        this.totalPercent = totalPercent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list precedes the string here and in the constructor; swapping the order on one side
     * alone would misread the parcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(jsProfileCalcFieldList);
        parcel.writeString(totalPercent);
    }
}
