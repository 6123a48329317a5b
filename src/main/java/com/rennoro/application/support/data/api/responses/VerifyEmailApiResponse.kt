/*
 * Gson fills status and msg from a JSON reply; either stays an empty string when its key is
 * absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VerifyEmailApiResponse {
    @SerializedName("status")
    @Expose
    var status: String =""

    @SerializedName("msg")
    @Expose
    var msg: String = ""
}
