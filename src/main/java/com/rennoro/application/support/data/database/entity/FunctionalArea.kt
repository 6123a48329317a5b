/*
 * Holds one category record read from JSON by Gson, each property bound to the key named in its
 * @SerializedName.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FunctionalArea {

    /**
     * A key absent from the JSON leaves the initial 0 or empty string in place.
     */
    @Expose
    @SerializedName(value = "categoryId")
    var categoryId: Int = 0

    @Expose
    @SerializedName(value = "level")
    var level: Int = 0

    @Expose
    @SerializedName(value = "parentCategoryId")
    var parentCategoryId: Int = 0

    @Expose
    @SerializedName(value = "parentFieldCatDesc")
    var parentFieldCatDesc = ""

    @Expose
    @SerializedName(value = "type")
    var type = ""

    @Expose
    @SerializedName(value = "categoryDesc")
    var categoryDesc = ""


}
