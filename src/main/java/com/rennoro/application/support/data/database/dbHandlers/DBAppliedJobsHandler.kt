/*
 * Lists or wipes the stored applied-job rows through SugarRecord's static helpers and keeps no
 * state of its own.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBAppliedJobs

class DBAppliedJobsHandler() {

    fun getAppliedJobs(): List<DBAppliedJobs> {
        return SugarRecord.listAll(DBAppliedJobs::class.java)
    }

    /**
     * Removes every applied-job row in the table in one call.
     */
    fun deleteAppliedJobs() {
        SugarRecord.deleteAll(DBAppliedJobs::class.java)
    }
}
