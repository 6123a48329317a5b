package com.rennoro.application.support.data.api.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * OAuth2 token response of the password grant. The whole object is kept as JSON in pref "auth";
 * requests send "$tokenType $accessToken" as their Authorization header.
 */
class LoginApiResponse {
    @SerializedName("access_token")
    @Expose
    var accessToken: String? = null

    @SerializedName("token_type")
    @Expose
    var tokenType: String? = null

    @SerializedName("refresh_token")
    @Expose
    var refreshToken: String? = null

    /**
     * Lifetime of the access token in seconds.
     */
    @SerializedName("expires_in")
    @Expose
    var expiresIn: Long? = null

    @SerializedName("scope")
    @Expose
    var scope: String? = null
}
