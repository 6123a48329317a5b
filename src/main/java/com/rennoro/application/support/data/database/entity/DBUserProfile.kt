/*
 * Holds one profile record as a flat set of string properties: Gson fills them from JSON and
 * writes them back, and Sugar ORM saves them as a row of this class's own table through the
 * SugarRecord base class. Every property starts as an empty string, so a key missing from the JSON
 * keeps that default instead of becoming null. No code here reads or checks the values, so callers
 * must parse any numbers, dates or identifiers themselves. Serializable lets a whole record pass
 * through Java serialization.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

 class DBUserProfile : SugarRecord() , Serializable {

    @Expose
    @SerializedName("resumeTitle")
    var resumeTitle: String = ""
    @Expose
    @SerializedName("keySkill")
    var keySkill: String = ""
    @Expose
    @SerializedName("tempAddressSt")
    var tempAddressSt: String = ""
    @Expose
    @SerializedName("prefJobType")
    var prefJobType: String = ""
    @Expose
    @SerializedName("profileImage")
    var profileImage: String = ""
    /**
     * Amounts such as this one are kept as the text received, so summing or comparing them needs
     * parsing first, and nothing here checks that they hold digits.
     */
    @Expose
    @SerializedName("expCtcThousand")
    var expCtcThousand: String = ""
    @Expose
    @SerializedName("prefferedRoleId")
    var prefferedRoleId: String = ""
    @Expose
    @SerializedName("resumeUrl")
    var resumeUrl: String = ""
    @Expose
    @SerializedName("tempAddress")
    var tempAddress: String = ""
    @Expose
    @SerializedName("industryId")
    var industryId: String = ""
    @Expose
    @SerializedName("profileType")
    var profileType: String = ""
    @Expose
    @SerializedName("passport")
    var passport: String = ""
    /**
     * Name fields and their Id counterparts, such as tempAddressCity and this one, are set
     * independently, and nothing in the class keeps a pair in step.
     */
    @Expose
    @SerializedName("tempAddressCityId")
    var tempAddressCityId: String = ""
    @Expose
    @SerializedName("vehicleType")
    var vehicleType: String = ""
    @Expose
    @SerializedName("highestEdu")
    var highestEdu: String = ""
    @Expose
    @SerializedName("dreamCompanies")
    var dreamCompanies: String = ""
    @Expose
    @SerializedName("permAddressLocation")
    var permAddressLocation: String = ""
    @Expose
    @SerializedName("desigId")
    var desigId: String = ""
    @Expose
    @SerializedName("specFieldId")
    var specFieldId: String = ""
    @Expose
    @SerializedName("firstName")
    var firstName: String = ""
    @Expose
    @SerializedName("eduCatId")
    var eduCatId: String = ""
    @Expose
    @SerializedName("tempAddressCity")
    var tempAddressCity: String = ""
    @Expose
    @SerializedName("profilePicUrl")
    var profilePicUrl: String = ""
    /**
     * Dates such as dob, passportExpiry and resumeUpdatedDate stay in whatever string format the
     * JSON carries, with no parsing or validation here.
     */
    @Expose
    @SerializedName("dob")
    var dob: String = ""
    @Expose
    @SerializedName("verifyMobNo")
    var verifyMobNo: String = ""
    @Expose
    @SerializedName("ctcThousand")
    var ctcThousand: String = ""
    @Expose
    @SerializedName("tempAddressCntry")
    var tempAddressCntry: String = ""
    @Expose
    @SerializedName("expCtcLakh")
    var expCtcLakh: String = ""
    @Expose
    @SerializedName("diffAbledType")
    var diffAbledType: String = ""
    @Expose
    @SerializedName("tempAddressStId")
    var tempAddressStId: String = ""
    @Expose
    @SerializedName("maritalStatus")
    var maritalStatus: String = ""
    @Expose
    @SerializedName("profileName")
    var profileName: String = ""
    /**
     * profileComplete and incompleteField are plain strings too, so any logic that judges
     * completeness has to interpret them outside this class.
     */
    @Expose
    @SerializedName("profileComplete")
    var profileComplete: String = ""
    @Expose
    @SerializedName("lastName")
    var lastName: String = ""
    @Expose
    @SerializedName("desiredIndustryId")
    var desiredIndustryId: String = ""
    @Expose
    @SerializedName("gender")
    var gender: String = ""
    @Expose
    @SerializedName("assistDiffAbled")
    var assistDiffAbled: String = ""
    @Expose
    @SerializedName("mailingAdd")
    var mailingAdd: String = ""
    @Expose
    @SerializedName("funcId")
    var funcId: String = ""
    @Expose
    @SerializedName("passportExpiry")
    var passportExpiry: String = ""
    @Expose
    @SerializedName("incompleteField")
    var incompleteField: String = ""
    @Expose
    @SerializedName("mobNo")
    var mobNo: String = ""
    @Expose
    @SerializedName("permAddress")
    var permAddress: String = ""
    @Expose
    @SerializedName("ctcLakh")
    var ctcLakh: String = ""
    @Expose
    @SerializedName("countryCode")
    var countryCode: String = ""
    @Expose
    @SerializedName("preferredSkill")
    var preferredSkill: String = ""
    @Expose
    @SerializedName("email")
    var email: String = ""
    @Expose
    @SerializedName("expCtcCurr")
    var expCtcCurr: String = ""
    @Expose
    @SerializedName("landlineNo")
    var landlineNo: String = ""
    @Expose
    @SerializedName("resume")
    var resume: String = ""
    @Expose
    @SerializedName("summary")
    var summary: String = ""
    @Expose
    @SerializedName("diffAbled")
    var diffAbled: String = ""
    @Expose
    @SerializedName("profilePic")
    var profilePic: String = ""
    @Expose
    @SerializedName("resumeOriginalName")
    var resumeOriginalName: String = ""
    @Expose
    @SerializedName("tempAddressCntryId")
    var tempAddressCntryId: String = ""
    @Expose
    @SerializedName("jsInfoId")
    var jsInfoId: String = ""
    @Expose
    @SerializedName("totalExp")
    var totalExp: String = ""
    @Expose
    @SerializedName("expCtcType")
    var expCtcType: String = ""
    @Expose
    @SerializedName("desiredIndustry")
    var desiredIndustry: String = ""
    /**
     * func is stored separately from funcId, as desiredIndustry is from desiredIndustryId, so
     * updating one leaves the other unchanged.
     */
    @Expose
    @SerializedName("func")
    var func: String = ""
    @Expose
    @SerializedName("drivingLicense")
    var drivingLicense: String = ""
    @Expose
    @SerializedName("resumeUpdatedDate")
    var resumeUpdatedDate: String = ""
    @Expose
    @SerializedName("middleName")
    var middleName: String = ""
    @Expose
    @SerializedName("category")
    var category: String = ""
}
