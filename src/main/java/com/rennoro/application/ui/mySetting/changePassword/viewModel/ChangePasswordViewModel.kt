/*
 * Exposes the change-password request as LiveData. Each call posts Loading, then the repository's
 * Resource, or an Error built from any thrown exception.
 */
package com.rennoro.application.ui.mySetting.changePassword.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.ChangePasswordResponse
import com.rennoro.application.support.data.api.responses.Resource
import kotlinx.coroutines.launch

class ChangePasswordViewModel(private val repository: ChangePasswordRepository) : ViewModel() {

    val changePasswordResponse : MutableLiveData<Resource<ChangePasswordResponse>> = MutableLiveData()

    fun changePassword(body: HashMap<String, String>) {
        viewModelScope.launch{
            try {
                // Setting value directly is allowed because viewModelScope runs on the main
                // thread. Observers therefore see Loading before the request suspends.
                changePasswordResponse.value = Resource.Loading()
                changePasswordResponse.value = repository.changePassword(body)
            }catch (e:Exception){
                e.printStackTrace()
                changePasswordResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }
}
