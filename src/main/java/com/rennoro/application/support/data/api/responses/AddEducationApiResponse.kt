/*
 * Holds the education id, which Gson reads as a string rather than a number.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddEducationApiResponse {
    @SerializedName("jsEduId")
    @Expose
    var jsEduId: String = ""
}
