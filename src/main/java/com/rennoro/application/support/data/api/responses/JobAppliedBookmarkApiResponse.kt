/*
 * Holds the applied and bookmarked strings Gson reads from a reply, each left empty when its key
 * is missing.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobAppliedBookmarkApiResponse {
    @Expose
    @SerializedName("applied")
    var applied: String = ""
    @Expose
    @SerializedName("bookmarked")
    var bookmarked: String = ""
}
