/*
 * Fetches the single stored user-stat row, or empties that table, through SugarRecord.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBUserStat

class DBUserStatHandler() {

    fun getUserStat(): DBUserStat? {
        val userStats = SugarRecord.listAll(DBUserStat::class.java)
        // The first row is returned if present, and null is returned when the table is empty.
        return if (userStats.isNullOrEmpty())
            null
        else
            userStats[0]
    }

    fun deleteUserStat() {
        SugarRecord.deleteAll(DBUserStat::class.java)
    }
}
