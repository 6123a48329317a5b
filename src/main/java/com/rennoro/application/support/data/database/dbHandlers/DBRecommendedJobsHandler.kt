/*
 * Lists or wipes the stored recommended-job rows through SugarRecord's static helpers and keeps no
 * state.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs

class DBRecommendedJobsHandler() {

    fun getRecommendedJobs(): List<DBRecommendedJobs> {
        return SugarRecord.listAll(DBRecommendedJobs::class.java)
    }

    /**
     * Deletes every recommended-job row at once.
     */
    fun deleteRecommendedJobs() {
        SugarRecord.deleteAll(DBRecommendedJobs::class.java)
    }
}
