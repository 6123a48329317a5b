/*
 * Stores a preferred location entry as strings (its own id, an owner id, a location id, a name and
 * an active flag) and moves it across a Parcel. Objects are built either from the five values or
 * from a parcel.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PreferredLocation implements Parcelable {

	private String jsPrefLocId;
	private String jsInfoId;
	private String locationId;
	private String locationName;
	private String active;

	public PreferredLocation(String jsPrefLocId, String jsInfoId,
			String locationId, String locationName, String active) {
		this.jsPrefLocId = jsPrefLocId;
		this.jsInfoId = jsInfoId;
		this.locationId = locationId;
		this.locationName = locationName;
		this.active = active;
	}

	public String getJsPrefLocId() {
		return jsPrefLocId;
	}

	public void setJsPrefLocId(String jsPrefLocId) {
		this.jsPrefLocId = jsPrefLocId;
	}

	public String getJsInfoId() {
		return jsInfoId;
	}

	public void setJsInfoId(String jsInfoId) {
		this.jsInfoId = jsInfoId;
	}

	public String getLocationId() {
		return locationId;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	/**
	 * Writes in the same order the constructor below reads: pref loc id, info id, location id,
	 * name and active.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(jsPrefLocId);
		dest.writeString(jsInfoId);
		dest.writeString(locationId);
		dest.writeString(locationName);
		dest.writeString(active);
	}

	/**
	 * Mirrors writeToParcel; a field added to one must go in the same slot in the other, or the
	 * remaining values shift.
	 */
	public PreferredLocation(Parcel in) {
		jsPrefLocId = in.readString();
		jsInfoId = in.readString();
		locationId = in.readString();
		locationName = in.readString();
		active = in.readString();
	}

	/**
	 * Lets Parcel helpers such as readTypedList rebuild single entries and arrays of this type.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PreferredLocation createFromParcel(Parcel in) {
			return new PreferredLocation(in);
		}

		public PreferredLocation[] newArray(int size) {
			return new PreferredLocation[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

}
