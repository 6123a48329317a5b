/*
 * Reads, searches and clears locally stored job rows through SugarRecord. filterJob builds one
 * LIKE pattern and tests it against four text columns. An empty result is logged and replaced with
 * a new empty list, so a search never returns null.
 */
package com.rennoro.application.support.data.database.dbHandlers

import android.util.Log
import com.orm.SugarRecord
import com.rennoro.application.support.data.database.entity.JobEjeeJobs

class DBJobEjeeJobsHandler() {

    val TAG = "DBJobEjeeJobsHandler"

    fun getAllJobEjeeJobs(): List<JobEjeeJobs> {
        return SugarRecord.listAll(JobEjeeJobs::class.java)
    }

    fun filterJob(text: String): List<JobEjeeJobs> {
        var jobEjeeJobLists: List<JobEjeeJobs>
        // the search text is bound as an argument, not spliced into the SQL
        val pattern = "%$text%"
        // The same pattern fills each of the four placeholders in order, so a row matches if any
        // one of title, employer, key_skills or city contains the text.
        jobEjeeJobLists = SugarRecord.find(JobEjeeJobs::class.java,
                "title like ? OR employer like ? " +
                        "OR key_skills like ? OR city like ?",
                pattern, pattern, pattern, pattern)
        // A search with no hits is logged at error level.
        if (jobEjeeJobLists.isEmpty()) {
            Log.e(TAG, "No Job found in db")
            jobEjeeJobLists = ArrayList()
        }
        return jobEjeeJobLists
    }

    fun deleteAllJobs() {
        SugarRecord.deleteAll(JobEjeeJobs::class.java)
    }
}
