/*
 * Adds only mobile to the inherited fields; it has no setter, so it is filled through reflection.
 */
package com.obbetia.lib.iot.device.bean.request;

import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;

/**
 * Looks up a user by mobile number.
 */
public class GetUserInfoRequest extends BaseDeviceRequest {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
