// Stand-in for Firebase Auth's AuthCredential (com.google.firebase:firebase-auth, not served),
// written for this project: the Google tokens handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
