/*
 * Holds the FunctionalArea list Gson reads from the "func" key, which stays null when that key is
 * absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rennoro.application.support.data.database.entity.FunctionalArea

class FunctionalAreaApiResponse {
    @Expose
    @SerializedName("func")
    var functionalAreaList: List<FunctionalArea>? = null
}
