/*
 * Represents one work-sample entry as eight strings: a sample id, a jsInfoId, title, link, a
 * from/to span, description and an active marker. It has the same shape as WhitePaper but its own
 * id field. It is Parcelable: writeToParcel and the Parcel constructor share one field order, and
 * CREATOR sends unparcelling to that constructor. An empty instance can also be made and filled
 * with setters.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Works implements Parcelable {

    private String jsWorkSampleId;
    private String jsInfoId;
    private String workTitle,url,durationFrom,durationTo,description,active;


    /**
     * Copies each argument unchanged without validating it, so nulls are kept and later written to
     * the parcel as nulls.
     */
    public Works(String jsWorkSampleId,String jsInfoId,String workTitle,String url,String durationFrom,String durationTo,String description,String active){
         this.jsWorkSampleId=jsWorkSampleId;
        this.jsInfoId=jsInfoId;
        this.workTitle=workTitle;
        this.url=url;
        this.durationFrom=durationFrom;
        this.durationTo=durationTo;
        this.description=description;
        this.active=active;

    }



    /**
     * Reads back in writeToParcel's order, from jsWorkSampleId first to active last. Reordering
     * either method scrambles every field after the change.
     */
    public Works(Parcel in){
        this.jsWorkSampleId=in.readString();
        this.jsInfoId=in.readString();
        this.workTitle=in.readString();
        this.url=in.readString();
        this.durationFrom=in.readString();
        this.durationTo=in.readString();
        this.description=in.readString();
        this.active=in.readString();

    }

    /**
     * All eight fields start as null and are filled through the setters.
     */
    public Works(){

    }


    public String getJsWorkSampleId() {
        return jsWorkSampleId;
    }

    public void setJsWorkSampleId(String jsWorkSampleId) {
        this.jsWorkSampleId = jsWorkSampleId;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getWorkTitle() {
        return workTitle;
    }

    public void setWorkTitle(String workTitle) {
        this.workTitle = workTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDurationFrom() {
        return durationFrom;
    }

    public void setDurationFrom(String durationFrom) {
        this.durationFrom = durationFrom;
    }

    public String getDurationTo() {
        return durationTo;
    }

    public void setDurationTo(String durationTo) {
        this.durationTo = durationTo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    /**
     * createFromParcel builds one instance per call, and newArray returns a null-filled array of
     * the requested size.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Works createFromParcel(Parcel in) {
            return new Works(in);
        }

        @Override
        public Works[] newArray(int size) {
            return new Works[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be written here and read in the Parcel constructor at the same position
        // in both methods.
        dest.writeString(jsWorkSampleId);
        dest.writeString(jsInfoId);
        dest.writeString(workTitle);
        dest.writeString(url);
        dest.writeString(durationFrom);
        dest.writeString(durationTo);
        dest.writeString(description);
        dest.writeString(active);
    }



}
