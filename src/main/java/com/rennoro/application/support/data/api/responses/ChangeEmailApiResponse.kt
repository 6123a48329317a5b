/*
 * Gson target for a reply carrying only status and msg strings; a key absent from the JSON leaves
 * its empty default.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangeEmailApiResponse
{
    @SerializedName("status")
    @Expose
    var status: String=""

    @SerializedName("msg")
    @Expose
    var msg: String=""

}
