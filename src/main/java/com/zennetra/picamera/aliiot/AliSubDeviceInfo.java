/*
 * A Gson model read by its SerializedName keys, also used as the base that AliDeviceInfo extends
 * with binding fields. Missing keys leave strings null and status 0.
 */
package com.zennetra.picamera.aliiot;

import com.google.gson.annotations.SerializedName;

/**
 * A sub-device of a gateway (/subdevices/list item).
 */
public class AliSubDeviceInfo {
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("productKey")
    private String productKey;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("status")
    private int status;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changing status here also changes what AliDeviceInfo.isOnline reports for a bound device.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
