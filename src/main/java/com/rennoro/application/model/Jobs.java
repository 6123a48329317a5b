/*
 * Plain holder for two strings, a total and a key, that are set and read through its accessors; it
 * is not parcelable.
 */
package com.rennoro.application.model;

public class Jobs {

	private String totalData;
	private String hashKey;

	public String getTotalData() {
		return totalData;
	}

	public void setTotalData(String totalData) {
		this.totalData = totalData;
	}

	public String getHashKey() {
		return hashKey;
	}

	public void setHashKey(String hashKey) {
		this.hashKey = hashKey;
	}

}
