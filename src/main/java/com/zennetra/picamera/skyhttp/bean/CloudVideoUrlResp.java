/*
 * Reply of the cloud video dispatch call, with the "data" string mapped to the play URL.
 */
package com.zennetra.picamera.skyhttp.bean;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the cloud-video dispatch call: "data" is the HLS play address.
 */
public class CloudVideoUrlResp extends BaseResponseInfo {
    /**
     * Null when the reply has no data, for example when the call failed.
     */
    @SerializedName("data")
    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }
}
