/*
 * Parses a JSON reply into a list of search results, with each result stored as its own
 * BasicSearchModel. The public constructor logs the raw string, walks the jobSearchList array and
 * fills one entry per element through the private constructor. Each entry gets a company name, the
 * title as its designation, a job id and optional keyword skills. Parse errors are caught and
 * printed, so the outer object keeps whatever entries were added before the error. The parser
 * never sets address or experience.
 */
package com.rennoro.application.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasicSearchModel implements Serializable {

    /**
     * Used only for the entries, so an entry's jobSearchList and skillList stay null.
     */
    private BasicSearchModel(){

    }

    public BasicSearchModel(String jsonString) {
        Log.d("Test",jsonString);
        jobSearchList = new ArrayList<>();
        skillList = new ArrayList<>();
        try{
            // getJSONArray throws if the key is absent; the catch then leaves jobSearchList empty.
            JSONArray jsonArray = new JSONObject(jsonString).getJSONArray("jobSearchList");
            for(int i=0;i<jsonArray.length();i++){
                BasicSearchModel model = new BasicSearchModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // getString throws when a key is missing, which stops the loop and drops this
                // entry and every later one.
                model.setCompanyName(jsonObject.getString("companyName"));
                // The JSON field title is stored as designation.
                model.setDesignation(jsonObject.getString("title"));

                model.setJobCreateId(jsonObject.getString("jobCreateId"));

                // This key is optional, so an entry without it, or with an empty array, keeps
                // skills null.
                if(jsonObject.has("keywordsList")){
                    JSONArray skillArray = jsonObject.getJSONArray("keywordsList");
                    int length = skillArray.length();
                    if(length>0){
                        // A new array is made for each entry. For example, keywordsList
                        // ["java","sql"] gives length 2, and that entry gets skills
                        // {"java","sql"}.
                        skills = new String[length];
                        for(int j=0;j<length;j++){
                            skills[j]= skillArray.getString(j);
                        }
                        model.setSkills(skills);
                    }
                }
                jobSearchList.add(model);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String jobCreateId;

    String[] skills;

    private ArrayList<String> skillList ;

    private String companyName;
    private String designation;
    private String address;
    private String experience;

    private ArrayList<BasicSearchModel> jobSearchList ;


    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public String[] getSkills() {
        return skills;
    }

    public void setSkills(String[] skills) {
        this.skills = skills;
    }

    public ArrayList<String> getSkillList() {
        return skillList;
    }

    public void setSkillList(ArrayList<String> skillList) {
        this.skillList = skillList;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public ArrayList<BasicSearchModel> getJobSearchList() {
        return jobSearchList;
    }

    public void setJobSearchList(ArrayList<BasicSearchModel> jobSearchList) {
        this.jobSearchList = jobSearchList;
    }
}
