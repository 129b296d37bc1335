/*
 * A plain holder filled only through its setters, with no json annotations. Strings stay null, and
 * status and activeTime stay 0, until they are set.
 */
package com.zennetra.picamera.bean;

/**
 * Thing info of a device (Aliyun /thing/info/get data).
 */
public class AliThingInfo {
    private String iotId;
    private String productKey;
    private String name;
    private String sn;
    private int status;
    private String firmwareVersion;
    private long activeTime;

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }
}
