/*
 * Holds one project entry of a work history as seventeen strings and makes it Parcelable. The
 * duration is stored twice: as single values in fromDuration and toDuration, and as parts in the
 * year and month fields. Nothing here keeps the two forms in step, so setting one leaves the other
 * unchanged. writeToParcel and the Parcel constructor list all seventeen fields in the same order,
 * and CREATOR connects that constructor to Android's unparcelling.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkProfile implements Parcelable {

    /**
     * These fields are package-private, so classes in this package can read or assign them
     * directly without going through the setters.
     */
    String jsInfoId,designationId,designationName,jsProjectId,client,projectTitle,fromDuration,toDuration,siteLoc,empType,detail,teamSize,fromDurationYr,fromDurationMon,toDurationYr,toDurationMon,url;

    /**
     * Takes all seventeen values by position, in the same order as the field declaration and the
     * parcel layout. Every parameter is a String, so swapping two arguments still compiles and
     * goes unnoticed. There is no no-argument constructor.
     */
    public WorkProfile(String jsInfoId,String designationId,String designationName,String jsProjectId,String client,String projectTitle,String fromDuration,String toDuration,String siteLoc,String empType,String detail,String teamSize,String fromDurationYr,String fromDurationMon,String toDurationYr,String toDurationMon,String url){
        this.jsInfoId=jsInfoId;
        this.designationId=designationId;
        this.designationName=designationName;
        this.jsProjectId=jsProjectId;
        this.client=client;
        this.projectTitle=projectTitle;
        this.fromDuration=fromDuration;
        this.toDuration=toDuration;
        this.siteLoc=siteLoc;
        this.empType=empType;
        this.detail=detail;
        this.teamSize=teamSize;
        // The year and month parts are stored as passed in; nothing here derives them from
        // fromDuration or toDuration.
        this.fromDurationYr=fromDurationYr;
        this.fromDurationMon=fromDurationMon;
        this.toDurationYr=toDurationYr;
        this.toDurationMon=toDurationMon;
        this.url=url;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getDesignationId() {
        return designationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getJsProjectId() {
        return jsProjectId;
    }

    public void setJsProjectId(String jsProjectId) {
        this.jsProjectId = jsProjectId;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public void setProjectTitle(String projectTitle) {
        this.projectTitle = projectTitle;
    }

    public String getFromDuration() {
        return fromDuration;
    }

    public void setFromDuration(String fromDuration) {
        this.fromDuration = fromDuration;
    }

    public String getToDuration() {
        return toDuration;
    }

    public void setToDuration(String toDuration) {
        this.toDuration = toDuration;
    }

    public String getSiteLoc() {
        return siteLoc;
    }

    public void setSiteLoc(String siteLoc) {
        this.siteLoc = siteLoc;
    }

    public String getEmpType() {
        return empType;
    }

    public void setEmpType(String empType) {
        this.empType = empType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTeamSize() {
        return teamSize;
    }

    public void setTeamSize(String teamSize) {
        this.teamSize = teamSize;
    }

    public String getFromDurationYr() {
        return fromDurationYr;
    }

    public void setFromDurationYr(String fromDurationYr) {
        this.fromDurationYr = fromDurationYr;
    }

    public String getFromDurationMon() {
        return fromDurationMon;
    }

    public void setFromDurationMon(String fromDurationMon) {
        this.fromDurationMon = fromDurationMon;
    }

    public String getToDurationYr() {
        return toDurationYr;
    }

    public void setToDurationYr(String toDurationYr) {
        this.toDurationYr = toDurationYr;
    }

    public String getToDurationMon() {
        return toDurationMon;
    }

    public void setToDurationMon(String toDurationMon) {
        this.toDurationMon = toDurationMon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * createFromParcel hands the Parcel to the constructor declared at the end of the class, and
     * newArray returns a null-filled array of the requested size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public WorkProfile createFromParcel(Parcel in) {
            return new WorkProfile(in);
        }

        @Override
        public WorkProfile[] newArray(int size) {
            return new WorkProfile[size];
        }
    };

    /**
     * Returns 0 because every field is a plain string and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Seventeen writes in declaration order, which the Parcel constructor must follow exactly.
        // Suppose a new string were written after teamSize with no matching read. fromDurationYr
        // would then receive that new value, each later field would get the value meant for the
        // field before it, and url would end up holding toDurationMon's value.
        dest.writeString(jsInfoId);
        dest.writeString(designationId);
        dest.writeString(designationName);
        dest.writeString(jsProjectId);
        dest.writeString(client);
        dest.writeString(projectTitle);
        dest.writeString(fromDuration);
        dest.writeString(toDuration);
        dest.writeString(siteLoc);
        dest.writeString(empType);
        dest.writeString(detail);
        dest.writeString(teamSize);
        dest.writeString(fromDurationYr);
        dest.writeString(fromDurationMon);
        dest.writeString(toDurationYr);
        dest.writeString(toDurationMon);
        dest.writeString(url);
    }

    /**
     * Restores the fields in the order writeToParcel wrote them. readString returns null where
     * null was written, so a field that was null before parcelling is still null afterwards.
     */
    public WorkProfile(Parcel in){
        this.jsInfoId=in.readString();
        this.designationId=in.readString();
        this.designationName=in.readString();
        this.jsProjectId=in.readString();
        this.client=in.readString();
        this.projectTitle=in.readString();
        this.fromDuration=in.readString();
        this.toDuration=in.readString();
        this.siteLoc=in.readString();
        this.empType=in.readString();
        this.detail=in.readString();
        this.teamSize=in.readString();
        this.fromDurationYr=in.readString();
        this.fromDurationMon=in.readString();
        this.toDurationYr=in.readString();
        this.toDurationMon=in.readString();
        this.url=in.readString();
    }


}
