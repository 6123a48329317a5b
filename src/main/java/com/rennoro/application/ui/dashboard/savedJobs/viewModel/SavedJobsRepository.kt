/*
 * Fetches saved jobs for the current access token from the API page by page, stores each
 * successful page in the local Sugar database, and reads cached rows back. Both calls run on
 * Dispatchers.Default and return a Resource wrapping SavedJobsData.
 */
package com.rennoro.application.ui.dashboard.savedJobs.viewModel

import com.google.gson.Gson
import com.orm.SugarRecord
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.baseResponse.BaseErrorResponseEntity
import com.rennoro.application.support.data.database.dbHandlers.DBSavedJobsHandler
import com.rennoro.application.support.data.database.entity.DBSavedJobs
import com.rennoro.application.support.manager.AccessTokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavedJobsRepository(private val apiFactory: ApiFactory) {

    suspend fun getSavedJobs(
        page: Int,
        size: Int
    ): Resource<SavedJobsData> {
        return withContext(Dispatchers.Default) {
            val response = apiFactory.getSavedJobs(AccessTokenManager.accessToken, page, size)
            if (response.isSuccessful) {
                /**
                 * When page is Zero, clear all data and replace with new Data
                 * first Data from DB, then fetching from API
                 * for pagination
                 */
                if (page == 0) {
                    // Page 0 starts a fresh list, so old rows are cleared first. Later pages are
                    // appended, so the table holds every page fetched since the last refresh.
                    DBSavedJobsHandler().deleteSavedJobs()
                }
                // saveInTx writes the whole page in one transaction. A null body makes the !!
                // throw, and SavedJobsViewModel's catch turns that into an Error.
                SugarRecord.saveInTx(response.body()!!.data) //Store Data in DB
                val data = response.body()!!.data
                val numberOfElements = response.body()?.numberOfElements!!
                Resource.Success(SavedJobsData(data, numberOfElements, false))
            } else {
                val gson = Gson()
                // The error body is parsed as JSON into BaseErrorResponseEntity, and only its
                // errorMessage is passed on.
                val errorResponse =
                    gson.fromJson(response.errorBody()?.charStream(), BaseErrorResponseEntity::class.java)
                Resource.Error(errorResponse.errorMessage)
            }
        }
    }

    suspend fun getSavedJobsFromDB(): Resource<SavedJobsData> {
        return withContext(Dispatchers.Default) {
            val savedJobsData = DBSavedJobsHandler().getSavedJobs()
            // numberOfElements 0 with fromDB true marks this result as cached rather than a server
            // page.
            Resource.Success(SavedJobsData(savedJobsData, 0, true))
        }
    }

    data class SavedJobsData(
        var savedJobs: List<DBSavedJobs>?,
        var numberOfElements: Int,
        var fromDB: Boolean
    )

}
