/*
 * Models a skill record in two shapes: a single IT skill row with ids, skill, version, lastUsed
 * and experience split into total, years and months, or a category listing built from JSON that
 * holds parallel id and name lists. The JSON constructor fills only arrSkillId and arrSkillNames,
 * the ten-argument constructor fills the row fields, and the Parcel path restores nine row
 * strings. writeToParcel does not write type, itSkillName or the two lists, so they are null after
 * a parcel round trip.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Skills implements Parcelable {

    public Skills() {
    }

    /**
     * Sets the row fields from the arguments as given; itSkillName and the two lists stay null.
     */
    public Skills(String jsItSkillId, String skillId, String skill, String jsInfoId, String version,
            String lastUsed, String experience,String type,String experienceYr,String experienceMon) {
        this.jsItSkillId = jsItSkillId;
        this.skillId = skillId;
        this.skill = skill;
        this.jsInfoId = jsInfoId;
        this.version = version;
        this.lastUsed = lastUsed;
        this.experience = experience;
        this.type = type;
        this.experienceYr=experienceYr;
        this.experienceMon=experienceMon;
    }


    private String itSkillName;
    private String experienceYr;
    private String experienceMon;
    private String type;


    public String getItSkillName() {
        return itSkillName;
    }

    public void setItSkillName(String itSkillName) {
        this.itSkillName = itSkillName;
    }

    public String getExperienceYr() {
        return experienceYr;
    }

    public void setExperienceYr(String experienceYr) {
        this.experienceYr = experienceYr;
    }

    public String getExperienceMon() {
        return experienceMon;
    }

    public void setExperienceMon(String experienceMon) {
        this.experienceMon = experienceMon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }



    /**
     * Kept index-aligned by the JSON constructor: position i in arrSkillNames names the id at
     * position i in arrSkillId.
     */
    private ArrayList<String> arrSkillNames;
    private ArrayList<String> arrSkillId;

    public ArrayList<String> getArrSkillNames() {
        return arrSkillNames;
    }

    public void setArrSkillNames(ArrayList<String> arrSkillNames) {
        this.arrSkillNames = arrSkillNames;
    }

    public ArrayList<String> getArrSkillId() {
        return arrSkillId;
    }

    public void setArrSkillId(ArrayList<String> arrSkillId) {
        this.arrSkillId = arrSkillId;
    }


    /**
     * Builds the category lists from a JSONObject; both lists start empty, so the getters do not
     * return null on this path, even when categoryList is absent.
     */
    public Skills(JSONObject object)
    {
         arrSkillNames=new ArrayList<>();
         arrSkillId=new ArrayList<>();
        if(object.has("categoryList"))
        {
            try {
                   JSONArray categoryList=object.getJSONArray("categoryList");
                   // For input {"categoryList":[{"itId":"7","itName":"Java"}]}, this adds "7" to
                   // arrSkillId and "Java" to arrSkillNames, both at index 0.
                   for(int i=0;i<categoryList.length();i++)
                   {
                      JSONObject jsonObject=categoryList.getJSONObject(i);
                      // The id is added before the name is read, so an entry with itId but no
                      // itName leaves arrSkillId one longer than arrSkillNames.
                      arrSkillId.add(jsonObject.getString("itId"));
                      arrSkillNames.add(jsonObject.getString("itName"));
                   }
            } catch (JSONException e) {
                // On a malformed entry the exception is printed and swallowed: the loop stops,
                // entries read before it stay in the lists, and construction still completes.
                e.printStackTrace();
            }
        }
    }

    private String jsItSkillId;
    private String skillId;
    private String skill;
    private String jsInfoId;
    private String version;
    private String lastUsed;
    private String experience;

    public String getJsItSkillId() {
        return jsItSkillId;
    }

    public void setJsItSkillId(String jsItSkillId) {
        this.jsItSkillId = jsItSkillId;
    }

    public String getSkillId() {
        return skillId;
    }

    public void setSkillId(String skillId) {
        this.skillId = skillId;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLastUsed() {
        return lastUsed;
    }

    public void setLastUsed(String lastUsed) {
        this.lastUsed = lastUsed;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine strings, from jsItSkillId to experienceMon; the Parcel constructor reads them in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jsItSkillId);
        dest.writeString(skillId);
        dest.writeString(skill);
        dest.writeString(jsInfoId);
        dest.writeString(version);
        dest.writeString(lastUsed);
        dest.writeString(experience);
        dest.writeString(experienceYr);
        dest.writeString(experienceMon);

    }

    /**
     * Mirrors writeToParcel field for field; adding a field to one and not the other shifts every
     * later value.
     */
    public Skills(Parcel source) {
        jsItSkillId=source.readString();
        skillId=source.readString();
        skill=source.readString();
        jsInfoId=source.readString();
        version=source.readString();
        lastUsed=source.readString();
        experience=source.readString();
        experienceYr=source.readString();
        experienceMon=source.readString();
    }

    public static final Creator CREATOR=new Creator(){
        public Skills createFromParcel(Parcel source){
            return new Skills(source);
        }
        public Skills[] newArray(int size){
            return new Skills[size];
        }
    };

}
