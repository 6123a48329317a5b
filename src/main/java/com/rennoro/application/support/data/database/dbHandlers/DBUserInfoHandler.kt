/*
 * Fetches the single stored user-info row, or clears that table, through SugarRecord.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBUserInfo

class DBUserInfoHandler() {

    fun getUserInfo(): DBUserInfo? {
        val userInfos = SugarRecord.listAll(DBUserInfo::class.java)
        // The first row is returned if any exist, and an empty table gives null.
        return if (userInfos.isNullOrEmpty())
            null
        else
            userInfos[0]
    }

    fun deleteUserInfo() {
        SugarRecord.deleteAll(DBUserInfo::class.java)
    }
}
