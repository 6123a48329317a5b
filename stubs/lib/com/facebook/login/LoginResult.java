/* Stand-in for the Facebook SDK's LoginResult. */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    /**
     * This stub carries only the token; the SDK's result also lists granted and denied
     * permissions.
     */
    private final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
