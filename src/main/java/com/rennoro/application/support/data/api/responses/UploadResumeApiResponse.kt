/*
 * Gson fills databaseFileName, originalFileName and url from a JSON reply; unlike the other upload
 * replies here, each stays null when its key is absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadResumeApiResponse {
    @SerializedName("databaseFileName")
    @Expose
    var databaseFileName: String? = null

    @SerializedName("originalFileName")
    @Expose
    var originalFileName: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null
}
