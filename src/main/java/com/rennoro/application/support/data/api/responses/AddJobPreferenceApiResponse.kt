/*
 * Carries the status and msg strings that Gson maps from the job-preference response, each left
 * empty if its key is absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddJobPreferenceApiResponse {
    @SerializedName("status")
    @Expose
    var status: String = ""
    @SerializedName("msg")
    @Expose
    var msg: String = ""
}
