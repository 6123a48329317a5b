/*
 * Gives the UI the certification list, delete and add operations as three LiveData streams of
 * Resource. Each public method launches a coroutine in viewModelScope. That coroutine first posts
 * Resource.Loading, then the Resource from the repository. If an exception is thrown, it posts
 * Resource.Error with the exception's message instead. Observers see Loading and then one result
 * for each call, and the coroutines are cancelled when the ViewModel is cleared.
 */
package com.rennoro.application.ui.certification.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.AddCertificateApiResponse
import com.rennoro.application.support.data.api.responses.CertificationApiResponse
import com.rennoro.application.support.data.api.responses.DeleteCertificationApiResponse
import com.rennoro.application.support.data.api.responses.Resource

import java.util.HashMap

import kotlinx.coroutines.launch

class CertificationViewModel(private val repository: CertificationRepository): ViewModel() {
    val certificationApiResponse = MutableLiveData<Resource<List<CertificationApiResponse>>>()
    val deleteCertificationApiResponse = MutableLiveData<Resource<DeleteCertificationApiResponse>>()
    val addCertificationApiResponse = MutableLiveData<Resource<AddCertificateApiResponse>>()

    fun getCertification() {
        viewModelScope.launch {
            try {
                // Setting value directly works because viewModelScope dispatches on the main
                // thread.
                certificationApiResponse.value = Resource.Loading()
                certificationApiResponse.value = repository.getCertification()
            } catch (e: Exception) {
                e.printStackTrace()
                // If the exception has no message, the string template turns it into the literal
                // text "null".
                certificationApiResponse.value = Resource.Error("${e.message}")
            }
        }
    }

    /**
     * Overlapping calls each launch their own coroutine and write to the same LiveData, so the one
     * that finishes last sets the final value.
     */
    fun deleteCertification(id: Int) {
        viewModelScope.launch {
            try {
                deleteCertificationApiResponse.value = Resource.Loading()
                deleteCertificationApiResponse.value = repository.deleteCertification(id)
            } catch (e: Exception) {
                e.printStackTrace()
                deleteCertificationApiResponse.value = Resource.Error("${e.message}")
            }
        }
    }

    /**
     * params passes through unchanged; the repository sends it along with the access token.
     */
    fun addCertification(params: HashMap<String, String>) {
        viewModelScope.launch {
            try {
                addCertificationApiResponse.value = Resource.Loading()
                addCertificationApiResponse.value = repository.addCertification(params)
            } catch (e: Exception) {
                e.printStackTrace()
                addCertificationApiResponse.value = Resource.Error("${e.message}")
            }
        }

    }
}
