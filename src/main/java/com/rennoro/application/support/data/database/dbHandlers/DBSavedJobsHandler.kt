/*
 * Lists or wipes the stored saved-job rows through SugarRecord and keeps no state of its own.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBSavedJobs

class DBSavedJobsHandler() {

    fun getSavedJobs(): List<DBSavedJobs> {
        return SugarRecord.listAll(DBSavedJobs::class.java)
    }

    fun deleteSavedJobs() {
        SugarRecord.deleteAll(DBSavedJobs::class.java)
    }
}
