/*
 * Lists or wipes the stored company-job rows through SugarRecord's static helpers and keeps no
 * state between calls.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBCompanyJobs

class DBCompanyJobsHandler() {

    fun getAllCompanyJobs(empId: String): List<DBCompanyJobs> {
        return SugarRecord.listAll(DBCompanyJobs::class.java)
    }

    /**
     * Clears the whole company-job table.
     */
    fun deleteCompanyJobs() {
        SugarRecord.deleteAll(DBCompanyJobs::class.java)
    }
}
