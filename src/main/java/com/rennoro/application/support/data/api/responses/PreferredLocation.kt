/*
 * Maps a preferred location whose snake_case keys match the property names; location_id is kept as
 * text, and the class is Serializable.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PreferredLocation: Serializable {
    @SerializedName("location_name")
    @Expose
    var location_name: String=""

    @SerializedName("location_id")
    @Expose
    var location_id: String=""
}
