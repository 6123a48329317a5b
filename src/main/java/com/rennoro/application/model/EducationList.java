/*
 * Carries one education summary as four strings and parcels them so they can be passed between
 * Android components. writeToParcel and the Parcel constructor handle the fields in the same
 * order, so adding or reordering a field means changing both.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EducationList implements Parcelable {
    private String jobCandEduId, eduType, degree, spec;

    public EducationList(String jobCandEduId, String eduType, String degree, String spec) {
        this.jobCandEduId = jobCandEduId;
        this.eduType = eduType;
        this.degree = degree;
        this.spec = spec;
    }

    /**
     * There is no no-arg constructor, so instances come only from the four-string constructor or
     * from a parcel through CREATOR.
     */
    public EducationList(Parcel parcel) {
        jobCandEduId = parcel.readString();
        eduType = parcel.readString();
        degree = parcel.readString();
        spec = parcel.readString();
    }

    public String getJobCandEduId() {
        return jobCandEduId;
    }

    public void setJobCandEduId(String jobCandEduId) {
        this.jobCandEduId = jobCandEduId;
    }

    public String getEduType() {
        return eduType;
    }

    public void setEduType(String eduType) {
        this.eduType = eduType;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // jobCandEduId is written first and spec last; the read side mirrors this order.
        parcel.writeString(jobCandEduId);
        parcel.writeString(eduType);
        parcel.writeString(degree);
        parcel.writeString(spec);
    }

    /**
     * Android finds this static CREATOR by name when unparceling; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EducationList createFromParcel(Parcel parcel) {
            return new EducationList(parcel);
        }

        @Override
        public EducationList[] newArray(int i) {
            return new EducationList[i];
        }
    };
}
