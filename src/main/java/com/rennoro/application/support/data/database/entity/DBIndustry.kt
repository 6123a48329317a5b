/*
 * Gson-mapped holder for one industry category entry. Unlike the other entity classes it does not
 * extend SugarRecord, so Sugar ORM does not store it as a table row.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DBIndustry : Serializable {
    /**
     * Keys missing from the JSON leave these defaults (0 or empty string), because Gson builds the
     * object through the implicit no-argument constructor before filling fields.
     */
    @SerializedName("categoryId") @Expose
    var categoryId: Int = 0
    @SerializedName("level") @Expose
    var level: Int = 0
    @SerializedName("parentCategoryId") @Expose
    var parentCategoryId: Int = 0
    @SerializedName("type") @Expose
    var type: String = ""
    @SerializedName("parentFieldCatDesc") @Expose
    var parentFieldCatDesc: String = ""
    @SerializedName("categoryDesc") @Expose
    var categoryDesc: String = ""
}
