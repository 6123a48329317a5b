/*
 * Models one education record and also holds education category options parsed from JSON. The
 * JSONObject constructor fills two parallel lists of category names and ids, each headed by a
 * placeholder entry. The long constructor and the setters fill a concrete record instead.
 * Parceling writes the category list and thirteen strings in a fixed order that the Parcel
 * constructor reads back in the same order. degreeDesc, parentCategoryId and the two option lists
 * are not written, so they come back null after a parcel round trip.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Education implements Parcelable {
    /**
     * These are the plain string fields of one record; all of them except degreeDesc travel
     * through the parcel.
     */
    private String jsInfoId, type, eduCategoryId, eduCategoryName, universityId, universityName, instituteId, instituteName, jsEduId, courseType, passedYear, gradingSystem, marks,degreeDesc;
    /**
     * These lists are package-private and parallel: index i of the names matches index i of the
     * ids only while every parsed entry carries both keys.
     */
    ArrayList<String> arrEduCategoryId, arrEduCategoryNames;
    private ArrayList<Category> categoryList;
    private String parentCategoryId;

    /**
     * Traced: one entry with name X and id 5 gives names [---Select---, X] and ids [0, 5].
     */
    public Education(JSONObject jsonObject) {
        arrEduCategoryNames = new ArrayList<>();
        arrEduCategoryId = new ArrayList<>();
        // Index 0 of both lists is the placeholder pair, so the first real category sits at index
        // 1; two JSON entries give three items per list.
        arrEduCategoryNames.add("---Select---");
        arrEduCategoryId.add("0");
        // Without a categoryList key, both lists hold only the placeholder.
        if (jsonObject.has("categoryList")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("categoryList");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Names and ids are added under separate checks, so an entry that lacks one
                    // key leaves the lists with different lengths.
                    if (object.has("eduCategoryName"))
                        arrEduCategoryNames.add(object.getString("eduCategoryName"));
                    if (object.has("eduCategoryId"))
                        arrEduCategoryId.add(object.getString("eduCategoryId"));

                }


            } catch (JSONException e) {
                // On a malformed entry the loop ends early; the placeholder and any categories
                // already read remain.
                e.printStackTrace();


            }
        }
    }

    /**
     * Sets thirteen fields. categoryList, degreeDesc and parentCategoryId stay null, and the two
     * option lists are not created.
     */
    public Education(String jsInfoId, String type, String eduCategoryId, String eduCategoryName, String universityId, String universityName, String instituteId, String instituteName, String jsEduId, String courseType, String passedYear, String gradingSystem, String marks) {
        this.jsInfoId = jsInfoId;
        this.type = type;
        this.eduCategoryId = eduCategoryId;
        this.eduCategoryName = eduCategoryName;
        this.universityId = universityId;
        this.universityName = universityName;
        this.instituteId = instituteId;
        this.instituteName = instituteName;
        this.jsEduId = jsEduId;
        this.courseType = courseType;
        this.passedYear = passedYear;
        this.gradingSystem = gradingSystem;
        this.marks = marks;
    }

    /**
     * Reads the typed category list first and then the strings, the same order writeToParcel uses.
     * Changing one order without the other misassigns fields or breaks reading the typed list.
     */
    public Education(Parcel parcel) {
        categoryList = parcel.createTypedArrayList(Category.CREATOR);
        jsInfoId = parcel.readString();
        type = parcel.readString();
        eduCategoryId = parcel.readString();
        eduCategoryName = parcel.readString();
        universityId = parcel.readString();
        universityName = parcel.readString();
        instituteId = parcel.readString();
        instituteName = parcel.readString();
        jsEduId = parcel.readString();
        courseType = parcel.readString();
        passedYear = parcel.readString();
        gradingSystem = parcel.readString();
        marks = parcel.readString();

    }

    /**
     * degreeDesc is set only through this setter and is not parceled.
     */
    public String getDegreeDesc() {
        return degreeDesc;
    }

    public void setDegreeDesc(String degreeDesc) {
        this.degreeDesc = degreeDesc;
    }

    /**
     * Leaves every field null, including both option lists.
     */
    public Education() {
    }

    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(ArrayList<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public ArrayList<String> getArrEduCategoryId() {
        return arrEduCategoryId;
    }

    public void setArrEduCategoryId(ArrayList<String> arrEduCategoryId) {
        this.arrEduCategoryId = arrEduCategoryId;
    }

    public ArrayList<String> getArrEduCategoryNames() {
        return arrEduCategoryNames;
    }

    public void setArrEduCategoryNames(ArrayList<String> arrEduCategoryNames) {
        this.arrEduCategoryNames = arrEduCategoryNames;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEduCategoryId() {
        return eduCategoryId;
    }

    public void setEduCategoryId(String eduCategoryId) {
        this.eduCategoryId = eduCategoryId;
    }

    public String getEduCategoryName() {
        return eduCategoryName;
    }

    public void setEduCategoryName(String eduCategoryName) {
        this.eduCategoryName = eduCategoryName;
    }

    public String getUniversityId() {
        return universityId;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getInstituteId() {
        return instituteId;
    }

    public void setInstituteId(String instituteId) {
        this.instituteId = instituteId;
    }

    public String getInstituteName() {
        return instituteName;
    }

    public void setInstituteName(String instituteName) {
        this.instituteName = instituteName;
    }

    public String getJsEduId() {
        return jsEduId;
    }

    public void setJsEduId(String jsEduId) {
        this.jsEduId = jsEduId;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public String getPassedYear() {
        return passedYear;
    }

    public void setPassedYear(String passedYear) {
        this.passedYear = passedYear;
    }

    public String getGradingSystem() {
        return gradingSystem;
    }

    public void setGradingSystem(String gradingSystem) {
        this.gradingSystem = gradingSystem;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null categoryList is written as a null marker, which createTypedArrayList reads back
        // as null.
        parcel.writeTypedList(categoryList);
        parcel.writeString(jsInfoId);
        parcel.writeString(type);
        parcel.writeString(eduCategoryId);
        parcel.writeString(eduCategoryName);
        parcel.writeString(universityId);
        parcel.writeString(universityName);
        parcel.writeString(instituteId);
        parcel.writeString(instituteName);
        parcel.writeString(jsEduId);
        parcel.writeString(courseType);
        parcel.writeString(passedYear);
        parcel.writeString(gradingSystem);
        parcel.writeString(marks);
    }

    /**
     * Android finds this static field by name to rebuild Education objects from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Education createFromParcel(Parcel parcel) {
            return new Education(parcel);
        }

        @Override
        public Education[] newArray(int i) {
            return new Education[i];
        }
    };
}
