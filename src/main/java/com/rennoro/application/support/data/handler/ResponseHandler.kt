/*
 * Turns a Retrofit response into a Resource. Failed HTTP codes become Error values with a message.
 * A successful body first runs an optional suspend callback and is then wrapped in Success.
 */
package com.rennoro.application.support.data.handler

import android.util.Log
import com.google.gson.Gson
import com.rennoro.application.support.data.api.responses.Resource
import com.rennoro.application.support.data.api.responses.baseResponse.BaseErrorResponseEntity
import retrofit2.Response

suspend fun <T> Response<T>.handleResponse(
    doActionOnSuccess: suspend (T) -> Unit = {}
): Resource<T> {
    if (!isSuccessful) {
        // 401 and 403 skip body parsing and keep the status code, so callers can tell these apart
        // from other failures.
        when (code()) {
            in listOf(401, 403) -> {
                Log.e("ResponseHandler", "Response code: ${code()}")
                return Resource.Error(message(), code())
            }

            else -> {
                Log.e("ResponseHandler", "Response code: ${code()}")
                // An empty or unreadable error body makes parsing or the errorMessage access
                // throw, which lands in the catch and yields the fixed message.
                return try {
                    val errorObject =
                        Gson().fromJson(errorBody()?.charStream(), BaseErrorResponseEntity::class.java)
                    Resource.Error(errorObject.errorMessage)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    Resource.Error("Error encountered. Please try again later.")
                }
            }
        }
    }
    // A successful response without a body, such as a 204, still becomes an Error carrying the
    // HTTP status message.
    val body = body() ?: return Resource.Error(message())
    // The callback runs before Success is built; if it throws, the exception reaches the caller
    // instead of becoming an Error.
    doActionOnSuccess(body)
    return Resource.Success(body()!!)
}

// Function form of the extension above, for callers that write handleResponse(response).
suspend fun <T> handleResponse(response: Response<T>): Resource<T> = response.handleResponse()
