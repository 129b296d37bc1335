/*
 * Read-only request body with no setters, so its values arrive through reflection. thumbnailState
 * is a primitive int and therefore 0 unless set, and pictureIdList is returned by reference, not
 * copied.
 */
package com.obbetia.lib.iot.cloud.storage.bean.request;

import java.util.List;

/**
 * Addresses of alarm pictures by picture id.
 */
public class QueryAlarmMessageImageUrlRequest {
    private long startTime;
    private long endTime;
    private String deviceKey;
    private List<String> pictureIdList;
    private int thumbnailState;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public List<String> getPictureIdList() {
        return pictureIdList;
    }

    public int getThumbnailState() {
        return thumbnailState;
    }
}
