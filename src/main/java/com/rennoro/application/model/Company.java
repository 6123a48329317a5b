package com.rennoro.application.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One class for several company payloads: the company detail response (with its jobs under
 * jobSearch), the suggested-company page and its request, the follow request, the job-preference
 * update body and a company chip in TokenViewCompanies. Every value is a String; fields left null
 * are not sent.
 *
 * The follow request names the employer employerDetId, the detail request employerDetailId.
 */
public class Company {

    private String employerDetailId, employerDetId;
    private String companyName, companyType, companyDesc, industries, location, url;
    private String email, contactPerson, contactPersonNo, designation;
    private String image, follower, followed;
    private String jsInfoId, userDetailId;
    private String offSet, pageNo, totalData;
    private String dreamCompanies, preferredSkill, desiredIndustryId, preferredRoleId;
    private String expCtcType, expCtcLakh, expCtcThousand;
    private JobSearchParser jobSearch;
    private ArrayList<SuggestedCompanyList> suggestedCompanyList;

    // Filled only by the companyName search parser below.
    private ArrayList<String> companyNames;
    private ArrayList<String> companyIdList;

    public Company() {
    }

    /**
     * A company chip typed or restored by name.
     */
    public Company(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Parses the companyName search response: employerDetailList[] with companyName and
     * employerDetailId. The two lists stay index-aligned; an entry missing either key is skipped.
     * Without employerDetailList both lists are empty.
     */
    public Company(JSONObject jsonObject) {
        companyNames = new ArrayList<>();
        companyIdList = new ArrayList<>();
        if (jsonObject.has("employerDetailList")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("employerDetailList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object.has("companyName") && object.has("employerDetailId")) {
                        companyNames.add(object.getString("companyName"));
                        companyIdList.add(object.getString("employerDetailId"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ArrayList<String> getCompanyNames() {
        return companyNames;
    }

    public ArrayList<String> getCompanyIdList() {
        return companyIdList;
    }

    public String getEmployerDetailId() {
        return employerDetailId;
    }

    public void setEmployerDetailId(String employerDetailId) {
        this.employerDetailId = employerDetailId;
    }

    public void setEmployerDetId(String employerDetId) {
        this.employerDetId = employerDetId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getCompanyDesc() {
        return companyDesc;
    }

    public String getIndustries() {
        return industries;
    }

    public String getLocation() {
        return location;
    }

    public String getUrl() {
        return url;
    }

    public String getEmail() {
        return email;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactPersonNo() {
        return contactPersonNo;
    }

    public String getDesignation() {
        return designation;
    }

    public String getImage() {
        return image;
    }

    public String getFollower() {
        return follower;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }

    public void setOffSet(String offSet) {
        this.offSet = offSet;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getTotalData() {
        return totalData;
    }

    public void setDreamCompanies(String dreamCompanies) {
        this.dreamCompanies = dreamCompanies;
    }

    public void setPreferredSkill(String preferredSkill) {
        this.preferredSkill = preferredSkill;
    }

    public void setDesiredIndustryId(String desiredIndustryId) {
        this.desiredIndustryId = desiredIndustryId;
    }

    public void setPreferredRoleId(String preferredRoleId) {
        this.preferredRoleId = preferredRoleId;
    }

    public void setExpCtcType(String expCtcType) {
        this.expCtcType = expCtcType;
    }

    public void setExpCtcLakh(String expCtcLakh) {
        this.expCtcLakh = expCtcLakh;
    }

    public void setExpCtcThousand(String expCtcThousand) {
        this.expCtcThousand = expCtcThousand;
    }

    /**
     * The company's jobs, one search-result page.
     */
    public JobSearchParser getJobSearch() {
        return jobSearch;
    }

    public ArrayList<SuggestedCompanyList> getSuggestedCompanyList() {
        return suggestedCompanyList;
    }

    /**
     * The name alone: token chips and the dream-companies list are joined from it.
     */
    @Override
    public String toString() {
        return companyName;
    }
}
