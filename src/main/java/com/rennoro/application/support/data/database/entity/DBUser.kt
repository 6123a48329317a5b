/*
 * A plain Gson model for a user's profile: it is neither a SugarRecord nor Serializable, and every
 * property is a var with a default.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DBUser {
    /**
     * The JSON key userDetailId lands in id as an Int, so a missing key leaves 0.
     */
    @SerializedName("userDetailId")
    @Expose
    var id: Int = 0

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
