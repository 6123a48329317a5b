/*
 * Fixed public constants that other code reads directly. Each is an absolute HTTPS address of a
 * PNG image, so moving the host means editing every entry.
 */
package com.rennoro.application.utils;

/*
    URLs of remotely hosted images
 */

public class S3Bucket {
    public static final String HEADER_IMAGE ="https://storage.example/images/header_image.png";
    public static final String INDUSTRY ="https://storage.example/images/icon__Industry.png";
    public static final String LOCATION ="https://storage.example/images/icon__Location.png";
    public static final String COMPANY="https://storage.example/images/icon__company.png";
    public static final String FOREIGN="https://storage.example/images/icon__foreign.png";
    /**
     * Unlike the others, this one sits under the ad path, not images.
     */
    public static final String ADVERTISEMENT="https://storage.example/ad/mob-ad.png";
    public static final String REFER_A_FRIEND="https://storage.example/images/refer-a-friend.png";
}
