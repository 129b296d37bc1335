/*
 * Gson fills status from the "status" key; a missing key leaves 0, which reads as not online.
 * toString prints only that number.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Online state of a device as the cloud reports it: 1 = online.
 */
public class StatusInfo {
    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "StatusInfo{status=" + status + '}';
    }
}
