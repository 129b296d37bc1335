/*
 * Subclasses start with apiVersion "v1"; only a subclass can change it, since it is protected and
 * has no setter.
 */
package com.obbetia.lib.iot.thing.bean.request.base;

import com.obbetia.lib.base.BaseRequest;

/**
 * Base of the thing and alarm-message requests; apiVersion is the version segment of the path.
 */
public class BaseThingRequest extends BaseRequest {
    protected String apiVersion = "v1";

    public String getApiVersion() {
        return apiVersion;
    }
}
