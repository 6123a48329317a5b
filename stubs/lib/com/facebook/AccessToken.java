/* Stand-in for the Facebook SDK's AccessToken (sign-in is not rebuilt here): the token of the stand-in sign-in. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public boolean isExpired() {
        return current != this;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
