/*
 * Gson target with only status and msg; each property starts empty and keeps that if omitted.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteLanguageApiResponse
{
    @SerializedName("status")
    @Expose
    var status: String=""

    @SerializedName("msg")
    @Expose
    var msg: String=""

}
