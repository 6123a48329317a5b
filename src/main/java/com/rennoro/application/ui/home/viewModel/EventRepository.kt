/*
 * Fetches events from the API with the current access token and runs the call on the Default
 * dispatcher. handleResponse wraps the outcome in a Resource for the caller.
 */
package com.rennoro.application.ui.home.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager
import com.rennoro.application.ui.home.EventApiResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EventRepository(private val apiFactory: ApiFactory) {



    suspend fun getEvents(): Resource<EventApiResponse> {
        return withContext(Dispatchers.Default) {
            handleResponse(apiFactory.getEvent(AccessTokenManager.getAccessToken()))

        }
    }
}
