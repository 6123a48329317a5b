/*
 * Wraps the login, registration and password-reset calls of ApiFactory in suspend functions that
 * run on Dispatchers.Default and return a Resource. Login reads the server's error body itself
 * when the response fails. Successful logins and both other calls are passed to handleResponse.
 */
package com.rennoro.application.ui.auth.login.viewModel

import android.util.Log
import com.google.gson.Gson
import com.rennoro.application.support.data.api.ApiFactory
import com.rennoro.application.support.data.api.responses.ForgotPasswordApiResponse
import com.rennoro.application.support.data.api.responses.LoginApiResponse
import com.rennoro.application.support.data.api.responses.RegisterApiResponse
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.handler.handleResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AuthRepository(private val apiFactory: ApiFactory) {

    /**
     * Sends a fixed Basic header and the "password" string along with the user's credentials. A
     * failed response returns from this block before handleResponse is reached.
     */
    suspend fun login(email: String?, password: String?): Resource<LoginApiResponse> = withContext(Dispatchers.Default){
        val response = apiFactory.login(
            "Basic <client-credentials>",
            "password",
            email,
            password
        )
        if (!response.isSuccessful) {
            return@withContext try {
                // If the error body is absent, is not JSON or lacks error_description, the
                // resulting exception is caught below and its message becomes the error text.
                val jObjError = JSONObject(response.errorBody()!!.string())
                Log.e(
                    "AuthRepository",
                    "Error Response "+Gson().toJson(jObjError)
                )
                Log.e("AuthRepository", "message: "+jObjError.getString("error_description"))
                Resource.Error(jObjError.getString("error_description"))
            } catch (e: Exception) {
                e.printStackTrace()
                Resource.Error(""+e.message)
            }
        }
        handleResponse(response)
    }

    suspend fun register(params: HashMap<String,String>): Resource<RegisterApiResponse> = withContext(Dispatchers.Default){
        val response = apiFactory.register(
            params
        )
        handleResponse(response)
    }

    suspend fun forgotPassword(email: String?): Resource<ForgotPasswordApiResponse> = withContext(Dispatchers.Default){
        val response = apiFactory.forgotPassword(email)
        handleResponse(response)
    }
}
