/*
 * Runs education-record requests (fetch, add, delete and two certificate uploads) through the
 * repository and publishes each outcome as a Resource on its own LiveData for the screen to
 * observe. Every method follows the same path: launch on viewModelScope, set Loading, then replace
 * it with the repository result or with an Error if an exception is thrown. The coroutines end
 * when the ViewModel is cleared, and the LiveData fields are the only state the methods share with
 * observers.
 */
package com.rennoro.application.ui.educationDetail.viewModel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.AddEducationApiResponse
import com.rennoro.application.support.data.api.responses.DeleteEducationApiResponse
import com.rennoro.application.support.data.api.responses.EducationDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadCertificateApiResponse
import com.rennoro.application.ui.educationDetail.pojo.EducationDetailPojo
import kotlinx.coroutines.launch
import java.io.File

class EducationViewModel(
    private val repository: EducationRepository
) : ViewModel() {
    var educationDetailApiResponse: MutableLiveData<Resource<List<EducationDetailApiResponse>>> = MutableLiveData()
    var addEducationApiResponse: MutableLiveData<Resource<AddEducationApiResponse>> = MutableLiveData()
    var deleteEducationApiResponse: MutableLiveData<Resource<DeleteEducationApiResponse>> = MutableLiveData()
    val uploadTranscriptApiResponse: MutableLiveData<Resource<UploadCertificateApiResponse>> = MutableLiveData()
    val uploadCharacterCertificateApiResponse: MutableLiveData<Resource<UploadCertificateApiResponse>> = MutableLiveData()

    fun getEducationDetail() {
        viewModelScope.launch {
            try {
                // Loading is set before the repository call so observers can show progress, and
                // the result then overwrites it.
                educationDetailApiResponse.value = Resource.Loading()
                // Each call launches its own coroutine, so two overlapping calls both write here
                // and whichever finishes last sets the final value.
                educationDetailApiResponse.value = repository.getEducationDetail()
            } catch (e: Exception) {
                e.printStackTrace()
                // A thrown exception becomes an Error, with an empty string when the exception has
                // no message.
                educationDetailApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    fun addEducationDetail(educationPojo: EducationDetailPojo) {
        viewModelScope.launch {
            try {
                addEducationApiResponse.value = Resource.Loading()
                addEducationApiResponse.value = repository.addEducationDetail(educationPojo)
            } catch (e: Exception) {
                e.printStackTrace()
                addEducationApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    fun deleteEducationDetail(id: String) {
        viewModelScope.launch {
            try {
                deleteEducationApiResponse.value = Resource.Loading()
                deleteEducationApiResponse.value = repository.deleteEducationDetail(id)
            } catch (e: Exception) {
                e.printStackTrace()
                deleteEducationApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    /**
     * This and uploadCharacterCertificate make the same repository call and differ only in which
     * LiveData gets the result, so observers can tell the two uploads apart.
     */
    fun uploadTranscript(fileUri: Uri, file: File) {
        viewModelScope.launch {
            try {
                uploadTranscriptApiResponse.value = Resource.Loading()
                uploadTranscriptApiResponse.value = repository.uploadCertificate(fileUri, file)
            } catch (e: Exception) {
                e.printStackTrace()
                uploadTranscriptApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    fun uploadCharacterCertificate(fileUri: Uri, file: File) {
        viewModelScope.launch {
            try {
                uploadCharacterCertificateApiResponse.value = Resource.Loading()
                uploadCharacterCertificateApiResponse.value = repository.uploadCertificate(fileUri, file)
            } catch (e: Exception) {
                e.printStackTrace()
                uploadCharacterCertificateApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }
}
