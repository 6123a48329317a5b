/*
 * Keeps three values, applied, bookmarked and recommended, as strings that Gson maps from JSON and
 * Sugar ORM saves, so callers must parse them before doing arithmetic.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

 class DBUserStat    : SugarRecord() , Serializable {

    @Expose
    @SerializedName("applied")
    var applied: String = ""
    @Expose
    @SerializedName("bookmarked")
    var bookmarked: String = ""
    @Expose
    @SerializedName("recommended")
    var recommended: String = ""
}
