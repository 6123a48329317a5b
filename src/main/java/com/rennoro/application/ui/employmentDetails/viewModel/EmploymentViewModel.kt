/*
 * Exposes adding, listing and deleting employment records to the UI as LiveData holding Resource
 * states. Each public method starts a coroutine in viewModelScope, sets Loading, then sets
 * whatever the repository returns, and a thrown exception is printed and turned into an Error. The
 * three LiveData fields are separate, so observers of one call never see another call's states.
 */
package com.rennoro.application.ui.employmentDetails.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.AddEmploymentDetailApiResponse
import com.rennoro.application.support.data.api.responses.DeleteEmploymentApiResponse
import com.rennoro.application.support.data.api.responses.EmploymentApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.employmentDetails.pojo.EmploymentDetailPostObj
import kotlinx.coroutines.launch

class EmploymentViewModel (private val repository: EmploymentRepository) : ViewModel() {

    /**
     * Each field receives Loading and then either the repository's Resource or an Error for every
     * call; setting value directly is allowed because viewModelScope runs on the main thread.
     */
    val addEmploymentDetailApiResponse = MutableLiveData<Resource<AddEmploymentDetailApiResponse>>()
    val employmentApiResponse = MutableLiveData<Resource<List<EmploymentApiResponse>>>()
    val employmentDeleteApiResponse = MutableLiveData<Resource<DeleteEmploymentApiResponse>>()

    fun addEmploymentDetail(employmentDetail: EmploymentDetailPostObj) {
        viewModelScope.launch {
            try {
                // Loading is set before the request so observers can show progress while the
                // repository call suspends.
                addEmploymentDetailApiResponse.value = Resource.Loading()
                addEmploymentDetailApiResponse.value =repository.addEmploymentDetail(employmentDetail)
            } catch (exception: Exception) {
                exception.printStackTrace()
                // A null exception message becomes an empty string, so Error always receives
                // non-null text.
                addEmploymentDetailApiResponse.value = Resource.Error(exception.message ?: "")
            }
        }
    }

    fun getEmployment() {
        viewModelScope.launch {
            try {
                employmentApiResponse.value = Resource.Loading()
                // Repeated calls launch separate coroutines, and whichever finishes last leaves
                // its value in the LiveData.
                employmentApiResponse.value =repository.getEmployment()
            } catch (exception: Exception) {
                exception.printStackTrace()
                employmentApiResponse.value = Resource.Error(exception.message ?: "")
            }
        }
    }

    fun deleteEmployment(employmentId: Int) {
        viewModelScope.launch {
            try {
                employmentDeleteApiResponse.value = Resource.Loading()
                // The employment id is passed through unchanged, so the repository and API decide
                // what an unknown id does.
                employmentDeleteApiResponse.value = repository.deleteEmployment(employmentId)
            } catch (exception: Exception) {
                exception.printStackTrace()
                employmentDeleteApiResponse.value = Resource.Error(exception.message ?: "")
            }
        }
    }

}
