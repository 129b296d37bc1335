/*
 * Response wrapper that adds a device ability payload to the fields inherited from
 * BaseResponseInfo; Gson fills deviceAbilityInfo from the JSON member named data, not from the
 * field name.
 */
package com.zennetra.picamera.skyhttp.device;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

public class DeviceAbilityInfoResp extends BaseResponseInfo {
    @SerializedName("data")
    private DeviceAbilityInfo deviceAbilityInfo;

    public DeviceAbilityInfo getDeviceAbilityInfo() {
        return deviceAbilityInfo;
    }

    public void setDeviceAbilityInfo(DeviceAbilityInfo deviceAbilityInfo) {
        this.deviceAbilityInfo = deviceAbilityInfo;
    }
}
