/*
 * Carries three education strings (a type, a required value and a matched value) across a Parcel.
 * The fields are public and also have accessors, and both routes reach the same storage. Reading
 * and writing follow one fixed order.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JsEduList implements Parcelable{

	
	
		public String eduType;
	 	public String reqEdu;
	    public String matchedEdu;
	 	
	    
		
		
		
	    /**
	     * Reads eduType, reqEdu and matchedEdu in that order, mirroring writeToParcel; a field
	     * added to one side must be added to the other at the same position.
	     */
	    public JsEduList(Parcel in)
		{
			eduType = in.readString();
			reqEdu = in.readString();
			matchedEdu = in.readString();
			
		}
	    public String getEduType() {
			return eduType;
		}

		public void setEduType(String eduType) {
			this.eduType = eduType;
		}

		public String getReqEdu() {
			return reqEdu;
		}

		public void setReqEdu(String reqEdu) {
			this.reqEdu = reqEdu;
		}

		public String getMatchedEdu() {
			return matchedEdu;
		}

		public void setMatchedEdu(String matchedEdu) {
			this.matchedEdu = matchedEdu;
		}

		
	    
	    
	    
	   
	    
	    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
	        public JsEduList createFromParcel(Parcel in) {
	            return new JsEduList(in);
	        }

	        public JsEduList[] newArray(int size) {
	            return new JsEduList[size];
	        }
	    };

		
		

		@Override
		public int describeContents() {
			return 0;
		}



		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(eduType);
			dest.writeString(reqEdu);
			dest.writeString(matchedEdu);
			
		}
	    
	    
	
	    
}
