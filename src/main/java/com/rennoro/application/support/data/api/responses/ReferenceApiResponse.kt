/*
 * Maps one reference contact record from JSON through Gson, with numeric id and jsInfoId and the
 * contact details as text; Serializable allows Java serialization.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ReferenceApiResponse : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("jsInfoId")
    @Expose
    var jsInfoId: Int = 0

    @SerializedName("fullName")
    @Expose
    var fullName: String = ""

    /**
     * Kept as a String, so a number sent as JSON text keeps its leading zeros or plus sign.
     */
    @SerializedName("mobNo")
    @Expose
    var mobNo: String = ""

    @SerializedName("companyName")
    @Expose
    var companyName: String = ""

    @SerializedName("designation")
    @Expose
    var designation: String = ""

    @SerializedName("email")
    @Expose
    var email: String = ""
}
