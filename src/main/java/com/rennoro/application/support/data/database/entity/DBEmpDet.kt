/*
 * Stores one employer's details as a Sugar ORM row that Gson can fill from JSON. Every value is a
 * String defaulting to "", so a key missing from the response is saved as an empty column rather
 * than null.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

/**
 * this class helps to store the employer details in SQlite database
 */
class DBEmpDet : SugarRecord(), Serializable {

    /**
     * This value is kept apart from the Long id that SugarRecord manages. Nothing here keeps empId
     * unique, so saving new instances repeatedly can duplicate an employer.
     */
    @Expose
    @SerializedName("empId")
    var empId: String = ""

    @SerializedName("country")
    @Expose
    var country: String = ""

    @SerializedName("image")
    @Expose
    var image: String = ""

    @SerializedName("address")
    @Expose
    var address: String = ""

    @SerializedName("companyName")
    @Expose
    var companyName: String = ""

    @SerializedName("url")
    @Expose
    var url: String = ""

    @SerializedName("bannerImage")
    @Expose
    var bannerImage: String = ""

    @SerializedName("compDesc")
    @Expose
    var compDesc: String = ""

    @SerializedName("province")
    @Expose
    var province: String = ""

    @SerializedName("industries")
    @Expose
    var industries: String = ""

    @SerializedName("location")
    @Expose
    var location: String = ""

    @SerializedName("landline")
    @Expose
    var landline: String = ""

    /**
     * views is text, so numeric sorting or arithmetic needs parsing first, and the "" default
     * fails toInt().
     */
    @SerializedName("views")
    @Expose
    var views: String = ""

    @SerializedName("email")
    @Expose
    var email: String = ""
}
