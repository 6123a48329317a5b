/*
 * Receives a two-field status and msg JSON reply through Gson; fields left out of the JSON remain
 * empty strings.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangePasswordResponse
{
    @SerializedName("status")
    @Expose
    var status: String=""

    @SerializedName("msg")
    @Expose
    var msg: String=""
}
