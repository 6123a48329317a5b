/*
 * Wraps a job list whose JSON array under data Gson maps straight into NewspaperJobs database
 * entities; data stays null if the key is absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rennoro.application.support.data.database.entity.NewspaperJobs

class NewspaperJobsApiResponse {
    @SerializedName("data")
    @Expose
    var data: List<NewspaperJobs>? = null
}
