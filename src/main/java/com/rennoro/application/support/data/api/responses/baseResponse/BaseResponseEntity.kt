/*
 * Open body model mapping message and error_code; message defaults empty and is overridable,
 * errorCode stays null when absent.
 */
package com.rennoro.application.support.data.api.responses.baseResponse

import com.google.gson.annotations.SerializedName

open class BaseResponseEntity(
	@field:SerializedName("message") open var message: String = "",
	@field:SerializedName("error_code") var errorCode: String? = null
)
