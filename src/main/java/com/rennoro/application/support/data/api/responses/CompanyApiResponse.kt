/*
 * Gson builds empDet and each element of the jobs array directly as the database entity types;
 * either stays null when its key is absent, so callers must null-check both.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rennoro.application.support.data.database.entity.DBCompanyJobs
import com.rennoro.application.support.data.database.entity.DBEmpDet
import java.io.Serializable

class CompanyApiResponse : Serializable {
    @SerializedName("empDet")
    @Expose
    var empDet: DBEmpDet? = null

    @SerializedName("jobs")
    @Expose
    var jobs: List<DBCompanyJobs>? = null

}
