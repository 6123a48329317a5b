/*
 * Fetches job listings, job details, applied/bookmark status and search results from the API, and
 * wraps each outcome in a Resource. The two listing fetches overwrite the local SugarRecord tables
 * with the server data on success, and the FromDB methods read those tables back. Every public
 * method runs its body on Dispatchers.Default through withContext. Authenticated calls read the
 * token from AccessTokenManager on each call. Error bodies are turned into messages either by Gson
 * parsing into BaseErrorResponseEntity or by handleResponse.
 */
package com.rennoro.application.ui.jobs.viewModel

import android.util.Log
import com.google.gson.Gson
import com.orm.SugarRecord
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.ApplyForJobApiResponse
import com.rennoro.application.support.data.api.responses.BookmarkJobApiResponse
import com.rennoro.application.support.data.api.responses.JobAppliedBookmarkApiResponse
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.JobEjeeJobsApiResponse
import com.rennoro.application.support.data.api.responses.JobSearchApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobsApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.baseResponse.BaseErrorResponseEntity
import com.rennoro.application.support.data.database.dbHandlers.DBJobEjeeJobsHandler
import com.rennoro.application.support.data.database.dbHandlers.DBNewspaperJobsHandler
import com.rennoro.application.support.data.database.entity.JobEjeeJobs
import com.rennoro.application.support.data.database.entity.NewspaperJobs
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager
import com.rennoro.application.ui.jobs.JobSearchModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Response
import java.util.HashMap

class JobsRepository(private val apiFactory: ApiFactory) {
    private val TAG: String = JobsRepository::class.java.simpleName

    suspend fun getJobEjeeJobs(): Resource<JobEjeeJobsData> {
        return withContext(Dispatchers.Default) {
            val response = apiFactory.getJobEjeeJobs()
            return@withContext if (response.isSuccessful) {
                // Clearing the table before saving makes the cache hold only this response;
                // without the delete, rows from earlier fetches would stay next to the new ones.
                DBJobEjeeJobsHandler().deleteAllJobs()
                val data = (response.body() as JobEjeeJobsApiResponse).data
                // saveInTx writes the whole list in one transaction, which getJobEjeeJobsFromDB
                // later reads back.
                SugarRecord.saveInTx(data)
                Resource.Success(
                    JobEjeeJobsData(
                        data,
                        response.body()?.numberOfElements!!,
                        fromDB = false
                    )
                )
            } else {
                // The error body stream is parsed as BaseErrorResponseEntity, and its errorMessage
                // becomes the Error message.
                val errorResponse = Gson().fromJson(
                    response.errorBody()?.charStream(),
                    BaseErrorResponseEntity::class.java
                )
                Resource.Error(
                    errorResponse.errorMessage
                )
            }
        }
    }

    suspend fun getJobEjeeJobsFromDB(): Resource<JobEjeeJobsData> {
        return withContext(Dispatchers.Default) {
            val data = DBJobEjeeJobsHandler().getAllJobEjeeJobs()
            // The cache stores no total, so the count is set to 0 for data read from the database.
            return@withContext Resource.Success(JobEjeeJobsData(data, 0, fromDB = false))
        }
    }

    suspend fun getNewspaperJobsFromDB(): Resource<NewspaperJobsData> {
        return withContext(Dispatchers.Default) {

            // Returns whatever getNewspaperJobs last saved, or an empty result if nothing was
            // saved; fromDB true lets callers tell cached data from fresh data.
            val data = DBNewspaperJobsHandler().getAllNewspaperJobs()
            return@withContext Resource.Success(
                NewspaperJobsData(
                    data,
                    fromDB = true
                )
            )
        }
    }

    suspend fun getNewspaperJobs(): Resource<NewspaperJobsData> {
        return withContext(Dispatchers.Default) {
            val response = apiFactory.getNewsPaperJobs()
            return@withContext if (response.isSuccessful) {
                // As with the other listing, the old rows are deleted first so the table mirrors
                // only the latest server list.
                DBNewspaperJobsHandler().deleteAllJobs()
                val data = (response.body() as NewspaperJobsApiResponse).data
                SugarRecord.saveInTx(data)
                Resource.Success(NewspaperJobsData(data, fromDB = false))
            } else {
                val errorResponse = Gson().fromJson(
                    response.errorBody()?.charStream(),
                    BaseErrorResponseEntity::class.java
                )
                Resource.Error(
                    errorResponse.errorMessage
                )
            }
        }
    }

    suspend fun getJobDetail(jobCreateId: String): Resource<JobEjeeJobDetailApiResponse> {
        return withContext(Dispatchers.Default) {
            // The id is sent as the single entry "jobCreateId" in the query map.
            val params: HashMap<String, String> = HashMap()
            params["jobCreateId"] = jobCreateId

            val response = apiFactory.getJobDetail(params)
            return@withContext handleResponse(response)
        }
    }

    suspend fun getNewspaperJobDetail(jobCreateId: String): Resource<NewspaperJobDetailApiResponse> {
        return withContext(Dispatchers.Default) {
            val params: HashMap<String, String> = HashMap()
            params["jobCreateId"] = jobCreateId

            val response = apiFactory.getNewspaperJobDetail(params)
            return@withContext handleResponse(response)
        }
    }

    suspend fun getJobAppliedBookmarkStatus(jobCreateId: String): Resource<JobAppliedBookmarkApiResponse> {
        return withContext(Dispatchers.Default) {
            // The token is read at call time, so a refreshed token is picked up without rebuilding
            // the repository.
            val token = AccessTokenManager.getAccessToken()
            val response = apiFactory.getJobAppliedBookmarkStatus(token, jobCreateId)
            return@withContext handleResponse(response)
        }
    }

    suspend fun jobSearch(
        page: Int,
        size: Int,
        body: JobSearchModel,
    ): Resource<JobSearchApiResponse> {
        return withContext(Dispatchers.Default) {
            // page and size are passed through unchanged for paging, and body carries the search
            // filters.
            val response: Response<JobSearchApiResponse> = apiFactory.jobSearch(page, size, body)
            return@withContext handleResponse(response)
        }
    }

    suspend fun applyForJobs(
        params: HashMap<String, String>
    ): Resource<ApplyForJobApiResponse> {
        return withContext(Dispatchers.Default) {
            val accessToken = AccessTokenManager.getAccessToken()
            val response = apiFactory.applyForJob(accessToken, params)
            return@withContext if (response.isSuccessful)
                // Successful responses go straight to handleResponse, which builds the Success.
                handleResponse(response)
            else {
                try {
                    val code = response.code()
                    Log.e(TAG, "ResponseCode: $code")
                    // A bad request carries its raw error body back as the message
                    if (code == 400) {
                        val responseString = response.errorBody()!!.string()
                        // Parsing through JSONObject requires a JSON object body; a body such as
                        // plain text throws here and ends up in the catch as an Error with code
                        // 400.
                        val rawResponse = JSONObject(responseString)
                        Log.e(TAG, "Response as String: $rawResponse")
                        val error = rawResponse.toString()
                        // For example, an error body {"a":"b"} returns
                        // Resource.Error("{\"a\":\"b\"}", 400), leaving the caller to read field
                        // errors from the raw JSON.
                        return@withContext Resource.Error(error, code)
                    }
                    // Error codes other than 400 are turned into an Error by handleResponse.
                    handleResponse(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If the exception has no message, the string template yields the text "null".
                    val message = "${e.message}"
                    Resource.Error(message, response.code())
                }
            }
        }
    }

    suspend fun bookmarkJob(
        jobId: String
    ): Resource<BookmarkJobApiResponse> {
        return withContext(Dispatchers.Default) {
            val accessToken = AccessTokenManager.getAccessToken()
            // The job id and current token are sent to the bookmark endpoint, and the result is
            // converted by handleResponse.
            val response = apiFactory.bookmarkJob(accessToken, jobId)
            return@withContext handleResponse(response)
        }
    }


    /**
     * Holds the job list with the server's total element count and a flag for whether the list
     * came from the cache.
     */
    data class JobEjeeJobsData(
        var jobs: List<JobEjeeJobs>?,
        var numberOfElements: Int,
        var fromDB: Boolean
    )

    /**
     * Holds the newspaper job list and the cache flag, with no total count.
     */
    data class NewspaperJobsData(
        var jobs: List<NewspaperJobs>?,
        var fromDB: Boolean
    )
}
