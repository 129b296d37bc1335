/*
 * Binds the reply's "data" array to a list of ObbetiaDeviceInfo, one entry per device in the batch
 * request. The envelope fields come from BaseResponseInfo.
 */
package com.zennetra.picamera.devicesetting.response;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.bean.ObbetiaDeviceInfo;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

import java.util.List;

/**
 * Reply of the batch device-base query: the own-cloud info of each asked device.
 */
public class MultiDeviceBaseResponse extends BaseResponseInfo {
    @SerializedName("data")
    private List<ObbetiaDeviceInfo> deviceInfoList;

    /**
     * Null when the reply has no data array, so check before iterating.
     */
    public List<ObbetiaDeviceInfo> getDeviceInfoList() {
        return deviceInfoList;
    }
}
