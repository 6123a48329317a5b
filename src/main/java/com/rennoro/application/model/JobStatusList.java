/*
 * Holds a job status string and its count string, and lets Android pass the pair between
 * components through a Parcel; writeToParcel and the Parcel constructor must use the same field
 * order.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JobStatusList implements Parcelable{
	
	private String jobStatusCount;
	private String jobStatus;
	
	/**
	 * Reads the count first and the status second, the order writeToParcel writes them; swapping
	 * either side would cross the two values.
	 */
	public JobStatusList(Parcel in)
	{
		jobStatusCount = in.readString();
		jobStatus = in.readString();
	}
	
	
	
	public String getJobStatusCount() {
		return jobStatusCount;
	}



	public void setJobStatusCount(String jobStatusCount) {
		this.jobStatusCount = jobStatusCount;
	}



	public String getJobStatus() {
		return jobStatus;
	}



	public void setJobStatus(String jobStatus) {
		this.jobStatus = jobStatus;
	}



	/**
	 * JsProfileAppStatus hands this to Parcel.readTypedList to rebuild each list entry.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public JobStatusList createFromParcel(Parcel in) {
            return new JobStatusList(in);
        }

        public JobStatusList[] newArray(int size) {
            return new JobStatusList[size];
        }
    };

	
	

	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jobStatusCount);
		dest.writeString(jobStatus);
		
	}

	
	
	
	
	

}
