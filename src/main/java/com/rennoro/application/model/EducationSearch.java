/*
 * Parses the categoryList array of a JSON response into four lists of university and institute
 * names and ids, alongside a few single-value properties set through setters. Each list gets a
 * value only from entries that carry its key. The lists can therefore differ in length, and an
 * index in one matches the same index in another only when every entry had both keys.
 */
package com.rennoro.application.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EducationSearch {
    /**
     * These single values are independent of the lists and are filled only by setters.
     */
    private String  type,instituteName,universityName, categoryDesc;
    private ArrayList<String> universityNameArr;
    private ArrayList<String> instituteNameArr;
    private ArrayList<String> universityIdArr;
    private ArrayList<String> instituteIdArr;

    public EducationSearch(){

    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    /**
     * The lists are created up front, so they are empty when categoryList is missing; with the
     * no-arg constructor they stay null until set.
     */
    public EducationSearch(JSONObject jsonObject){
        universityNameArr = new ArrayList<>();
        instituteNameArr = new ArrayList<>();
        universityIdArr = new ArrayList<>();
        instituteIdArr = new ArrayList<>();
        if (jsonObject.has("categoryList")){
            try{
                JSONArray jsonArray = jsonObject.getJSONArray("categoryList");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object=jsonArray.getJSONObject(i);
                    // Example: the entries {universityName: A, universityId: 1} and
                    // {instituteName: B, instituteId: 2} give universityNameArr [A],
                    // universityIdArr [1], instituteNameArr [B] and instituteIdArr [2]. Each list
                    // is indexed by its own count, not by position in the JSON.
                    if (object.has("universityName"))
                        universityNameArr.add(object.getString("universityName"));
                    if (object.has("instituteName"))
                        instituteNameArr.add(object.getString("instituteName"));
                    if (object.has("instituteId"))
                        instituteIdArr.add(object.getString("instituteId"));
                    if (object.has("universityId"))
                        universityIdArr.add(object.getString("universityId"));

                }


            }catch (JSONException e){
                // A JSONException ends parsing at the bad entry; earlier values remain and the
                // object is still returned.
                e.printStackTrace();


            }
        }
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public ArrayList<String> getUniversityNameArr() {
        return universityNameArr;
    }

    public void setUniversityNameArr(ArrayList<String> universityNameArr) {
        this.universityNameArr = universityNameArr;
    }

    public ArrayList<String> getInstituteNameArr() {
        return instituteNameArr;
    }

    public void setInstituteNameArr(ArrayList<String> instituteNameArr) {
        this.instituteNameArr = instituteNameArr;
    }

    public ArrayList<String> getUniversityIdArr() {
        return universityIdArr;
    }

    public void setUniversityIdArr(ArrayList<String> universityIdArr) {
        this.universityIdArr = universityIdArr;
    }

    public ArrayList<String> getInstituteIdArr() {
        return instituteIdArr;
    }

    public void setInstituteIdArr(ArrayList<String> instituteIdArr) {
        this.instituteIdArr = instituteIdArr;
    }
}
