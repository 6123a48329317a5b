/*
 * Open model for login error bodies, mapping the error and error_description keys; both default to
 * empty strings.
 */
package com.rennoro.application.support.data.api.responses.baseResponse

import com.google.gson.annotations.SerializedName

open class LoginErrorResponseEntity(
	@field:SerializedName("error") open var error: String = "",
	@field:SerializedName("error_description") var error_description: String = ""
)
