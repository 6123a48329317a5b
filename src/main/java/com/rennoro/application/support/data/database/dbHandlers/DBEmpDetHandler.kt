/*
 * Looks up one employee-detail row by emp_id, or clears the whole table, through SugarRecord.
 */
package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBEmpDet

class DBEmpDetHandler() {

    fun getEmpDet(empId: String): DBEmpDet? {
        // The emp_id value is bound to the placeholder.
        val empDets = SugarRecord.find(DBEmpDet::class.java, "emp_id = ? ", empId)
        // If several rows match, only the first one is returned, and no match gives null.
        return if (empDets.isNullOrEmpty())
            null
        else
            empDets[0]
    }

    fun deleteEmpDet() {
        SugarRecord.deleteAll(DBEmpDet::class.java)
    }
}
