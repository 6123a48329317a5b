/*
 * Two string fields, status and msg, filled by Gson from the reply; absent ones stay empty.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DeleteDocumentApiResponse
{
    @SerializedName("status")
    @Expose
    var status: String=""

    @SerializedName("msg")
    @Expose
    var msg: String=""

}
