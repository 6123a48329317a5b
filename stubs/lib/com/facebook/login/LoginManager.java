/*
 * Stand-in for the Facebook SDK's LoginManager (the sign-in service is not rebuilt). The device's Facebook account
 * is set with setDeviceAccount (a run or test plays the user who is signed in to Facebook); a log-in signs that
 * account in, or fails when the device has none.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.UUID;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private String[] account;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setDeviceAccount(String userId, String name, String email) {
        account = userId == null ? null : new String[]{userId, name, email};
    }

    public String[] account() {
        return account;
    }

    public void logIn(FacebookCallback<LoginResult> callback) {
        if (callback == null) return;
        if (account == null) {
            callback.onError(new FacebookException("No Facebook account on this device"));
        } else {
            AccessToken token = new AccessToken(UUID.randomUUID().toString(), account[0]);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        }
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
