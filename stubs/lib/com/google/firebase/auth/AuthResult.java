// Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth, not served), written
// for this project: the result type of a sign-in; the app reads the user from
// FirebaseAuth.getCurrentUser().
package com.google.firebase.auth;

public class AuthResult {

    AuthResult() {
    }
}
