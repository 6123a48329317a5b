/*
 * Fetches the one stored profile-status row, or clears that table, through SugarRecord.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBProfileStatus

class DBProfileStatusHandler() {

    fun getProfileStatus(): DBProfileStatus? {
        val dbProfileStatus = SugarRecord.listAll(DBProfileStatus::class.java)
        // The first row wins if several exist, and an empty table yields null.
        return if (dbProfileStatus.isNullOrEmpty())
            null
        else
            dbProfileStatus[0]
    }

    fun deleteProfileStatus() {
        SugarRecord.deleteAll(DBProfileStatus::class.java)
    }
}
