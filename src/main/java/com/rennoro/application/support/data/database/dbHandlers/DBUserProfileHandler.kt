/*
 * Fetches the single stored user-profile row, or clears that table, through SugarRecord.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBUserProfile

class DBUserProfileHandler() {
    fun getUserProfile(): DBUserProfile? {
        val userProfiles = SugarRecord.listAll(DBUserProfile::class.java)
        // Any rows after the first are ignored, and an empty table returns null.
        return if (userProfiles.isNullOrEmpty())
            null
        else
            userProfiles[0]
    }

    fun deleteUserProfile() {
        SugarRecord.deleteAll(DBUserProfile::class.java)
    }
}
