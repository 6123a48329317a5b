/*
 * Wraps the three employment endpoints of ApiFactory as suspend calls that each return a Resource.
 * Each method switches to Dispatchers.Default, sends the request with an authorization string and
 * hands the raw response to handleResponse, whose Resource it returns. Adding and listing build
 * that string from the stored authentication, while deleting takes it from AccessTokenManager.
 */
package com.rennoro.application.ui.employmentDetails.viewModel

import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.AddEmploymentDetailApiResponse
import com.rennoro.application.support.data.api.responses.DeleteEmploymentApiResponse
import com.rennoro.application.support.data.api.responses.EmploymentApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import com.rennoro.application.support.helper.AppController
import com.rennoro.application.support.manager.AccessTokenManager
import com.rennoro.application.support.manager.AuthenticationManager
import com.rennoro.application.ui.employmentDetails.pojo.EmploymentDetailPostObj
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EmploymentRepository (private val apiFactory: ApiFactory) {

    suspend fun addEmploymentDetail(employmentDetail: EmploymentDetailPostObj): Resource<AddEmploymentDetailApiResponse> {
        // Running on Dispatchers.Default keeps the request off the caller's thread, and the
        // block's last expression becomes the method's result.
        return withContext(Dispatchers.Default) {
            // The first argument joins token type and access token with one space, reading the
            // stored authentication twice from the application context.
            val response = apiFactory.addEmploymentDetail(
                "${AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType} ${AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken}",
                employmentDetail
            )
            // handleResponse turns the API response into the Resource that withContext hands back
            // to the caller.
            handleResponse(response)
        }
    }

    suspend fun getEmployment(): Resource<List<EmploymentApiResponse>> {
        return withContext(Dispatchers.Default) {
            val response = apiFactory.getEmployment(
                "${AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.tokenType} ${AuthenticationManager().getAuthentication(AppController.instance.applicationContext)?.accessToken}"
            )
            handleResponse(response)
        }
    }

    suspend fun deleteEmployment(employmentId: Int): Resource<DeleteEmploymentApiResponse> {
        return withContext(Dispatchers.Default) {
            // Unlike the two calls above, the delete request passes the token from
            // AccessTokenManager as it is, with no token type in front.
            val response = apiFactory.deleteEmployment(
                AccessTokenManager.accessToken,
                employmentId
            )
            handleResponse(response)
        }
    }

}
