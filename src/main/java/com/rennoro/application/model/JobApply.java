/*
 * Holds one job-application record as String fields plus a list of further JobApply instances,
 * filled either all at once by the long positional constructor or piece by piece through setters
 * after the no-argument constructor. No method validates, parses or derives anything: every getter
 * returns exactly what was last stored, and null when nothing was stored. commentList holds
 * records of this same type, so one record can carry nested records that may carry their own lists
 * in turn. Neither equals nor hashCode is overridden, so two instances with identical values are
 * still unequal under equals and hash separately.
 */
package com.rennoro.application.model;

import java.util.ArrayList;

/**
 * Every field except commentList is a String, including ids, ratings, counts and dates, so any
 * numeric comparison or arithmetic falls to the caller; for example getRating returns "4" rather
 * than 4 and must be parsed before it is added or compared. Because equals and hashCode come from
 * Object, a JobApply works as a map key or set member only by identity.
 */
public class JobApply {

    /**
     * Apart from gender and verifyEmail, the fields declared on these lines are never assigned by
     * the long constructor. Only their setters fill them, so an object built through that
     * constructor has them null until set.
     */
    private String countryCode,deviceBrand,deviceManufacturer, deviceModel,deviceToken;
    private String deviceVersion,expCtcLakh,expCtcThousand,expCtcType;
    private String facebookId,funcId,gender,gmailID;
    /**
     * The hashCode field is an ordinary String property; getHashCode and setHashCode neither
     * override nor feed Object.hashCode(), which stays identity-based whatever this field holds.
     */
    private String hashCode,mobNo, otp,password, phoneNo, profileImage,resume;
    private String tempAddressCityId,totalExperience,verifyEmail,verifyMobileNo;

    public String getGmailID() {
        return gmailID;
    }

    public void setGmailID(String gmailID) {
        this.gmailID = gmailID;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getVerifyEmail() {
        return verifyEmail;
    }

    public void setVerifyEmail(String verifyEmail) {
        this.verifyEmail = verifyEmail;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getTempAddressCityId() {
        return tempAddressCityId;
    }

    public void setTempAddressCityId(String tempAddressCityId) {
        this.tempAddressCityId = tempAddressCityId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * expCtcLakh, expCtcThousand and expCtcType are three independent values; nothing here
     * combines them or checks that they are set together, so a caller needing one figure must read
     * all three and join them itself.
     */
    public String getExpCtcLakh() {
        return expCtcLakh;
    }

    public void setExpCtcLakh(String expCtcLakh) {
        this.expCtcLakh = expCtcLakh;
    }

    public String getExpCtcThousand() {
        return expCtcThousand;
    }

    public void setExpCtcThousand(String expCtcThousand) {
        this.expCtcThousand = expCtcThousand;
    }

    public String getExpCtcType() {
        return expCtcType;
    }

    public void setExpCtcType(String expCtcType) {
        this.expCtcType = expCtcType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * mobNo, phoneNo and the phone field further down are three separate values; no setter copies
     * one into another, so a record built by the long constructor returns null from getMobNo and
     * getPhoneNo while getPhone returns the number it was given.
     */
    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    /**
     * totalExperience is separate from totalWorkExperience, which the long constructor sets; after
     * that constructor this getter still returns null until setTotalExperience is called.
     */
    public String getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(String totalExperience) {
        this.totalExperience = totalExperience;
    }

    public String getVerifyMobileNo() {
        return verifyMobileNo;
    }

    public void setVerifyMobileNo(String verifyMobileNo) {
        this.verifyMobileNo = verifyMobileNo;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getHashCode() {
        return hashCode;
    }

    public void setHashCode(String hashCode) {
        this.hashCode = hashCode;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Unlike most fields above, expYear and expMonth are also assigned by the long constructor.
     */
    private  String expYear,expMonth;

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    /**
     * Neither expYear nor expMonth is range-checked; setExpMonth stores any String unchanged, for
     * example "15", and getExpMonth hands it back as is.
     */
    public String getExpYear() {
        return expYear;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    /**
     * The long constructor assigns every field from here to the end of the field declarations,
     * each from the parameter of the same name. The setters below change one field at a time with
     * no link between a related id and name, so setting funcAreaId leaves funcArea, and setting
     * companyId leaves companyName, as they were.
     */
    private String jobApplicationId,email,firstName,lastName,phone,resumeTitle,totalWorkExperience,appliedDate,appliedVia;
    private String jsFlag,companyName,designation,industry,keySkills,rating,emailed,called,status,lastActive,lastModified;
    private String profileView,resumeDownload,education,desigId,companyId,funcAreaId,industryId;
    private String employerDetId,profileType,userDetailId,jobStatus,funcArea,jobTitle,jobType;

    /**
     * These fields also exist on each record held in commentList, because those entries are
     * JobApply instances; a nested entry can have these set while its other fields stay null.
     */
    private  String empJsCommentId,commentDesc,employerId,jobCreateId,jsInfoId,logo,createdDate,commentCount,createdBy;
    /**
     * May be null: the no-argument constructor leaves it unset, and the long constructor stores
     * whatever it receives, null included. An entry in the list can hold its own commentList, so
     * code that walks it must be ready for more than one level.
     */
    private ArrayList<JobApply> commentList;

    /**
     * All arguments are positional and all but the last are Strings, so the compiler cannot catch
     * two swapped arguments such as firstName and lastName or companyId and companyName; a mistake
     * only shows up as wrong values at runtime, so the call must match this parameter order
     * exactly.
     */
    public JobApply(String jobApplicationId, String email, String firstName, String lastName,
                    String phone, String resumeTitle, String totalWorkExperience, String appliedDate, String appliedVia,
                    String jsFlag, String companyName, String designation, String industry, String keySkills, String rating,
                    String emailed, String called, String status, String lastActive, String lastModified, String profileView,
                    String resumeDownload, String education, String desigId, String companyId, String funcAreaId,
                    String industryId, String employerDetId, String verifyEmail, String gender, String profileType,
                    String userDetailId, String jobStatus, String funcArea, String jobTitle, String jobType, String expYear,
                    String expMonth,String empJsCommentId,String commentDesc,String employerId,String jobCreateId,
                    String jsInfoId, String logo, String createdDate, String commentCount,String createdBy,
                    ArrayList<JobApply> commentList) {
        // Each line copies the parameter of the same name straight into its field with no
        // trimming, checking or default, so a null argument leaves that field null and an empty
        // string stays empty.
        this.jobApplicationId = jobApplicationId;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.resumeTitle = resumeTitle;
        this.totalWorkExperience = totalWorkExperience;
        this.appliedDate = appliedDate;
        this.appliedVia = appliedVia;
        this.jsFlag = jsFlag;
        this.companyName = companyName;
        this.designation = designation;
        this.industry = industry;
        this.keySkills = keySkills;
        this.rating = rating;
        this.emailed = emailed;
        this.called = called;
        this.status = status;
        this.lastActive = lastActive;
        this.lastModified = lastModified;
        this.profileView = profileView;
        this.resumeDownload = resumeDownload;
        this.education = education;
        this.desigId = desigId;
        this.companyId = companyId;
        this.funcAreaId = funcAreaId;
        this.industryId = industryId;
        this.employerDetId = employerDetId;
        this.verifyEmail = verifyEmail;
        this.gender = gender;
        this.profileType = profileType;
        this.userDetailId = userDetailId;
        this.jobStatus = jobStatus;
        this.funcArea = funcArea;
        this.jobTitle = jobTitle;
        this.jobType = jobType;
        this.expYear = expYear;
        this.expMonth = expMonth;
        this.empJsCommentId = empJsCommentId;
        this.commentDesc = commentDesc;
        this.employerId = employerId;
        this.jobCreateId = jobCreateId;
        this.jsInfoId = jsInfoId;
        this.logo = logo;
        this.createdDate = createdDate;
        this.commentCount = commentCount;
        this.createdBy = createdBy;
        // The list is stored by reference, not copied, so later changes the caller makes to that
        // list show through getCommentList, and changes made through getCommentList reach the
        // caller's list.
        this.commentList = commentList;
        this.phone = phone;
    }

    /**
     * Leaves every field null, commentList included; callers fill only what they need through
     * setters, so any getter on an object built this way may return null.
     */
    public JobApply() {
    }


    public String getJobApplicationId() {
        return jobApplicationId;
    }

    public void setJobApplicationId(String jobApplicationId) {
        this.jobApplicationId = jobApplicationId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * phone is distinct from phoneNo and mobNo; setting one leaves the other two untouched, as
     * noted at getMobNo.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getResumeTitle() {
        return resumeTitle;
    }

    public void setResumeTitle(String resumeTitle) {
        this.resumeTitle = resumeTitle;
    }

    public String getTotalWorkExperience() {
        return totalWorkExperience;
    }

    public void setTotalWorkExperience(String totalWorkExperience) {
        this.totalWorkExperience = totalWorkExperience;
    }

    public String getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    public String getAppliedVia() {
        return appliedVia;
    }

    public void setAppliedVia(String appliedVia) {
        this.appliedVia = appliedVia;
    }

    public String getJsFlag() {
        return jsFlag;
    }

    public void setJsFlag(String jsFlag) {
        this.jsFlag = jsFlag;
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

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getKeySkills() {
        return keySkills;
    }

    public void setKeySkills(String keySkills) {
        this.keySkills = keySkills;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getEmailed() {
        return emailed;
    }

    public void setEmailed(String emailed) {
        this.emailed = emailed;
    }

    public String getCalled() {
        return called;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastActive() {
        return lastActive;
    }

    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getProfileView() {
        return profileView;
    }

    public void setProfileView(String profileView) {
        this.profileView = profileView;
    }

    public String getResumeDownload() {
        return resumeDownload;
    }

    public void setResumeDownload(String resumeDownload) {
        this.resumeDownload = resumeDownload;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getDesigId() {
        return desigId;
    }

    public void setDesigId(String desigId) {
        this.desigId = desigId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getFuncAreaId() {
        return funcAreaId;
    }

    public void setFuncAreaId(String funcAreaId) {
        this.funcAreaId = funcAreaId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getEmployerDetId() {
        return employerDetId;
    }

    public void setEmployerDetId(String employerDetId) {
        this.employerDetId = employerDetId;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getFuncArea() {
        return funcArea;
    }

    public void setFuncArea(String funcArea) {
        this.funcArea = funcArea;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getEmpJsCommentId() {
        return empJsCommentId;
    }

    public void setEmpJsCommentId(String empJsCommentId) {
        this.empJsCommentId = empJsCommentId;
    }

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public String getEmployerId() {
        return employerId;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * commentCount is stored independently of commentList; nothing keeps it equal to the list's
     * size, so a record may report "3" while holding an empty or null list.
     */
    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this record; returns null if no list was ever given.
     */
    public ArrayList<JobApply> getCommentList() {
        return commentList;
    }

    /**
     * Replaces the stored reference without copying the list; passing null drops the current list.
     */
    public void setCommentList(ArrayList<JobApply> commentList) {
        this.commentList = commentList;
    }




}
