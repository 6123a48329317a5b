/*
 * Describes one location entry from JSON: an Int level, string locationId and locationName, and a
 * type string, each falling back to 0 or empty when absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Country
{
    @SerializedName("level")
    @Expose
    var level: Int = 0

    @SerializedName("locationId")
    @Expose
    var locationId: String = ""

    @SerializedName("locationName")
    @Expose
    var locationName: String = ""

    @SerializedName("type")
    @Expose
    var type: String = ""
}
