/*
 * Runs three separate network flows: requesting an OTP for a mobile number, verifying that OTP,
 * and changing the account's mobile number. Each flow publishes its state to its own LiveData.
 * Each method starts a coroutine in viewModelScope, posts Loading, and then replaces it with
 * whatever Resource the repository returns. If the call throws, it posts an Error built from the
 * exception instead. The class does not enforce any order between the three calls, so sequencing
 * is left to whoever observes them.
 */
package com.rennoro.application.ui.mySetting.changeMobile.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.ChangeMobileApiResponse
import com.rennoro.application.support.data.api.responses.OtpRequestApiResponse
import com.rennoro.application.support.data.api.responses.OtpVerificationApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import kotlinx.coroutines.launch

class ChangeMobileViewModel(private val repository: ChangeMobileRepository) :
    ViewModel() {


    /**
     * These are assigned through value inside viewModelScope, which runs on the main dispatcher,
     * so observers get every state change in order.
     */
    val otpRequestApiResponse = MutableLiveData<Resource<OtpRequestApiResponse>>()
    val otpVerificationApiResponse = MutableLiveData<Resource<OtpVerificationApiResponse>>()
    val changeMobileApiResponse = MutableLiveData<Resource<ChangeMobileApiResponse>>()


    fun requestOtp(mobileNumber: String) {
        viewModelScope.launch {
            try {
                otpRequestApiResponse.value = Resource.Loading()
                // The repository's Resource is forwarded unchanged, so it may itself be a Success
                // or an Error.
                otpRequestApiResponse.value = repository.requestOpt(mobileNumber)
            } catch (e: Exception) {
                e.printStackTrace()
                // An exception with a null message becomes an Error carrying an empty string.
                otpRequestApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    fun verifyOtp(otpCode: String, mobileNumber: String) {
        viewModelScope.launch {
            try {
                otpVerificationApiResponse.value = Resource.Loading()
                otpVerificationApiResponse.value =
                    repository.verifyMobileNumber(otpCode, mobileNumber)
            } catch (e: Exception) {
                e.printStackTrace()
                otpVerificationApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    fun changeMobileNumber(mobileNumber: String) {
        viewModelScope.launch {
            try {
                changeMobileApiResponse.value = Resource.Loading()
                changeMobileApiResponse.value = repository.changeMobileNumber(mobileNumber)
            } catch (e: Exception) {
                e.printStackTrace()
                changeMobileApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

}
