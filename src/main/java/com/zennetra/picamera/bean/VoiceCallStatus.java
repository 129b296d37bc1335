/*
 * Maps the device's voice-call property JSON to one int. Gson fills status from the "status" key,
 * and the getter and setter pass it through unchanged.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Voice call state of a device (property VoiceCallStatus).
 */
@TargetJsonORM
public class VoiceCallStatus {
    /**
     * Stays 0 when the JSON has no "status" key.
     */
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
