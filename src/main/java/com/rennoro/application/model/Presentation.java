/*
 * Holds one presentation entry as eight strings (two ids, title, url, durationFrom, durationTo,
 * description and active) and lets it travel between Android components as a Parcelable.
 * writeToParcel writes the eight strings in a fixed order, and the Parcel constructor reads them
 * back in that same order. No field names are written, so the two methods must always change
 * together.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Presentation implements Parcelable {

    /**
     * All fields are plain strings with no checks, so any of them may be null. A null passes
     * through a Parcel round trip because writeString and readString both accept it.
     */
    private String jsPresentationId;
    private String jsInfoId;
    private String presentationTitle;
    private String url;
    private String durationFrom;
    private String durationTo;
    private String description;
    private String active;

    /**
     * Stores each argument as given, with no trimming or validation, so empty strings and nulls
     * are kept as they are.
     */
    public Presentation(String jsPresentationId,String jsInfoId,String presentationTitle,
                String url,String durationFrom,String durationTo,String description,String active) {

        this.jsPresentationId = jsPresentationId;
        this.jsInfoId = jsInfoId;
        this.presentationTitle = presentationTitle;
        this.url = url;
        this.durationFrom = durationFrom;
        this.durationTo = durationTo;
        this.description = description;
        this.active = active;

    }
    /**
     * Reads strictly by position, not by name. If writeToParcel put a new string in the third slot
     * and this constructor did not, presentationTitle would receive the url text and every later
     * field would shift down by one.
     */
    public Presentation(Parcel in) {
        jsPresentationId = in.readString();
        jsInfoId = in.readString();
        presentationTitle = in.readString();
        url = in.readString();
        durationFrom = in.readString();
        durationTo = in.readString();
        description = in.readString();
        active = in.readString();
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public Presentation() {

    }

    /**
     * Lets Android rebuild single instances and size typed arrays. Profile uses this CREATOR when
     * it reads back its list of presentations.
     */
    public static final Creator<Presentation> CREATOR = new Creator<Presentation>() {
        @Override
        public Presentation createFromParcel(Parcel in) {
            return new Presentation(in);
        }

        @Override
        public Presentation[] newArray(int size) {
            return new Presentation[size];
        }
    };

    public String getJsPresentationId() {
        return jsPresentationId;
    }

    public void setJsPresentationId(String jsPresentationId) {
        this.jsPresentationId = jsPresentationId;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getPresentationTitle() {
        return presentationTitle;
    }

    public void setPresentationTitle(String presentationTitle) {
        this.presentationTitle = presentationTitle;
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
     * Returns 0, declaring that the contents hold no file descriptors; every field here is a
     * string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used. The order of these writes is the parcel layout that the
     * Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(jsPresentationId);
        parcel.writeString(jsInfoId);
        parcel.writeString(presentationTitle);
        parcel.writeString(url);
        parcel.writeString(durationFrom);
        parcel.writeString(durationTo);
        parcel.writeString(description);
        parcel.writeString(active);

    }
}
