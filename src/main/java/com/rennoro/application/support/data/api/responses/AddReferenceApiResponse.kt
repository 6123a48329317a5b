/*
 * Carries the status and msg strings that Gson maps from the add-reference response, each left
 * empty if absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddReferenceApiResponse {
    @SerializedName("status")
    @Expose
    var status: String = ""
    @SerializedName("msg")
    @Expose
    var msg: String = ""
}
