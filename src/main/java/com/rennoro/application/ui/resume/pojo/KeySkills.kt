/*
 * One skill entry with display text and value, both Gson-mapped.
 */
package com.rennoro.application.ui.resume.pojo

import com.google.gson.annotations.SerializedName

data class KeySkills(
    @SerializedName("display")
    var display: String = "",

    @SerializedName("value")
    var value: String = ""
)
