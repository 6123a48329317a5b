/*
 * Wraps the education API calls: fetching, adding and deleting education entries, plus uploading a
 * certificate file. Every method switches to Dispatchers.Default, reads the access token from
 * AccessTokenManager at call time, calls the matching apiFactory method and passes the result
 * through handleResponse to get a Resource. There is no shared state between calls and no required
 * call order.
 */
package com.rennoro.application.ui.educationDetail.viewModel

import android.net.Uri
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.AddEducationApiResponse
import com.rennoro.application.support.data.api.responses.DeleteEducationApiResponse
import com.rennoro.application.support.data.api.responses.EducationDetailApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.UploadCertificateApiResponse
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.support.manager.AccessTokenManager
import com.rennoro.application.ui.educationDetail.pojo.EducationDetailPojo
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class EducationRepository constructor(private val apiFactory: ApiFactory) {
    suspend fun getEducationDetail(): Resource<List<EducationDetailApiResponse>> =
        withContext(Dispatchers.Default) {
            val accessToken = AccessTokenManager.getAccessToken()
            handleResponse(apiFactory.getEducationDetails(accessToken))
        }

    suspend fun addEducationDetail(educationPojo: EducationDetailPojo): Resource<AddEducationApiResponse> =
        withContext(Dispatchers.Default) {
            val accessToken = AccessTokenManager.getAccessToken()
            handleResponse(apiFactory.addEducationDetails(accessToken, educationPojo))
        }

    suspend fun deleteEducationDetail(id: String): Resource<DeleteEducationApiResponse> =
        withContext(Dispatchers.Default) {
            val accessToken = AccessTokenManager.getAccessToken()
            handleResponse(apiFactory.deleteEducationDetail(accessToken, id))
        }

    suspend fun uploadCertificate(
        fileUri: Uri,
        file: File
    ): Resource<UploadCertificateApiResponse> = withContext(Dispatchers.Default) {
        // The media type comes from fileUri but the bytes come from file, so both must refer to
        // the same document. If the content resolver reports no type for the URI, the !! throws
        // and the caller gets an exception rather than a Resource.
        val requestBody = RequestBody.create(
            AppController.instance.applicationContext.contentResolver.getType(fileUri)!!
                .toMediaTypeOrNull(),
            file
        )
        // The part is sent under the form field name "file", and the server receives file.name as
        // the filename.
        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val accessToken = AccessTokenManager.getAccessToken()
        handleResponse(apiFactory.uploadCertificate(accessToken, part))
    }
}
