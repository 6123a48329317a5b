/*
 * Carries the status and msg strings Gson reads from a reply, each left empty when its key is
 * missing.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ForgotPasswordApiResponse {
    @Expose
    @SerializedName("status")
    var status: String = ""
    @Expose
    @SerializedName("msg")
    var msg: String = ""
}
