/*
 * Entity that caches an NVR's channel list as one JSON string per device, identified by deviceName
 * and productKey. Parsing and building that JSON happen outside this class.
 */
package com.zennetra.picamera.database;

/**
 * Channel list of an NVR, kept as JSON text (table tb_nvr_channel_info).
 */
public class TbNvrChannelInfo {
    private String deviceName;
    private String productKey;
    /**
     * Serialized text, so replacing it swaps the whole list at once; there is no per-channel
     * update.
     */
    private String channelInfo;

    public TbNvrChannelInfo() {
    }

    /**
     * Column-order constructor; values are stored unchecked.
     */
    public TbNvrChannelInfo(String deviceName, String productKey, String channelInfo) {
        this.deviceName = deviceName;
        this.productKey = productKey;
        this.channelInfo = channelInfo;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }
}
