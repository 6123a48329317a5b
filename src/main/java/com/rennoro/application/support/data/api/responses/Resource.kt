/*
 * Wraps a result as success, loading or error; only Error carries a message, while Success and
 * Loading fix code at -1.
 */
package com.rennoro.application.support.data.api.responses

sealed class Resource<T>(val data: T?, val message: String?, val code: Int?) {
    class Success<T>(data: T) : Resource<T>(data, null, -1)
    class Loading<T>(data: T? = null) : Resource<T>(data, null, -1)
    class Error<T>(message: String, code: Int? = -1, data: T? = null) : Resource<T>(data, message, code)
}
