/*
 * Holds the same user JSON keys as DBUser but extends SugarRecord and Serializable, so the profile
 * can be saved as a local row and passed through Java serialization.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

class DBUserInfo : SugarRecord(), Serializable {
    /**
     * Here userDetailId is text and keeps its own name, separate from the record id that
     * SugarRecord manages.
     */
    @SerializedName("userDetailId")
    @Expose
    var userDetailId : String = ""

    @SerializedName("lastName")
    @Expose
    var lastName: String = ""

    @SerializedName("firstName")
    @Expose
    var firstName: String = ""

    @SerializedName("emailVerified")
    @Expose
    var emailVerified: String = ""

    @SerializedName("role")
    @Expose
    var role: String = ""

    @SerializedName("mobileVerified")
    @Expose
    var mobileVerified: String = ""

    @SerializedName("mobileNo")
    @Expose
    var mobileNo: String = ""

    @SerializedName("email")
    @Expose
    var email: String = ""
}
