/*
 * Gson-mapped description of one NVR channel: its channel number, the product key and device name
 * of the device on it, an on-screen display name, whether a device is present, a model code and
 * protocol information kept as a plain string. Every field maps to the JSON key of the same name
 * and has a getter and a setter, and the only constructor fills all seven.
 */
package com.zennetra.picamera.nvr.bean;

import com.google.gson.annotations.SerializedName;

public class NvrChannelInfo {
    @SerializedName("channelNumber")
    private int channelNumber;
    @SerializedName("productKey")
    private String productKey;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("osdName")
    private String osdName;
    /**
     * A primitive boolean, so a record read from JSON without this key reports that no device
     * exists.
     */
    @SerializedName("deviceExist")
    private boolean deviceExist;
    @SerializedName("insideModelCode")
    private String insideModelCode;
    @SerializedName("protocolInfo")
    private String protocolInfo;

    /**
     * With no no-argument constructor, Gson builds instances without running this one, so fields
     * missing from the JSON stay at 0, false or null instead of any value passed here.
     */
    public NvrChannelInfo(int channelNumber, String productKey, String deviceName, String osdName, boolean deviceExist, String insideModelCode, String protocolInfo) {
        this.channelNumber = channelNumber;
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.osdName = osdName;
        this.deviceExist = deviceExist;
        this.insideModelCode = insideModelCode;
        this.protocolInfo = protocolInfo;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public void setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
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

    public String getOsdName() {
        return osdName;
    }

    public void setOsdName(String osdName) {
        this.osdName = osdName;
    }

    public boolean isDeviceExist() {
        return deviceExist;
    }

    public void setDeviceExist(boolean deviceExist) {
        this.deviceExist = deviceExist;
    }

    public String getInsideModelCode() {
        return insideModelCode;
    }

    public void setInsideModelCode(String insideModelCode) {
        this.insideModelCode = insideModelCode;
    }

    public String getProtocolInfo() {
        return protocolInfo;
    }

    public void setProtocolInfo(String protocolInfo) {
        this.protocolInfo = protocolInfo;
    }

    /**
     * Prints every field, with string values in single quotes and null strings shown as null.
     */
    @Override
    public String toString() {
        return "NvrChannelInfo{" +
                "channelNumber=" + channelNumber +
                ", productKey='" + productKey + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", osdName='" + osdName + '\'' +
                ", deviceExist=" + deviceExist +
                ", insideModelCode='" + insideModelCode + '\'' +
                ", protocolInfo='" + protocolInfo + '\'' +
                '}';
    }
}
