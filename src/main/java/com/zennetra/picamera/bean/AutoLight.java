/*
 * Holds fill-light and infrared-light settings as four integers, each bound by @SerializedName to
 * a lowercase JSON key so Gson can read and write it through the plain getters and setters.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class AutoLight {
    @SerializedName("brightnessmode")
    private int brightnessMode;
    @SerializedName("brightness")
    private int brightness;
    @SerializedName("irbrightnessmode")
    private int irBrightnessMode;
    @SerializedName("irbrightness")
    private int irBrightness;

    /**
     * Gives Gson a no-argument constructor to create the object before setting fields; all four
     * ints start at 0 and stay 0 when their keys are missing.
     */
    public AutoLight() {
    }

    public int getBrightnessMode() {
        return brightnessMode;
    }

    public void setBrightnessMode(int brightnessMode) {
        this.brightnessMode = brightnessMode;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getIrBrightnessMode() {
        return irBrightnessMode;
    }

    public void setIrBrightnessMode(int irBrightnessMode) {
        this.irBrightnessMode = irBrightnessMode;
    }

    public int getIrBrightness() {
        return irBrightness;
    }

    public void setIrBrightness(int irBrightness) {
        this.irBrightness = irBrightness;
    }
}
