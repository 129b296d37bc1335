/*
 * Holds the image settings as seven ints, each mapped from a json key spelled like its field. A
 * key absent from the payload leaves its field at 0, which looks the same as a real 0 value.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Image settings of a device (property ImageParam).
 */
@TargetJsonORM
public class ImageParam {
    /**
     * Values are plain ints with no range check here. Whatever the device sends or a setter stores
     * is kept as is.
     */
    @SerializedName("brightness")
    private int brightness;
    @SerializedName("contrast")
    private int contrast;
    @SerializedName("saturation")
    private int saturation;
    @SerializedName("sharpness")
    private int sharpness;
    @SerializedName("flip")
    private int flip;
    @SerializedName("whiteBalance")
    private int whiteBalance;
    @SerializedName("defaultX")
    private int defaultX;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getContrast() {
        return contrast;
    }

    public void setContrast(int contrast) {
        this.contrast = contrast;
    }

    public int getSaturation() {
        return saturation;
    }

    public void setSaturation(int saturation) {
        this.saturation = saturation;
    }

    public int getSharpness() {
        return sharpness;
    }

    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }

    public int getFlip() {
        return flip;
    }

    public void setFlip(int flip) {
        this.flip = flip;
    }

    public int getWhiteBalance() {
        return whiteBalance;
    }

    public void setWhiteBalance(int whiteBalance) {
        this.whiteBalance = whiteBalance;
    }

    public int getDefaultX() {
        return defaultX;
    }

    public void setDefaultX(int defaultX) {
        this.defaultX = defaultX;
    }
}
