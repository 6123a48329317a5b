/*
 * Serves two roles. As a list holder it parses a JSON category list into parallel id and name
 * lists. As a single language record it stores ids, a proficiency and read, write and speak
 * values, and moves them across a Parcel. The two roles use separate fields and separate
 * constructors, and getProficiency turns a one-letter code into a label when it knows the letter.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Languages implements Parcelable {

	/**
	 * Per-record fields; all of them except type travel through the Parcel.
	 */
	private String jsLangId, jsInfoId, langId, langDesc, active, proficiency,
			read, write, speak,type;
	/**
	 * Parallel lists filled only by the JSON constructor; index i in one list matches index i in
	 * the other.
	 */
	private ArrayList<String>arrLangId,arrLangName;
	
	/**
	 * A single id and name that are set only through setters; no constructor here fills them.
	 */
	private String languageId,languageName;
	

	

	public ArrayList<String> getArrLangId() {
		return arrLangId;
	}

	public void setArrLangId(ArrayList<String> arrLangId) {
		this.arrLangId = arrLangId;
	}

	public ArrayList<String> getArrLangName() {
		return arrLangName;
	}

	public void setArrLangName(ArrayList<String> arrLangName) {
		this.arrLangName = arrLangName;
	}

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	/**
	 * Creates both lists first, so they are empty rather than null when categoryList is absent or
	 * parsing fails. Each element's languageId and languageName are appended in step. A
	 * JSONException stops the loop and is printed, and the entries added before it are kept.
	 */
	public Languages(JSONObject result) {
		arrLangId=new ArrayList<String>();
		arrLangName=new ArrayList<String>();
		
		if (result.has("categoryList")) {
			try {
				JSONArray array=result.getJSONArray("categoryList");
				for(int i=0;i<array.length();i++){
					JSONObject obj=array.getJSONObject(i);
					arrLangId.add(obj.getString("languageId"));
					arrLangName.add(obj.getString("languageName"));
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	public Languages(String jsLangId, String jsInfoId, String langId,
			String langDesc, String active, String proficiency, String read,
			String write, String speak, String type) {
		this.jsLangId = jsLangId;
		this.jsInfoId = jsInfoId;
		this.langId = langId;
		this.langDesc = langDesc;
		this.active = active;
		this.proficiency = proficiency;
		this.read = read;
		this.write = write;
		this.speak = speak;
		this.type = type;
	}

	/**
	 * Reads nine strings in writeToParcel's order; type is not part of the parcel and stays null
	 * here.
	 */
	public Languages(Parcel in) {
		jsLangId = in.readString();
		jsInfoId = in.readString();
		langId = in.readString();
		langDesc = in.readString();
		active = in.readString();
		proficiency = in.readString();
		read = in.readString();
		write = in.readString();
		speak = in.readString();
	}

	public Languages() {
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Languages createFromParcel(Parcel in) {
			return new Languages(in);
		}

		public Languages[] newArray(int size) {
			return new Languages[size];
		}
	};

	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getJsLangId() {
		return jsLangId;
	}

	public void setJsLangId(String jsLangId) {
		this.jsLangId = jsLangId;
	}

	public String getJsInfoId() {
		return jsInfoId;
	}

	public void setJsInfoId(String jsInfoId) {
		this.jsInfoId = jsInfoId;
	}

	public String getLangId() {
		return langId;
	}

	public void setLangId(String langId) {
		this.langId = langId;
	}

	public String getLangDesc() {
		return langDesc;
	}

	public void setLangDesc(String langDesc) {
		this.langDesc = langDesc;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	/**
	 * Maps a code case-insensitively: "b" or "B" gives Beginner, "e" gives Expert, "n" gives
	 * Native and "i" gives Intermediate. Any other value, such as "Fluent", is returned unchanged.
	 * proficiency must be non-null, because equalsIgnoreCase is called on it.
	 */
	public String getProficiency() {
		String pro="";
		if(proficiency.equalsIgnoreCase("B")){
			pro="Beginner";
		}else if(proficiency.equalsIgnoreCase("e")){
			pro="Expert";
		}else if(proficiency.equalsIgnoreCase("n")){
			pro="Native";
		}
		else if(proficiency.equalsIgnoreCase("i")){
			pro="Intermediate";
		}else{
			// An unknown code passes through as stored.
			return proficiency;
		}
		
		return pro;
	
	}

	public void setProficiency(String proficiency) {
		this.proficiency = proficiency;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public String getWrite() {
		return write;
	}

	public void setWrite(String write) {
		this.write = write;
	}

	public String getSpeak() {
		return speak;
	}

	public void setSpeak(String speak) {
		this.speak = speak;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the raw stored proficiency code rather than the label from getProficiency, so the
	 * reader gets the same code back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jsLangId);
		dest.writeString(jsInfoId);
		dest.writeString(langId);
		dest.writeString(langDesc);
		dest.writeString(active);
		dest.writeString(proficiency);
		dest.writeString(read);
		dest.writeString(write);
		dest.writeString(speak);
	}

}
