/*
 * Holds one job-search result that Gson reads from snake_case or camelCase JSON keys and that
 * Sugar ORM can save, since it is a SugarRecord; the properties are vars, so callers can set them
 * after reading.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

class JobSearch : SugarRecord(), Serializable {

    /**
     * Unlike the String experience fields in JobEjeeJobs, these are Int: Gson also accepts a JSON
     * string "5" here, but "five" fails with a JsonSyntaxException and the read stops.
     */
    @Expose
    @SerializedName(value = "exp_max")
    var expMax: Int = 0

    @Expose
    @SerializedName(value = "exp_min")
    var expMin: Int = 0

    @Expose
    @SerializedName(value = "key_skills")
    var keySkills: String = ""

    @Expose
    @SerializedName(value = "publish_on")
    var publishOn: String = ""

    @Expose
    @SerializedName(value = "image")
    var image: String = ""

    @Expose
    @SerializedName(value = "job_create_id")
    var jobCreateId: String = ""

    @Expose
    @SerializedName(value = "confidence")
    var confidence: String = ""


    @Expose
    @SerializedName(value = "title")
    var title: String = ""


    @Expose
    @SerializedName(value = "job_expiry")
    var jobExpiry: String = ""

    @Expose
    @SerializedName(value = "company_name")
    var companyName: String = ""


    @Expose
    @SerializedName(value = "isNewsJob")
    var isNewsJob: String = ""

    @Expose
    @SerializedName(value = "location")
    var location: String = ""

    @Expose
    @SerializedName(value = "jobType")
    var jobType: String = ""

    @Expose
    @SerializedName(value = "job_location")
    var jobLocation: String = ""

    @Expose
    @SerializedName(value = "views")
    var views: String = ""


}
