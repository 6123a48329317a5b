// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served), written for this
// project. No sign-in service is contacted: signInWithCredential accepts the Google ID token it is
// given and signs in a user made from the token's claims (name, email, phone_number, picture of
// its JWT payload; a token that is not a JWT gives a user with no profile). The user stays
// signed in until signOut, for the life of the process.
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {

    private static FirebaseAuth instance;
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.idToken == null) {
            return Tasks.forException(new IllegalArgumentException("No Google ID token"));
        }
        JSONObject claims = claims(credential.idToken);
        String picture = claims.optString("picture", null);
        currentUser = new FirebaseUser(claims.optString("name", null), claims.optString("email", null),
                claims.optString("phone_number", null), picture == null ? null : Uri.parse(picture));
        return Tasks.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    private static JSONObject claims(String idToken) {
        String[] parts = idToken.split("\\.");
        if (parts.length < 2) return new JSONObject();
        try {
            byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new JSONObject(new String(payload, "UTF-8"));
        } catch (IllegalArgumentException | JSONException | java.io.UnsupportedEncodingException e) {
            return new JSONObject();
        }
    }
}
