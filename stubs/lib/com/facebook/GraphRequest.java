/* Stand-in for the Facebook SDK's GraphRequest: /me answers the stand-in account's id, name and e-mail (no network). */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * This stub ignores the parameters, so /me always gives id, name and email, unlike the
     * Facebook SDK, which sends them with the request.
     */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String[] account = LoginManager.getInstance().account();
                if (token == null || token.isExpired() || account == null || !account[0].equals(token.getUserId())) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException("Invalid access token")));
                    return;
                }
                try {
                    JSONObject me = new JSONObject().put("id", account[0]).put("name", account[1]).put("email", account[2]);
                    callback.onCompleted(me, new GraphResponse(null));
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
                }
            }
        });
    }
}
