/*
 * Wraps a language category list read by Gson: the JSON array under key lang becomes languageList,
 * with each element built as a Language.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LanguageListApiResponse {
    /**
     * Stays null, not empty, when the key lang is absent from the reply.
     */
    @SerializedName("lang")
    @Expose
    var languageList: List<Language>? = null

    /**
     * Nested rather than inner, so Gson can construct it with no enclosing LanguageListApiResponse
     * instance.
     */
    class Language {
        @SerializedName("categoryId")
        @Expose
        var categoryId: Int = 0

        @SerializedName("level")
        @Expose
        var level: Int = 0

        @SerializedName("parentCategoryId")
        @Expose
        var parentCategoryId: Int = 0

        @SerializedName("type")
        @Expose
        var type: String = ""

        @SerializedName("parentFieldCatDesc")
        @Expose
        var parentFieldCatDesc: String = ""

        @SerializedName("categoryDesc")
        @Expose
        var categoryDesc: String = ""
    }
}
