/*
 * Represents one email entry as nine strings and moves it between Android components through
 * Parcelable. writeToParcel writes the nine fields in a fixed order, from emailContentId to
 * subject. The Parcel constructor, called by CREATOR, reads them back in that same order. The two
 * sequences must stay aligned, because every field is a string and a mismatch shows only as
 * swapped values. toString prints every field, including content, as quoted key=value pairs.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailContentList implements Parcelable {
    /**
     * All nine fields are strings, including active, viewed and createdDate, so no parsing or
     * validation happens here.
     */
    private String emailContentId,userDetailId, content, active,viewed,createdDate,fromEmail, displayName, subject;

    /**
     * Takes the fields in the same order the parcel uses.
     */
    public EmailContentList(String emailContentId, String userDetailId, String content, String active, String viewed, String createdDate, String fromEmail, String displayName, String subject) {
        this.emailContentId = emailContentId;
        this.userDetailId = userDetailId;
        this.content = content;
        this.active = active;
        this.viewed = viewed;
        this.createdDate = createdDate;
        this.fromEmail = fromEmail;
        this.displayName = displayName;
        this.subject = subject;
    }

    /**
     * The read order here must match writeToParcel line for line; inserting a field in only one
     * place shifts every later value.
     */
    public EmailContentList(Parcel parcel){
        emailContentId = parcel.readString();
        userDetailId =parcel.readString();
        content = parcel.readString();
        active = parcel.readString();
        viewed = parcel.readString();
        createdDate = parcel.readString();
        fromEmail= parcel.readString();
        displayName =parcel.readString();
        subject =parcel.readString();

    }

    /**
     * Leaves all nine fields null, to be filled through setters.
     */
    public EmailContentList() {

    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getEmailContentId() {

        return emailContentId;
    }

    public void setEmailContentId(String emailContentId) {
        this.emailContentId = emailContentId;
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


    public String getFromEmail() {
        return fromEmail;
    }

    public void setFromEmail(String fromEmail) {
        this.fromEmail = fromEmail;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // emailContentId leads the parcel and subject closes it.
        parcel.writeString(emailContentId);
        parcel.writeString(userDetailId);
        parcel.writeString(content);
        parcel.writeString(active);
        parcel.writeString(viewed);
        parcel.writeString(createdDate);
        parcel.writeString(fromEmail);
        parcel.writeString(displayName);
        parcel.writeString(subject);
    }

    @Override
    public String toString() {
        // Null fields print as null inside the quotes, for example subject='null', because string
        // concatenation turns null into that text.
        return "EmailContentList{" +
                "emailContentId='" + emailContentId + '\'' +
                ", userDetailId='" + userDetailId + '\'' +
                ", content='" + content + '\'' +
                ", active='" + active + '\'' +
                ", viewed='" + viewed + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", fromEmail='" + fromEmail + '\'' +
                ", displayName='" + displayName + '\'' +
                ", subject='" + subject + '\'' +
                '}';
    }

    /**
     * Android finds this static field by name, and EmailModel also passes it to
     * createTypedArrayList to rebuild its list of emails.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override

        public EmailContentList createFromParcel(Parcel parcel) {
            return new EmailContentList(parcel);
        }

        @Override
        public EmailContentList[] newArray(int i) {
            return new EmailContentList[i];
        }
    };
}
