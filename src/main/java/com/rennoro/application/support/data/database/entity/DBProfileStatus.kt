/*
 * Holds one Boolean flag per profile section, parsed from JSON by Gson. Through SugarRecord it can
 * also be saved as a Sugar ORM row.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

class DBProfileStatus : SugarRecord(), Serializable {
    /**
     * Every flag starts false, so a key the JSON omits, or sends as null, still reads false after
     * parsing. Gson skips null for primitive fields and keeps the default.
     */
    @SerializedName("certificate") @Expose
    var certificate: Boolean = false
    @SerializedName("education") @Expose
    var education: Boolean = false
    @SerializedName("employment") @Expose
    var employment: Boolean = false
    @SerializedName("jsDocs") @Expose
    var jsDocs: Boolean = false
    @SerializedName("language") @Expose
    var language: Boolean = false
    @SerializedName("otherDetails") @Expose
    var otherDetails: Boolean = false
    @SerializedName("personalDetails") @Expose
    var personalDetails: Boolean = false
    @SerializedName("preference") @Expose
    var preference: Boolean = false
    @SerializedName("reference") @Expose
    var reference: Boolean = false
    @SerializedName("resume") @Expose
    var resume: Boolean = false
}
