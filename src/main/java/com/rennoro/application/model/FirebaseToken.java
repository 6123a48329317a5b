package com.rennoro.application.model;

/**
 * Body of the device registration request: the Firebase token.
 */
public class FirebaseToken {

    private String keyValue;

    public FirebaseToken() {
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}
