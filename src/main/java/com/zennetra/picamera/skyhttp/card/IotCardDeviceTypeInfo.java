/*
 * Holds one pairing of a camera serial number and its card type, read from JSON.
 */
package com.zennetra.picamera.skyhttp.card;

import com.google.gson.annotations.SerializedName;

/**
 * Card type of a 4G camera, by serial number.
 */
public class IotCardDeviceTypeInfo {
    @SerializedName("sn")
    private String sn;
    @SerializedName("pgType")
    private int pgType;

    public String getSn() {
        return sn;
    }

    public int getPgType() {
        return pgType;
    }

    @Override
    public String toString() {
        return "{sn='" + sn + "', pgType=" + pgType + '}';
    }
}
