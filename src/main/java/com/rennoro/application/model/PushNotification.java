package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The data of a push notification: the status code that picks the screen to open and, for an
 * advert, its URL. It travels in a Bundle under "NOTIFICATION".
 */
public class PushNotification implements Parcelable {

    private String statusCode;
    private String adUrl;

    public PushNotification() {
    }

    /**
     * Reads statusCode then adUrl, the order writeToParcel writes them.
     */
    public PushNotification(Parcel in) {
        statusCode = in.readString();
        adUrl = in.readString();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statusCode);
        dest.writeString(adUrl);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            return new PushNotification(in);
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };
}
