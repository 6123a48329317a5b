/*
 * Carries one newspaper job between the app and the server in both directions. Setters fill the
 * request side: job id, seeker id, resume, type and paging. The response side has getters only, so
 * those fields stay null until a response fills them. Each call uses only some of the fields and
 * leaves the rest unset.
 */
package com.rennoro.application.model;

import java.util.ArrayList;

/**
 * A newspaper job. It is the detail response and its request, the apply request (with the
 * uploaded resume), and the paged newspaper-job list request and response (newspaperJobList,
 * totalData). Every value is a String; fields left null are not sent.
 */
public class Newspaper {

    /**
     * jobCreateId and type can be set and read back. jsInfoId and resume are only set, for the
     * detail and apply requests.
     */
    private String jobCreateId, jsInfoId, resume, type;
    /**
     * offSet and pageNo are only set here and totalData is only read. All three are text, not
     * numbers.
     */
    private String offSet, pageNo, totalData;
    private ArrayList<NewspaperJobList> newspaperJobList;

    /**
     * The detail fields below have getters but no setters, so only a parsed response gives them
     * values.
     */
    private String title, companyName, location, newsPublication, newspaperEmail, image;
    private String applied, expMin, expMax, noVac, publishOn, jobExpiry, jobTypeFlag;
    private String qualification, keySkills, jobDesc, instrucApply;

    public Newspaper() {
    }

    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * type is the only request field besides jobCreateId that can also be read back.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public ArrayList<NewspaperJobList> getNewspaperJobList() {
        return newspaperJobList;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLocation() {
        return location;
    }

    public String getNewsPublication() {
        return newsPublication;
    }

    public String getNewspaperEmail() {
        return newspaperEmail;
    }

    public String getImage() {
        return image;
    }

    public String getApplied() {
        return applied;
    }

    public String getExpMin() {
        return expMin;
    }

    public String getExpMax() {
        return expMax;
    }

    public String getNoVac() {
        return noVac;
    }

    public String getPublishOn() {
        return publishOn;
    }

    public String getJobExpiry() {
        return jobExpiry;
    }

    public String getJobTypeFlag() {
        return jobTypeFlag;
    }

    public String getQualification() {
        return qualification;
    }

    public String getKeySkills() {
        return keySkills;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public String getInstrucApply() {
        return instrucApply;
    }
}
