/*
 * Stores one job listed for a company as a Sugar ORM row that Gson can also fill from JSON, and
 * Java serialization lets instances be passed whole. The fields are vars defaulting to "", so code
 * can assign them after parsing and before save().
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

/**
 * this class helps to store the jobs of a company in SQlite database
 */
class DBCompanyJobs : SugarRecord(), Serializable {

    /**
     * This field has no SerializedName, so under the default naming policy Gson matches it by its
     * own name, "empId".
     */
    @Expose
    var empId: String = ""

    @SerializedName("bookmarks")
    @Expose
    var bookmarks: String = ""

    @SerializedName("jobTypeFlag")
    @Expose
    var jobTypeFlag: String = ""

    @SerializedName("location")
    @Expose
    var location: String = ""

    @SerializedName("keySkills")
    @Expose
    var keySkills: String = ""

    @SerializedName("publishOn")
    @Expose
    var publishOn: String = ""

    @SerializedName("expiry")
    @Expose
    var expiry: String = ""

    @SerializedName("jobCreateId")
    @Expose
    var jobCreateId: String = ""

    @SerializedName("title")
    @Expose
    var title: String = ""

    @SerializedName("expMin")
    @Expose
    var expMin: String = ""

    @SerializedName("jobBookmark")
    @Expose
    var jobBookmark: String = ""

    @SerializedName("views")
    @Expose
    var views: String = ""

    @SerializedName("expMax")
    @Expose
    var expMax: String = ""
}
