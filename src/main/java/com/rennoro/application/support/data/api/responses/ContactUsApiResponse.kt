/*
 * Holds a Gson-parsed reply with a numeric id plus status and msg; id reads 0 and the strings
 * empty when their keys are missing.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ContactUsApiResponse {

    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("status")
    @Expose
    var status: String = ""

    @SerializedName("msg")
    @Expose
    var msg: String = ""
}
