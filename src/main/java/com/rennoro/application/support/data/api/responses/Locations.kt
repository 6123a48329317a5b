/*
 * Maps one location entry from JSON through Gson, with the level and ids as numbers and the name
 * and type as text.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Locations {
    @SerializedName("level")
    @Expose
    var level: Int = 0

    @SerializedName("locationId")
    @Expose
    var locationId: Int = 0

    /**
     * Read from its own key, independent of parentLocationId; neither value is derived from the
     * other.
     */
    @SerializedName("newParentLocationId")
    @Expose
    var newParentLocationId: Int = 0

    @SerializedName("parentLocationId")
    @Expose
    var parentLocationId: Int = 0

    @SerializedName("locationName")
    @Expose
    var locationName: String = ""

    @SerializedName("type")
    @Expose
    var type: String = ""
}
