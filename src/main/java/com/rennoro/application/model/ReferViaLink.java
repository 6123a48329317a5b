package com.rennoro.application.model;

/**
 * Body of the refer-a-friend request: who referred, and the friend's email and/or phone. Fields
 * left null are not sent.
 */
public class ReferViaLink {

    private String referrerId;
    private String email;
    private String phone;

    public void setReferrerId(String referrerId) {
        this.referrerId = referrerId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
