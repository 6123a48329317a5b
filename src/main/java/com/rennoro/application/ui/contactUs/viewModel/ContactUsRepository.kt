/*
 * Sends a contact-us form, given as string key-value pairs, through ApiFactory with the current
 * AccessTokenManager token, on the Default dispatcher, and returns whatever handleResponse
 * produces.
 */
package com.rennoro.application.ui.contactUs.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ContactUsRepository(private val apiFactory: ApiFactory) {
   suspend fun contactUs(body : HashMap<String, String>) = withContext(Dispatchers.Default) {
       apiFactory.contactUs(AccessTokenManager.accessToken, body).handleResponse()
   }
}
