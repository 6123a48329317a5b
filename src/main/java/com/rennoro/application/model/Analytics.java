/*
 * Carries match analytics for one job seeker and job so they can be handed between Android
 * components as a Parcelable. Each field is filled through its own setter and read through its
 * getter. A getter returns the stored reference, so a list obtained from it is the same object
 * held here. The parcel constructor restores only the job, education and skill lists, so jsRank
 * and every string field start null after unparcelling. CREATOR routes parcelled data through that
 * constructor and builds arrays for typed parcel reads.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Match analytics between a job seeker and a job. Every amount, count and message is kept as the
 * raw string received. Salary values come both whole (minCtc, offerCtcMin) and split into lakh and
 * thousand parts, and the parts are never recombined here. The list fields stay null until set
 * or read from a parcel.
 */
public class Analytics implements Parcelable {
    /**
     * Declared with the raw Creator type; the overrides narrow their return types to Analytics and
     * Analytics[], which Java allows as covariant returns.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Analytics createFromParcel(Parcel in) {
            // Delegates to the parcel constructor, so only the three lists come back and every
            // other field stays null.
            return new Analytics(in);
        }

        @Override
        public Analytics[] newArray(int size) {
            // Returns an array of the given length with every slot null; the parcel reader fills
            // the slots.
            return new Analytics[size];
        }
    };
    /**
     * This is the whole offered minimum, and its split form is kept separately in offerCtcLakhMin
     * and offerCtcThouMin. No code here keeps the whole value and the split form in step.
     */
    private String offerCtcMin;
    private ArrayList<JsSkillList> jsSkillList;
    /**
     * Stored as a pair with maxCtc; nothing here checks that the minimum does not exceed the
     * maximum.
     */
    private String minCtc;
    private String maxCtc;
    private String skillMsg;
    private String eduMsg;
    /**
     * Lakh part of the minimum, read together with ctcThouMin; the maximum pair below is split the
     * same way.
     */
    private String ctcLakhMin;
    private String ctcThouMin;
    private String ctcLakhMax;
    private String ctcThouMax;
    private String desigId;
    private String expYr;
    /**
     * Held as text rather than a boolean, so callers decide by comparing strings, and it is null
     * when never set.
     */
    private String hideCtc;
    private String expCtc;
    private String ctcType;
    /**
     * A single nested object that the parcel constructor never restores, so it is null after
     * unparcelling.
     */
    private JsRank jsRank;
    /**
     * Restored second from a parcel, after jobCreateList and before jsSkillList.
     */
    private ArrayList<JsEduList> eduList;
    private String offerCtcMax;
    private String ctcMsg;
    /**
     * Total experience is split into years and months as two strings; no carry from months into
     * years happens here.
     */
    private String totalExpYr;
    private String totalExpMon;
    /**
     * Bounds of the experience range; no comparison with totalExpYr or totalExpMon is made in this
     * class.
     */
    private String expMin;
    private String expMax;
    private String expMsg;
    private String jobLocation;
    private String tempAddressCity;
    private String currLocMsg;
    /**
     * Each of these is stored as one string, and this class does no splitting or matching between
     * prefLoc and matchedPrefLoc.
     */
    private String prefLoc;
    private String matchedPrefLoc;
    private String prefLocMsg;
    private String jobskill;
    private String title;
    /**
     * Split form of the expected pay, stored beside expCtc with no link between the two.
     */
    private String expCtcLakh;
    private String expCtcThousand;

    private String offerCtcLakhMin;
    private String offerCtcThouMin;

    private String offerCtcLakhMax;
    private String offerCtcThouMax;

    /**
     * A plain id string, separate from the entries in jobCreateList; nothing here links or checks
     * the two.
     */
    private String jobCreateId;
    private String jsInfoId;

    /**
     * Job entries the analytics refer to. Null until setJobCreateList is called or read from a parcel.
     */
    private ArrayList<JobCreateList> jobCreateList;

    /**
     * Reads the lists in a fixed order: jobCreateList, then eduList, then jsSkillList. A parcel
     * holding them in another order would misread. createTypedArrayList returns null where the
     * parcel marks a null list.
     */
    public Analytics(Parcel in) {
        this.jobCreateList = in.createTypedArrayList(JobCreateList.CREATOR);
        this.eduList = in.createTypedArrayList(JsEduList.CREATOR);
        this.jsSkillList = in.createTypedArrayList(JsSkillList.CREATOR);
    }
    /**
     * Leaves every field null so it can be filled through setters.
     */
    public Analytics() { }

    public String getMinCtc() {
        return minCtc;
    }

    public void setMinCtc(String minCtc) {
        this.minCtc = minCtc;
    }

    public String getMaxCtc() {
        return maxCtc;
    }

    public void setMaxCtc(String maxCtc) {
        this.maxCtc = maxCtc;
    }

    public String getSkillMsg() {
        return skillMsg;
    }

    public void setSkillMsg(String skillMsg) {
        this.skillMsg = skillMsg;
    }

    public String getEduMsg() {
        return eduMsg;
    }

    public void setEduMsg(String eduMsg) {
        this.eduMsg = eduMsg;
    }

    public String getCtcLakhMin() {
        return ctcLakhMin;
    }

    public void setCtcLakhMin(String ctcLakhMin) {
        this.ctcLakhMin = ctcLakhMin;
    }

    public String getCtcThouMin() {
        return ctcThouMin;
    }

    public void setCtcThouMin(String ctcThouMin) {
        this.ctcThouMin = ctcThouMin;
    }

    public String getCtcLakhMax() {
        return ctcLakhMax;
    }

    public void setCtcLakhMax(String ctcLakhMax) {
        this.ctcLakhMax = ctcLakhMax;
    }

    public String getCtcThouMax() {
        return ctcThouMax;
    }

    public void setCtcThouMax(String ctcThouMax) {
        this.ctcThouMax = ctcThouMax;
    }

    public String getDesigId() {
        return desigId;
    }

    public void setDesigId(String desigId) {
        this.desigId = desigId;
    }

    public String getExpYr() {
        return expYr;
    }

    public void setExpYr(String expYr) {
        this.expYr = expYr;
    }

    public String getHideCtc() {
        return hideCtc;
    }

    public void setHideCtc(String hideCtc) {
        this.hideCtc = hideCtc;
    }

    /**
     * Returns the held list itself, so changes a caller makes appear here too; the result is null
     * if never set or restored.
     */
    public ArrayList<JsSkillList> getJsSkillList() {
        return jsSkillList;
    }

    /**
     * Keeps the caller's list by reference rather than copying it.
     */
    public void setJsSkillList(ArrayList<JsSkillList> jsSkillList) {
        this.jsSkillList = jsSkillList;
    }

    public ArrayList<JsEduList> getEduList() {
        return eduList;
    }

    public void setEduList(ArrayList<JsEduList> eduList) {
        this.eduList = eduList;
    }

    public JsRank getJsRank() {
        return jsRank;
    }

    public void setJsRank(JsRank jsRank) {
        this.jsRank = jsRank;
    }

    public String getExpCtc() {
        return expCtc;
    }

    public void setExpCtc(String expCtc) {
        this.expCtc = expCtc;
    }

    public String getCtcType() {
        return ctcType;
    }

    public void setCtcType(String ctcType) {
        this.ctcType = ctcType;
    }

    public String getOfferCtcMin() {
        return offerCtcMin;
    }

    public void setOfferCtcMin(String offerCtcMin) {
        this.offerCtcMin = offerCtcMin;
    }

    public String getOfferCtcMax() {
        return offerCtcMax;
    }

    public void setOfferCtcMax(String offerCtcMax) {
        this.offerCtcMax = offerCtcMax;
    }

    public String getCtcMsg() {
        return ctcMsg;
    }

    public void setCtcMsg(String ctcMsg) {
        this.ctcMsg = ctcMsg;
    }

    public String getTotalExpYr() {
        return totalExpYr;
    }

    public void setTotalExpYr(String totalExpYr) {
        this.totalExpYr = totalExpYr;
    }

    public String getTotalExpMon() {
        return totalExpMon;
    }

    public void setTotalExpMon(String totalExpMon) {
        this.totalExpMon = totalExpMon;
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

    public String getExpMsg() {
        return expMsg;
    }

    public void setExpMsg(String expMsg) {
        this.expMsg = expMsg;
    }

    public String getJobLocation() {
        return jobLocation;
    }

    public void setJobLocation(String jobLocation) {
        this.jobLocation = jobLocation;
    }

    public String getTempAddressCity() {
        return tempAddressCity;
    }

    public void setTempAddressCity(String tempAddressCity) {
        this.tempAddressCity = tempAddressCity;
    }

    public String getCurrLocMsg() {
        return currLocMsg;
    }

    public void setCurrLocMsg(String currLocMsg) {
        this.currLocMsg = currLocMsg;
    }

    public String getPrefLoc() {
        return prefLoc;
    }

    public void setPrefLoc(String prefLoc) {
        this.prefLoc = prefLoc;
    }

    public String getMatchedPrefLoc() {
        return matchedPrefLoc;
    }

    public void setMatchedPrefLoc(String matchedPrefLoc) {
        this.matchedPrefLoc = matchedPrefLoc;
    }

    public String getPrefLocMsg() {
        return prefLocMsg;
    }

    public void setPrefLocMsg(String prefLocMsg) {
        this.prefLocMsg = prefLocMsg;
    }

    public String getJobskill() {
        return jobskill;
    }

    public void setJobskill(String jobskill) {
        this.jobskill = jobskill;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpCtcLakh() {
        return expCtcLakh;
    }

    public void setExpCtcLakh(String expCtcLakh) {
        this.expCtcLakh = expCtcLakh;
    }

    public String getExpCtcThousand() {
        return expCtcThousand;
    }

    public void setExpCtcThousand(String expCtcThousand) {
        this.expCtcThousand = expCtcThousand;
    }

    public String getOfferCtcLakhMin() {
        return offerCtcLakhMin;
    }

    public void setOfferCtcLakhMin(String offerCtcLakhMin) {
        this.offerCtcLakhMin = offerCtcLakhMin;
    }

    public String getOfferCtcThouMin() {
        return offerCtcThouMin;
    }

    public void setOfferCtcThouMin(String offerCtcThouMin) {
        this.offerCtcThouMin = offerCtcThouMin;
    }

    public String getOfferCtcLakhMax() {
        return offerCtcLakhMax;
    }

    public void setOfferCtcLakhMax(String offerCtcLakhMax) {
        this.offerCtcLakhMax = offerCtcLakhMax;
    }

    public String getOfferCtcThouMax() {
        return offerCtcThouMax;
    }

    public void setOfferCtcThouMax(String offerCtcThouMax) {
        this.offerCtcThouMax = offerCtcThouMax;
    }

    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public ArrayList<JobCreateList> getJobCreateList() {
        return jobCreateList;
    }

    /**
     * Replaces the reference; passing null returns the field to its unset state.
     */
    public void setJobCreateList(ArrayList<JobCreateList> jobCreateList) {
        this.jobCreateList = jobCreateList;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    /**
     * Zero means no file descriptor is part of the flattened content, so the
     * CONTENTS_FILE_DESCRIPTOR bit stays clear.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
