/*
 * Groups the option lists of a filter, each a list of name-and-count entries such as
 * FilterIndustry or FilterPublication, together with count maps, a hashKey, a sortBy string and an
 * isSelected flag. The class only stores what its setters receive; nothing here builds the lists
 * from the maps or keeps the two in step. Its Parcel constructor rebuilds just the seven lists,
 * reading them in a fixed order with each element type's CREATOR. The hashKey, sortBy, maps and
 * flag are left at their defaults.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class Filter implements Parcelable{

    private String hashKey;
    private String sortBy;
    /**
     * Each of these count maps is keyed by an Integer and holds its value as a String; the class
     * never reads, fills or copies them, so the caller's map is shared by reference.
     */
    private HashMap<Integer,String>hashLocationCount;
    private HashMap<Integer,String>hashIndustryCount;
    private HashMap<Integer,String>hashCompanyNameCount;
    private HashMap<Integer,String>hashEmpTypeCount;
    private HashMap<Integer,String>hashJobTypeCount;

    public HashMap<Integer, String> getHashPublicationCount() {
        return hashPublicationCount;
    }

    public void setHashPublicationCount(HashMap<Integer, String> hashPublicationCount) {
        this.hashPublicationCount = hashPublicationCount;
    }

    private HashMap<Integer,String>hashPublicationCount;
    /**
     * Unlike the other count maps, this one uses String keys.
     */
    private HashMap<String, String> hashEducationCount;

    public ArrayList<FilterPublication> getPublicationNameList() {
        return publicationNameList;
    }

    public void setPublicationNameList(ArrayList<FilterPublication> publicationNameList) {
        this.publicationNameList = publicationNameList;
    }

    public HashMap<String, String> getHashEducationCount() {
        return hashEducationCount;
    }

    public void setHashEducationCount(HashMap<String, String> hashEducationCount) {
        this.hashEducationCount = hashEducationCount;
    }

    public ArrayList<FilterEducation> getEducationList() {
        return educationList;
    }

    public void setEducationList(ArrayList<FilterEducation> educationList) {
        this.educationList = educationList;
    }

    private ArrayList<FilterEducation> educationList;
    private ArrayList<FilterPublication> publicationNameList;


    public HashMap<Integer, String> getHashJobTypeCount() {
        return hashJobTypeCount;
    }

    public void setHashJobTypeCount(HashMap<Integer, String> hashJobTypeCount) {
        this.hashJobTypeCount = hashJobTypeCount;
    }

    public HashMap<Integer, String> getHashEmpTypeCount() {
        return hashEmpTypeCount;
    }

    public void setHashEmpTypeCount(HashMap<Integer, String> hashEmpTypeCount) {
        this.hashEmpTypeCount = hashEmpTypeCount;
    }

    public HashMap<Integer, String> getHashCompanyNameCount() {
        return hashCompanyNameCount;
    }

    public void setHashCompanyNameCount(HashMap<Integer, String> hashCompanyNameCount) {
        this.hashCompanyNameCount = hashCompanyNameCount;
    }

    public HashMap<Integer, String> getHashIndustryCount() {
        return hashIndustryCount;
    }

    public void setHashIndustryCount(HashMap<Integer, String> hashIndustryCount) {
        this.hashIndustryCount = hashIndustryCount;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    /**
     * Creates the seven lists before reading because readTypedList fills the list it is given, so
     * each must exist first. The read order is location, industry, company, employer type, job
     * type, education, publication, and it is positional, so whatever wrote the parcel must use
     * that same order and the same element types. hashKey, sortBy, the maps and isSelected are not
     * read, so they stay null or false.
     */
    public Filter(Parcel parcel) {
        this.locationList = new ArrayList<FilterLocation>();
        this.industryList = new ArrayList<FilterIndustry>();
        this.companyNameList = new ArrayList<FilterCompany>();
        this.employerTypeList = new ArrayList<FilterEmployerType>();
        this.jobTypeFlagList = new ArrayList<FilterJobType>();
        this.educationList = new ArrayList<FilterEducation>();
        this.publicationNameList = new ArrayList<FilterPublication>();
        parcel.readTypedList(this.locationList,FilterLocation.CREATOR);
        parcel.readTypedList(this.industryList,FilterIndustry.CREATOR);
        parcel.readTypedList(this.companyNameList,FilterCompany.CREATOR);
        parcel.readTypedList(this.employerTypeList,FilterEmployerType.CREATOR);
        parcel.readTypedList(this.jobTypeFlagList,FilterJobType.CREATOR);
        parcel.readTypedList(this.educationList,FilterEducation.CREATOR);
        parcel.readTypedList(this.publicationNameList,FilterPublication.CREATOR);
    }

    private ArrayList<FilterJobType>jobTypeFlagList;

    private ArrayList<FilterEmployerType>employerTypeList;

    private ArrayList<FilterCompany>companyNameList;

    private ArrayList<FilterIndustry>industryList;

    private ArrayList<FilterLocation>locationList;

    /**
     * Defaults to false and is not part of the parcel reading, so a Filter rebuilt from a Parcel
     * always starts unselected.
     */
    private boolean isSelected=false;

    public HashMap<Integer, String> getHashLocationCount() {
        return hashLocationCount;
    }

    public void setHashLocationCount(HashMap<Integer, String> hashLocationCount) {
        this.hashLocationCount = hashLocationCount;
    }

    /**
     * Every list getter returns the stored list itself, so adding to the result changes this
     * Filter.
     */
    public ArrayList<FilterJobType> getJobTypeFlagList() {
        return jobTypeFlagList;
    }

    public void setJobTypeFlagList(ArrayList<FilterJobType> jobTypeFlagList) {
        this.jobTypeFlagList = jobTypeFlagList;
    }

    public ArrayList<FilterEmployerType> getEmployerTypeList() {
        return employerTypeList;
    }

    public void setEmployerTypeList(ArrayList<FilterEmployerType> employerTypeList) {
        this.employerTypeList = employerTypeList;
    }

    public ArrayList<FilterCompany> getCompanyNameList() {
        return companyNameList;
    }

    public void setCompanyNameList(ArrayList<FilterCompany> companyNameList) {
        this.companyNameList = companyNameList;
    }

    public ArrayList<FilterIndustry> getIndustryList() {
        return industryList;
    }

    public void setIndustryList(ArrayList<FilterIndustry> industryList) {
        this.industryList = industryList;
    }

    public ArrayList<FilterLocation> getLocationList() {
        return locationList;
    }

    public void setLocationList(ArrayList<FilterLocation> locationList) {
        this.locationList = locationList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Leaves every list and map null, unlike the Parcel constructor, which gives all seven lists
     * empty instances; getters on a Filter built here can therefore return null.
     */
    public Filter() {
    }

    /**
     * Returns 0, marking that no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Used by Android to rebuild a Filter from a Parcel; createFromParcel delegates to the Parcel
     * constructor and newArray returns an array of i null slots.
     */
    public  final static Parcelable.Creator CREATOR =new Parcelable.Creator(){

        @Override
        public Filter createFromParcel(Parcel parcel) {
            return new Filter(parcel);
        }

        @Override
        public Filter[] newArray(int i) {
            return new Filter[i];
        }
    };

    /**
     * Maps and lists print through their own toString, so each element shows in its class's
     * format; FilterJobType defines no toString, so its entries print as the default class name
     * and hash code.
     */
    @Override
    public String toString() {
        return "Filter{" +
                "hashKey='" + hashKey + '\'' +
                ", sortBy='" + sortBy + '\'' +
                ", hashLocationCount=" + hashLocationCount +
                ", hashIndustryCount=" + hashIndustryCount +
                ", hashCompanyNameCount=" + hashCompanyNameCount +
                ", hashEmpTypeCount=" + hashEmpTypeCount +
                ", hashJobTypeCount=" + hashJobTypeCount +
                ", hashPublicationCount=" + hashPublicationCount +
                ", hashEducationCount=" + hashEducationCount +
                ", locationList=" + locationList +
                ", industryList=" + industryList +
                ", companyNameList=" + companyNameList +
                ", employerTypeList=" + employerTypeList +
                ", jobTypeFlagList=" + jobTypeFlagList +
                ", educationList=" + educationList +
                ", publicationNameList=" + publicationNameList +
                ", isSelected=" + isSelected +
                '}';
    }
}
