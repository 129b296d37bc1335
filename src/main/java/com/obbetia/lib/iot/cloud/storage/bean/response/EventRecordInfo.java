/*
 * Gson decodes each recording of a page reply into this class. The file fields are read-only,
 * while deviceKey and productKey can also be set afterwards and have no getters here.
 */
package com.obbetia.lib.iot.cloud.storage.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * A cloud recording file; times are in seconds, size in bytes.
 */
public class EventRecordInfo {
    @SerializedName("fileName")
    private String fileName;
    /**
     * Primitive long: an absent time reads as 0.
     */
    @SerializedName("startTime")
    private long startTime;
    @SerializedName("endTime")
    private long endTime;
    /**
     * A primitive int, so a size above Integer.MAX_VALUE (about 2 GiB) makes Gson's decoding fail.
     */
    @SerializedName("size")
    private int size;
    @SerializedName("type")
    private int type;
    @SerializedName("deviceKey")
    private String deviceKey;
    @SerializedName("productKey")
    private String productKey;

    public String getFileName() {
        return fileName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    @Override
    public String toString() {
        // Omits size and both keys.
        return "EventRecordInfo{fileName='" + fileName + "', startTime=" + startTime + ", endTime=" + endTime + ", type=" + type + '}';
    }
}
