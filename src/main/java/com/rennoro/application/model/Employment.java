/*
 * Holds one employment record as plain string fields, with getters and setters and Android
 * Parcelable support so the record can be written to and rebuilt from a Parcel. Values come in
 * either through the no-argument constructor plus setters or through the nineteen-argument
 * constructor. No method parses, validates or converts them, so salary, date and experience values
 * stay whatever strings the caller supplied. writeToParcel and the Parcel constructor must keep
 * the same field order, because Parcel strings are read back by position rather than by name.
 * toString prints every field, including ones the parcel does not carry.
 */
package com.rennoro.application.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Employment implements Parcelable {

    /**
     * First value written to and read from the parcel, so it anchors the positional order both
     * parcel methods share.
     */
    private String jsInfoId;

    /**
     * Set only through setIndustry: neither the long constructor nor the parcel methods touch it,
     * so an Employment rebuilt from a Parcel has industry null even if the sender had set it.
     */
    private  String industry;
    private String industryId;
    private String functionalId;
    private String functionalName;

    private String designationId;

    private String designationName;
    private String jsEmploymentId;
    private String employerDetId;
    private String company;
    private String dateFrom;
    private String dateTo;
    /**
     * Salary is split across two string fields, annualSalThousand and annualSalLakh, and no code
     * here combines or checks them.
     */
    private String annualSalThousand;
    private String annualSalLakh;
    private String jobStatus;
    private String jobType;

    /**
     * Stored separately from dateFrom and never derived from it here; setting one leaves the other
     * unchanged.
     */
    private String dateFromYr;
    private String dateFromMon;

    private String expYear;
    private String expMonth;


    /**
     * These six fields, like industry, are filled only by their setters and are absent from
     * writeToParcel and the Parcel constructor, so they come back null after a parcel round trip.
     */
    private String noticePeriod;
    private String keySkill;
    private String salaryType;
    private String expCtcType;
    private String salLakhMon;
    private String salThouMon;

    /**
     * Leaves all 26 fields null; callers fill what they need through the setters.
     */
    public Employment() {
    }

    public String getSalLakhMon() {
        return salLakhMon;
    }

    public void setSalLakhMon(String salLakhMon) {
        this.salLakhMon = salLakhMon;
    }

    public String getSalThouMon() {
        return salThouMon;
    }

    public void setSalThouMon(String salThouMon) {
        this.salThouMon = salThouMon;
    }

    public String getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(String salaryType) {
        this.salaryType = salaryType;
    }

    public String getExpCtcType() {
        return expCtcType;
    }

    public void setExpCtcType(String expCtcType) {
        this.expCtcType = expCtcType;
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

    public String getNoticePeriod() {
        return noticePeriod;
    }

    public void setNoticePeriod(String noticePeriod) {
        this.noticePeriod = noticePeriod;
    }
    /**
     * Sets nineteen fields in the same order writeToParcel uses; industry and the six fields from
     * noticePeriod down to salThouMon are not parameters and stay null. All arguments are strings,
     * so a caller can swap adjacent ones such as dateFrom and dateTo, or annualSalThousand and
     * annualSalLakh, without any compile error.
     */
    public Employment(String jsInfoId, String industryId, String functionalId, String functionalName,
                      String designationId, String designationName,
                      String jsEmploymentId, String employerDetId, String company,
                      String dateFrom, String dateTo, String annualSalThousand,
                      String annualSalLakh, String jobStatus, String jobType, String dateFromYr,
                      String dateFromMon, String expYear, String expMonth) {

        this.jsInfoId = jsInfoId;


        this.industryId = industryId;

        this.functionalId = functionalId;

        this.functionalName = functionalName;

        this.designationId = designationId;

        this.designationName = designationName;

        this.jsEmploymentId = jsEmploymentId;


        this.employerDetId = employerDetId;

        this.company = company;

        this.dateFrom = dateFrom;

        this.dateTo = dateTo;

        this.annualSalThousand = annualSalThousand;

        this.annualSalLakh = annualSalLakh;

        this.jobStatus = jobStatus;

        this.jobType = jobType;


        this.dateFromYr = dateFromYr;

        this.dateFromMon = dateFromMon;

        this.expYear = expYear;

        this.expMonth = expMonth;


    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public void setJsInfoId(String jsInfoId) {
        this.jsInfoId = jsInfoId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getFunctionalId() {
        return functionalId;
    }

    public void setFunctionalId(String functionalId) {
        this.functionalId = functionalId;
    }

    public String getFunctionalName() {
        return functionalName;
    }

    public void setFunctionalName(String functionalName) {
        this.functionalName = functionalName;
    }

    public String getDesignationId() {
        return designationId;
    }

    public void setDesignationId(String designationId) {
        this.designationId = designationId;
    }

    public String getDesignationName() {
        return designationName;
    }

    public void setDesignationName(String designationName) {
        this.designationName = designationName;
    }

    public String getJsEmploymentId() {
        return jsEmploymentId;
    }

    public void setJsEmploymentId(String jsEmploymentId) {
        this.jsEmploymentId = jsEmploymentId;
    }

    public String getEmployerDetId() {
        return employerDetId;
    }

    public void setEmployerDetId(String employerDetId) {
        this.employerDetId = employerDetId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getAnnualSalThousand() {
        return annualSalThousand;
    }

    public void setAnnualSalThousand(String annualSalThousand) {
        this.annualSalThousand = annualSalThousand;
    }

    public String getAnnualSalLakh() {
        return annualSalLakh;
    }

    public void setAnnualSalLakh(String annualSalLakh) {
        this.annualSalLakh = annualSalLakh;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getDateFromYr() {
        return dateFromYr;
    }

    public void setDateFromYr(String dateFromYr) {
        this.dateFromYr = dateFromYr;
    }

    public String getDateFromMon() {
        return dateFromMon;
    }

    public void setDateFromMon(String dateFromMon) {
        this.dateFromMon = dateFromMon;
    }

    public String getExpYear() {
        return expYear;
    }

    public void setExpYear(String expYear) {
        this.expYear = expYear;
    }

    public String getExpMonth() {
        return expMonth;
    }

    public void setExpMonth(String expMonth) {
        this.expMonth = expMonth;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors, which is the case
     * the Parcelable flag bit marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nineteen constructor fields in a fixed order and ignores the flags argument. The
     * Parcel constructor reads them back by position, so any field added, removed or moved here
     * must change there at the same spot. A null field is written as a null string and reads back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.jsInfoId);
        parcel.writeString(this.industryId);
        parcel.writeString(this.functionalId);
        parcel.writeString(this.functionalName);
        parcel.writeString(this.designationId);
        parcel.writeString(this.designationName);
        parcel.writeString(this.jsEmploymentId);
        parcel.writeString(this.employerDetId);
        parcel.writeString(this.company);
        parcel.writeString(this.dateFrom);
        parcel.writeString(this.dateTo);
        parcel.writeString(this.annualSalThousand);
        parcel.writeString(this.annualSalLakh);
        parcel.writeString(this.jobStatus);
        parcel.writeString(this.jobType);
        parcel.writeString(this.dateFromYr);
        parcel.writeString(this.dateFromMon);
        parcel.writeString(this.expYear);
        parcel.writeString(this.expMonth);

    }

    /**
     * Android's unparceling looks up this public static field by name, so it must keep the name
     * CREATOR.
     */
    public  static final Creator CREATOR = new Creator() {
        @Override
        public Employment createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which consumes nineteen strings from the
            // parcel's current position.
            return new Employment(parcel);
        }

        @Override
        public Employment[] newArray(int i) {
            // Returns an array of length i whose slots are all null.
            return new Employment[i];
        }
    };

    /**
     * Reads strings in exactly the order writeToParcel wrote them; for example, the first string
     * becomes jsInfoId and the nineteenth becomes expMonth. The seven setter-only fields are never
     * read and stay null.
     */
    public Employment(Parcel parcel) {
        this.jsInfoId = parcel.readString();
        this.industryId = parcel.readString();
        this.functionalId = parcel.readString();
        this.functionalName = parcel.readString();
        this.designationId = parcel.readString();
        this.designationName = parcel.readString();
        this.jsEmploymentId = parcel.readString();
        this.employerDetId = parcel.readString();
        this.company = parcel.readString();
        this.dateFrom = parcel.readString();
        this.dateTo = parcel.readString();
        this.annualSalThousand = parcel.readString();
        this.annualSalLakh = parcel.readString();
        this.jobStatus = parcel.readString();
        this.jobType = parcel.readString();
        this.dateFromYr = parcel.readString();
        this.dateFromMon = parcel.readString();
        this.expYear = parcel.readString();
        this.expMonth = parcel.readString();
    }

    /**
     * Concatenates all 26 fields, each quoted; a null field prints as the text null, so a fresh
     * Employment() shows jsInfoId='null'. Values are not escaped, so a quote inside a value is
     * printed as is.
     */
    @Override
    public String toString() {
        return "Employment{" +
                "jsInfoId='" + jsInfoId + '\'' +
                ", industry='" + industry + '\'' +
                ", industryId='" + industryId + '\'' +
                ", functionalId='" + functionalId + '\'' +
                ", functionalName='" + functionalName + '\'' +
                ", designationId='" + designationId + '\'' +
                ", designationName='" + designationName + '\'' +
                ", jsEmploymentId='" + jsEmploymentId + '\'' +
                ", employerDetId='" + employerDetId + '\'' +
                ", company='" + company + '\'' +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", annualSalThousand='" + annualSalThousand + '\'' +
                ", annualSalLakh='" + annualSalLakh + '\'' +
                ", jobStatus='" + jobStatus + '\'' +
                ", jobType='" + jobType + '\'' +
                ", dateFromYr='" + dateFromYr + '\'' +
                ", dateFromMon='" + dateFromMon + '\'' +
                ", expYear='" + expYear + '\'' +
                ", expMonth='" + expMonth + '\'' +
                ", noticePeriod='" + noticePeriod + '\'' +
                ", keySkill='" + keySkill + '\'' +
                ", salaryType='" + salaryType + '\'' +
                ", expCtcType='" + expCtcType + '\'' +
                ", salLakhMon='" + salLakhMon + '\'' +
                ", salThouMon='" + salThouMon + '\'' +
                '}';
    }
}
