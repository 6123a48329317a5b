/*
 * Models one publication entry as eight strings: its own id, a jsInfoId, title, link, a from/to
 * span, description and an active marker. It is Parcelable, so it can travel in a Bundle or
 * Intent. writeToParcel writes the eight fields in one fixed order, and the Parcel constructor,
 * called from CREATOR's createFromParcel, reads them back in that order. Instances can also be
 * built empty and filled with setters.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WhitePaper implements Parcelable {

    private String jsPublicationId;
    private String jsInfoId;
    private String publicationTitle,url,durationFrom,durationTo,description,active;


    /**
     * Stores the arguments as given without checking them, so null or empty values pass straight
     * to the getters and the parcel.
     */
    public WhitePaper(String jsPublicationId,String jsInfoId,String publicationTitle,String url,String durationFrom,String durationTo,String description,String active){
        this.jsPublicationId=jsPublicationId;
        this.jsInfoId=jsInfoId;
        this.publicationTitle=publicationTitle;
        this.url=url;
        this.durationFrom=durationFrom;
        this.durationTo=durationTo;
        this.description=description;
        this.active=active;

    }



    /**
     * Each read consumes the next string in writeToParcel's order. A new field must be inserted at
     * the same position in both methods, or every later field shifts by one.
     */
    public WhitePaper(Parcel in){
        this.jsPublicationId=in.readString();
        this.jsInfoId=in.readString();
        this.publicationTitle=in.readString();
        this.url=in.readString();
        this.durationFrom=in.readString();
        this.durationTo=in.readString();
        this.description=in.readString();
        this.active=in.readString();

    }

    /**
     * Every field stays null until a setter is called. Parcelling such an instance writes eight
     * nulls, which read back as null.
     */
    public WhitePaper(){


    }



    public String getJsPublicationId() {
        return jsPublicationId;
    }

    public void setJsPublicationId(String jsPublicationId) {
        this.jsPublicationId = jsPublicationId;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getPublicationTitle() {
        return publicationTitle;
    }

    public void setPublicationTitle(String publicationTitle) {
        this.publicationTitle = publicationTitle;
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
     * createFromParcel delegates to the Parcel constructor, and newArray returns a null-filled
     * array of the requested size for the framework to fill.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public WhitePaper createFromParcel(Parcel in) {
            return new WhitePaper(in);
        }

        @Override
        public WhitePaper[] newArray(int size) {
            return new WhitePaper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsPublicationId);
        dest.writeString(jsInfoId);
        dest.writeString(publicationTitle);
        dest.writeString(url);
        dest.writeString(durationFrom);
        dest.writeString(durationTo);
        dest.writeString(description);
        dest.writeString(active);
    }



}
