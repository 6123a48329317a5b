/*
 * Holds the employment-detail id that Gson maps from the add-employment response JSON.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AddEmploymentDetailApiResponse {
    @SerializedName("jsEmpId")
    @Expose
    var jsEmpId: Int = 0
}
