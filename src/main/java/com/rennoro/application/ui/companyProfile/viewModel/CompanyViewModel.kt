/*
 * Sends company detail results to the UI through companyApiResponse. Each call emits Loading
 * first, then the cached database result, then the network result, so observers can see stale data
 * before it is refreshed.
 */
package com.rennoro.application.ui.companyProfile.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.companyProfile.viewModel.CompanyRepository.CompanyData

import kotlinx.coroutines.launch

class CompanyViewModel( val repository: CompanyRepository) : ViewModel() {

    val companyApiResponse = MutableLiveData<Resource<CompanyData>>()

    fun getCompanyDetail(body: HashMap<String, String?>) {
        viewModelScope.launch {
            try {
                companyApiResponse.value = Resource.Loading()
                // body must contain a non-null employerDetailId. Otherwise this throws, and the
                // catch block emits an Error without making the network request.
                companyApiResponse.value = repository.getCompanyDetailFromDB(body["employerDetailId"]!!)
                companyApiResponse.value = repository.getCompanyDetail(body)
            } catch (exception: Exception) {
                exception.printStackTrace()
                // If the exception has no message, adding "" turns the null into the text "null".
                companyApiResponse.value = Resource.Error(exception.localizedMessage + "")
            }
        }
    }


}
