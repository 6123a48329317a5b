/*
 * Exposes three language operations to the UI. Each one launches a coroutine in viewModelScope,
 * posts Resource.Loading to its own MutableLiveData, and then replaces that with the repository's
 * Resource, or with Resource.Error if an exception escapes. The three fields are independent, so
 * observers see a Loading-then-result pair only on the field matching the call. Two calls to the
 * same method run as separate coroutines and may finish in either order.
 */
package com.rennoro.application.ui.language.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.rennoro.application.support.data.api.responses.DeleteLanguageApiResponse
import com.rennoro.application.support.data.api.responses.LanguageAddApiResponse
import com.rennoro.application.support.data.api.responses.LanguageApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.ui.language.pojo.LanguagePojo
import kotlinx.coroutines.launch

class LanguageViewModel(private val repository: LanguageRepository) : ViewModel() {

    /**
     * Observers subscribe to these fields directly. Setting value inside viewModelScope is allowed
     * because that scope runs on the main thread.
     */
    val languageApiResponse: MutableLiveData<Resource<List<LanguageApiResponse>>> = MutableLiveData()
    val addLanguageApiResponse: MutableLiveData<Resource<LanguageAddApiResponse>> = MutableLiveData()
    val deleteLanguageApiResponse: MutableLiveData<Resource<DeleteLanguageApiResponse>> = MutableLiveData()

    fun getLanguage() {
        viewModelScope.launch {
            try {
                // Loading is set before the suspending call so an observer can show progress until
                // the final Resource overwrites it.
                languageApiResponse.value = Resource.Loading()
                languageApiResponse.value = repository.getLanguages()
            } catch (e: Exception) {
                e.printStackTrace()
                // Concatenating with an empty string turns a null message into the text "null", so
                // the Error always carries a non-null string.
                languageApiResponse.value = Resource.Error("" + e.message)
            }
        }
    }

    fun addLanguage(body: LanguagePojo) {
        viewModelScope.launch {
            try {
                addLanguageApiResponse.value = Resource.Loading()
                addLanguageApiResponse.value = repository.addLanguages(body)
            } catch (e: Exception) {
                e.printStackTrace()
                addLanguageApiResponse.value = Resource.Error("" + e.message)
            }
        }
    }

    fun deleteLanguage(languageId: Int) {
        viewModelScope.launch {
            try {
                deleteLanguageApiResponse.value = Resource.Loading()
                deleteLanguageApiResponse.value = repository.deleteLanguage(languageId)
            } catch (e: Exception) {
                e.printStackTrace()
                // Unlike the other two handlers, a null message becomes an empty string here, not
                // the text "null".
                deleteLanguageApiResponse.value = Resource.Error(e.message ?: "")
            }
        }
    }
}
