/*
 * Holds one employment record as Gson maps it from JSON, each field bound to the key named in its
 * @SerializedName. Being Serializable, an instance can pass through Java serialization as a whole.
 * A key missing from the JSON leaves its field at the default, 0 or the empty string.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EmploymentApiResponse : Serializable {

    /**
     * Ids default to 0, so a record whose JSON lacks an id looks the same here as one sent with id
     * 0.
     */
    @Expose
    @SerializedName("jsInfoId")
    var jsInfoId: Int = 0
    @Expose
    @SerializedName("jsEmploymentId")
    var jsEmploymentId: Int = 0
    @Expose
    @SerializedName("desigId")
    var desigId: Int = 0
    @Expose
    @SerializedName("funAreaId")
    var funAreaId: Int = 0
    @Expose
    @SerializedName("industryId")
    var industryId: Int = 0
    @Expose
    @SerializedName("company")
    var company: String = ""
    /**
     * Dates stay as the raw strings from the JSON, and nothing in this class parses or checks
     * them.
     */
    @Expose
    @SerializedName("dateFrom")
    var dateFrom: String = ""
    @Expose
    @SerializedName("dateTo")
    var dateTo: String = ""
    @Expose
    @SerializedName("annualSalLakh")
    var annualSalLakh: String = ""
    @Expose
    @SerializedName("annualSalThou")
    var annualSalThou: String = ""
    @Expose
    @SerializedName("active")
    var active: String = ""
    @Expose
    @SerializedName("deletedBy")
    var deletedBy: String = ""
    @Expose
    @SerializedName("deletedDate")
    var deletedDate: String = ""
    @Expose
    @SerializedName("deletedFlag")
    var deletedFlag: String = ""
    @Expose
    @SerializedName("jobStatus")
    var jobStatus: String = ""
    @Expose
    @SerializedName("desig")
    var desig: String = ""
    @Expose
    @SerializedName("jobType")
    var jobType: String = ""
    /**
     * funcAreaId reads a different key than funAreaId and holds a String, so the two are filled
     * independently and can disagree.
     */
    @Expose
    @SerializedName("funcAreaId")
    var funcAreaId: String = ""
    @Expose
    @SerializedName("funArea")
    var funArea: String = ""
    @Expose
    @SerializedName("industry")
    var industry: String = ""
    @Expose
    @SerializedName("salaryType")
    var salaryType: String = ""
    @Expose
    @SerializedName("expMonth")
    var expMonth: String = ""
    @Expose
    @SerializedName("expYear")
    var expYear: String = ""
    @Expose
    @SerializedName("noticePeriod")
    var noticePeriod: String = ""
}
