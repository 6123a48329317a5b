/*
 * Holds one job posting as plain strings (identity, company, title, experience and salary bounds,
 * skills, application routes and counters) and carries it between Android components through
 * Parcelable. The 27-argument constructor fills the listing fields, setters fill the rest, and
 * writeToParcel and the Parcel constructor copy 35 fields in one shared order. Android rebuilds
 * instances through CREATOR, which hands the Parcel to that constructor. No value is parsed or
 * checked, so empty, null or non-numeric strings pass through unchanged.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class JobSearchList implements Parcelable
{
    /**
     * Every value is kept as a String, including the experience and salary bounds, so callers must
     * parse them before comparing or doing arithmetic; liked, shared and bookmarked are assigned
     * by no constructor and are only reachable through their setters.
     */
    private String jobCreateId,liked,shared,bookmarked,companyName, jobType, title, expMin,expMax,ctcType;
    private String  ctcLakhMax, ctcThouMax, funcArea, desig, location, industry;
    private String keySkill, matchedKeySkill, publishedOn, posted,applied, appViaPost, appViaJobejee, applyViaUrl,ctcLakhMin,ctcThouMin,hideCtc;
    /**
     * The four counters are set only by setters or by the Parcel constructor; the 27-argument
     * constructor leaves them null.
     */
    private String applicants, likes, bookmarks, shares;
    /**
     * These values are also never assigned by the 27-argument constructor, so they stay null until
     * a setter runs or a Parcel supplies them.
     */
    private String status, appliedDate, jobExpiry, questionId, coverLetter, companyType, empDetails, jobStatus;

    /**
     * The parameter order matches neither the field declarations nor the parcel order, and every
     * parameter is a String, so two swapped arguments still compile; check each position against
     * the parameter names. Fields outside the list, such as the counters, liked, status and
     * appliedDate, remain null.
     */
    public JobSearchList(String jobCreateId, String companyName, String jobType, String title, String expMin, String expMax, String ctcType, String ctcLakhMax, String ctcThouMax, String funcArea, String desig, String location, String industry, String applied, String keySkill, String matchedKeySkill, String publishedOn, String ctcLakhMin, String ctcThouMin, String hideCtc, String companyType, String empDetails, String appViaPost, String appViaJobejee, String applyViaUrl, String posted, String jobStatus) {
        this.jobCreateId = jobCreateId;
        this.companyName = companyName;
        this.jobType = jobType;
        this.title = title;
        this.expMin = expMin;
        this.expMax = expMax;
        this.ctcType = ctcType;
        this.ctcLakhMax = ctcLakhMax;
        this.ctcThouMax = ctcThouMax;
        this.funcArea = funcArea;
        this.desig = desig;
        this.location = location;
        this.industry = industry;
        this.applied = applied;
        this.keySkill = keySkill;
        this.matchedKeySkill = matchedKeySkill;
        this.publishedOn = publishedOn;
        this.ctcLakhMin = ctcLakhMin;
        this.ctcThouMin = ctcThouMin;
        this.hideCtc = hideCtc;

        this.companyType = companyType;
        this.empDetails = empDetails;
        this.appViaPost = appViaPost;
        this.appViaJobejee = appViaJobejee;
        this.applyViaUrl = applyViaUrl;
        this.posted = posted;
        this.jobStatus = jobStatus;
    }

    // Read order must match writeToParcel
    public JobSearchList(Parcel in) {
        // Each readString takes the next value in sequence, so adding, removing or moving one read
        // shifts every later field; for example, dropping the keySkill read would put the
        // matchedKeySkill text into keySkill and every value after it one field early.
        jobCreateId = in.readString();
        companyName = in.readString();
        jobType = in.readString();
        title = in.readString();
        expMin = in.readString();
        expMax = in.readString();
        ctcType = in.readString();
        ctcLakhMax = in.readString();
        ctcThouMax = in.readString();
        funcArea = in.readString();
        desig = in.readString();
        location = in.readString();
        industry = in.readString();
        keySkill = in.readString();
        matchedKeySkill = in.readString();
        publishedOn = in.readString();
        // Unlike the 27-argument constructor, the parcel places posted and applied straight after
        // publishedOn, followed by the three application routes.
        posted = in.readString();
        applied = in.readString();
        appViaPost = in.readString();
        appViaJobejee = in.readString();
        applyViaUrl = in.readString();
        ctcLakhMin = in.readString();
        ctcThouMin = in.readString();
        hideCtc = in.readString();
        // The four counters sit between hideCtc and companyType in the parcel, even though the
        // 27-argument constructor does not set them at all.
        applicants = in.readString();
        likes = in.readString();
        bookmarks = in.readString();
        shares = in.readString();
        companyType = in.readString();
        empDetails = in.readString();
        // status through coverLetter close the sequence; a new field has to be read and written at
        // the same position in both this constructor and writeToParcel.
        status = in.readString();
        appliedDate = in.readString();
        jobExpiry = in.readString();
        questionId = in.readString();
        coverLetter = in.readString();

    }

    /**
     * Returns the last value given to setLiked, or null, since no constructor assigns this field.
     */
    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getShared() {
        return shared;
    }

    public void setShared(String shared) {
        this.shared = shared;
    }

    public String getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(String bookmarked) {
        this.bookmarked = bookmarked;
    }

    public String getCoverLetter() {
        return coverLetter;
    }

    public void setCoverLetter(String coverLetter) {
        this.coverLetter = coverLetter;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * jobExpiry and appliedDate come only from their setters or from a Parcel, so on an object
     * built with the 27-argument constructor both getters return null until set.
     */
    public String getJobExpiry() {
        return jobExpiry;
    }public String getAppliedDate() {
        return appliedDate;
    }public void setAppliedDate(String appliedDate) {
        this.appliedDate = appliedDate;
    }

    public void setJobExpiry(String jobExpiry) {
        this.jobExpiry = jobExpiry;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getShares() {
        return shares;
    }

    public void setShares(String shares) {
        this.shares = shares;
    }

    public String getBookmarks() {
        return bookmarks;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setBookmarks(String bookmarks) {
        this.bookmarks = bookmarks;
    }

    public String getApplicants() {
        return applicants;
    }

    public void setApplicants(String applicants) {
        this.applicants = applicants;
    }

    /**
     * Leaves every field null, for callers that fill the object entirely through setters.
     */
    public JobSearchList(){}


    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getEmpDetails() {
        return empDetails;
    }

    public void setEmpDetails(String empDetails) {
        this.empDetails = empDetails;
    }

    public String getAppViaPost() {
        return appViaPost;
    }

    public void setAppViaPost(String appViaPost) {
        this.appViaPost = appViaPost;
    }

    public String getAppViaJobejee() {
        return appViaJobejee;
    }

    public void setAppViaJobejee(String appViaJobejee) {
        this.appViaJobejee = appViaJobejee;
    }

    public String getApplyViaUrl() {
        return applyViaUrl;
    }

    public void setApplyViaUrl(String applyViaUrl) {
        this.applyViaUrl = applyViaUrl;
    }

    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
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

    public String getFuncArea() {
        return funcArea;
    }

    public void setFuncArea(String funcArea) {
        this.funcArea = funcArea;
    }

    public String getDesig() {
        return desig;
    }

    public void setDesig(String desig) {
        this.desig = desig;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getKeySkill() {
        return keySkill;
    }

    public void setKeySkill(String keySkill) {
        this.keySkill = keySkill;
    }

    public String getMatchedKeySkill() {
        return matchedKeySkill;
    }

    public void setMatchedKeySkill(String matchedKeySkill) {
        this.matchedKeySkill = matchedKeySkill;
    }

    public String getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(String publishedOn) {
        this.publishedOn = publishedOn;
    }

    public String getApplied() {
        return applied;
    }

    public void setApplied(String applied) {
        this.applied = applied;
    }

    public String getPosted() {
        return posted;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public String getCtcLakhMin() {
        return ctcLakhMin;
    }

    public void setCtcLakhMin(String ctcLakhMin) {
        this.ctcLakhMin = ctcLakhMin;
    }

    public String getCtcThouMin() {
        return ctcThouMin;
    }

    public void setCtcThouMin(String ctcThouMin) {
        this.ctcThouMin = ctcThouMin;
    }

    public String getHideCtc() {
        return hideCtc;
    }

    public void setHideCtc(String hideCtc) {
        this.hideCtc = hideCtc;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jobCreateId);
        dest.writeString(companyName);
        dest.writeString(jobType);
        dest.writeString(title);
        dest.writeString(expMin);
        dest.writeString(expMax);
        dest.writeString(ctcType);
        dest.writeString(ctcLakhMax);
        dest.writeString(ctcThouMax);
        dest.writeString(funcArea);
        dest.writeString(desig);
        dest.writeString(location);
        dest.writeString(industry);
        dest.writeString(keySkill);
        dest.writeString(matchedKeySkill);
        dest.writeString(publishedOn);
        dest.writeString(posted);
        // applied follows posted here, the reverse of their order in the 27-argument constructor;
        // the only order that matters for the parcel is the one the Parcel constructor reads.
        dest.writeString(applied);
        dest.writeString(appViaPost);
        dest.writeString(appViaJobejee);
        dest.writeString(applyViaUrl);
        dest.writeString(ctcLakhMin);
        dest.writeString(ctcThouMin);
        dest.writeString(hideCtc);
        dest.writeString(applicants);
        dest.writeString(likes);
        dest.writeString(bookmarks);
        dest.writeString(shares);

        // companyType and empDetails come right after the four counters, mirroring their position
        // in the Parcel constructor.
        dest.writeString(companyType);
        dest.writeString(empDetails);

        // The final five writes line up one for one with the last five reads, ending with
        // coverLetter.
        dest.writeString(status);
        dest.writeString(appliedDate);
        dest.writeString(jobExpiry);
        dest.writeString(questionId);
        dest.writeString(coverLetter);

    }

    /**
     * Android looks up this public static field by name to rebuild objects: createFromParcel
     * passes the Parcel to the Parcel constructor, and newArray returns an array of the requested
     * size with every slot null.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public JobSearchList createFromParcel(Parcel in) {
            return new JobSearchList(in);
        }

        @Override
        public JobSearchList[] newArray(int size) {
            return new JobSearchList[size];
        }
    };
}
