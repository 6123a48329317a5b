/*
 * Open error body model mapping errorCode and errorMessage onto backing fields; both default
 * empty, and subclasses may override errorCode.
 */
package com.rennoro.application.support.data.api.responses.baseResponse

import com.google.gson.annotations.SerializedName

open class BaseErrorResponseEntity(
	@field:SerializedName("errorCode") open var errorCode: String = "",
	@field:SerializedName("errorMessage") var errorMessage: String = ""
)
