/*
 * Gson fills originalFileName, databaseFileName and url from a JSON reply; each of the three stays
 * an empty string when its key is missing.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class UploadProfilePhotoApiResponse {
    @SerializedName("originalFileName")
    @Expose
    var originalFileName: String =""

    @SerializedName("databaseFileName")
    @Expose
    var databaseFileName: String = ""

    @SerializedName("url")
    @Expose
    var url: String = ""
}
