/*
 * Wraps the JSON array under key desig, read into the designation property; the list is null if
 * the key is absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class DesignationApiResponse
{
    @SerializedName("desig")
    @Expose
    var designation: List<Designation>? = null
}
