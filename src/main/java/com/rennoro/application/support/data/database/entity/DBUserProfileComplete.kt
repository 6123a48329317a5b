/*
 * Stores a single percent value as a string that Gson maps from JSON and Sugar ORM saves as a
 * table row.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

class DBUserProfileComplete : SugarRecord() , Serializable {

    @Expose
    @SerializedName("percent")
    var percent: String = ""
}
