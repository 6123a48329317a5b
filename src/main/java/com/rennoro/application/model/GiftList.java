package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One gift that can be redeemed with reward points. points is a whole number kept as text. As a
 * redeem request it carries only giftId and jsInfoId.
 */
public class GiftList implements Parcelable {

    private String giftId;
    private String giftName;
    private String giftDescription;
    private String points;
    private String image;
    private String jsInfoId;

    public GiftList() {
    }

    /**
     * Reads giftId, giftName, giftDescription, points, image in the order writeToParcel writes them.
     */
    public GiftList(Parcel in) {
        giftId = in.readString();
        giftName = in.readString();
        giftDescription = in.readString();
        points = in.readString();
        image = in.readString();
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftDescription() {
        return giftDescription;
    }

    public String getPoints() {
        return points;
    }

    public String getImage() {
        return image;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftId);
        dest.writeString(giftName);
        dest.writeString(giftDescription);
        dest.writeString(points);
        dest.writeString(image);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public GiftList createFromParcel(Parcel in) {
            return new GiftList(in);
        }

        @Override
        public GiftList[] newArray(int size) {
            return new GiftList[size];
        }
    };
}
