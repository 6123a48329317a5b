/*
 * Exposes event results as LiveData. getEvents launches a coroutine in viewModelScope, awaits the
 * repository and sets the returned Resource on eventResponse.
 */
package com.rennoro.application.ui.home.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.home.EventApiResponse

import kotlinx.coroutines.launch

class EventViewModel(private val repository: EventRepository) : ViewModel() {

    val eventResponse = MutableLiveData<Resource<EventApiResponse>>()

    fun getEvents() {
        viewModelScope.launch {
            try {
                eventResponse.value = repository.getEvents()
            }catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
