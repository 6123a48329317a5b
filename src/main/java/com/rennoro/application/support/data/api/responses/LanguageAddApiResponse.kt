/*
 * Holds the reply to adding a language: Gson fills jsLangId from the JSON key of the same name.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LanguageAddApiResponse {
    @SerializedName("jsLangId")
    @Expose
    var jsLangId: String = ""
}
