/*
 * Fetches preferred locations and submits a job preference through the API. Each call attaches the
 * current access token and passes the response to handleResponse, which turns it into a Resource.
 * Both suspend functions run their work inside withContext(Dispatchers.Default), so the request
 * does not run on the caller's dispatcher.
 */
package com.rennoro.application.ui.jobPreference.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.AddJobPreferenceApiResponse
import com.rennoro.application.support.data.api.responses.PreferredLocation
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager
import com.rennoro.application.ui.jobPreference.pojo.JobPreferencePojo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class JobPreferenceRepository(private val apiFactory: ApiFactory) {
    suspend fun getPreferredLocations(): Resource<List<PreferredLocation>> {
        return withContext(Dispatchers.Default) {
            // The token is read again on every call rather than being stored in the repository.
            val response = apiFactory.getPreferredLocations(AccessTokenManager.getAccessToken())
            return@withContext handleResponse(response)
        }
    }

    suspend fun addJobPreference(preference: JobPreferencePojo): Resource<AddJobPreferenceApiResponse> {
        return withContext(Dispatchers.Default) {
            val response = apiFactory.addJobPreference(AccessTokenManager.getAccessToken(), preference)
            return@withContext handleResponse(response)
        }
    }
}
