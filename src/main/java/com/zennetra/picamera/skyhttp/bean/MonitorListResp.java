package com.zennetra.picamera.skyhttp.bean;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

import java.util.List;

/**
 * Reply whose "data" array is the list of camera-to-device monitor pairs.
 */
public class MonitorListResp extends BaseResponseInfo {
    @SerializedName("data")
    private List<OttMonitorInfo> monitorInfoList;

    public List<OttMonitorInfo> getMonitorInfoList() {
        return monitorInfoList;
    }
}
