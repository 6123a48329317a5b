/*
 * Carries one walk-in location record as four strings and lets Android pass it inside a Parcel.
 * writeToParcel and the Parcel constructor, called through CREATOR, must list the fields in the
 * same order. Latitude and longitude are kept as text, so turning them into numbers is left to
 * callers.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WalkIn implements Parcelable {

    private String jobWalkId,location,locationLat,locationLong;

    public WalkIn(String jobWalkId,String location,String locationLat,String locationLong){
        this.jobWalkId=jobWalkId;
        this.location=location;
        this.locationLat=locationLat;
        this.locationLong=locationLong;
    }
    /**
     * Reads the four strings in the order writeToParcel writes them. There is no no-argument
     * constructor, so instances come from this constructor or the four-argument one.
     */
    public WalkIn(Parcel in){
        jobWalkId=in.readString();
        location=in.readString();
        locationLat=in.readString();
        locationLong=in.readString();
    }
    public String getJobWalkId() {
        return jobWalkId;
    }

    public void setJobWalkId(String jobWalkId) {
        this.jobWalkId = jobWalkId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLong() {
        return locationLong;
    }

    public void setLocationLong(String locationLong) {
        this.locationLong = locationLong;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public WalkIn createFromParcel(Parcel in) {
            return new WalkIn(in);
        }

        @Override
        public WalkIn[] newArray(int size) {
            return new WalkIn[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence jobWalkId, location, locationLat, locationLong must match the reads in the
        // Parcel constructor exactly.
        dest.writeString(jobWalkId);
        dest.writeString(location);
        dest.writeString(locationLat);
        dest.writeString(locationLong);
    }
}
