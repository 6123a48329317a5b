/*
 * Groups a typed list of job status entries and a typed list of company view entries with three
 * count strings. The Parcel constructor fills the two lists from the parcel, while the counts are
 * set only through setters.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class JsProfileAppStatus implements Parcelable {

	/**
	 * Both lists are created at declaration so the Parcel constructor has a list to fill.
	 */
	private ArrayList<CompanyViewList> companyViewList = new ArrayList<CompanyViewList>();
	private ArrayList<JobStatusList> jobStatusList = new ArrayList<JobStatusList>();

	private String viewCount;
	private String cvDownloadCount;
	private String jobAppliedCount;

	

	/**
	 * Reads the job status list before the company view list, so whatever writes the parcel must
	 * emit them in that order; the three count fields are not read here and stay null.
	 */
	public JsProfileAppStatus(Parcel in) {
		in.readTypedList(jobStatusList, JobStatusList.CREATOR);
		in.readTypedList(companyViewList, CompanyViewList.CREATOR);
	}
	
	
	
	public ArrayList<CompanyViewList> getCompanyViewList() {
		return companyViewList;
	}



	public void setCompanyViewList(
			ArrayList<CompanyViewList> companyViewList) {
		this.companyViewList = companyViewList;
	}



	public ArrayList<JobStatusList> getJobStatusList() {
		return jobStatusList;
	}



	public void setJobStatusList(ArrayList<JobStatusList> jobStatusList) {
		this.jobStatusList = jobStatusList;
	}



	public String getViewCount() {
		return viewCount;
	}



	public void setViewCount(String viewCount) {
		this.viewCount = viewCount;
	}



	public String getCvDownloadCount() {
		return cvDownloadCount;
	}



	public void setCvDownloadCount(String cvDownloadCount) {
		this.cvDownloadCount = cvDownloadCount;
	}



	public String getJobAppliedCount() {
		return jobAppliedCount;
	}



	public void setJobAppliedCount(String jobAppliedCount) {
		this.jobAppliedCount = jobAppliedCount;
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
