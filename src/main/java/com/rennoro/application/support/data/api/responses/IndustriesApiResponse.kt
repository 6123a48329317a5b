/*
 * Gson fills dbIndustryList straight from the "ind" array as DBIndustry entities, so callers must
 * handle null when that key is absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rennoro.application.support.data.database.entity.DBIndustry

/**
 * To fetch industry data from server
 *
 */
class IndustriesApiResponse {
    @Expose
    @SerializedName("ind")
    var dbIndustryList: List<DBIndustry>? = null

}
