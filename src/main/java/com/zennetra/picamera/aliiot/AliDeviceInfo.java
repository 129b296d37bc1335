/*
 * Gson fills each field from its SerializedName key and inherits the identity and status fields
 * from AliSubDeviceInfo. Because isOnline reads the inherited status, any status change made
 * through the parent's setter shows up here too. A key missing from the payload leaves its string
 * null and its number 0.
 */
package com.zennetra.picamera.aliiot;

import com.google.gson.annotations.SerializedName;

/**
 * A device bound to the account (/uc/listBindingByAccount item); productSource 0 marks the own-cloud branch.
 * The fields it shares with a sub-device item are held by AliSubDeviceInfo.
 */
public class AliDeviceInfo extends AliSubDeviceInfo {
    @SerializedName("netType")
    private String netType;
    @SerializedName("nodeType")
    private String nodeType;
    @SerializedName("owned")
    private int owned;
    /**
     * Either key sets this flag, so payloads that name it either way parse alike. With neither key
     * the flag stays false.
     */
    @SerializedName(value = "subDevice", alternate = {"isSubDevice"})
    private boolean subDevice;
    @SerializedName("gmtModified")
    private long gmtModified;
    /**
     * A missing key leaves 0, which this class's rule reads as the own-cloud branch.
     */
    @SerializedName("productSource")
    private int productSource;
    @SerializedName("firmwareVersion")
    private String firmwareVersion;

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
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
        // Any other status counts as not online, including the 0 left when the key is absent.
        return getStatus() == 1;
    }
}
