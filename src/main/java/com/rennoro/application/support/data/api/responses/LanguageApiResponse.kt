/*
 * Maps one language record from JSON through Gson, one property per key of the same name; being
 * Serializable, an instance can also be written with Java serialization.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LanguageApiResponse : Serializable {
    @SerializedName("jsInfoId")
    @Expose
    var jsInfoId: Int = 0

    @SerializedName("jsLangId")
    @Expose
    var jsLangId: Int = 0

    @SerializedName("langId")
    @Expose
    var langId: Int = 0

    /**
     * rd, wr and sp are plain strings, and any of these keys missing from the JSON leaves its
     * field empty.
     */
    @SerializedName("rd")
    @Expose
    var rd: String = ""

    @SerializedName("wr")
    @Expose
    var wr: String = ""

    @SerializedName("sp")
    @Expose
    var sp: String = ""

    @SerializedName("proficiency")
    @Expose
    var proficiency: String = ""
}
