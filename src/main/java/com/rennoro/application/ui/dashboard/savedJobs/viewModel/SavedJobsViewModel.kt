/*
 * Publishes saved-job results through one LiveData. For each request it posts Loading, then any
 * non-empty cached rows when page is 0, then the API result.
 */
package com.rennoro.application.ui.dashboard.savedJobs.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.dashboard.savedJobs.viewModel.SavedJobsRepository.SavedJobsData

import kotlinx.coroutines.launch

/**
 * first Data from DB, then fetching from API
 * for pagination
 */
class SavedJobsViewModel(private val repository: SavedJobsRepository) : ViewModel() {

    val savedJobApiResponse: MutableLiveData<Resource<SavedJobsData>> = MutableLiveData()

    fun getSavedJobs(
        page: Int,
        size: Int
    ) {
        viewModelScope.launch {
            try {
                savedJobApiResponse.value = Resource.Loading()
                if (page == 0) {
                    val resourceDB: Resource<SavedJobsData> = repository.getSavedJobsFromDB()
                    // An empty database skips this step, so the UI goes straight from Loading to
                    // the API result.
                    if (resourceDB.data!!.savedJobs!!.isNotEmpty())
                        savedJobApiResponse.value = resourceDB
                }
                savedJobApiResponse.value = repository.getSavedJobs(page, size)
            } catch (e: Exception) {
                // Any exception, including a NullPointerException from the !! calls, becomes an
                // Error carrying its message, or an empty string when there is none.
                savedJobApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }
}
