/*
 * Runs each page request in viewModelScope and publishes each state to recommendedJobsApiResponse
 * in order. Observers first see Loading, then the cached jobs if the page is 0 and the cache is
 * not empty, then the network result. Any exception thrown along the way becomes a Resource.Error
 * instead of crashing the coroutine.
 */
package com.rennoro.application.ui.dashboard.recommendedJobs.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.Resource

import kotlinx.coroutines.launch

class RecommendedJobsViewModel(private val repository: RecommendedJobsRepository) : ViewModel() {
  val recommendedJobsApiResponse: MutableLiveData<Resource<RecommendedJobsRepository.RecommendedJobsData>> =
    MutableLiveData()

  fun getRecommendedJobs(page: Int, size: Int) {
    viewModelScope.launch {
      try {
        recommendedJobsApiResponse.value = Resource.Loading()
        // On the first page, show cached jobs before the network result arrives
        if (page == 0) {
          val dbResult = repository.getRecommendedJobsFromDB()
          // An empty cache is skipped so that observers keep the Loading state until the network
          // result arrives.
          if (dbResult.data!!.recommendedJobs!!.isNotEmpty()) {
            recommendedJobsApiResponse.value = dbResult
          }
        }
        recommendedJobsApiResponse.value = repository.getRecommendedJobs(
          page, size
        )
      } catch (e: Exception) {
        e.printStackTrace()
        // A null exception message becomes an empty error string.
        recommendedJobsApiResponse.value = Resource.Error(e.message ?: "")
      }
    }
  }
}
