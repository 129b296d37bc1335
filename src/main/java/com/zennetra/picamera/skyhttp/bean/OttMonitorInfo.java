/*
 * Holds one monitor pairing read from JSON: the watched device id and the watching camera's key.
 */
package com.zennetra.picamera.skyhttp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A camera (deviceKey) that watches a TV/call device (deviceId).
 */
public class OttMonitorInfo {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceKey")
    private String deviceKey;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceKey() {
        return deviceKey;
    }
}
