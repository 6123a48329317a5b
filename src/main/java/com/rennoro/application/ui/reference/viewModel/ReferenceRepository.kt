/*
 * Wraps the three reference API calls. Each one fetches the current access token, calls apiFactory
 * with it on Dispatchers.Default and turns the raw response into a Resource through
 * handleResponse. The calls share no state beyond the injected factory. Exceptions thrown inside
 * withContext are not caught here and reach the caller, where ReferenceViewModel turns them into
 * Resource.Error.
 */
package com.rennoro.application.ui.reference.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.AddReferenceApiResponse
import com.rennoro.application.support.data.api.responses.DeleteReferenceApiResponse
import com.rennoro.application.support.data.api.responses.ReferenceApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReferenceRepository(private val apiFactory: ApiFactory) {

    suspend fun getReference(): Resource<List<ReferenceApiResponse>> {
        return withContext(Dispatchers.Default) {
            // The token is read again on every call rather than cached in the repository.
            val accessToken: String = AccessTokenManager.getAccessToken()
            val response = apiFactory.getReference(accessToken)
            handleResponse(response)
        }
    }

    /**
     * The body map goes to apiFactory as given, and this method adds no fields to it.
     */
    suspend fun addReference(body: HashMap<String, String>): Resource<AddReferenceApiResponse> {
        return withContext(Dispatchers.Default) {
            val accessToken: String = AccessTokenManager.getAccessToken()
            val response = apiFactory.addReference(accessToken, body)
            handleResponse(response)
        }
    }

    suspend fun deleteReference(id: Int): Resource<DeleteReferenceApiResponse> {
        return withContext(Dispatchers.Default) {
            val accessToken: String = AccessTokenManager.getAccessToken()
            val response = apiFactory.deleteReference(accessToken, id)
            handleResponse(response)
        }
    }


}
