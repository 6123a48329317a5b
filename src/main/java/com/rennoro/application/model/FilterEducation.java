package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One education option in a filter. A degree entry holds its specialisations in specList; each
 * of those is a FilterEducation with spec and specId, shown as a checkable child of the degree.
 */
public class FilterEducation implements Parcelable {

    private String degree;
    private String spec;
    private String specId;
    private ArrayList<FilterEducation> specList;

    public FilterEducation() {
    }

    /**
     * Reads degree, spec, specId, then the spec list: the order writeToParcel writes them.
     */
    @SuppressWarnings("unchecked")
    public FilterEducation(Parcel parcel) {
        this.degree = parcel.readString();
        this.spec = parcel.readString();
        this.specId = parcel.readString();
        this.specList = parcel.createTypedArrayList(CREATOR);
    }

    public String getDegree() {
        return degree;
    }

    public String getSpec() {
        return spec;
    }

    public String getSpecId() {
        return specId;
    }

    public ArrayList<FilterEducation> getSpecList() {
        return specList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.degree);
        parcel.writeString(this.spec);
        parcel.writeString(this.specId);
        parcel.writeTypedList(this.specList);
    }

    public final static Parcelable.Creator CREATOR = new Parcelable.Creator() {

        @Override
        public FilterEducation createFromParcel(Parcel parcel) {
            return new FilterEducation(parcel);
        }

        @Override
        public FilterEducation[] newArray(int i) {
            return new FilterEducation[i];
        }
    };

    @Override
    public String toString() {
        return "FilterEducation{" +
                "degree='" + degree + '\'' +
                ", spec='" + spec + '\'' +
                ", specId='" + specId + '\'' +
                '}';
    }
}
