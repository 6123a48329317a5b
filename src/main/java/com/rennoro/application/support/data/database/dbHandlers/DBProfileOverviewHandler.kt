/*
 * Fetches the single stored profile-overview row, or empties that table, through SugarRecord.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBProfileOverview

class DBProfileOverviewHandler() {

    fun getProfileOverview(): DBProfileOverview? {
        val profileOverviews = SugarRecord.listAll(DBProfileOverview::class.java)
        // Only the first listed row is returned, and an empty table gives null, so callers must
        // handle a missing overview.
        return if (profileOverviews.isNullOrEmpty())
            null
        else
            profileOverviews[0]
    }

    fun deleteProfileOverview() {
        SugarRecord.deleteAll(DBProfileOverview::class.java)
    }
}
