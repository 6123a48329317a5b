package com.rennoro.application.support.data.database.dbHandlers

import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.DBEmpDet

class DBEmpDetHandler() {

    /**
     * Returns only the first row whose emp_id matches, or null when none match.
     */
    fun getEmpDet(empId: String): DBEmpDet? {
        val userInfos = SugarRecord.find(DBEmpDet::class.java, "emp_id = ? ", empId)
        return if (userInfos.isNullOrEmpty())
            null
        else
            userInfos[0]
    }

    fun deleteEmpDet() {
        SugarRecord.deleteAll(DBEmpDet::class.java)
    }
}
