/*
 * Holds a rank and an applicant total as strings and moves them across a Parcel; one constructor
 * builds from values and the other from a parcel.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JsRank implements Parcelable {

	private String rank;
	private String totalApplicant;

	

	public JsRank(String rank, String totalApplicant) {
		super();
		this.rank = rank;
		this.totalApplicant = totalApplicant;
	}
	
	

	/**
	 * Reads rank, then totalApplicant, the same order writeToParcel writes them.
	 */
	public JsRank(Parcel in) {
		rank = in.readString();
		totalApplicant = in.readString();
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getTotalApplicant() {
		return totalApplicant;
	}

	public void setTotalApplicant(String totalApplicant) {
		this.totalApplicant = totalApplicant;
	}

	
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public JsRank createFromParcel(Parcel in) {
			return new JsRank(in);
		}

		public JsRank[] newArray(int size) {
			return new JsRank[size];
		}
	};

	/**
	 * The order here must match the Parcel constructor above.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(rank);
		dest.writeString(totalApplicant);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
