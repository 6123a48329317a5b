/*
 * Stores one online profile entry as strings: its own id, an owner id, a name, a URL, a
 * description and an active flag. It can be built from values, left empty and filled by setters,
 * or rebuilt from a Parcel. The Parcel constructor and writeToParcel share one six-field order.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OnlineProfile implements Parcelable {

	private String jsOnlineProfileId;
	private String jsInfoId;
	private String profileName;
	private String url;
	private String description;
	private String active;

	public OnlineProfile(String jsOnlineProfileId, String jsInfoId,
			String profileName, String url, String description, String active) {
		this.jsOnlineProfileId = jsOnlineProfileId;
		this.jsInfoId = jsInfoId;
		this.profileName = profileName;
		this.url = url;
		this.description = description;
		this.active = active;
	}

	/**
	 * Leaves every field null until setters run; writing such an object writes null strings, which
	 * readString returns as null.
	 */
	public OnlineProfile() {
	}

	public String getJsOnlineProfileId() {
		return jsOnlineProfileId;
	}

	public void setJsOnlineProfileId(String jsOnlineProfileId) {
		this.jsOnlineProfileId = jsOnlineProfileId;
	}

	public String getJsInfoId() {
		return jsInfoId;
	}

	public void setJsInfoId(String jsInfoId) {
		this.jsInfoId = jsInfoId;
	}

	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	/**
	 * Reads the six fields in writeToParcel's order: profile id, info id, name, url, description
	 * and active.
	 */
	public OnlineProfile(Parcel in) {
		jsOnlineProfileId = in.readString();
		jsInfoId = in.readString();
		profileName = in.readString();
		url = in.readString();
		description = in.readString();
		active = in.readString();
	}

	/**
	 * A field added here must be read at the same position in the Parcel constructor, or every
	 * later field shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(jsOnlineProfileId);
		dest.writeString(jsInfoId);
		dest.writeString(profileName);
		dest.writeString(url);
		dest.writeString(description);
		dest.writeString(active);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public OnlineProfile createFromParcel(Parcel in) {
			return new OnlineProfile(in);
		}

		public OnlineProfile[] newArray(int size) {
			return new OnlineProfile[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

}
