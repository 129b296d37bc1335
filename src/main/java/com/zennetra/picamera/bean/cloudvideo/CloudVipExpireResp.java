/*
 * Binds the reply's "data" key to a CloudVipExpireInfo. Both getExpireInfo and the overridden
 * getData return that same object.
 */
package com.zennetra.picamera.bean.cloudvideo;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the cloud-storage VIP query of one device; its "data" is the device's VIP state.
 */
public class CloudVipExpireResp extends BaseResponseInfo<CloudVipExpireInfo> {
    @SerializedName("data")
    private CloudVipExpireInfo expireInfo;

    public CloudVipExpireInfo getExpireInfo() {
        return expireInfo;
    }

    /**
     * Hands BaseResponseInfo callers the field Gson filled here; null when the reply has no data.
     */
    @Override
    public CloudVipExpireInfo getData() {
        return expireInfo;
    }
}
