/*
 * A read-only Gson model: the fields come only from the keys deviceId, deviceName and clientType,
 * and they stay null when a key is missing.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A TV (OTT) device of the account or of a friend.
 */
public class TvDeviceInfo {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("clientType")
    private String clientType;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getClientType() {
        return clientType;
    }
}
