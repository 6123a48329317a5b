package com.rennoro.application.model;

/**
 * The logged-in user. It is the login and forgot-password request body, and the login response that
 * PreferenceHelper stores as JSON and callers read back. Every value is a String; fields left null
 * are not sent.
 */
public class UserDetailModel {

    private String userDetailId, jsInfoId;
    private String email, password, userType;
    private String deviceModel, deviceBrand, deviceManufacturer, deviceVersion, deviceToken;

    public UserDetailModel() {
    }

    public String getUserDetailId() {
        return userDetailId;
    }

    public String getJsInfoId() {
        return jsInfoId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceManufacturer(String deviceManufacturer) {
        this.deviceManufacturer = deviceManufacturer;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Used for logging, so the password is never included.
     */
    @Override
    public String toString() {
        return "UserDetailModel{" +
                "userDetailId='" + userDetailId + '\'' +
                ", jsInfoId='" + jsInfoId + '\'' +
                ", email='" + email + '\'' +
                ", userType='" + userType + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceBrand='" + deviceBrand + '\'' +
                ", deviceManufacturer='" + deviceManufacturer + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                '}';
    }
}
