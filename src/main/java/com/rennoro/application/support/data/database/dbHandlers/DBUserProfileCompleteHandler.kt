/*
 * Fetches the one stored profile-completion row, or clears that table, through SugarRecord.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBUserProfileComplete

class DBUserProfileCompleteHandler() {

    fun getUserProfileCompleteData(): DBUserProfileComplete? {
        val userProfileCompleteData = SugarRecord.listAll(DBUserProfileComplete::class.java)
        // Callers get the first row when rows exist and null otherwise, so they must handle the
        // absent case.
        return if (userProfileCompleteData.isNullOrEmpty())
            null
        else
            userProfileCompleteData[0]
    }

    fun deleteUserProfileCompleteData() {
        SugarRecord.deleteAll(DBUserProfileComplete::class.java)
    }
}
