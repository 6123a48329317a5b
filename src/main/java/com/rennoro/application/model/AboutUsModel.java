/*
 * Holds two strings, the about-us text and a device image value, with plain getters and setters
 * and no defaults or validation.
 */
package com.rennoro.application.model;

public class AboutUsModel {


    private String aboutUs;

     private String deviceImage;



    public String getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(String aboutUs) {
        this.aboutUs = aboutUs;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }
}
