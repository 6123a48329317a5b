/*
 * Groups referral figures (totalreferred, pendingReferred, successRefered and rewardPoint, all
 * strings) with a gift list and a redeemed-gift list for one jsInfoId. Parcelling covers only the
 * two lists, redeemedGiftList first and giftList second. The counts, reward points and jsInfoId
 * are not written, so they come back null on the receiving side.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ReferModel implements Parcelable
{
    public ReferModel() {
    }

    /**
     * Reads the lists in the same order writeToParcel writes them; swapping either side would hand
     * gift entries to the RedeemGiftList creator and corrupt both lists.
     */
    public ReferModel(Parcel source) {
        redeemedGiftList = source.createTypedArrayList(RedeemGiftList.CREATOR);
        giftList = source.createTypedArrayList(GiftList.CREATOR);

    }

    /**
     * Android finds this static field by name to rebuild ReferModel objects; it passes the parcel
     * straight to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR=new Parcelable.Creator()
{

    @Override
    public ReferModel createFromParcel(Parcel source) {
        return new ReferModel(source);
    }

    @Override
    public ReferModel[] newArray(int size) {
        return new ReferModel[size];
    }
};
@Override
public int describeContents() {
    return 0;
}

/**
 * writeTypedList calls each element's writeToParcel; a null list is written as a marker that
 * createTypedArrayList turns back into null.
 */
@Override
public void writeToParcel(Parcel dest, int flags) {
    dest.writeTypedList(redeemedGiftList);
    dest.writeTypedList(giftList);
}
private ArrayList<GiftList> giftList;
private String totalreferred;
private String pendingReferred;
private String successRefered;
private String rewardPoint;
private ArrayList<RedeemGiftList> redeemedGiftList;

public ArrayList<GiftList> getGiftList() {
        return giftList;
        }

public void setGiftList(ArrayList<GiftList> giftList) {
        this.giftList = giftList;
        }

public String getTotalreferred() {
        return totalreferred;
        }

public void setTotalreferred(String totalreferred) {
        this.totalreferred = totalreferred;
        }

public String getPendingReferred() {
        return pendingReferred;
        }

public void setPendingReferred(String pendingReferred) {
        this.pendingReferred = pendingReferred;
        }

public String getSuccessRefered() {
        return successRefered;
        }

public void setSuccessRefered(String successRefered) {
        this.successRefered = successRefered;
        }

public String getRewardPoint() {
        return rewardPoint;
        }

public void setRewardPoint(String rewardPoint) {
        this.rewardPoint = rewardPoint;
        }

public ArrayList<RedeemGiftList> getRedeemedGiftList() {
        return redeemedGiftList;
        }

public void setRedeemedGiftList(ArrayList<RedeemGiftList> redeemedGiftList) {
        this.redeemedGiftList = redeemedGiftList;
        }

public String getJsInfoId() {
        return jsInfoId;
        }

public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
        }

private String jsInfoId;
}
