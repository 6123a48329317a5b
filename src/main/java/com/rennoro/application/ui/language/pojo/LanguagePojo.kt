/*
 * Holds one language entry mapped by Gson, with each field tied to its JSON key.
 */
package com.rennoro.application.ui.language.pojo

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and default to null, so a key missing from the JSON leaves its field
 * null.
 */
data class LanguagePojo(
    @SerializedName("langId")
    var langId: String? = null,
    @SerializedName("proficiency")
    var proficiency: String? = null,
    @SerializedName("read")
    var read: Boolean? = null,
    @SerializedName("speak")
    var speak: Boolean? = null,
    @SerializedName("write")
    var write: Boolean? = null,
    @SerializedName("rd")
    var rd: String? = null,
    @SerializedName("wr")
    var wr: String? = null,
    @SerializedName("sp")
    var sp: String? = null,
    @SerializedName("jsLangId")
    var jsLangId: String? = null
)
