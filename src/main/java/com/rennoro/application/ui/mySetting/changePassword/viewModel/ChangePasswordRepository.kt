/*
 * Runs the change-password API call on the Default dispatcher. It sends the current access token
 * and the caller's field map, then returns the reply as a Resource by way of handleResponse.
 */
package com.rennoro.application.ui.mySetting.changePassword.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.ChangePasswordResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangePasswordRepository(private val apiFactory: ApiFactory) {

    suspend fun changePassword(body: HashMap<String,String>) : Resource<ChangePasswordResponse>{
        return withContext(Dispatchers.Default){
            // The token is read on every call, not at construction, so each request uses whatever
            // token the manager holds at that moment.
            handleResponse(apiFactory.changePassword(AccessTokenManager.getAccessToken(),body))
        }
    }
}
