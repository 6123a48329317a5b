/*
 * Serves as a general job-search model: setters carry search criteria, and two JSON constructors
 * turn server responses into lists, either paired industry names and ids headed by a
 * "---Select---" entry, or keyword suggestions held as child JobSearchModel objects that carry
 * only a name. Which fields are filled depends on the constructor used, so most getters return
 * null unless a setter ran first. Parcel support restores only the saved-alert list, and toString
 * returns the name.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobSearchModel implements Parcelable {
    private String name, jobCreateId;
    private String companyName, jobType, title, expMin;
    private String expMax,ctcType,ctcLakhMin,ctcLakhMax,ctcThouMax, ctcThouMin,location ;
    private String industry, desig, expYr, expMon,ctcLakh, ctcThou,sortBy,employerType,jobTypeFlag;
    private String keywords, searchKey, funcArea,posted,jobSearchAlertId,userDetailId,salaryType;
    /**
     * Parallel lists: index i of arrIndustryName and arrIndustryId describe the same industry, and
     * index 0 holds the "---Select---" entry paired with id "0".
     */
    private ArrayList<String> arrIndustryName, arrIndustryId;

    /**
     * Filled only by the keywordSearchList constructor or setArrJobSearchModel; each element built
     * by that constructor carries just a name.
     */
    private ArrayList<JobSearchModel> arrJobSearchModel ;
    /**
     * Filled only through the Parcel constructor or setJobSearchAlertList.
     */
    private ArrayList<JobSearchAlertList> jobSearchAlertList ;

    public JobSearchModel(Parcel in) {
        // The Parcel constructor restores jobSearchAlertList alone, rebuilding each element with
        // JobSearchAlertList.CREATOR; every String field and the other lists stay null.
        jobSearchAlertList = new ArrayList<>();
        in.readTypedList(jobSearchAlertList, JobSearchAlertList.CREATOR);
    }

    public String getJobSearchAlertId() {
        return jobSearchAlertId;
    }

    public void setJobSearchAlertId(String jobSearchAlertId) {
        this.jobSearchAlertId = jobSearchAlertId;
    }

    /**
     * Builds a keyword entry with only name set; the keywordSearchList constructor creates one of
     * these for each array item.
     */
    public JobSearchModel(String name) {
        this.name = name;
    }


    /**
     * When key equals "ind" ignoring case, appends each categoryList item's industryName and
     * industryId after the placeholder pair. Any other key leaves only the placeholder pair, and a
     * null key throws NullPointerException. Example: categoryList [{industryName:"IT",
     * industryId:"5"}] gives names ["---Select---","IT"] and ids ["0","5"].
     */
    public JobSearchModel(JSONObject jsonObject, String key) {
        arrIndustryName = new ArrayList<>();
        arrIndustryId = new ArrayList<>();
        arrIndustryName.add("---Select---");
        arrIndustryId.add("0");

        if (key.equalsIgnoreCase("ind")){
            try {
                // getJSONArray throws JSONException when categoryList is missing or is not an
                // array, so control jumps to the catch and the placeholder pair is all the lists
                // hold.
                JSONArray jsonArray = jsonObject.getJSONArray("categoryList");

                if (jsonObject.has("categoryList")){
                    for (int i = 0; i < jsonArray.length(); i++){
                        // If item i lacks industryId, its name has already been appended when the
                        // exception fires, so the name list ends one entry longer than the id
                        // list; items before i are kept.
                        JSONObject jIndustry = jsonArray.getJSONObject(i);
                        arrIndustryName.add(jIndustry.getString("industryName"));
                        arrIndustryId.add(jIndustry.getString("industryId"));
                    }
                }

            } catch (JSONException e) {
                // Errors are only printed, and the constructor still returns normally with
                // whatever was added so far.
                e.printStackTrace();
            }
        }
    }


    /**
     * Wraps each entry of keywordSearchList as a name-only JobSearchModel in arrJobSearchModel. If
     * the key is absent the list stays empty; if an item lacks name, parsing stops there and the
     * earlier items are kept.
     */
    public JobSearchModel(JSONObject jsonObject){
        arrJobSearchModel = new ArrayList<JobSearchModel>();
        if (jsonObject.has("keywordSearchList")){
            try {
            JSONArray jsonArray = jsonObject.getJSONArray("keywordSearchList");
            for (int i = 0; i < jsonArray.length(); i++ ){
                JSONObject jKeyword = jsonArray.getJSONObject(i);
                JobSearchModel jobSearchModel = new JobSearchModel(jKeyword.getString("name"));
                arrJobSearchModel.add(jobSearchModel);
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

    public ArrayList<JobSearchAlertList> getJobSearchAlertList() {
        return jobSearchAlertList;
    }

    public void setJobSearchAlertList(ArrayList<JobSearchAlertList> jobSearchAlertList) {
        this.jobSearchAlertList = jobSearchAlertList;
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }

    /**
     * Copies arrJobSearchModel into an array of the same length. Only the keywordSearchList
     * constructor or setArrJobSearchModel sets that list, so on any other instance this call
     * throws NullPointerException.
     */
    public JobSearchModel[] getSearchResults(){

        return arrJobSearchModel.toArray(new JobSearchModel[arrJobSearchModel.size()]);
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves every field null, including all four lists.
     */
    public JobSearchModel() {
    }

    public ArrayList<String> getArrIndustryName() {
        return arrIndustryName;
    }

    public void setArrIndustryName(ArrayList<String> arrIndustryName) {
        this.arrIndustryName = arrIndustryName;
    }

    public ArrayList<String> getArrIndustryId() {
        return arrIndustryId;
    }

    public void setArrIndustryId(ArrayList<String> arrIndustryId) {
        this.arrIndustryId = arrIndustryId;
    }

    public ArrayList<JobSearchModel> getArrJobSearchModel() {
        return arrJobSearchModel;
    }

    public void setArrJobSearchModel(ArrayList<JobSearchModel> arrJobSearchModel) {
        this.arrJobSearchModel = arrJobSearchModel;
    }

    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public String getPosted() {
        return posted;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExpMin() {
        return expMin;
    }

    public void setExpMin(String expMin) {
        this.expMin = expMin;
    }

    public String getExpMax() {
        return expMax;
    }

    public void setExpMax(String expMax) {
        this.expMax = expMax;
    }

    public String getCtcType() {
        return ctcType;
    }

    public void setCtcType(String ctcType) {
        this.ctcType = ctcType;
    }

    public String getCtcLakhMin() {
        return ctcLakhMin;
    }

    public void setCtcLakhMin(String ctcLakhMin) {
        this.ctcLakhMin = ctcLakhMin;
    }

    public String getCtcLakhMax() {
        return ctcLakhMax;
    }

    public void setCtcLakhMax(String ctcLakhMax) {
        this.ctcLakhMax = ctcLakhMax;
    }

    public String getCtcThouMax() {
        return ctcThouMax;
    }

    public void setCtcThouMax(String ctcThouMax) {
        this.ctcThouMax = ctcThouMax;
    }

    public String getCtcThouMin() {
        return ctcThouMin;
    }

    public void setCtcThouMin(String ctcThouMin) {
        this.ctcThouMin = ctcThouMin;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
            this.location = location;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDesig() {
        return desig;
    }

    public void setDesig(String desig) {
        this.desig = desig;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getExpYr() {
        return expYr;
    }

    public void setExpYr(String expYr) {
        this.expYr = expYr;
    }

    public String getExpMon() {
        return expMon;
    }

    public void setExpMon(String expMon) {
        this.expMon = expMon;
    }

    public String getCtcLakh() {
        return ctcLakh;
    }

    public void setCtcLakh(String ctcLakh) {
        this.ctcLakh = ctcLakh;
    }

    public String getCtcThou() {
        return ctcThou;
    }

    public void setCtcThou(String ctcThou) {
        this.ctcThou = ctcThou;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getFuncArea() {
        return funcArea;
    }

    public void setFuncArea(String funcArea) {
        this.funcArea = funcArea;
    }

    public String getJobTypeFlag() {
        return jobTypeFlag;
    }

    public void setJobTypeFlag(String jobTypeFlag) {
        this.jobTypeFlag = jobTypeFlag;
    }

    public String getEmployerType() {
        return employerType;
    }

    public void setEmployerType(String employerType) {
        this.employerType = employerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * createFromParcel goes through the Parcel constructor, so only jobSearchAlertList is
     * restored.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public JobSearchModel createFromParcel(Parcel in) {
            return new JobSearchModel(in);
        }

        @Override
        public JobSearchModel[] newArray(int size) {
            return new JobSearchModel[size];
        }
    };

    @Override
    public String toString() {
        // Returns name, which is null unless the name constructor or setName supplied it.
        return name;
    }
}
