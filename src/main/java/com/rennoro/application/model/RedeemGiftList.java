/*
 * Describes one redeemed gift entry with its id, giftName, jsName, redemption date and status, all
 * as strings, and moves it across Android Parcels. writeToParcel and the Parcel constructor handle
 * all five fields in the same order, so a round trip restores every value. ReferModel uses CREATOR
 * to read lists of these.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RedeemGiftList implements Parcelable
{
    private String redeemedGiftId;
private String giftName;
private String jsName;

    public String getRedeemedGiftId() {
        return redeemedGiftId;
    }

    public void setRedeemedGiftId(String redeemedGiftId) {
        this.redeemedGiftId = redeemedGiftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getJsName() {
        return jsName;
    }

    public void setJsName(String jsName) {
        this.jsName = jsName;
    }

    public String getRedeemedDate() {
        return redeemedDate;
    }

    public void setRedeemedDate(String redeemedDate) {
        this.redeemedDate = redeemedDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String redeemedDate;
private String status;

public RedeemGiftList(String redeemedGiftId, String giftName, String jsName, String redeemedDate, String status) {
this.redeemedGiftId = redeemedGiftId;
this.giftName = giftName;
this.jsName = jsName;
this.redeemedDate = redeemedDate;
this.status = status;
}

    public RedeemGiftList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes redeemedGiftId, giftName, jsName, redeemedDate and status; each writeString accepts
     * null, and the matching readString returns null for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redeemedGiftId);
        dest.writeString(giftName);
        dest.writeString(jsName);
        dest.writeString(redeemedDate);
        dest.writeString(status);
    }

    /**
     * Reads the five strings back in write order; adding a field means inserting it at the same
     * position in both methods.
     */
    public RedeemGiftList(Parcel source) {
        redeemedGiftId=source.readString();
        giftName=source.readString();
        jsName=source.readString();
        redeemedDate=source.readString();
        status=source.readString();
    }
    /**
     * Referenced as RedeemGiftList.CREATOR when a ReferModel rebuilds its redeemedGiftList.
     */
    public static final Parcelable.Creator CREATOR=new Parcelable.Creator(){

        @Override
        public RedeemGiftList createFromParcel(Parcel source) {
            return new RedeemGiftList(source);
        }

        @Override
        public RedeemGiftList[] newArray(int size) {
            return new RedeemGiftList[size];
        }
    };
}
