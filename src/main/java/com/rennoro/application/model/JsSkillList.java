/*
 * Carries a skill string and its matched counterpart across a Parcel, with getters and setters
 * over the same two fields.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JsSkillList implements Parcelable{
		
	private String jsSkill;
	private String matchedJsSkill;
	
	/**
	 * Reads jsSkill first and matchedJsSkill second, as writeToParcel writes them; objects can be
	 * made only from a parcel, since no other constructor exists.
	 */
	public JsSkillList(Parcel in)
	{
		jsSkill = in.readString();
		matchedJsSkill = in.readString();
	}
	



	public String getJsSkill() {
		return jsSkill;
	}



	public void setJsSkill(String jsSkill) {
		this.jsSkill = jsSkill;
	}



	public String getMatchedJsSkill() {
		return matchedJsSkill;
	}



	public void setMatchedJsSkill(String matchedJsSkill) {
		this.matchedJsSkill = matchedJsSkill;
	}




	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public JsSkillList createFromParcel(Parcel in) {
            return new JsSkillList(in);
        }

        public JsSkillList[] newArray(int size) {
            return new JsSkillList[size];
        }
    };

	
	

	@Override
	public int describeContents() {
		return 0;
	}



	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jsSkill);
		dest.writeString(matchedJsSkill);	
	}

	
	
	
	
	

}
