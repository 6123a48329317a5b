/*
 * Holds one job listing as fifteen strings, from jobCreateId, posted and companyName through
 * expMin, expMax, ctcType, funcArea, desig, location, industry, keySkill and matchedKeySkill to
 * publishedOn. It crosses Android Parcels through writeToParcel and CREATOR, which delegates to
 * the Parcel constructor. Both sides cover all fifteen fields in one fixed order, so a round trip
 * restores the whole object. Values are kept as given with no parsing or checks, so expMin and
 * expMax are never compared and may be null or empty.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimilarJobs implements Parcelable
{

    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public String getPosted() {
        return posted;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpMin() {
        return expMin;
    }

    public void setExpMin(String expMin) {
        this.expMin = expMin;
    }

    public String getExpMax() {
        return expMax;
    }

    public void setExpMax(String expMax) {
        this.expMax = expMax;
    }

    public String getCtcType() {
        return ctcType;
    }

    public void setCtcType(String ctcType) {
        this.ctcType = ctcType;
    }

    public String getFuncArea() {
        return funcArea;
    }

    public void setFuncArea(String funcArea) {
        this.funcArea = funcArea;
    }

    public String getDesig() {
        return desig;
    }

    public void setDesig(String desig) {
        this.desig = desig;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getKeySkill() {
        return keySkill;
    }

    public void setKeySkill(String keySkill) {
        this.keySkill = keySkill;
    }

    public String getMatchedKeySkill() {
        return matchedKeySkill;
    }

    public void setMatchedKeySkill(String matchedKeySkill) {
        this.matchedKeySkill = matchedKeySkill;
    }

    public String getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(String publishedOn) {
        this.publishedOn = publishedOn;
    }

    /**
     * Field order here matches the parcel order used by writeToParcel and the Parcel constructor,
     * which makes the three easy to check against each other.
     */
    private String jobCreateId;
private String posted;
private String companyName;
private String jobType;
private String title;
private String expMin;
private String expMax;
private String ctcType;
private String funcArea;
private String desig;
private String location;
private String industry;
private String keySkill;
private String matchedKeySkill;
private String publishedOn;

/**
 * Assigns each argument to the field of the same name with no checks; callers must pass the
 * fifteen values in this exact order, since all share the String type and a swap compiles
 * silently.
 */
public SimilarJobs(String jobCreateId, String posted, String companyName, String jobType, String title, String expMin, String expMax, String ctcType, String funcArea, String desig, String location, String industry, String keySkill, String matchedKeySkill, String publishedOn) {
this.jobCreateId = jobCreateId;
this.posted = posted;
this.companyName = companyName;
this.jobType = jobType;
this.title = title;
this.expMin = expMin;
this.expMax = expMax;
this.ctcType = ctcType;
this.funcArea = funcArea;
this.desig = desig;
this.location = location;
this.industry = industry;
this.keySkill = keySkill;
this.matchedKeySkill = matchedKeySkill;
this.publishedOn = publishedOn;
}

    /**
     * Reads fifteen strings in the order writeToParcel wrote them; if one side gains or loses a
     * field without the other, every later field shifts, for example dropping posted would put
     * companyName's text into posted.
     */
    public SimilarJobs(Parcel source) {
        jobCreateId=source.readString();
        posted=source.readString();
        companyName=source.readString();
        jobType=source.readString();
        title=source.readString();
        expMin=source.readString();
        expMax=source.readString();
        ctcType=source.readString();
        funcArea=source.readString();
        desig=source.readString();
        location=source.readString();
        industry=source.readString();
        keySkill=source.readString();
        matchedKeySkill=source.readString();
        publishedOn=source.readString();
    }

    /**
     * Android locates this field by name when unparcelling; createFromParcel delegates to the
     * Parcel constructor, and newArray allocates an array of the requested size for typed list
     * reads.
     */
    public static final Creator CREATOR=new Creator(){

        @Override
        public SimilarJobs createFromParcel(Parcel source) {
            return new SimilarJobs(source);
        }

        @Override
        public SimilarJobs[] newArray(int size) {
            return new SimilarJobs[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are among the fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes jobCreateId first and publishedOn last; null strings are allowed and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(jobCreateId);
    dest.writeString(posted);
    dest.writeString(companyName);
    dest.writeString(jobType);
    dest.writeString(title);
    dest.writeString(expMin);
    dest.writeString(expMax);
    dest.writeString(ctcType);
    dest.writeString(funcArea);
    dest.writeString(desig);
    dest.writeString(location);
    dest.writeString(industry);
    dest.writeString(keySkill);
    dest.writeString(matchedKeySkill);
    dest.writeString(publishedOn);
    }
}
