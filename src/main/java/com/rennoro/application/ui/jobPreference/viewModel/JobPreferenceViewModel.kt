/*
 * Exposes the two repository operations to the UI as LiveData. Each method launches a coroutine in
 * viewModelScope, posts Loading, and then replaces it with the repository's Resource. Any
 * exception is logged and turned into an Error that carries its message. The coroutines are
 * cancelled when the ViewModel is cleared.
 */
package com.rennoro.application.ui.jobPreference.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.AddJobPreferenceApiResponse
import com.rennoro.application.support.data.api.responses.PreferredLocation
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.jobPreference.pojo.JobPreferencePojo
import kotlinx.coroutines.launch

class JobPreferenceViewModel(private val repository: JobPreferenceRepository): ViewModel() {
    val preferenceLocationApiResponse = MutableLiveData<Resource<List<PreferredLocation>>>()
    fun getPreferredLocations() {
        viewModelScope.launch {
            try {
                // Setting value directly is valid because viewModelScope runs on the main thread,
                // and observers see Loading while the request is in progress.
                preferenceLocationApiResponse.value = Resource.Loading()
                preferenceLocationApiResponse.value = repository.getPreferredLocations()
            } catch (e: Exception) {
                e.printStackTrace()
                // If e.message is null, toString() produces the text "null", so the Error message
                // is never null.
                preferenceLocationApiResponse.value = Resource.Error(e.message.toString())
            }
        }
    }

    val addJobPreferenceApiResponse = MutableLiveData<Resource<AddJobPreferenceApiResponse>>()
    fun addJobPreference(preference: JobPreferencePojo) {
        viewModelScope.launch {
            try {
                addJobPreferenceApiResponse.value = Resource.Loading()
                addJobPreferenceApiResponse.value = repository.addJobPreference(preference)
            } catch (e: Exception) {
                e.printStackTrace()
                addJobPreferenceApiResponse.value = Resource.Error(e.message.toString())
            }
        }
    }
}
