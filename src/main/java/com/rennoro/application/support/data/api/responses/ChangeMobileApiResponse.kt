/*
 * Maps a JSON reply with status and msg keys onto two mutable strings, each defaulting to empty
 * when missing.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangeMobileApiResponse
{
    @SerializedName("status")
    @Expose
    var status: String=""

    @SerializedName("msg")
    @Expose
    var msg: String=""

}
