/*
 * Both keys are set only by the constructor and have no setters, so the pair is fixed once built;
 * neither is checked for null.
 */
package com.obbetia.lib.iot.thing.bean.request;

import com.obbetia.lib.iot.thing.bean.request.base.BaseThingRequest;

/**
 * The thing model (TSL) of a device.
 */
public class GetThingRequest extends BaseThingRequest {
    private String productKey;
    private String deviceKey;

    public GetThingRequest(String productKey, String deviceKey) {
        this.productKey = productKey;
        this.deviceKey = deviceKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }
}
