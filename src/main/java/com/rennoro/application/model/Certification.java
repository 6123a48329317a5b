/*
 * Holds one certification record as five strings and lets Android pass it between components
 * through Parcelable. writeToParcel writes the five fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Certification implements Parcelable{
    private String jsCertificateId, jsInfoId,certificateName,year, active;

    public Certification(String jsCertificateId, String jsInfoId, String certificateName, String year, String active) {
        this.jsCertificateId = jsCertificateId;
        this.jsInfoId = jsInfoId;
        this.certificateName = certificateName;
        this.year = year;
        this.active = active;
    }
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Every field is a string, so
     * reordering either side silently swaps values instead of failing.
     */
    public Certification(Parcel parcel){
        jsCertificateId = parcel.readString();
        jsInfoId = parcel.readString();
        certificateName = parcel.readString();
        year = parcel.readString();
        active =parcel.readString();
    }
    /**
     * Leaves every field null until the setters run.
     */
    public Certification() {

    }

    public String getJsCertificateId() {
        return jsCertificateId;
    }

    public void setJsCertificateId(String jsCertificateId) {
        this.jsCertificateId = jsCertificateId;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(jsCertificateId);
        parcel.writeString(jsInfoId);
        parcel.writeString(certificateName);
        parcel.writeString(year);
        parcel.writeString(active);
    }

    /**
     * Android finds this static field by name when it rebuilds a Certification from a parcel, and
     * newArray allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Certification createFromParcel(Parcel parcel) {
            return new Certification(parcel);
        }

        @Override
        public Certification[] newArray(int i) {
            return new Certification[i];
        }
    };
}
