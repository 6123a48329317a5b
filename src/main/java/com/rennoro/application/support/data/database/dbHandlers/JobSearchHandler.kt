/*
 * Returns every stored job-search row through SugarRecord's listAll, unfiltered, and offers no
 * delete method.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.JobSearch

class JobSearchHandler() {

    fun getSearchedJobs(): List<JobSearch> {
        val jobSearchList = SugarRecord.listAll(JobSearch::class.java)
        return jobSearchList
    }
}
