/*
 * Exposes applied-job loading as LiveData carrying Resource states for the screen to observe. For
 * page 0 it publishes cached rows first, when any exist, and then the network result, so stored
 * data shows before fresh data arrives.
 */
package com.rennoro.application.ui.dashboard.appliedJobs.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.Resource

import kotlinx.coroutines.launch

class AppliedJobsViewModel(
    private val repository: AppliedJobsRepository
) : ViewModel() {

    val appliedJobsApiResponse = MutableLiveData<Resource<AppliedJobsRepository.AppliedJobsData>>()

    fun getAppliedJobs(page: Int, size: Int) {
        viewModelScope.launch {
            try {
                appliedJobsApiResponse.value = Resource.Loading()
                if (page == 0) {
                    val dbResponse = repository.getAppliedJobsFromDB()
                    // An empty cache is skipped, so Loading stays visible until the network
                    // answers.
                    if (dbResponse.data!!.appliedJobs!!.isNotEmpty()) {
                        appliedJobsApiResponse.value = dbResponse
                    }
                }
                val response = repository.getAppliedJobs(page, size)
                appliedJobsApiResponse.value = response
            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception, including a null body thrown in the repository, ends as Error
                // with its message, or with an empty string when the message is null.
                appliedJobsApiResponse.value = Resource.Error(e.message ?: "")
            }

        }
    }
}
