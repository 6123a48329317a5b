/*
 * Holds one SMS content entry (smsContentId, userDetailId, content, active and viewed, all
 * strings) and moves it across Android Parcels. All five fields are written and read in the same
 * order, and SmsModel reads lists of these through CREATOR.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsContentList implements Parcelable
{
    private String smsContentId;
private String userDetailId;
private String content;
private String active;
private String viewed;

public SmsContentList(String smsContentId, String userDetailId, String content, String active, String viewed) {
this.smsContentId = smsContentId;
this.userDetailId = userDetailId;
this.content = content;
this.active = active;
this.viewed = viewed;
}

    /**
     * Private, so instances come from a parcel only through CREATOR; reads the strings in the
     * order writeToParcel wrote them.
     */
    private SmsContentList(Parcel source) {
        smsContentId=source.readString();
        userDetailId=source.readString();
        content=source.readString();
        active=source.readString();
        viewed=source.readString();
    }

public SmsContentList() {
}

    public String getSmsContentId() {
        return smsContentId;
    }

    public void setSmsContentId(String smsContentId) {
        this.smsContentId = smsContentId;
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getViewed() {
        return viewed;
    }

    public void setViewed(String viewed) {
        this.viewed = viewed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the five strings in constructor order; null values are permitted and come back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smsContentId);
        dest.writeString(userDetailId);
        dest.writeString(content);
        dest.writeString(active);
        dest.writeString(viewed);

    }

    /**
     * CREATOR sits inside the class, which is what lets it call the private Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR=new Parcelable.Creator(){

        public SmsContentList createFromParcel(Parcel source) {
            return new SmsContentList(source);
        }
        public SmsContentList[] newArray(int size){
            return new SmsContentList[size];
        }
    };
}
