/*
 * Wraps one location id, bound to the JSON key locationId and defaulting to 0.
 */
package com.rennoro.application.ui.jobPreference.pojo

import com.google.gson.annotations.SerializedName

data class PrefLocation(
    @SerializedName("locationId")
    var locationId: Int = 0
)
