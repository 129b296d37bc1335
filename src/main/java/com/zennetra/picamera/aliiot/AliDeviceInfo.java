package com.zennetra.picamera.aliiot;

import com.google.gson.annotations.SerializedName;

/**
 * A device bound to the account (/uc/listBindingByAccount item); productSource 0 marks the own-cloud branch.
 */
public class AliDeviceInfo {
    @SerializedName("iotId")
    private String iotId;
    @SerializedName("productKey")
    private String productKey;
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("nickName")
    private String nickName;
    @SerializedName("netType")
    private String netType;
    @SerializedName("nodeType")
    private String nodeType;
    @SerializedName("status")
    private int status;
    @SerializedName("owned")
    private int owned;
    @SerializedName(value = "subDevice", alternate = {"isSubDevice"})
    private boolean subDevice;
    @SerializedName("gmtModified")
    private long gmtModified;
    @SerializedName("productSource")
    private int productSource;
    @SerializedName("firmwareVersion")
    private String firmwareVersion;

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

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public boolean isSubDevice() {
        return subDevice;
    }

    public void setSubDevice(boolean subDevice) {
        this.subDevice = subDevice;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public int getProductSource() {
        return productSource;
    }

    public void setProductSource(int productSource) {
        this.productSource = productSource;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /** Status 1 is online (0 not activated, 3 offline, 8 disabled). */
    public boolean isOnline() {
        return status == 1;
    }
}
