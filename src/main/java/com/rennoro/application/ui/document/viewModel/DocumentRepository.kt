/*
 * Wraps the document endpoints of ApiFactory as suspend functions that fetch, add, delete and
 * upload documents. Each call sends the current access token and turns the raw response into a
 * Resource through handleResponse. Every body runs inside withContext(Dispatchers.Default), so the
 * calling coroutine is suspended while the request runs. An upload reads its MIME type from a
 * content Uri but takes its bytes from a separate File.
 */
package com.rennoro.application.ui.document.viewModel

import android.net.Uri
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.AddDocumentApiResponse
import com.rennoro.application.support.data.api.responses.DeleteDocumentApiResponse
import com.rennoro.application.support.data.api.responses.DocumentApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadDocumentApiResponse
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.support.manager.AccessTokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.HashMap

class DocumentRepository(private val apiFactory: ApiFactory) {

    suspend fun getDocuments(): Resource<List<DocumentApiResponse>> = withContext(Dispatchers.Default) {
        // The token is read from AccessTokenManager on every call, so a token replaced between
        // calls is picked up by the next request.
        val response = apiFactory.getDocs(AccessTokenManager.accessToken)
        response.handleResponse()
    }
    suspend fun addDocument(body: HashMap<String,String>): Resource<AddDocumentApiResponse> = withContext(Dispatchers.Default) {
        val response = apiFactory.addDocuments(AccessTokenManager.accessToken,body)
        response.handleResponse()
    }

    suspend fun deleteDocument(id: String): Resource<DeleteDocumentApiResponse> = withContext(Dispatchers.Default) {
        val response = apiFactory.deleteDocument(AccessTokenManager.accessToken, id)
        response.handleResponse()
    }

    suspend fun uploadDocument(uri: Uri, file:File): Resource<UploadDocumentApiResponse> = withContext(Dispatchers.Default) {
        // The MIME type comes from the content resolver for uri, not from the File, so both
        // arguments must refer to the same document.
        val fileType = AppController.instance.applicationContext.contentResolver.getType(uri)
        // If the resolver has no type for uri, getType returns null and the !! throws
        // NullPointerException out of this coroutine.
        val requestFile = RequestBody.create(fileType!!.toMediaTypeOrNull(), file)
        // The part is sent under the form field name "file", with the File's own name as the
        // uploaded filename.
        val fileData = MultipartBody.Part.createFormData("file", file.name, requestFile)
        val response = apiFactory.uploadDocument(AccessTokenManager.accessToken, fileData)
        response.handleResponse()
    }
}
