/*
 * Exposes loading, adding and deleting references to the UI as three LiveData streams of Resource,
 * one per operation. Each public method launches a coroutine in viewModelScope, sets
 * Resource.Loading, waits for the matching repository call and sets its result, or sets
 * Resource.Error if the call throws. Observers see Loading and then one outcome for each call. The
 * streams are independent, so an add or delete does not by itself refresh referenceApiResponse.
 */
package com.rennoro.application.ui.reference.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.AddReferenceApiResponse
import com.rennoro.application.support.data.api.responses.DeleteReferenceApiResponse
import com.rennoro.application.support.data.api.responses.ReferenceApiResponse
import com.rennoro.application.support.data.api.responses.Resource

import java.util.HashMap

import kotlinx.coroutines.launch

class ReferenceViewModel(private val repository: ReferenceRepository) : ViewModel() {

    val referenceApiResponse = MutableLiveData<Resource<List<ReferenceApiResponse>>>()
    val deleteReferenceApiResponse = MutableLiveData<Resource<DeleteReferenceApiResponse>>()
    val addReferenceApiResponse = MutableLiveData<Resource<AddReferenceApiResponse>>()

    fun getReference() {
        viewModelScope.launch {
            try {

                // Setting value directly, rather than with postValue, works because viewModelScope
                // runs on the main dispatcher.
                referenceApiResponse.value = Resource.Loading()
                val response = repository.getReference()
                referenceApiResponse.value = response

            } catch (e: Exception) {
                e.printStackTrace()
                // The exception message may be null, in which case toString gives the text "null",
                // so the error always carries a string.
                referenceApiResponse.value = Resource.Error(e.message.toString())
            }
        }
    }

    fun addReference(body: HashMap<String, String>) {
        viewModelScope.launch {
            try {

                addReferenceApiResponse.value = Resource.Loading()
                val response = repository.addReference(body)
                addReferenceApiResponse.value = response

            } catch (e: Exception) {
                e.printStackTrace()
                addReferenceApiResponse.value = Resource.Error(e.message.toString())
            }
        }
    }

    fun deleteReference(id: Int) {
        viewModelScope.launch {
            try {
                deleteReferenceApiResponse.value = Resource.Loading()
                val response = repository.deleteReference(id)
                deleteReferenceApiResponse.value = response

            } catch (e: Exception) {
                e.printStackTrace()
                deleteReferenceApiResponse.value = Resource.Error(e.message.toString())
            }
        }
    }


}
