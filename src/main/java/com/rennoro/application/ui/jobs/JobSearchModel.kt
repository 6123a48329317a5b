/*
 * Holds the job search filters and free-text search key, all nullable strings defaulting to null,
 * with Gson serialized names identical to the property names.
 */
package com.rennoro.application.ui.jobs

import com.google.gson.annotations.SerializedName

data class JobSearchModel(
    @SerializedName("funcArea")
    var funcArea: String? = null,

    @SerializedName("industry")
    var industry: String? = null,

    @SerializedName("jobType")
    var jobType: String? = null,

    @SerializedName("exp")
    var exp: String? = null,

    @SerializedName("location")
    var location: String? = null,

    @SerializedName("searchKey")
    var searchKey: String? = null,
)
