/*
 * Gson-mapped record of one device's cloud-storage VIP state. Only vipStatus has a getter; iotId
 * and expireTime are read only by toString.
 */
package com.zennetra.picamera.bean.cloudvideo;

import com.google.gson.annotations.SerializedName;

/**
 * Cloud-storage VIP state of a device: vipStatus 1 = paid and running, anything else = none.
 */
public class CloudVipExpireInfo {
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("vipStatus")
    private int vipStatus;
    /**
     * Raw number from the reply; nothing here converts it.
     */
    @SerializedName("expireTime")
    private long expireTime;

    public int getVipStatus() {
        return vipStatus;
    }

    @Override
    public String toString() {
        return "CloudVipExpireInfo{iotId='" + iotId + "', vipStatus=" + vipStatus + ", expireTime=" + expireTime + '}';
    }
}
