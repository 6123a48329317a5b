package com.rennoro.application.support.common.extensions

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody as toOkHttpRequestBody

/**
 * Wraps the text as a "text/plain" multipart part, e.g. the jobId sent with a cover letter.
 */
fun String.toRequestBody(): RequestBody {
    return toOkHttpRequestBody("text/plain".toMediaTypeOrNull())
}
