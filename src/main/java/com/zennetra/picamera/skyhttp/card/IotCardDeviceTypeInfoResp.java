package com.zennetra.picamera.skyhttp.card;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply whose "data" array holds the card type of each requested camera.
 */
public class IotCardDeviceTypeInfoResp extends BaseResponseInfo {
    @SerializedName("data")
    private IotCardDeviceTypeInfo[] data;

    /**
     * Overrides the base getData, which always returns null, so callers get the array; null when
     * the reply has none.
     */
    @Override
    public IotCardDeviceTypeInfo[] getData() {
        return data;
    }
}
