/*
 * Handles Firebase instance-ID token refreshes: it stores each new non-null token in preferences
 * and posts the current token to the server's Android registration endpoint. If the stored OAuth
 * token has expired, it first asks Utility.checkOAuth to renew it, passing itself as the callback,
 * and the post then happens in onAuthenticationUpdated instead. The token reaches the request
 * through the refreshToken field, which createTokenJson reads.
 */
package com.rennoro.application.broadcastreceivers;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.rennoro.application.httprequest.HttpDispatcherImpl;
import com.rennoro.application.httprequest.HttpRequest;
import com.rennoro.application.httprequest.HttpRequestImpl;
import com.rennoro.application.httprequest.HttpResponseListener;
import com.rennoro.application.interfaces.NetworkoAuth;
import com.rennoro.application.model.FirebaseToken;
import com.rennoro.application.storage.PreferenceHelper;
import com.rennoro.application.utils.ApplicationInitializer;
import com.rennoro.application.utils.Utility;

import java.util.Map;

import org.json.JSONObject;

public class FirebaseInstanceServiceId extends FirebaseInstanceIdService implements NetworkoAuth {

    private static final String TAG = "FirebaseInstance ::";
    HttpRequest httpRequest;
    /**
     * Value sent to the server; it keeps its initial literal until a non-null token is fetched.
     */
    String refreshToken = "123";

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, String.valueOf(refreshedToken));
        // A null token is neither stored nor copied, so the value held before is still the one
        // sent below.
        if(refreshedToken!=null){
            refreshToken=refreshedToken;
            PreferenceHelper.setFirebaseToken(ApplicationInitializer.getContext(),refreshedToken);
        }

        // Refresh the OAuth token first if it has expired; the token is sent once authentication is updated
        if (Utility.isTokenExpired(ApplicationInitializer.getContext())) {
            Utility.checkOAuth(ApplicationInitializer.getContext(), this, null);
        } else {
            sendTokenToServer();
        }
    }

    private void sendTokenToServer() {
        try {
            httpRequest = new HttpRequestImpl(HttpRequest.HttpMethod.POST, "/rest/apiKey/androidReg", new HttpResponseListener() {
                @Override
                public void onSuccess(Map<String, String> headers, JSONObject response) {
                    Log.d("TOKEN::", response.toString());
                }

                @Override
                public void onFailure(String errorCode, String message) {
                    Log.d("TOKEN ERROR::", message);
                }
            });

            // Headers must be set before dispatch; the listener above only logs, so a failed post
            // is not retried.
            httpRequest.setHeaderParams(Utility.createHeader(ApplicationInitializer.getContext()));

            // The body wraps refreshToken in a FirebaseToken model and converts it to JSON.
            JSONObject jsonObject = createTokenJson();
            httpRequest.setJsonBody(jsonObject);
            HttpDispatcherImpl.getInstance().sendHttpRequest(httpRequest);
        } catch (Exception e) {

        }
    }

    private JSONObject createTokenJson() {
        FirebaseToken firebaseToken = new FirebaseToken();
        firebaseToken.setKeyValue(refreshToken);
        return Utility.cModelToJsonObject(firebaseToken);
    }

    @Override
    public void onAuthenticationUpdated(boolean isSuccess) {
        // Posts the token whether or not isSuccess is true.
        sendTokenToServer();
    }

    @Override
    public void onAuthenticationError(String errorcode, String message) {
        // The token is not posted on this path.
        Log.d("AUTH ERROR::", message);
    }
}
