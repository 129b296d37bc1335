/*
 * apiVersion starts as "v1"; it is protected and has no setter, so only a subclass can change it.
 */
package com.obbetia.lib.iot.device.bean.request.base;

import com.obbetia.lib.base.BaseRequest;

/**
 * Base of the device requests; apiVersion is the version segment of the request path.
 */
public class BaseDeviceRequest extends BaseRequest {
    protected String apiVersion = "v1";

    public String getApiVersion() {
        return apiVersion;
    }
}
