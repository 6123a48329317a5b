/*
 * Reads or clears the stored industry rows through SugarRecord and holds no state.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBIndustry

class DBIndustryHandler() {

    fun getIndustries(): List<DBIndustry> {
        val industries = SugarRecord.listAll(DBIndustry::class.java)
        // A null or empty result is swapped for a fresh empty ArrayList, so callers never get null
        // and can iterate directly.
        return if (industries.isNullOrEmpty())
            ArrayList<DBIndustry>()
        else
            industries
    }

    fun deleteIndustries() {
        SugarRecord.deleteAll(DBIndustry::class.java)
    }
}
