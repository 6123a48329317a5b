/*
 * Gson-mapped profile summary. Because it extends SugarRecord, the same object can also be saved
 * as a row in a Sugar ORM table, with Sugar providing the id and the save and delete methods.
 */
package com.rennoro.application.support.data.database.entity

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.orm.SugarRecord
import java.io.Serializable

class DBProfileOverview : SugarRecord(), Serializable {
    @SerializedName("mobNo") @Expose
    var mobNo: String = ""
    @SerializedName("address") @Expose
    var address: String = ""
    @SerializedName("profilePic") @Expose
    var profilePic: String = ""
    @SerializedName("name") @Expose
    var name: String = ""
    @SerializedName("age") @Expose
    var age: String = ""
    @SerializedName("email") @Expose
    var email: String = ""
}
