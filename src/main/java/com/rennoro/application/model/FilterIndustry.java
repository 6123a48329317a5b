/*
 * Pairs an industry name with a count, both as strings, and writes and reads them through an
 * Android Parcel; Filter's Parcel constructor uses the CREATOR here to rebuild its industry list.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterIndustry implements Parcelable{


    /**
     * Used when Filter.toString prints its industry list; null fields print as the text null.
     */
    @Override
    public String toString() {
        return "FilterIndustry{" +
                "industry='" + industry + '\'' +
                ", count='" + count + '\'' +
                '}';
    }

    private String industry;

    public FilterIndustry(String industry, String count) {
        this.industry = industry;
        this.count = count;
    }

    /**
     * Reads industry then count, the order writeToParcel writes them; reversing either side swaps
     * the two values.
     */
    public FilterIndustry(Parcel parcel) {

        this.industry = parcel.readString();
        this.count = parcel.readString();
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }


    public  String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private  String count;

    public FilterIndustry() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.industry);
        parcel.writeString(this.count);
    }
    /**
     * Must stay a public static field named CREATOR so Android and Parcel.readTypedList can find
     * and use it.
     */
    public  final  static Parcelable.Creator CREATOR = new Parcelable.Creator(){

        @Override
        public FilterIndustry createFromParcel(Parcel parcel) {
            return new FilterIndustry(parcel);
        }

        @Override
        public FilterIndustry[] newArray(int i) {
            return new FilterIndustry[i];
        }
    };

}
