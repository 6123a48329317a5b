/*
 * Loads job lists, job details, search results and apply/bookmark actions for the jobs screens.
 * Each public method launches a coroutine in viewModelScope, posts Resource.Loading to its own
 * LiveData, then posts whatever JobsRepository returns. Any exception becomes Resource.Error
 * carrying the exception message. The two list methods post twice, the database copy and then the
 * network copy, so observers can receive several values from one call. Repeated calls are neither
 * cancelled nor serialized, so values from two launches of the same method can interleave.
 */
package com.rennoro.application.ui.jobs.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.ApplyForJobApiResponse
import com.rennoro.application.support.data.api.responses.BookmarkJobApiResponse
import com.rennoro.application.support.data.api.responses.JobAppliedBookmarkApiResponse
import com.rennoro.application.support.data.api.responses.JobEjeeJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.JobSearchApiResponse
import com.rennoro.application.support.data.api.responses.NewspaperJobDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.jobs.JobSearchModel
import kotlinx.coroutines.launch

class JobsViewModel(
    private val repository: JobsRepository
) : ViewModel() {
    /**
     * Each field carries the state of one request type. viewModelScope runs on the main
     * dispatcher, so assigning .value here stays on the main thread as LiveData requires.
     */
    val jobEjeeJobsResponse: MutableLiveData<Resource<JobsRepository.JobEjeeJobsData>> = MutableLiveData()
    val newspaperJobsResponse: MutableLiveData<Resource<JobsRepository.NewspaperJobsData>> = MutableLiveData()
    val jobEjeejobDetailResponse: MutableLiveData<Resource<JobEjeeJobDetailApiResponse>> = MutableLiveData()
    val newspaperJobDetailResponse: MutableLiveData<Resource<NewspaperJobDetailApiResponse>> = MutableLiveData()

    val jobSearchResponse: MutableLiveData<Resource<JobSearchApiResponse>> = MutableLiveData()

    val applyForJobApiResponse: MutableLiveData<Resource<ApplyForJobApiResponse>> = MutableLiveData()
    val bookmarkJobApiResponse: MutableLiveData<Resource<BookmarkJobApiResponse>> = MutableLiveData()
    val jobAppliedBookmarkApiResponse: MutableLiveData<Resource<JobAppliedBookmarkApiResponse>> =
        MutableLiveData()

    fun getJobEjeeJobs() {
        viewModelScope.launch {
            try {
                jobEjeeJobsResponse.value = Resource.Loading()

                // Show cached jobs first, then replace them with the fresh list
                val localResponse = repository.getJobEjeeJobsFromDB()
                // An empty cache is not posted, so observers stay on Loading until the network
                // answers. If data or jobs is null, the !! throws, the catch posts Error, and the
                // network fetch below is never attempted.
                if(localResponse.data!!.jobs!!.isNotEmpty()){
                    jobEjeeJobsResponse.value = localResponse
                }

                // This replaces any cached value; if it throws, observers that already saw the
                // cached list then get Error.
                jobEjeeJobsResponse.value = repository.getJobEjeeJobs()
            } catch (ex: Exception) {
                ex.printStackTrace()
                Log.e("JobsViewModel", "ex: ${ex.message}")
                // A null exception message becomes an empty error string.
                jobEjeeJobsResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    fun getNewspaperJobs() {
        viewModelScope.launch {
            try {
                newspaperJobsResponse.value = Resource.Loading()

                // Unlike the JobEjee list, the database result is posted even when it holds no
                // jobs.
                newspaperJobsResponse.value = repository.getNewspaperJobsFromDB()

                newspaperJobsResponse.value = repository.getNewspaperJobs()
            } catch (ex: Exception) {
                ex.printStackTrace()
                newspaperJobsResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    fun getJobDetail(jobCreateId: String) {
        viewModelScope.launch {
            try {
                jobEjeejobDetailResponse.value = Resource.Loading()
                // The id is passed to the repository unchanged; a blank id is not checked here.
                jobEjeejobDetailResponse.value = repository.getJobDetail(jobCreateId)
            } catch (ex: Exception) {
                ex.printStackTrace()
                jobEjeejobDetailResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    fun getNewspaperJobDetail(jobCreateId: String) {
        viewModelScope.launch {
            try {
                newspaperJobDetailResponse.value = Resource.Loading()
                newspaperJobDetailResponse.value = repository.getNewspaperJobDetail(jobCreateId)
            } catch (ex: Exception) {
                ex.printStackTrace()
                newspaperJobDetailResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    /**
     * The applied and bookmarked status has its own LiveData, separate from the results of
     * applyForJob and bookmarkJob, so refreshing it after those actions is up to the caller.
     */
    fun getJobAppliedBookmarkStatus(jobCreateId: String) {
        viewModelScope.launch {
            try {
                jobAppliedBookmarkApiResponse.value = Resource.Loading()
                jobAppliedBookmarkApiResponse.value =
                    repository.getJobAppliedBookmarkStatus(jobCreateId)
            } catch (ex: Exception) {
                ex.printStackTrace()
                jobAppliedBookmarkApiResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    /**
     * The page and size values go straight to the repository with no range check, and each call
     * overwrites the previous result.
     */
    fun searchJob(page: Int, size: Int, body: JobSearchModel) {
        viewModelScope.launch {
            try {
                jobSearchResponse.value = Resource.Loading()
                jobSearchResponse.value = repository.jobSearch(page, size, body)
            } catch (ex: Exception) {
                ex.printStackTrace()
                jobSearchResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    /**
     * Failures here are posted as Error without a stack trace or log line.
     */
    fun applyForJob(params: HashMap<String, String>) {
        viewModelScope.launch {
            try {
                applyForJobApiResponse.value = Resource.Loading()
                applyForJobApiResponse.value = repository.applyForJobs(params)
            } catch (ex: Exception) {
                applyForJobApiResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    /**
     * Posts the repository's bookmark result; any thrown exception becomes Error with its message.
     */
    fun bookmarkJob(jobId: String) {
        viewModelScope.launch {
            try {
                bookmarkJobApiResponse.value = Resource.Loading()
                bookmarkJobApiResponse.value = repository.bookmarkJob(jobId)
            } catch (ex: Exception) {
                bookmarkJobApiResponse.value = Resource.Error(ex.message ?: "")
            }
        }

    }

}
