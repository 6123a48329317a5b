/*
 * Carries a whole user profile as one Parcelable: thirteen typed lists of sub-records followed by
 * sixty-one single string values. writeToParcel writes the lists first, each with writeTypedList,
 * and then the strings. The Parcel constructor reads them back in exactly the same sequence, using
 * each element class's CREATOR. Neither side writes names or a version, so the parcel is decoded
 * purely by position and any change to one method must be mirrored in the other. Getters and
 * setters hand out and store the list objects themselves, and the no-argument constructor leaves
 * everything null for callers to fill.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Profile implements Parcelable {
    /**
     * Each list field is shared by reference: the getter returns this object and the setter stores
     * the caller's object, so outside edits change what this profile holds and what it parcels
     * next.
     */
    private ArrayList<Education> jsEduList;
    private ArrayList<Employment> jsEmploymentList;
    private ArrayList<WorkProfile> jsProjectList;
    private ArrayList<PreferredLocation> jsPrefLocList;
    private ArrayList<Skills> jsItSkillList;
    private ArrayList<Languages> jsLangList;
    private ArrayList<Works> jsWorkSampleList;
    private ArrayList<OnlineProfile> jsOnlineProfileList;
    private ArrayList<Patent> jsPatentList;
    private ArrayList<WhitePaper> jsPublicationList;
    /**
     * Entries are Presentation objects, and each writes its own eight strings inside this list's
     * slot of the parcel.
     */
    private ArrayList<Presentation> jsPresentationList;
    private ArrayList<Certification> jsCertificateList;
    private ArrayList<EmployerDetailList> employerDetailList;
    /**
     * The remaining fields are unchecked strings, including values that look numeric, boolean or
     * like dates. Nothing in this class parses or validates them, and each may be null.
     */
    private String userDetailId;
    /**
     * Presentation also carries a jsInfoId, but nothing here checks that the entries in
     * jsPresentationList share this value.
     */
    private String jsInfoId;
    private String email;
    private String firstName;
    private String middleName;
    private String lastName;
    private String mobNo;
    /**
     * profileImage, profilePic and image are three independent fields, each with its own parcel
     * slot; setting one leaves the others unchanged.
     */
    private String profileImage;
    private String countryCode;
    private String fullName;
    private String description;

    private String dob;
    private String gender;
    private String maritalStatus;
    /**
     * Distinct from landLine further down; the two are stored, parcelled and accessed separately
     * and are never copied into each other.
     */
    private String landlineNo;
    private String resumeTitle;
    private String resume;
    private String summary;
    private String tempAddress;
    private String permAddress;
    /**
     * This and the other ctc fields are text, so any arithmetic needs the caller to parse them and
     * handle null or non-numeric content first.
     */
    private String ctcLakh;
    private String age;
    private String industryId;
    private String industry;
    private String desigId;
    private String desig;
    private String funcId;
    private String func;
    private String dreamCompanies;
    private String desiredIndustryId;
    private String desiredIndustry;
    private String preferredRoleId;
    private String preferredRole;
    private String preferredSkill;
    private String expCtcLakh;
    private String expCtcThousand;
    private String landLine;
    private String differentlyAbled;
    private String assistDifferentlyAbled;
    private String keySkill;
    private String drivingLicense;
    private String vehicleType;
    private String fileName;
    private String tempAddressCity;
    private String tempAddressCountry;
    private String tempAddressState;
    private String authCountryPermit;
    private String authCountryPermitId;
    /**
     * Text only. ProfileCalculation keeps its own separate totalPercent, and nothing in this class
     * links the two.
     */
    private String totalPercent;
    private String passport;
    private String passportExpiry;
    private String verifyMobileNo;
    /**
     * Verification states are strings too, so callers compare them as text rather than as
     * booleans.
     */
    private String mobVerified;
    private String emailVerified;
    private String expCtcLakhMon;
    private String expCtcThousandMon;
    private String expCtcType;
    private String lastModified;
    private String profilePic;
    private String totalExperience;

    /**
     * Rebuilds the lists from a Parcel in a fixed order: education, employment, projects,
     * locations, skills, languages, work samples, online profiles, patents, publications,
     * presentations, certificates, employer details. The single values follow, in the order they
     * are declared, image last.
     */
    public Profile(Parcel in) {
        // readTypedList adds into the list it is given, so each list is created just before it is
        // filled. Passing a null list would throw.
        jsEduList = new ArrayList<>();
        // Each list read consumes one count followed by that many elements. The element CREATOR
        // must read exactly what its class wrote, or every later value in this constructor is
        // misaligned.
        in.readTypedList(jsEduList, Education.CREATOR);
        jsEmploymentList = new ArrayList<>();
        in.readTypedList(jsEmploymentList, Employment.CREATOR);
        jsProjectList = new ArrayList<>();
        in.readTypedList(jsProjectList, WorkProfile.CREATOR);
        jsPrefLocList = new ArrayList<>();
        in.readTypedList(jsPrefLocList, PreferredLocation.CREATOR);
        jsItSkillList = new ArrayList<>();
        in.readTypedList(jsItSkillList, Skills.CREATOR);
        jsLangList = new ArrayList<>();
        in.readTypedList(jsLangList, Languages.CREATOR);
        jsWorkSampleList = new ArrayList<>();
        in.readTypedList(jsWorkSampleList, Works.CREATOR);
        jsOnlineProfileList = new ArrayList<>();
        in.readTypedList(jsOnlineProfileList, OnlineProfile.CREATOR);
        jsPatentList = new ArrayList<>();
        in.readTypedList(jsPatentList, Patent.CREATOR);
        jsPublicationList = new ArrayList<>();
        in.readTypedList(jsPublicationList, WhitePaper.CREATOR);
        jsPresentationList = new ArrayList<>();
        // Presentation elements come through Presentation.CREATOR, which reads eight strings per
        // element in that class's own order.
        in.readTypedList(jsPresentationList, Presentation.CREATOR);
        jsCertificateList = new ArrayList<>();
        in.readTypedList(jsCertificateList, Certification.CREATOR);
        employerDetailList = new ArrayList<>();
        // Employer details are the last list, and the strings begin right after it, matching
        // writeToParcel.
        in.readTypedList(employerDetailList, EmployerDetailList.CREATOR);
        // From here on, strings are read by position. If a read were added before jsInfoId without
        // a matching write, jsInfoId would receive the email text, email the firstName text, and
        // so on down to image.
        userDetailId = in.readString();
        jsInfoId = in.readString();
        email = in.readString();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        mobNo = in.readString();
        profileImage = in.readString();
        countryCode = in.readString();
        fullName = in.readString();
        description = in.readString();
        dob = in.readString();
        gender = in.readString();
        maritalStatus = in.readString();
        landlineNo = in.readString();
        resumeTitle = in.readString();
        resume = in.readString();
        summary = in.readString();
        tempAddress = in.readString();
        permAddress = in.readString();
        ctcLakh = in.readString();
        age = in.readString();
        industryId = in.readString();
        industry = in.readString();
        desigId = in.readString();
        desig = in.readString();
        funcId = in.readString();
        func = in.readString();
        dreamCompanies = in.readString();
        desiredIndustryId = in.readString();
        desiredIndustry = in.readString();
        preferredRoleId = in.readString();
        preferredRole = in.readString();
        preferredSkill = in.readString();
        expCtcLakh = in.readString();
        expCtcThousand = in.readString();
        // landLine reads its own slot, separate from landlineNo, which was read earlier.
        landLine = in.readString();
        differentlyAbled = in.readString();
        assistDifferentlyAbled = in.readString();
        keySkill = in.readString();
        drivingLicense = in.readString();
        vehicleType = in.readString();
        fileName = in.readString();
        tempAddressCity = in.readString();
        tempAddressCountry = in.readString();
        tempAddressState = in.readString();
        authCountryPermit = in.readString();
        authCountryPermitId = in.readString();
        totalPercent = in.readString();
        passport = in.readString();
        passportExpiry = in.readString();
        verifyMobileNo = in.readString();
        mobVerified = in.readString();
        emailVerified = in.readString();
        expCtcLakhMon = in.readString();
        expCtcThousandMon = in.readString();
        expCtcType = in.readString();
        lastModified = in.readString();
        profilePic = in.readString();
        totalExperience = in.readString();
        // image is read last, even though it is declared further down the class, because
        // writeToParcel writes it last.
        image = in.readString();
    }

    /**
     * Leaves all thirteen lists and every string null, so getters return null until a setter or
     * the Parcel constructor fills them.
     */
    public Profile() {

    }

    /**
     * Returns the text exactly as stored; no unit or format is fixed here.
     */
    public String getTotalExperience() {
        return totalExperience;
    }

    public void setTotalExperience(String totalExperience) {
        this.totalExperience = totalExperience;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getVerifyMobileNo() {
        return verifyMobileNo;
    }

    public void setVerifyMobileNo(String verifyMobileNo) {
        this.verifyMobileNo = verifyMobileNo;
    }

    public String getExpCtcLakhMon() {
        return expCtcLakhMon;
    }

    public void setExpCtcLakhMon(String expCtcLakhMon) {
        this.expCtcLakhMon = expCtcLakhMon;
    }

    public String getExpCtcThousandMon() {
        return expCtcThousandMon;
    }

    public void setExpCtcThousandMon(String expCtcThousandMon) {
        this.expCtcThousandMon = expCtcThousandMon;
    }

    public String getExpCtcType() {
        return expCtcType;
    }

    public void setExpCtcType(String expCtcType) {
        this.expCtcType = expCtcType;
    }

    public String getLandLine() {
        return landLine;
    }

    public void setLandLine(String landLine) {
        this.landLine = landLine;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Declared after its accessors, but it still has a parcel slot, the final one in both
     * writeToParcel and the Parcel constructor.
     */
    private String image;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Returns the live list, not a copy; edits by the caller change this profile and what it
     * parcels next.
     */
    public ArrayList<EmployerDetailList> getEmployerDetailList() {
        return employerDetailList;
    }

    public String getMobVerified() {
        return mobVerified;
    }

    public void setMobVerified(String mobVerified) {
        this.mobVerified = mobVerified;
    }

    public String getEmailVerified() {
        return emailVerified;
    }

    public void setEmailVerified(String emailVerified) {
        this.emailVerified = emailVerified;
    }

    /**
     * Stores the caller's list itself, so later changes made through the caller's reference show
     * up here.
     */
    public void setEmployerDetailList(ArrayList<EmployerDetailList> employerDetailList) {
        this.employerDetailList = employerDetailList;
    }

    public ArrayList<Certification> getJsCertificateList() {
        return jsCertificateList;
    }

    public void setJsCertificateList(ArrayList<Certification> jsCertificateList) {
        this.jsCertificateList = jsCertificateList;
    }

    /**
     * May be null on a profile built with the no-argument constructor and not yet set.
     */
    public ArrayList<Presentation> getJsPresentationList() {
        return jsPresentationList;
    }

    public void setJsPresentationList(ArrayList<Presentation> jsPresentationList) {
        this.jsPresentationList = jsPresentationList;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTempAddressCity() {
        return tempAddressCity;
    }

    public void setTempAddressCity(String tempAddressCity) {
        this.tempAddressCity = tempAddressCity;
    }

    public String getTempAddressCountry() {
        return tempAddressCountry;
    }

    public void setTempAddressCountry(String tempAddressCountry) {
        this.tempAddressCountry = tempAddressCountry;
    }

    public String getTempAddressState() {
        return tempAddressState;
    }

    public void setTempAddressState(String tempAddressState) {
        this.tempAddressState = tempAddressState;
    }

    public ArrayList<WhitePaper> getJsPublicationList() {
        return jsPublicationList;
    }

    public void setJsPublicationList(ArrayList<WhitePaper> jsPublicationList) {
        this.jsPublicationList = jsPublicationList;
    }

    public ArrayList<Patent> getJsPatentList() {
        return jsPatentList;
    }

    public void setJsPatentList(ArrayList<Patent> jsPatentList) {
        this.jsPatentList = jsPatentList;
    }

    public ArrayList<OnlineProfile> getJsOnlineProfileList() {
        return jsOnlineProfileList;
    }

    public void setJsOnlineProfileList(ArrayList<OnlineProfile> jsOnlineProfileList) {
        this.jsOnlineProfileList = jsOnlineProfileList;
    }

    public ArrayList<Works> getJsWorkSampleList() {
        return jsWorkSampleList;
    }

    public void setJsWorkSampleList(ArrayList<Works> jsWorkSampleList) {
        this.jsWorkSampleList = jsWorkSampleList;
    }

    public ArrayList<Languages> getJsLangList() {
        return jsLangList;
    }

    public void setJsLangList(ArrayList<Languages> jsLangList) {
        this.jsLangList = jsLangList;
    }

    public String getAuthCountryPermit() {
        return authCountryPermit;
    }

    public void setAuthCountryPermit(String authCountryPermit) {
        this.authCountryPermit = authCountryPermit;
    }

    public String getAuthCountryPermitId() {
        return authCountryPermitId;
    }

    public void setAuthCountryPermitId(String authCountryPermitId) {
        this.authCountryPermitId = authCountryPermitId;
    }

    public String getTotalPercent() {
        return totalPercent;
    }

    public void setTotalPercent(String totalPercent) {
        this.totalPercent = totalPercent;
    }

    public String getDifferentlyAbled() {
        return differentlyAbled;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getPassportExpiry() {
        return passportExpiry;
    }

    public void setPassportExpiry(String passportExpiry) {
        this.passportExpiry = passportExpiry;
    }

    public void setDifferentlyAbled(String differentlyAbled) {
        this.differentlyAbled = differentlyAbled;
    }

    public String getAssistDifferentlyAbled() {
        return assistDifferentlyAbled;
    }

    public void setAssistDifferentlyAbled(String assistDifferentlyAbled) {
        this.assistDifferentlyAbled = assistDifferentlyAbled;
    }

    public String getKeySkill() {
        return keySkill;
    }

    public void setKeySkill(String keySkill) {
        this.keySkill = keySkill;
    }

    public ArrayList<Skills> getJsItSkillList() {
        return jsItSkillList;
    }

    public void setJsItSkillList(ArrayList<Skills> jsItSkillList) {
        this.jsItSkillList = jsItSkillList;
    }

    public ArrayList<PreferredLocation> getJsPrefLocList() {
        return jsPrefLocList;
    }

    public void setJsPrefLocList(ArrayList<PreferredLocation> jsPrefLocList) {
        this.jsPrefLocList = jsPrefLocList;
    }

    public ArrayList<WorkProfile> getJsProjectList() {
        return jsProjectList;
    }

    public void setJsProjectList(ArrayList<WorkProfile> jsProjectList) {
        this.jsProjectList = jsProjectList;
    }

    public ArrayList<Employment> getJsEmploymentList() {
        return jsEmploymentList;
    }

    public void setJsEmploymentList(ArrayList<Employment> jsEmploymentList) {
        this.jsEmploymentList = jsEmploymentList;
    }

    /**
     * After a Parcel read this list is never null, because the constructor always creates it
     * before filling it.
     */
    public ArrayList<Education> getJsEduList() {
        return jsEduList;
    }

    public void setJsEduList(ArrayList<Education> jsEduList) {
        this.jsEduList = jsEduList;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    public void setUserDetailId(String userDetailId) {
        this.userDetailId = userDetailId;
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

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getLandlineNo() {
        return landlineNo;
    }

    public void setLandlineNo(String landlineNo) {
        this.landlineNo = landlineNo;
    }

    public String getResumeTitle() {
        return resumeTitle;
    }

    public void setResumeTitle(String resumeTitle) {
        this.resumeTitle = resumeTitle;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTempAddress() {
        return tempAddress;
    }

    public void setTempAddress(String tempAddress) {
        this.tempAddress = tempAddress;
    }

    public String getPermAddress() {
        return permAddress;
    }

    public void setPermAddress(String permAddress) {
        this.permAddress = permAddress;
    }

    public String getCtcLakh() {
        return ctcLakh;
    }

    public void setCtcLakh(String ctcLakh) {
        this.ctcLakh = ctcLakh;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getDesigId() {
        return desigId;
    }

    public void setDesigId(String desigId) {
        this.desigId = desigId;
    }

    public String getDesig() {
        return desig;
    }

    public void setDesig(String desig) {
        this.desig = desig;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getDreamCompanies() {
        return dreamCompanies;
    }

    public void setDreamCompanies(String dreamCompanies) {
        this.dreamCompanies = dreamCompanies;
    }

    public String getDesiredIndustryId() {
        return desiredIndustryId;
    }

    public void setDesiredIndustryId(String desiredIndustryId) {
        this.desiredIndustryId = desiredIndustryId;
    }

    public String getDesiredIndustry() {
        return desiredIndustry;
    }

    public void setDesiredIndustry(String desiredIndustry) {
        this.desiredIndustry = desiredIndustry;
    }

    public String getPreferredRoleId() {
        return preferredRoleId;
    }

    public void setPreferredRoleId(String preferredRoleId) {
        this.preferredRoleId = preferredRoleId;
    }

    public String getPreferredRole() {
        return preferredRole;
    }

    public void setPreferredRole(String preferredRole) {
        this.preferredRole = preferredRole;
    }

    public String getPreferredSkill() {
        return preferredSkill;
    }

    public void setPreferredSkill(String preferredSkill) {
        this.preferredSkill = preferredSkill;
    }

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

    /**
     * Returns 0, declaring no file descriptors among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen lists, then sixty-one strings. The flags argument i is not used and is not
     * passed on to the element lists.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeTypedList writes the list size and then each element's own writeToParcel output. A
        // null list is written as a count of -1, which readTypedList on the other side turns into
        // an empty list rather than null.
        parcel.writeTypedList(jsEduList);
        parcel.writeTypedList(jsEmploymentList);
        parcel.writeTypedList(jsProjectList);
        parcel.writeTypedList(jsPrefLocList);
        parcel.writeTypedList(jsItSkillList);
        parcel.writeTypedList(jsLangList);
        parcel.writeTypedList(jsWorkSampleList);
        parcel.writeTypedList(jsOnlineProfileList);
        parcel.writeTypedList(jsPatentList);
        parcel.writeTypedList(jsPublicationList);
        parcel.writeTypedList(jsPresentationList);
        parcel.writeTypedList(jsCertificateList);
        // The employer list closes the list block; the first string written after it is
        // userDetailId, the first string the constructor reads.
        parcel.writeTypedList(employerDetailList);
        parcel.writeString(userDetailId);
        parcel.writeString(jsInfoId);
        parcel.writeString(email);
        parcel.writeString(firstName);
        parcel.writeString(middleName);
        parcel.writeString(lastName);
        parcel.writeString(mobNo);
        parcel.writeString(profileImage);
        parcel.writeString(countryCode);
        parcel.writeString(fullName);
        parcel.writeString(description);
        parcel.writeString(dob);
        parcel.writeString(gender);
        parcel.writeString(maritalStatus);
        parcel.writeString(landlineNo);
        parcel.writeString(resumeTitle);
        parcel.writeString(resume);
        parcel.writeString(summary);
        parcel.writeString(tempAddress);
        parcel.writeString(permAddress);
        parcel.writeString(ctcLakh);
        parcel.writeString(age);
        parcel.writeString(industryId);
        parcel.writeString(industry);
        parcel.writeString(desigId);
        parcel.writeString(desig);
        parcel.writeString(funcId);
        parcel.writeString(func);
        parcel.writeString(dreamCompanies);
        parcel.writeString(desiredIndustryId);
        parcel.writeString(desiredIndustry);
        parcel.writeString(preferredRoleId);
        parcel.writeString(preferredRole);
        parcel.writeString(preferredSkill);
        parcel.writeString(expCtcLakh);
        parcel.writeString(expCtcThousand);
        parcel.writeString(landLine);
        parcel.writeString(differentlyAbled);
        parcel.writeString(assistDifferentlyAbled);
        parcel.writeString(keySkill);
        parcel.writeString(drivingLicense);
        parcel.writeString(vehicleType);
        parcel.writeString(fileName);
        parcel.writeString(tempAddressCity);
        parcel.writeString(tempAddressCountry);
        parcel.writeString(tempAddressState);
        parcel.writeString(authCountryPermit);
        parcel.writeString(authCountryPermitId);
        parcel.writeString(totalPercent);
        parcel.writeString(passport);
        parcel.writeString(passportExpiry);
        parcel.writeString(verifyMobileNo);
        parcel.writeString(mobVerified);
        parcel.writeString(emailVerified);
        parcel.writeString(expCtcLakhMon);
        parcel.writeString(expCtcThousandMon);
        parcel.writeString(expCtcType);
        parcel.writeString(lastModified);
        parcel.writeString(profilePic);
        parcel.writeString(totalExperience);
        // image is the final value. A field appended after it here must also be read after image
        // in the Parcel constructor.
        parcel.writeString(image);
    }

    /**
     * Android calls createFromParcel to rebuild a Profile through the Parcel constructor, and
     * newArray to create arrays of the given size with null slots.
     */
    public static final Parcelable.Creator<Profile> CREATOR = new Parcelable.Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };


}
