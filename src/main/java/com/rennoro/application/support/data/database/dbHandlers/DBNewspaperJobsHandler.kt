/*
 * Reads, searches and clears locally stored newspaper job rows through SugarRecord. filterJob
 * matches one LIKE pattern against three columns. An empty result is logged and replaced by a new
 * empty list, so callers always get a list back.
 */
package com.rennoro.application.support.data.database.dbHandlers

import android.util.Log
import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.NewspaperJobs

class DBNewspaperJobsHandler() {

    val TAG = "DBNewspaperJobsHandler"

    fun getAllNewspaperJobs(): List<NewspaperJobs> {
        return SugarRecord.listAll(NewspaperJobs::class.java)
    }

    fun filterJob(text: String): List<NewspaperJobs> {
        var newspaperJobsList: List<NewspaperJobs>
        // the search text is bound as an argument, not spliced into the SQL
        val pattern = "%$text%"
        // The pattern is passed three times, once for each placeholder, so a row matches on title,
        // employer or city.
        newspaperJobsList = SugarRecord.find(NewspaperJobs::class.java,
                "title like ? OR employer like ? " +
                        "OR city like ?",
                pattern, pattern, pattern)
        // No hits is logged at error level.
        if (newspaperJobsList.isEmpty()) {
            Log.e(TAG, "No Job found in db")
            newspaperJobsList = ArrayList()
        }
        return newspaperJobsList
    }

    fun deleteAllJobs() {
        SugarRecord.deleteAll(NewspaperJobs::class.java)
    }
}
