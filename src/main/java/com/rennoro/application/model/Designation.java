/*
 * Builds two parallel string lists, designation ids and designation names, from the categoryList
 * array of a JSON response. The other fields are plain properties filled only by setters.
 */
package com.rennoro.application.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Designation  {
    private String type,designationName,designationId;

    private ArrayList<String>designationNameArr;
    private ArrayList<String>designationIdArr;



    public Designation(){

    }
    /**
     * The lists are created before the key check, so they are empty rather than null when
     * categoryList is absent; the no-arg constructor leaves them null.
     */
    public Designation(JSONObject jsonObject){
        designationNameArr = new ArrayList<>();
        designationIdArr = new ArrayList<>();
        if (jsonObject.has("categoryList")){
            try{
                JSONArray jsonArray = jsonObject.getJSONArray("categoryList");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object=jsonArray.getJSONObject(i);

                    // Each key is checked separately, so an entry missing one of them puts the two
                    // lists out of step, and ids and names then no longer share indexes.
                    if (object.has("designationId"))
                        designationIdArr.add(object.getString("designationId"));
                    if (object.has("designationName"))
                        designationNameArr.add(object.getString("designationName"));

                }


            }catch (JSONException e){
                // A malformed entry stops the loop. Entries read before it stay in the lists, and
                // the object is still built.
                e.printStackTrace();


            }
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public ArrayList<String> getDesignationIdArr() {
        return designationIdArr;
    }

    public void setDesignationIdArr(ArrayList<String> designationIdArr) {
        this.designationIdArr = designationIdArr;
    }

    public ArrayList<String> getDesignationNameArr() {
        return designationNameArr;
    }

    public void setDesignationNameArr(ArrayList<String> designationNameArr) {
        this.designationNameArr = designationNameArr;
    }

    public String getDesignationId() {
        return designationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }
}
