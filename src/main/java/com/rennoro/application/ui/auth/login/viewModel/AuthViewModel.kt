/*
 * Exposes one LiveData per auth call. Each public method launches a coroutine in viewModelScope,
 * posts Loading and then replaces it with the Resource the repository returns. Observers therefore
 * see Loading followed by either that result or an Error. Exceptions thrown by the repository,
 * such as a network failure, become an Error instead of escaping the scope.
 */
package com.rennoro.application.ui.auth.login.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.ForgotPasswordApiResponse
import com.rennoro.application.support.data.api.responses.LoginApiResponse
import com.rennoro.application.support.data.api.responses.RegisterApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import kotlinx.coroutines.launch

class AuthViewModel(private val repository: AuthRepository) : ViewModel() {
    val loginDataResponse = MutableLiveData<Resource<LoginApiResponse>>()
    val registerResponse = MutableLiveData<Resource<RegisterApiResponse>>()
    val forgotPasswordResponse = MutableLiveData<Resource<ForgotPasswordApiResponse>>()

    fun login(email: String,password: String) {
        viewModelScope.launch {
            try {
                // viewModelScope runs on the main dispatcher, so setting value directly is allowed
                // here. Loading goes first so the screen can show progress while the repository
                // suspends.
                loginDataResponse.value = Resource.Loading()
                loginDataResponse.value = repository.login(email,password)
            } catch (e: Exception) {
                e.printStackTrace()
                // A null exception message becomes an empty error string. register and
                // forgotPassword handle errors the same way.
                loginDataResponse.value = Resource.Error(e.message?:"")
            }
        }
    }
    fun register(params: HashMap<String,String>) {
        viewModelScope.launch {
            try {
                registerResponse.value = Resource.Loading()
                registerResponse.value = repository.register(params)
            } catch (e: Exception) {
                e.printStackTrace()
                registerResponse.value = Resource.Error(e.message?:"")
            }
        }
    }
    fun forgotPassword(email: String) {
        viewModelScope.launch {
            try {
                forgotPasswordResponse.value = Resource.Loading()
                forgotPasswordResponse.value = repository.forgotPassword(email)
            } catch (e: Exception) {
                e.printStackTrace()
                forgotPasswordResponse.value = Resource.Error(e.message?:"")
            }
        }
    }
}
