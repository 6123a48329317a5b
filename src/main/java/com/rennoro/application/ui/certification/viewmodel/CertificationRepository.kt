/*
 * Runs the three certification network calls. Each method reads the current access token from
 * AccessTokenManager and passes it, with any arguments, to ApiFactory. It then passes the raw
 * response to handleResponse and returns the Resource that comes back. The work runs inside
 * withContext(Dispatchers.Default), so callers can suspend from the main thread. Nothing is caught
 * here, so any exception reaches the caller.
 */
package com.rennoro.application.ui.certification.viewmodel

import android.util.Log

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.AddCertificateApiResponse
import com.rennoro.application.support.data.api.responses.CertificationApiResponse
import com.rennoro.application.support.data.api.responses.DeleteCertificationApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.manager.AccessTokenManager

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CertificationRepository(private val apiFactory: ApiFactory) {

    suspend fun getCertification(): Resource<List<CertificationApiResponse>> {
        return withContext(Dispatchers.Default) {
            // The token is read again on every call, so a changed token is used from the next
            // request on.
            val accessToken = AccessTokenManager.getAccessToken()
            val response = apiFactory.getCertification(accessToken)
            handleResponse(response)
        }
    }

    suspend fun deleteCertification(id: Int): Resource<DeleteCertificationApiResponse> {
        return withContext(Dispatchers.Default) {
            // The debug tag differs from the class name, so filter logs by
            // "CertificateRepository".
            Log.d("CertificateRepository", "certificateId: $id")
            val accessToken = AccessTokenManager.getAccessToken()
            val response = apiFactory.deleteCertification(accessToken, id)
            handleResponse(response)
        }
    }

    suspend fun addCertification(params: HashMap<String, String>): Resource<AddCertificateApiResponse> {
        return withContext(Dispatchers.Default) {
            val accessToken = AccessTokenManager.getAccessToken()
            // params reaches ApiFactory unchanged, together with the token.
            val response = apiFactory.addCertification(accessToken, params)
            handleResponse(response)
        }
    }

}
