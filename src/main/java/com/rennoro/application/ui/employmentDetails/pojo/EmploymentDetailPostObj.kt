/*
 * Gson-mapped body for an employment record. It nests the chosen designation and functional area
 * as objects and also carries flat id and name strings for industry, functional area and
 * designation.
 */
package com.rennoro.application.ui.employmentDetails.pojo

import com.google.gson.annotations.SerializedName

/**
 * Only dateTo and jsEmploymentId are nullable. designation and funcArea have no defaults, so every
 * construction must supply them.
 */
data class EmploymentDetailPostObj(

        @SerializedName("company"      ) var  company      : String = "",
        @SerializedName("industry"     ) var industry     : String = "",
        @SerializedName("designation"  ) var designation : Designation,
        @SerializedName("funcArea"     ) var funcArea    : FunctionalArea,
        @SerializedName("jobType"      ) var  jobType      : String = "",
        @SerializedName("jobStatus"    ) var jobStatus    : String = "",
        @SerializedName("dateFrom"     ) var dateFrom     : String = "",
        @SerializedName("dateTo"       ) var dateTo       : String? = null,
        @SerializedName("industryId"    ) var industryId    : String = "",
        @SerializedName("funAreaId"     ) var funcAreaId     : String = "",
        @SerializedName("funArea"     ) var funArea          : String = "",
        @SerializedName("desigId"       ) var desigId      : String = "",
        @SerializedName("desig"  ) var desig      : String = "",
        @SerializedName("jsEmploymentId"  ) var jsEmploymentId      : Int? = null
)
