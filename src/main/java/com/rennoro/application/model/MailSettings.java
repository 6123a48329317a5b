/*
 * Represents one mail setting as an id, a selected flag string and a description, built either
 * from values or from a Parcel. MailSettringsModel reads a typed list of these through CREATOR.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MailSettings implements Parcelable{

	
	private String jsSettingInfoId;
	/**
	 * Kept as a string; nothing here parses it into a boolean.
	 */
	private String selected;
	private String jsSettingInfoDesc;
	
	
	public MailSettings(String jsSettingInfoId, String selected,
			String jsSettingInfoDesc) {
		super();
		this.jsSettingInfoId = jsSettingInfoId;
		this.selected = selected;
		this.jsSettingInfoDesc = jsSettingInfoDesc;
	}
	
	
	/**
	 * Reads the id, selected and description in the order writeToParcel writes them, so both sides
	 * must change together.
	 */
	public MailSettings(Parcel in)
	{
		jsSettingInfoId = in.readString();
		selected = in.readString();
		jsSettingInfoDesc = in.readString();
	}


	public String getJsSettingInfoId() {
		return jsSettingInfoId;
	}
	public void setJsSettingInfoId(String jsSettingInfoId) {
		this.jsSettingInfoId = jsSettingInfoId;
	}
	public String getSelected() {
		return selected;
	}
	public void setSelected(String selected) {
		this.selected = selected;
	}
	public String getJsSettingInfoDesc() {
		return jsSettingInfoDesc;
	}
	public void setJsSettingInfoDesc(String jsSettingInfoDesc) {
		this.jsSettingInfoDesc = jsSettingInfoDesc;
	}
	
	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public MailSettings createFromParcel(Parcel in) {
            return new MailSettings(in);
        }

        public MailSettings[] newArray(int size) {
            return new MailSettings[size];
        }
    };

	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jsSettingInfoId);
		dest.writeString(selected);
		dest.writeString(jsSettingInfoDesc);
		
	}

	
	
}
