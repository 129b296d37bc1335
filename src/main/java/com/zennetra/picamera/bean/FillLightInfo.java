/*
 * Holds the fill-light property as two ints, duration and mode, mapped from json keys of the same
 * names. A key missing from the payload leaves its field at 0.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Fill-light setting of a device (property FillLight).
 */
@TargetJsonORM
public class FillLightInfo {
    @SerializedName("duration")
    private int duration;
    @SerializedName("mode")
    private int mode;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
