/*
 * Exposes the result of a contact-us request as LiveData for a screen to observe. contactUs
 * launches in viewModelScope, posts Resource.Loading, then posts whatever the repository returns.
 * Any exception in between is printed and posted as Resource.Error carrying the exception message.
 * The getter and the @JvmField property expose the same mutable LiveData.
 */
package com.rennoro.application.ui.contactUs.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.rennoro.application.support.data.api.responses.ContactUsApiResponse
import com.rennoro.application.support.data.api.responses.Resource

import kotlinx.coroutines.launch

class ContactUsViewModel(private val repository: ContactUsRepository): ViewModel() {
    @JvmField val contactUsApiResponse = MutableLiveData<Resource<ContactUsApiResponse>>()
    fun getContactUsApiResponse(): MutableLiveData<Resource<ContactUsApiResponse>> {
        return contactUsApiResponse
    }

    fun contactUs(body : HashMap<String, String>) {
        viewModelScope.launch {
            try {
                this@ContactUsViewModel.contactUsApiResponse.value = Resource.Loading()
                this@ContactUsViewModel.contactUsApiResponse.value = repository.contactUs(body)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                this@ContactUsViewModel.contactUsApiResponse.value = Resource.Error(e.message.toString())
            }
        }
    }
}
