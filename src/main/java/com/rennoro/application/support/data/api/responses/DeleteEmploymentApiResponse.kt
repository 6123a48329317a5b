/*
 * Maps the status and msg keys of a JSON reply to strings that default to empty when not sent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteEmploymentApiResponse
{
    @SerializedName("status")
    @Expose
    var status: String=""

    @SerializedName("msg")
    @Expose
    var msg: String=""

}
