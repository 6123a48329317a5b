/*
 * Exposes four document operations (list, add, upload, delete) to the UI, each on its own LiveData
 * of Resource states. Every method launches a coroutine in viewModelScope, publishes Loading, then
 * replaces it with the repository's Resource, or with an Error holding the exception message if
 * the call throws. Repeated calls to one method share its stream, so the last call to finish sets
 * the final value.
 */
package com.rennoro.application.ui.document.viewModel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.AddDocumentApiResponse
import com.rennoro.application.support.data.api.responses.DeleteDocumentApiResponse
import com.rennoro.application.support.data.api.responses.DocumentApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadDocumentApiResponse
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.launch

class DocumentViewModel(
    private val repository: DocumentRepository
) : ViewModel() {

    /**
     * Has no value until getDocuments first runs, so observers see nothing before then.
     */
    val documentApiResponse: MutableLiveData<Resource<List<DocumentApiResponse>>> =
        MutableLiveData()
    val addDocumentApiResponse: MutableLiveData<Resource<AddDocumentApiResponse>> =
        MutableLiveData()
    val uploadDocumentApiResponse: MutableLiveData<Resource<UploadDocumentApiResponse>> =
        MutableLiveData()
    val deleteDocumentApiResponse: MutableLiveData<Resource<DeleteDocumentApiResponse>> =
        MutableLiveData()

    fun getDocuments() {
        viewModelScope.launch {
            try {
                // Setting .value directly works because viewModelScope runs on the main thread;
                // Loading goes out before the suspend call so observers can show progress.
                documentApiResponse.value = Resource.Loading()
                documentApiResponse.value = repository.getDocuments()
            } catch (e: Exception) {
                e.printStackTrace()
                // A null exception message becomes an empty string here and in the add and upload
                // handlers.
                documentApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    fun addDocuments(body: HashMap<String, String>) {
        viewModelScope.launch {
            try {
                addDocumentApiResponse.value = Resource.Loading()
                addDocumentApiResponse.value = repository.addDocument(body)
            } catch (e: Exception) {
                e.printStackTrace()
                addDocumentApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    fun uploadDocument(uri: Uri, file: File) {
        viewModelScope.launch {
            try {
                uploadDocumentApiResponse.value = Resource.Loading()
                uploadDocumentApiResponse.value =
                    repository.uploadDocument(uri, file)
            } catch (e: Exception) {
                e.printStackTrace()
                uploadDocumentApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }

    fun deleteDocument(id: String) {
        viewModelScope.launch {
            try {
                deleteDocumentApiResponse.value = Resource.Loading()
                deleteDocumentApiResponse.value = repository.deleteDocument(id)
            } catch (e: Exception) {
                e.printStackTrace()
                // String concatenation turns a null message into the text "null" rather than an
                // empty string.
                deleteDocumentApiResponse.value = Resource.Error("" + e.message)
            }
        }
    }
}
