/*
 * Holds one patent entry as eleven strings: a status, its own id, an owner id, a title, a URL, an
 * office, an application number, an issue date range, a description and an active flag. It offers
 * a value constructor, an empty one for filling by setters and a Parcel constructor. writeToParcel
 * and the Parcel constructor walk the fields in the same order, starting with status.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Patent implements Parcelable {

	private String status;
	private String jsPatentId;
	private String jsInfoId;
	private String patentTitle;
	private String url;
	private String patentOffice;
	private String applicationNo;
	/**
	 * The dates are held as strings; this class does no parsing and no check that from comes
	 * before to.
	 */
	private String issueDateFrom;
	private String issueDateTo;
	private String description;
	private String active;

	/**
	 * The argument order matches the parcel order, with status first and active last.
	 */
	public Patent(String status, String jsPatentId, String jsInfoId,
			String patentTitle, String url, String patentOffice,
			String applicationNo, String issueDateFrom, String issueDateTo,
			String description, String active) {
		super();
		this.status = status;
		this.jsPatentId = jsPatentId;
		this.jsInfoId = jsInfoId;
		this.patentTitle = patentTitle;
		this.url = url;
		this.patentOffice = patentOffice;
		this.applicationNo = applicationNo;
		this.issueDateFrom = issueDateFrom;
		this.issueDateTo = issueDateTo;
		this.description = description;
		this.active = active;
	}

	/**
	 * Reads eleven strings; the count and order must match writeToParcel exactly, because a Parcel
	 * carries no field names and a mismatch shifts every later value.
	 */
	public Patent(Parcel in) {
		status = in.readString();
		jsPatentId = in.readString();
		jsInfoId = in.readString();
		patentTitle = in.readString();
		url = in.readString();
		patentOffice = in.readString();
		applicationNo = in.readString();
		issueDateFrom = in.readString();
		issueDateTo = in.readString();
		description = in.readString();
		active = in.readString();
	}

	/**
	 * Leaves all fields null for setters to fill.
	 */
	public Patent() {

	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getJsPatentId() {
		return jsPatentId;
	}

	public void setJsPatentId(String jsPatentId) {
		this.jsPatentId = jsPatentId;
	}

	public String getJsInfoId() {
		return jsInfoId;
	}

	public void setJsInfoId(String jsInfoId) {
		this.jsInfoId = jsInfoId;
	}

	public String getPatentTitle() {
		return patentTitle;
	}

	public void setPatentTitle(String patentTitle) {
		this.patentTitle = patentTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPatentOffice() {
		return patentOffice;
	}

	public void setPatentOffice(String patentOffice) {
		this.patentOffice = patentOffice;
	}

	public String getApplicationNo() {
		return applicationNo;
	}

	public void setApplicationNo(String applicationNo) {
		this.applicationNo = applicationNo;
	}

	public String getIssueDateFrom() {
		return issueDateFrom;
	}

	public void setIssueDateFrom(String issueDateFrom) {
		this.issueDateFrom = issueDateFrom;
	}

	public String getIssueDateTo() {
		return issueDateTo;
	}

	public void setIssueDateTo(String issueDateTo) {
		this.issueDateTo = issueDateTo;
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
	 * Writes status first and active last, matching the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeString(jsPatentId);
		dest.writeString(jsInfoId);
		dest.writeString(patentTitle);
		dest.writeString(url);
		dest.writeString(patentOffice);
		dest.writeString(applicationNo);
		dest.writeString(issueDateFrom);
		dest.writeString(issueDateTo);
		dest.writeString(description);
		dest.writeString(active);

	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Patent createFromParcel(Parcel in) {
			return new Patent(in);
		}

		public Patent[] newArray(int size) {
			return new Patent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

}
