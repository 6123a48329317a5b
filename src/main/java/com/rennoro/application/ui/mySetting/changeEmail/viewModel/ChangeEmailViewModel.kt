/*
 * Runs the change-email screen's three server calls and publishes each one's state in its own
 * LiveData, so concurrent calls do not overwrite each other. Every method launches in
 * viewModelScope, which cancels the work when the ViewModel is cleared, and writes Loading first,
 * then the Resource the repository returns. An exception thrown by the repository is caught and
 * stored as an Error in that same LiveData.
 */
package com.rennoro.application.ui.mySetting.changeEmail.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.ChangeEmailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.VerifyEmailApiResponse
import kotlinx.coroutines.launch

class ChangeEmailViewModel(private val repository: ChangeEmailRepository) : ViewModel() {
    val changeEmailApiResponse = MutableLiveData<Resource<ChangeEmailApiResponse>>()
    val verifyEmailFromCodeApiResponse = MutableLiveData<Resource<VerifyEmailApiResponse>>()
    val verifyEmailApiResponse = MutableLiveData<Resource<VerifyEmailApiResponse>>()

    fun changeEmail(body: HashMap<String,String>) {
        viewModelScope.launch {
            try {
                // Loading is set before the suspending call so the UI can show progress while the
                // request runs; assigning value directly works because viewModelScope runs on the
                // main thread.
                changeEmailApiResponse.value = Resource.Loading()
                changeEmailApiResponse.value = repository.changeEmail(body)
            } catch (ex: Exception) {
                ex.printStackTrace()
                // When the exception has no message, an empty string is passed to Error instead.
                changeEmailApiResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    fun verifyEmailFromCode(code: String) {
        viewModelScope.launch {
            try {
                verifyEmailFromCodeApiResponse.value = Resource.Loading()
                verifyEmailFromCodeApiResponse.value = repository.verifyEmailFromCode(code)
            } catch (ex: Exception) {
                ex.printStackTrace()
                verifyEmailFromCodeApiResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }

    fun verifyEmail(email : String) {
        viewModelScope.launch {
            try {
                verifyEmailApiResponse.value = Resource.Loading()
                verifyEmailApiResponse.value = repository.verifyEmail(email)
            } catch (ex: Exception) {
                ex.printStackTrace()
                verifyEmailApiResponse.value = Resource.Error(ex.message ?: "")
            }
        }
    }
}
