/*
 * Carries the details of one job posting, mostly as plain strings plus lists of similar jobs,
 * walk-in entries and education entries, and lets Android copy it through a Parcel. Callers either
 * build an instance with the no-argument constructor and the setters, or get one back from CREATOR
 * when a Parcel is unpacked. writeToParcel and the Parcel constructor share one fixed order: 64
 * strings, then the three typed lists. Both sides must change together, because a Parcel carries
 * no field names, only values in sequence. Fields outside that order are not carried and come back
 * null.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Implements Parcelable so an instance can go into an Intent extra or a Bundle. The framework
 * finds the static CREATOR below and calls it to rebuild the object.
 */
public class JobDetails implements Parcelable {

    /**
     * Every value is a String, including counts such as views, likes and applicants and flag-like
     * values such as hidectc, reApply and applied, so any parsing or comparison is left to
     * callers. Of the 75 strings declared here, only the 64 up to compPhone are written to and
     * read from a Parcel. The last eleven, from appViaJobejee through resumeExist, have no slot in
     * that layout.
     */
    private String jobCreateId,publishOn,jobExpiry,views,title,jobDesc,expMin,expMax,ctcType,ctcLakhMin,ctcLakhMax,
            ctcThouMax,hidectc,othCtcDet,noVac,funcArea,jobLevel,ageRangeFrom,ageRangeTo,gender,candidProfDesc,instrucApply
            ,applyViaUrl,reApply,receiveResp,refCode,compOffer,coverLetter,reapplyAfter,status,otherLoation,functionalArea,
            jobTypeDesc,desig,keySkills,jobTypeFlag,likes,shares,bookmarks,applicants,forwardEmail,displayEmail,eRespType,
            question,location,industry,walkInDateFrom,walkInDateTo,walkInTimeTo,walkInTimeFrom,companyName,contactPersonNum,
            ctcThouMin,hideCtc,companyType,empDetails,compLogo,hashKey,questionId,jobQuesForId,employerId,followed,image,
            compPhone,appViaJobejee,appViaPost,jobShare,jobBookmark,jobLike,bookmarked,shared,liked,jsInfoId,applied,resumeExist;
    /**
     * Each element type is written with writeTypedList, so SimilarJobs, WalkIn and EducationList
     * must all be Parcelable and each must expose a CREATOR.
     */
    private ArrayList<SimilarJobs> similarJobs;
    private ArrayList<WalkIn> walkInList;
    private ArrayList<EducationList> eduList;

    /**
     * resumeExist is not part of the parcel layout, so a copy rebuilt from a Parcel returns null
     * here until the setter is called again.
     */
    public String getResumeExist() {
        return resumeExist;
    }

    public void setResumeExist(String resumeExist) {
        this.resumeExist = resumeExist;
    }

    public String getCompPhone() {
        return compPhone;
    }

    public void setCompPhone(String compPhone) {
        this.compPhone = compPhone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFollowed() {
        return followed;
    }

    public void setFollowed(String followed) {
        this.followed = followed;
    }

    public String getEmployerId() {
        return employerId;
    }

    public void setEmployerId(String employerId) {
        this.employerId = employerId;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it also
     * change this object and what a later writeToParcel sends.
     */
    public ArrayList<EducationList> getEduList() {
        return eduList;
    }

    public void setEduList(ArrayList<EducationList> eduList) {
        this.eduList = eduList;
    }

    /**
     * applied, like jsInfoId below it, is not written to the Parcel, so this state is lost
     * whenever the object crosses a Parcel.
     */
    public String getApplied() {
        return applied;
    }

    public void setApplied(String applied) {
        this.applied = applied;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    /**
     * liked, shared and bookmarked are also outside the parcel layout. The counts likes, shares
     * and bookmarks do travel, so after a round trip the counts survive but these three values
     * read null.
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

    /**
     * jobLike, jobBookmark and jobShare are set only through these setters and never parcelled. A
     * receiving screen that needs them has to set them again.
     */
    public String getJobLike() {
        return jobLike;
    }

    public void setJobLike(String jobLike) {
        this.jobLike = jobLike;
    }

    public String getJobBookmark() {
        return jobBookmark;
    }

    public void setJobBookmark(String jobBookmark) {
        this.jobBookmark = jobBookmark;
    }

    public String getJobShare() {
        return jobShare;
    }

    public void setJobShare(String jobShare) {
        this.jobShare = jobShare;
    }

    /**
     * appViaPost and appViaJobejee are not written to the Parcel either, so they read null on any
     * copy made by the Parcel constructor.
     */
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

    public String getCompLogo() {
        return compLogo;
    }

    public void setCompLogo(String compLogo) {
        this.compLogo = compLogo;
    }

    public String getEmpDetails() {
        return empDetails;
    }

    public void setEmpDetails(String empDetails) {
        this.empDetails = empDetails;
    }

    public String getCtcThouMin() {
        return ctcThouMin;
    }

    public void setCtcThouMin(String ctcThouMin) {
        this.ctcThouMin = ctcThouMin;
    }

    /**
     * hideCtc and hidectc are two separate fields with separate parcel slots, 13th and 54th in the
     * order. Setting one leaves the other unchanged.
     */
    public String getHideCtc() {
        return hideCtc;
    }

    public void setHideCtc(String hideCtc) {
        this.hideCtc = hideCtc;
    }

    /**
     * questionId and jobQuesForId are read and written next to each other, at positions 59 and 60
     * of the string sequence.
     */
    public String getQuestionId() {
        return questionId;
    }

    public String getJobQuesForId() {
        return jobQuesForId;
    }

    public void setJobQuesForId(String jobQuesForId) {
        this.jobQuesForId = jobQuesForId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getContactPersonNum() {
        return contactPersonNum;
    }

    public void setContactPersonNum(String contactPersonNum) {
        this.contactPersonNum = contactPersonNum;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getWalkInDateFrom() {
        return walkInDateFrom;
    }

    public void setWalkInDateFrom(String walkInDateFrom) {
        this.walkInDateFrom = walkInDateFrom;
    }

    public String getWalkInDateTo() {
        return walkInDateTo;
    }

    public void setWalkInDateTo(String walkInDateTo) {
        this.walkInDateTo = walkInDateTo;
    }

    public String getWalkInTimeTo() {
        return walkInTimeTo;
    }

    public void setWalkInTimeTo(String walkInTimeTo) {
        this.walkInTimeTo = walkInTimeTo;
    }

    public String getWalkInTimeFrom() {
        return walkInTimeFrom;
    }

    public void setWalkInTimeFrom(String walkInTimeFrom) {
        this.walkInTimeFrom = walkInTimeFrom;
    }

    /**
     * Returns the live list, not a copy. After a Parcel round trip it is never null, because the
     * Parcel constructor always creates it before filling it.
     */
    public ArrayList<WalkIn> getWalkInList() {
        return walkInList;
    }

    public void setWalkInList(ArrayList<WalkIn> walkInList) {
        this.walkInList = walkInList;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    /**
     * On an instance made with the no-argument constructor this is null until setSimilarJobs is
     * called. On one rebuilt from a Parcel it is at least an empty list.
     */
    public ArrayList<SimilarJobs> getSimilarJobs() {
        return similarJobs;
    }

    public String getCtcLakhMin() {
        return ctcLakhMin;
    }

    public void setCtcLakhMin(String ctcLakhMin) {
        this.ctcLakhMin = ctcLakhMin;
    }

    public void setSimilarJobs(ArrayList<SimilarJobs> similarJobs) {
        this.similarJobs = similarJobs;
    }

    public String getJobCreateId() {
        return jobCreateId;
    }

    public void setJobCreateId(String jobCreateId) {
        this.jobCreateId = jobCreateId;
    }

    public String getPublishOn() {
        return publishOn;
    }

    public void setPublishOn(String publishOn) {
        this.publishOn = publishOn;
    }

    public String getJobExpiry() {
        return jobExpiry;
    }

    public void setJobExpiry(String jobExpiry) {
        this.jobExpiry = jobExpiry;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public void setJobDesc(String jobDesc) {
        this.jobDesc = jobDesc;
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

    public String getHidectc() {
        return hidectc;
    }

    public void setHidectc(String hidectc) {
        this.hidectc = hidectc;
    }

    public String getOthCtcDet() {
        return othCtcDet;
    }

    public void setOthCtcDet(String othCtcDet) {
        this.othCtcDet = othCtcDet;
    }

    public String getNoVac() {
        return noVac;
    }

    public void setNoVac(String noVac) {
        this.noVac = noVac;
    }

    public String getFuncArea() {
        return funcArea;
    }

    public void setFuncArea(String funcArea) {
        this.funcArea = funcArea;
    }

    public String getJobLevel() {
        return jobLevel;
    }

    public void setJobLevel(String jobLevel) {
        this.jobLevel = jobLevel;
    }

    public String getAgeRangeFrom() {
        return ageRangeFrom;
    }

    public void setAgeRangeFrom(String ageRangeFrom) {
        this.ageRangeFrom = ageRangeFrom;
    }

    public String getAgeRangeTo() {
        return ageRangeTo;
    }

    public void setAgeRangeTo(String ageRangeTo) {
        this.ageRangeTo = ageRangeTo;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCandidProfDesc() {
        return candidProfDesc;
    }

    public void setCandidProfDesc(String candidProfDesc) {
        this.candidProfDesc = candidProfDesc;
    }

    public String getInstrucApply() {
        return instrucApply;
    }

    public void setInstrucApply(String instrucApply) {
        this.instrucApply = instrucApply;
    }

    public String getApplyViaUrl() {
        return applyViaUrl;
    }

    public void setApplyViaUrl(String applyViaUrl) {
        this.applyViaUrl = applyViaUrl;
    }

    public String getReApply() {
        return reApply;
    }

    public void setReApply(String reApply) {
        this.reApply = reApply;
    }

    public String getReceiveResp() {
        return receiveResp;
    }

    public void setReceiveResp(String receiveResp) {
        this.receiveResp = receiveResp;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getCompOffer() {
        return compOffer;
    }

    public void setCompOffer(String compOffer) {
        this.compOffer = compOffer;
    }

    public String getCoverLetter() {
        return coverLetter;
    }

    public void setCoverLetter(String coverLetter) {
        this.coverLetter = coverLetter;
    }

    public String getReapplyAfter() {
        return reapplyAfter;
    }

    public void setReapplyAfter(String reapplyAfter) {
        this.reapplyAfter = reapplyAfter;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOtherLoation() {
        return otherLoation;
    }

    public void setOtherLoation(String otherLoation) {
        this.otherLoation = otherLoation;
    }

    public String getFunctionalArea() {
        return functionalArea;
    }

    public void setFunctionalArea(String functionalArea) {
        this.functionalArea = functionalArea;
    }

    public String getJobTypeDesc() {
        return jobTypeDesc;
    }

    public void setJobTypeDesc(String jobTypeDesc) {
        this.jobTypeDesc = jobTypeDesc;
    }

    public String getDesig() {
        return desig;
    }

    public void setDesig(String desig) {
        this.desig = desig;
    }

    public String getKeySkills() {
        return keySkills;
    }

    public void setKeySkills(String keySkills) {
        this.keySkills = keySkills;
    }

    public String getJobTypeFlag() {
        return jobTypeFlag;
    }

    public void setJobTypeFlag(String jobTypeFlag) {
        this.jobTypeFlag = jobTypeFlag;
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

    public void setBookmarks(String bookmarks) {
        this.bookmarks = bookmarks;
    }

    public String getApplicants() {
        return applicants;
    }

    public void setApplicants(String applicants) {
        this.applicants = applicants;
    }

    public String getForwardEmail() {
        return forwardEmail;
    }

    public void setForwardEmail(String forwardEmail) {
        this.forwardEmail = forwardEmail;
    }

    public String getDisplayEmail() {
        return displayEmail;
    }

    public void setDisplayEmail(String displayEmail) {
        this.displayEmail = displayEmail;
    }

    /**
     * eRespType is parcelled at position 43, between displayEmail and question.
     */
    public String geteRespType() {
        return eRespType;
    }

    public void seteRespType(String eRespType) {
        this.eRespType = eRespType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them. Each
     * readString consumes the next value, so a single read that is missing, extra or moved shifts
     * every later field onto the wrong data. Those values are still strings, so the mismatch
     * raises no error. The three typed lists then read counts and elements from the wrong offsets.
     */
    public JobDetails(Parcel in) {
        // Position 1 of 64. writeString stores a null as a marker that readString turns back into
        // null, so null fields survive the trip as null.
        jobCreateId = in.readString();
        publishOn = in.readString();
        jobExpiry = in.readString();
        views = in.readString();
        title = in.readString();
        jobDesc = in.readString();
        expMin = in.readString();
        expMax = in.readString();
        ctcType = in.readString();
        ctcLakhMin = in.readString();
        ctcLakhMax = in.readString();
        ctcThouMax = in.readString();
        hidectc = in.readString();
        othCtcDet = in.readString();
        noVac = in.readString();
        funcArea = in.readString();
        jobLevel = in.readString();
        ageRangeFrom = in.readString();
        ageRangeTo = in.readString();
        gender = in.readString();
        candidProfDesc = in.readString();
        instrucApply = in.readString();
        applyViaUrl = in.readString();
        reApply = in.readString();
        receiveResp = in.readString();
        refCode = in.readString();
        compOffer = in.readString();
        coverLetter = in.readString();
        reapplyAfter = in.readString();
        status = in.readString();
        otherLoation = in.readString();
        functionalArea = in.readString();
        jobTypeDesc = in.readString();
        desig = in.readString();
        keySkills = in.readString();
        jobTypeFlag = in.readString();
        likes = in.readString();
        shares = in.readString();
        bookmarks = in.readString();
        applicants = in.readString();
        forwardEmail = in.readString();
        displayEmail = in.readString();
        eRespType = in.readString();
        question = in.readString();
        location = in.readString();
        industry = in.readString();
        // The walk-in time fields go To before From, the reverse of the date fields. writeToParcel
        // uses the same order, and both sides must keep it.
        walkInDateFrom = in.readString();
        walkInDateTo = in.readString();
        walkInTimeTo = in.readString();
        walkInTimeFrom = in.readString();
        companyName = in.readString();
        contactPersonNum = in.readString();
        ctcThouMin = in.readString();
        hideCtc = in.readString();
        companyType = in.readString();
        empDetails = in.readString();
        compLogo = in.readString();
        hashKey = in.readString();
        questionId = in.readString();
        jobQuesForId = in.readString();
        employerId = in.readString();
        followed = in.readString();
        image = in.readString();
        // compPhone is the last string in the layout. Any field added to the parcel needs a
        // matching read and write at the same position, for example here and right after the
        // compPhone write.
        compPhone =in.readString();
        // readTypedList fills an existing list, so the lists must exist first
        similarJobs = new ArrayList<>();
        walkInList = new ArrayList<>();
        eduList = new ArrayList<>();
        // Each readTypedList reads a count and then that many elements through the given CREATOR.
        // If writeTypedList was handed a null list, it stored a count of -1, so nothing is added
        // and the list stays empty. The three calls must follow the write order: similar jobs,
        // walk-ins, education.
        in.readTypedList(similarJobs, SimilarJobs.CREATOR);
        in.readTypedList(walkInList, WalkIn.CREATOR);
        in.readTypedList(eduList, EducationList.CREATOR);
    }

    /**
     * Leaves every field null, including the three lists. Callers fill it through the setters,
     * typically before handing it to writeToParcel.
     */
    public JobDetails() {

    }

    /**
     * Writes the 64 strings and then the three lists in the fixed order the Parcel constructor
     * reads. The flags argument is not used, so nested elements are written with whatever flags
     * writeTypedList passes them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Position 1. Keep this order in step with the reads in the Parcel constructor, line for
        // line.
        parcel.writeString(jobCreateId);
        parcel.writeString(publishOn);
        parcel.writeString(jobExpiry);
        parcel.writeString(views);
        parcel.writeString(title);
        parcel.writeString(jobDesc);
        parcel.writeString(expMin);
        parcel.writeString(expMax);
        parcel.writeString(ctcType);
        parcel.writeString(ctcLakhMin);
        parcel.writeString(ctcLakhMax);
        parcel.writeString(ctcThouMax);
        parcel.writeString(hidectc);
        parcel.writeString(othCtcDet);
        parcel.writeString(noVac);
        parcel.writeString(funcArea);
        parcel.writeString(jobLevel);
        parcel.writeString(ageRangeFrom);
        parcel.writeString(ageRangeTo);
        parcel.writeString(gender);
        parcel.writeString(candidProfDesc);
        parcel.writeString(instrucApply);
        parcel.writeString(applyViaUrl);
        parcel.writeString(reApply);
        parcel.writeString(receiveResp);
        parcel.writeString(refCode);
        parcel.writeString(compOffer);
        parcel.writeString(coverLetter);
        parcel.writeString(reapplyAfter);
        parcel.writeString(status);
        parcel.writeString(otherLoation);
        parcel.writeString(functionalArea);
        parcel.writeString(jobTypeDesc);
        parcel.writeString(desig);
        parcel.writeString(keySkills);
        parcel.writeString(jobTypeFlag);
        parcel.writeString(likes);
        parcel.writeString(shares);
        parcel.writeString(bookmarks);
        parcel.writeString(applicants);
        parcel.writeString(forwardEmail);
        parcel.writeString(displayEmail);
        parcel.writeString(eRespType);
        parcel.writeString(question);
        parcel.writeString(location);
        parcel.writeString(industry);
        parcel.writeString(walkInDateFrom);
        parcel.writeString(walkInDateTo);
        parcel.writeString(walkInTimeTo);
        parcel.writeString(walkInTimeFrom);
        parcel.writeString(companyName);
        parcel.writeString(contactPersonNum);
        parcel.writeString(ctcThouMin);
        parcel.writeString(hideCtc);
        parcel.writeString(companyType);
        parcel.writeString(empDetails);
        parcel.writeString(compLogo);
        parcel.writeString(hashKey);
        parcel.writeString(questionId);
        parcel.writeString(jobQuesForId);
        parcel.writeString(employerId);
        parcel.writeString(followed);
        parcel.writeString(image);
        // Last string, position 64. The eleven fields declared after compPhone are intentionally
        // absent from this sequence as written, so they cannot be recovered by the receiver.
        parcel.writeString(compPhone);
        // writeTypedList writes the element count and then calls writeToParcel on each element. A
        // null list is written as a count of -1, and the Parcel constructor turns that into an
        // empty list.
        parcel.writeTypedList(similarJobs);
        parcel.writeTypedList(walkInList);
        parcel.writeTypedList(eduList);
    }

    /**
     * Returns 0, meaning no special contents such as file descriptors are held by this object or
     * reported for it.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field by the name CREATOR, so renaming it or
     * making it non-static stops Parcel-based unpacking from finding it. It is declared with the
     * raw Creator type, and the methods below narrow their return types to JobDetails.
     */
    public static final Creator CREATOR = new Creator() {
        // Delegates to the Parcel constructor, which reads the fields in the order writeToParcel
        // used.
        @Override
        public JobDetails createFromParcel(Parcel in) {
            return new JobDetails(in);
        }

        // Used by the framework when unpacking arrays of JobDetails. It only allocates the array,
        // and every slot starts as null.
        @Override
        public JobDetails[] newArray(int size) {
            return new JobDetails[size];
        }
    };
}
