package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rennoro.application.support.data.database.entity.DBAppliedJobs

/**
 * Jobs the user applied for, one page at a time (page is 0-based). The Int counters stay 0 and
 * data stays null when their keys are absent.
 */
class AppliedJobsApiResponse {
    @SerializedName("data")
    @Expose
    var data: List<DBAppliedJobs>? = null

    @SerializedName("numberOfElements")
    @Expose
    var numberOfElements = 0

    @SerializedName("totalPages")
    @Expose
    var totalPages = 0

    @SerializedName("pageNumber")
    @Expose
    var pageNumber = 0

    @SerializedName("totalElements")
    @Expose
    var totalElements = 0

    @SerializedName("size")
    @Expose
    var size = 0
}
