/*
 * Fetches the user's applied jobs page by page from the API and mirrors them into the local
 * SugarRecord table, and can also read that table back as an offline cache. Both calls run on
 * Dispatchers.Default and wrap their result in AppliedJobsData. Its fromDB flag tells the caller
 * which source produced the data.
 */
package com.rennoro.application.ui.dashboard.appliedJobs.viewModel

import android.util.Log

import com.google.gson.Gson
import com.orm.SugarRecord
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.baseResponse.BaseErrorResponseEntity
import com.rennoro.application.support.data.database.dbHandlers.DBAppliedJobsHandler
import com.rennoro.application.support.data.database.entity.DBAppliedJobs
import com.rennoro.application.support.manager.AccessTokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppliedJobsRepository(private val apiFactory: ApiFactory) {

    data class AppliedJobsData(
        var appliedJobs: List<DBAppliedJobs>?,
        var numberOfElements: Int,
        var fromDB: Boolean
    )

    suspend fun getAppliedJobs(
        page: Int,
        size: Int
    ): Resource<AppliedJobsData> {

        return withContext(Dispatchers.Default) {

            val response = apiFactory.getAppliedJobs(AccessTokenManager.accessToken, page, size)
            if (response.isSuccessful) {

                // Page 0 starts a fresh listing, so the stored rows are cleared first. Later pages
                // only append, so the table holds every page fetched since the last page-0 load.
                if (page == 0)
                    DBAppliedJobsHandler().deleteAppliedJobs()

                // Saves the whole page in one transaction. A null body or a null numberOfElements
                // throws here, and the ViewModel's catch turns that into an Error.
                SugarRecord.saveInTx(response.body()!!.data)

                return@withContext Resource.Success(
                    AppliedJobsData(
                        response.body()!!.data,
                        response.body()?.numberOfElements!!,
                        false
                    )
                )
            } else {
                // Parses the error body as BaseErrorResponseEntity and returns only its
                // errorMessage.
                return@withContext Resource.Error(
                    Gson().fromJson(
                        response.errorBody()?.charStream(),
                        BaseErrorResponseEntity::class.java
                    ).errorMessage
                )
            }
        }
    }

    suspend fun getAppliedJobsFromDB(): Resource<AppliedJobsData> {
        return withContext(Dispatchers.Default) {

            val appliedJobList = DBAppliedJobsHandler().getAppliedJobs()

            Log.e("AppliedJobsRepository", "appliedJobList size: ${appliedJobList.size}")

            // numberOfElements is set to 0 because the cache keeps no total count.
            return@withContext Resource.Success(
                AppliedJobsData(appliedJobList, 0, true)
            )
        }
    }
}
