package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rennoro.application.support.data.database.entity.JobEjeeJobs

/**
 * Latest JobEjee jobs. data stays null when the "data" key is absent.
 */
class JobEjeeJobsApiResponse {
    @SerializedName("data")
    @Expose
    var data: List<JobEjeeJobs>? = null

    @SerializedName("numberOfElements")
    @Expose
    var numberOfElements = 0
}
