/*
 * Carries a page of SMS content: totalSmsCount, count, offSet, pageNo, userDetailId and a list of
 * SmsContentList entries, with every scalar value held as a string. Every field is parcelled, five
 * strings first and then the list, and the Parcel constructor reads them back in that order.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SmsModel implements Parcelable
{
    private String totalSmsCount;
public String getTotalSmsCount() {
        return totalSmsCount;
        }

public void setTotalSmsCount(String totalSmsCount) {
        this.totalSmsCount = totalSmsCount;
        }

public String getCount() {
        return count;
        }

public void setCount(String count) {
        this.count = count;
        }

    private String offSet;
private String pageNo;
private String count;

public ArrayList<SmsContentList> getSmsContentList() {
        return smsContentList;
        }

public void setSmsContentList(ArrayList<SmsContentList> smsContentList) {
        this.smsContentList = smsContentList;
        }

private ArrayList<SmsContentList> smsContentList;

public String getUserDetailId() {
        return userDetailId;
        }

public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
        }

public String getOffSet() {
        return offSet;
        }

public void setOffSet(String offSet) {
        this.offSet = offSet;
        }

public String getPageNo() {
        return pageNo;
        }

public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
        }

private String userDetailId;

public SmsModel() {
}

/**
 * The strings must be read in write order before the list, because readTypedList begins where the
 * last string ended.
 */
public SmsModel(Parcel source) {
        totalSmsCount = source.readString();
        offSet = source.readString();
        pageNo = source.readString();
        count = source.readString();
        userDetailId = source.readString();
        // readTypedList fills an existing list, so a fresh empty ArrayList is created first; each
        // element comes from SmsContentList.CREATOR.
        smsContentList = new ArrayList<SmsContentList>();
        source.readTypedList(smsContentList, SmsContentList.CREATOR);
        }

/**
 * Android reads this field by name; createFromParcel passes the parcel to the Parcel constructor.
 */
public static final Parcelable.Creator CREATOR=new Parcelable.Creator(){

    @Override
    public SmsModel createFromParcel(Parcel source) {
        return new SmsModel(source);
    }

    @Override
    public SmsModel[] newArray(int size) {
        return new SmsModel[size];
    }
};
@Override
public int describeContents() {
        return 0;
        }

/**
 * writeTypedList writes the element count, followed by each entry's own writeToParcel output.
 */
@Override
public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalSmsCount);
        dest.writeString(offSet);
        dest.writeString(pageNo);
        dest.writeString(count);
        dest.writeString(userDetailId);
        dest.writeTypedList(smsContentList);
        }
}
