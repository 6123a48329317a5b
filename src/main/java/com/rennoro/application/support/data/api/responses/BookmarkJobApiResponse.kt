/*
 * Holds the status and msg text Gson reads from a reply. A key the reply leaves out stays empty
 * text.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BookmarkJobApiResponse {
    @SerializedName("status")
    @Expose
    var status: String = ""

    @SerializedName("msg")
    @Expose
    var msg: String = ""
}
