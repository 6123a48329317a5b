/*
 * Holds a category record and, when built from JSON, the option lists for functional and
 * designation choices. The JSON constructor puts a placeholder at index 0 of the lists first.
 * Depending on the type string, it then appends from categoryList either functional names, ids and
 * category ids, or designation names and ids. Index i of a name list therefore lines up with index
 * i of its id list. The parcel path carries only the six scalar strings, written and read in the
 * same order, so the lists do not survive it.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category implements Parcelable {

    private String type;
    private String func;
    private String categoryId;
    private String categoryDesc;
    private String parentCategoryId;
    private String level;

    public ArrayList<String> getArrFunctionalCategoryId() {
        return arrFunctionalCategoryId;
    }

    public void setArrFunctionalCategoryId(ArrayList<String> arrFunctionalCategoryId) {
        this.arrFunctionalCategoryId = arrFunctionalCategoryId;
    }

    /**
     * Category id for each functional entry, aligned by index with arrFunctionalId; index 0 holds
     * "0".
     */
    private ArrayList<String> arrFunctionalCategoryId;

    public ArrayList<String> getArrDesignationName() {
        return arrDesignationName;
    }

    public void setArrDesignationName(ArrayList<String> arrDesignationName) {
        this.arrDesignationName = arrDesignationName;
    }

    private ArrayList<String> arrDesignationName;


    public ArrayList<String> getArrDesignationId() {
        return arrDesignationId;
    }

    public void setArrDesignationId(ArrayList<String> arrDesignationId) {
        this.arrDesignationId = arrDesignationId;
    }

    private ArrayList<String> arrDesignationId;


    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    private ArrayList<String> arrFunctionalName;

    public ArrayList<String> getArrFunctionalName() {
        return arrFunctionalName;
    }

    public void setArrFunctionalName(ArrayList<String> arrFunctionalName) {
        this.arrFunctionalName = arrFunctionalName;
    }

    public ArrayList<String> getArrFunctionalId() {
        return arrFunctionalId;
    }

    public void setArrFunctionalId(ArrayList<String> arrFunctionalId) {
        this.arrFunctionalId = arrFunctionalId;
    }

    private ArrayList<String> arrFunctionalId;

    /**
     * Stores the given lists by reference, and leaves arrFunctionalCategoryId and both designation
     * lists null.
     */
    public Category(String type, String func, ArrayList<String> name, ArrayList<String> id, String categoryId, String categoryDesc, String parentCategoryId, String level) {
        this.type = type;
        this.func = func;
        this.arrFunctionalName = name;
        this.arrFunctionalId = id;
        this.categoryId = categoryId;
        this.categoryDesc = categoryDesc;
        this.parentCategoryId = parentCategoryId;
        this.level = level;
    }

    public Category() {

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryDesc() {
        return categoryDesc;
    }

    public void setCategoryDesc(String categoryDesc) {
        this.categoryDesc = categoryDesc;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Declared with the raw Creator type; the overrides narrow their return types to Category and
     * Category[].
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * Reads six strings in the same order writeToParcel writes them; reordering either side swaps
     * field values. Every list field stays null.
     */
    public Category(Parcel in) {
        this.type = in.readString();
        this.func = in.readString();
        this.categoryId = in.readString();
        this.categoryDesc = in.readString();
        this.parentCategoryId = in.readString();
        this.level = in.readString();
    }

    /**
     * The type argument only picks the branch and is not stored, so getType returns null for an
     * object built here. A null type throws NullPointerException at the first equalsIgnoreCase.
     */
    public Category(JSONObject jsonObject, String type) {
        arrFunctionalName = new ArrayList<>();
        arrFunctionalId = new ArrayList<>();
        arrFunctionalCategoryId = new ArrayList<>();

        arrDesignationId = new ArrayList<>();
        arrDesignationName = new ArrayList<>();

        // Designation placeholders are added for every type, so even a func object has one-entry
        // designation lists.
        arrDesignationId.add("0");
        arrDesignationName.add("--Select--");

        // The id placeholders go in for every type, but the matching name placeholder below is
        // added only for "func".
        arrFunctionalId.add("0");
        arrFunctionalCategoryId.add("0");

        // The match ignores case, so "FUNC" also qualifies. Example: categoryList entries (A, 1,
        // 10) and (B, 2, 20) give names [--Select--, A, B], ids [0, 1, 2] and category ids [0, 10,
        // 20].
        if (type.equalsIgnoreCase("func")) {
            arrFunctionalName.add("--Select--");
            if (jsonObject.has("categoryList")) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("categoryList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // getString throws on a missing key; the catch ends the loop and keeps the
                        // entries added so far.
                        arrFunctionalName.add(jsonObject1.getString("functionalName"));
                        arrFunctionalId.add(jsonObject1.getString("functionalId"));

                        arrFunctionalCategoryId.add(jsonObject1.getString("categoryId"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A separate if rather than else-if, but the two string matches exclude each other, so at
        // most one branch runs. Any other type leaves only the placeholders.
        if (type.equalsIgnoreCase("desig")) {
            if (jsonObject.has("categoryList")) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("categoryList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // Each element adds one name and one id after the "--Select--" and "0"
                        // pair, so index 1 onward maps to categoryList index 0 onward.
                        arrDesignationName.add(jsonObject1.getString("designationName"));
                        arrDesignationId.add(jsonObject1.getString("designationId"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match Category(Parcel): type, func, categoryId, categoryDesc,
     * parentCategoryId, level.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(func);
        dest.writeString(categoryId);
        dest.writeString(categoryDesc);
        dest.writeString(parentCategoryId);
        dest.writeString(level);
    }
}
