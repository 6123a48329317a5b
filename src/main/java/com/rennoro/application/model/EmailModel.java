/*
 * Holds a page of emails together with paging and count values, all as strings, but parcels only
 * the email list. writeToParcel writes just emailContentList, and the Parcel constructor reads
 * just that list back through EmailContentList.CREATOR. As a result, offSet, pageNo,
 * totalEmailCount, count and userDetailId are null on the receiving side of a parcel.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EmailModel implements Parcelable{

    private String offSet;
    private String pageNo, totalEmailCount, count, userDetailId;
    private ArrayList<EmailContentList> emailContentList;

    public EmailModel() {
    }

    public String getTotalEmailCount() {
        return totalEmailCount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setTotalEmailCount(String totalEmailCount) {
        this.totalEmailCount = totalEmailCount;
    }

    public EmailModel(Parcel parcel) {
        // Only the typed list is read, matching the single write in writeToParcel; a null list was
        // written as a null marker and comes back as null.
        emailContentList = parcel.createTypedArrayList(EmailContentList.CREATOR);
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

    public ArrayList<EmailContentList> getEmailContentList() {
        return emailContentList;
    }

    public void setEmailContentList(ArrayList<EmailContentList> emailContentList) {
        this.emailContentList = emailContentList;
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Each element is written with its own writeToParcel, so the email fields follow the order
        // defined in EmailContentList.
        parcel.writeTypedList(emailContentList);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public EmailModel createFromParcel(Parcel parcel) {
            return new EmailModel(parcel);
        }

        @Override
        public EmailModel[] newArray(int i) {
            return new EmailModel[i];
        }
    };
}
