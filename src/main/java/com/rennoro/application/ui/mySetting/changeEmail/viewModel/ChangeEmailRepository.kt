/*
 * Runs the email-change and email-verification API calls behind the change-email screen. Each
 * suspend method switches to Dispatchers.Default, attaches the current access token from
 * AccessTokenManager, and passes the API result to handleResponse. handleResponse turns it into a
 * Resource, which the caller handles as loading, success or error.
 */
package com.rennoro.application.ui.mySetting.changeEmail.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.ChangeEmailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.VerifyEmailApiResponse
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChangeEmailRepository(private val apiFactory: ApiFactory) {

    suspend fun changeEmail(body: HashMap<String, String>): Resource<ChangeEmailApiResponse> {
        return withContext(Dispatchers.Default) {
            // The body map goes to apiFactory unchanged, so its keys must be the ones the endpoint
            // reads.
            handleResponse(apiFactory.changeEmail(AccessTokenManager.getAccessToken(), body))
        }
    }

    suspend fun verifyEmailFromCode(code : String): Resource<VerifyEmailApiResponse> {
        return withContext(Dispatchers.Default) {
            // The code is passed as given, with no local check for empty input.
            handleResponse(apiFactory.verifyEmailFromCode(AccessTokenManager.getAccessToken(), code))
        }
    }

    suspend fun verifyEmail(email : String): Resource<VerifyEmailApiResponse> {
        return withContext(Dispatchers.Default) {
            handleResponse(apiFactory.verifyEmail(AccessTokenManager.getAccessToken(), email))
        }
    }
}
