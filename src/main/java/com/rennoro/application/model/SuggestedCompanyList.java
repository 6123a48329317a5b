/*
 * Holds one suggested company entry as plain strings and lets Android pass it between components
 * in a Parcel. writeToParcel writes five fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must change
 * together. The no-argument constructor and the setters are the other way to fill an instance.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SuggestedCompanyList implements Parcelable {

    private String employerDetailId;
    private String companyName;
    private String followed;

    /**
     * Each readString takes the next string in the order writeToParcel used. If two lines here
     * were swapped, one field's value would silently land in another.
     */
    public SuggestedCompanyList(Parcel in) {
        employerDetailId=in.readString();
        companyName=in.readString();
        followed=in.readString();
        totalFollow=in.readString();
        image=in.readString();
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String totalFollow;
    /**
     * logo has no setter in this class and is not written by writeToParcel, so it appears only in
     * toString. image is the one carried across a parcel.
     */
    private String logo,image;

    public SuggestedCompanyList(){
        
    }
    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public String getTotalFollow() {
        return totalFollow;
    }

    public void setTotalFollow(String totalFollow) {
        this.totalFollow = totalFollow;
    }


    public String getEmployerDetailId() {
        return employerDetailId;
    }

    public void setEmployerDetailId(String employerDetailId) {
        this.employerDetailId = employerDetailId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }



    public static final Creator CREATOR = new Creator() {
        @Override
        public SuggestedCompanyList createFromParcel(Parcel in) {
            return new SuggestedCompanyList(in);
        }

        @Override
        public SuggestedCompanyList[] newArray(int size) {
            return new SuggestedCompanyList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order is employerDetailId, companyName, followed, totalFollow, image. Parcel writes
        // a null field as null and reads it back as null.
        dest.writeString(employerDetailId);
        dest.writeString(companyName);
        dest.writeString(followed);
        dest.writeString(totalFollow);
        dest.writeString(image);
    }

    @Override
    public String toString() {
        return "SuggestedCompanyList{" +
                "employerDetailId='" + employerDetailId + '\'' +
                ", companyName='" + companyName + '\'' +
                ", followed='" + followed + '\'' +
                ", totalFollow='" + totalFollow + '\'' +
                ", logo='" + logo + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
