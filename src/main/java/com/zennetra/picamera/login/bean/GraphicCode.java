/*
 * Image captcha: the key is sent back with the user's answer, and the image is shown from its data
 * URI.
 */
package com.zennetra.picamera.login.bean;

/**
 * An image captcha: the key to answer it under and the image as a data:image/png;base64 URI.
 */
public class GraphicCode {
    private String key;
    private String image;

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }
}
