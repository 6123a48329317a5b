package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One page (page is 0-based) of the applied, saved or recommended jobs. data stays null and
 * numberOfElements 0 when their keys are absent.
 */
class PagedApiResponse<T> {
    @SerializedName("data")
    @Expose
    var data: List<T>? = null

    @SerializedName("numberOfElements")
    @Expose
    var numberOfElements = 0
}
