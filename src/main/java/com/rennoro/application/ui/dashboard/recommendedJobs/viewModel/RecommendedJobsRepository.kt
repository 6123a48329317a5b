/*
 * Loads one page of recommended jobs from the API on the Default dispatcher and stores the rows
 * through Sugar ORM as an offline cache. A successful page 0 first clears that cache, so the cache
 * then holds only the pages fetched since the last refresh. A failed response is turned into a
 * Resource.Error by parsing the error body with Gson. getRecommendedJobsFromDB returns the cached
 * rows with fromDB set to true.
 */
package com.rennoro.application.ui.dashboard.recommendedJobs.viewModel

import com.google.gson.Gson
import com.orm.SugarRecord
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.baseResponse.BaseErrorResponseEntity
import com.rennoro.application.support.data.database.dbHandlers.DBRecommendedJobsHandler
import com.rennoro.application.support.data.database.entity.DBRecommendedJobs
import com.rennoro.application.support.manager.AccessTokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RecommendedJobsRepository(private val apiFactory: ApiFactory) {

  suspend fun getRecommendedJobs(page: Int, size: Int): Resource<RecommendedJobsData> =
    withContext(Dispatchers.Default) {
      val response = apiFactory
        .getRecommendedJobs(
          AccessTokenManager.getAccessToken(),
          page, size
        )
      if (response.isSuccessful) {
        // The first page replaces the cached jobs
        if (page == 0) {
          DBRecommendedJobsHandler().deleteRecommendedJobs()
        }
        // Saves the whole page in a single transaction, after any page 0 clearing, so that
        // clearing happens before this page is stored.
        SugarRecord.saveInTx(response.body()!!.data)
        Resource.Success(
          RecommendedJobsData(
            response.body()!!.data,
            response.body()?.numberOfElements!!,
            false
          )
        )
      } else {
        // Expects the error body to be JSON shaped like BaseErrorResponseEntity and passes on only
        // its errorMessage.
        Resource.Error(
          Gson().fromJson(
            response.errorBody()?.charStream(),
            BaseErrorResponseEntity::class.java
          ).errorMessage
        )
      }
    }

  suspend fun getRecommendedJobsFromDB(): Resource<RecommendedJobsData> =
    withContext(Dispatchers.Default) {
      val dbList = DBRecommendedJobsHandler().getRecommendedJobs()
      Resource.Success(
        RecommendedJobsData(
          dbList, 0,
          true
        )
      )
    }


  /**
   * fromDB lets observers tell a cached result from a network page. numberOfElements is the server
   * count, or 0 when the result comes from the cache.
   */
  data class RecommendedJobsData(
    var recommendedJobs: List<DBRecommendedJobs>?,
    var numberOfElements: Int,
    var fromDB: Boolean
  )

}
