/*
 * Carries one page of job search results from a paged JSON response, with the jobs in jobList and
 * the paging counts beside them. The nested classes each read one named count from the industry,
 * companyName, location and publication objects. Gson skips any other keys inside those objects,
 * and each object field stays null when its key is absent.
 */
package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.rennoro.application.support.data.database.entity.JobSearch

class JobSearchApiResponse {

    @SerializedName("industry")
    @Expose
    var industry: Industry? = null

    @SerializedName("companyName")
    @Expose
    var companyName: CompanyName? = null

    @SerializedName("numberOfElements")
    @Expose
    var numberOfElements = 0

    @SerializedName("location")
    @Expose
    var location: Location? = null

    /**
     * Read from the key data, not jobList; null rather than an empty list when the response has no
     * data key.
     */
    @SerializedName("data")
    @Expose
    var jobList: List<JobSearch>? = null

    @SerializedName("totalPages")
    @Expose
    var totalPages = 0

    @SerializedName("publication")
    @Expose
    var publication: Publication? = null

    @SerializedName("pageNumber")
    @Expose
    var pageNumber = 0

    @SerializedName("totalElements")
    @Expose
    var totalElements = 0

    @SerializedName("size")
    @Expose
    var size = 0

    class Industry {
        @SerializedName("Agriculture/Dairy/Poultry")
        @Expose
        var agricultureDairyPoultry = 0
    }

    class CompanyName {
        @SerializedName("Tradings")
        @Expose
        var tradings = 0
    }

    class Location {
        @SerializedName("All Over Nepal")
        @Expose
        var allOverNepal = 0
    }

    class Publication {
        @SerializedName("Gorkhapatra")
        @Expose
        var gorkhapatra = 0
    }
}
