/*
 * Holds job preference values (expected pay fields, preferred location ids, function and desired
 * industry), each read from or written to its JSON key by Gson, and the whole object can be stored
 * with Java serialization.
 */
package com.rennoro.application.ui.jobPreference.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; only
 * locationList is bound to a JSON key that differs from its own name.
 */
data class JobPreferencePojo(
    @SerializedName("expCtcType")
    var expCtcType: String = "",
    @SerializedName("expCtcLakh")
    var expCtcLakh: String = "",
    @SerializedName("expCtcThousand")
    var expCtcThousand: String = "",
    @SerializedName("jsPrefLocList")
    var locationList: List<PrefLocation> = ArrayList(),
    @SerializedName("expCtcLakhMon")
    var expCtcLakhMon: String = "",
    @SerializedName("expCtcThousandMon")
    var expCtcThousandMon: String = "",
    @SerializedName("func")
    var func: String = "",
    @SerializedName("funcId")
    var funcId: Int = 0,
    @SerializedName("desiredIndustry")
    var desiredIndustry: String = "",
    @SerializedName("desiredIndustryId")
    var desiredIndustryId: Int = 0
): Serializable
