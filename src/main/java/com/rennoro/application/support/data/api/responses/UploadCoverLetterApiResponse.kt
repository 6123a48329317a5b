/*
 * Gson fills originalFileName and databaseFileName from a JSON reply; each stays an empty string
 * when its key is missing.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadCoverLetterApiResponse {
    @SerializedName("originalFileName")
    @Expose
    var originalFileName: String =""

    @SerializedName("databaseFileName")
    @Expose
    var databaseFileName: String = ""
}
