// Stand-in for Firebase Auth's FirebaseUser (com.google.firebase:firebase-auth, not served),
// written for this project: the signed-in user's profile, taken from the Google account's ID token.
// As in Firebase, getProviderId() is "firebase".
package com.google.firebase.auth;

import android.net.Uri;

public class FirebaseUser {

    private final String displayName;
    private final String email;
    private final String phoneNumber;
    private final Uri photoUrl;

    FirebaseUser(String displayName, String email, String phoneNumber, Uri photoUrl) {
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getProviderId() {
        return "firebase";
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
