/*
 * Wraps the language endpoints of ApiFactory so that each call runs in a coroutine on
 * Dispatchers.Default, attaches the current access token and turns the raw reply into a Resource
 * through handleResponse. LanguageViewModel awaits these suspend functions and publishes what they
 * return.
 */
package com.rennoro.application.ui.language.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.DeleteLanguageApiResponse
import com.rennoro.application.support.data.api.responses.LanguageAddApiResponse
import com.rennoro.application.support.data.api.responses.LanguageApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager
import com.rennoro.application.ui.language.pojo.LanguagePojo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LanguageRepository(private val apiFactory: ApiFactory) {

    /**
     * The token is read from AccessTokenManager on every call, so a token replaced after this
     * repository is built is used by the next request.
     */
    suspend fun getLanguages(): Resource<List<LanguageApiResponse>> {
        return withContext(Dispatchers.Default) {
            apiFactory.getLanguage(AccessTokenManager.accessToken).handleResponse()
        }
    }

    /**
     * The LanguagePojo is sent as the request body exactly as given; nothing is checked here.
     */
    suspend fun addLanguages(body: LanguagePojo): Resource<LanguageAddApiResponse> {
        return withContext(Dispatchers.Default) {
            apiFactory.addLanguage(AccessTokenManager.accessToken, body).handleResponse()
        }
    }

    suspend fun deleteLanguage(languageId: Int): Resource<DeleteLanguageApiResponse> {
        return withContext(Dispatchers.Default) {
            // The languageId is passed straight to the API call, with no range or existence check
            // here.
            apiFactory.deleteLanguage(AccessTokenManager.accessToken, languageId).handleResponse()
        }
    }
}
