/*
 * Wraps a list of MailSettings and parcels it as a typed list, writing and reading each element
 * through the element type's CREATOR.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MailSettringsModel implements Parcelable{

	private ArrayList<MailSettings> settingsList = new ArrayList<MailSettings>();

	
	/**
	 * Fills the list created at declaration; this pairs with writeTypedList in writeToParcel.
	 */
	public MailSettringsModel(Parcel in){
		
		in.readTypedList(settingsList, MailSettings.CREATOR);
	}
	
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(settingsList);
	}

	
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public MailSettringsModel createFromParcel(Parcel in) {
            return new MailSettringsModel(in);
        }

        public MailSettringsModel[] newArray(int size) {
            return new MailSettringsModel[size];
        }
    };
	
		
	
	/**
	 * Returns the held list itself, so changes the caller makes show up here.
	 */
	public ArrayList<MailSettings> getSettingsArrayList() {
		return settingsList;
	}

	public void setSettingsArrayList(ArrayList<MailSettings> settingsList) {
		this.settingsList = settingsList;
	}

	
	@Override
	public int describeContents() {
		return 0;
	}

}
