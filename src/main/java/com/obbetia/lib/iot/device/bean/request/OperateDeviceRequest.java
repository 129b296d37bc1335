/*
 * Base for single-device requests: subclasses assign the protected keys, and only devTenantId can
 * be set from outside.
 */
package com.obbetia.lib.iot.device.bean.request;

import com.obbetia.lib.iot.device.bean.request.base.BaseDeviceRequest;

/**
 * A request about one device, named by productKey plus deviceKey or by iotId.
 */
public class OperateDeviceRequest extends BaseDeviceRequest {
    /**
     * Nothing here checks which form of naming is filled, or that either one is; an object with
     * all three keys null is still built.
     */
    protected String productKey;
    protected String deviceKey;
    protected String iotId;
    protected String devTenantId;

    public OperateDeviceRequest() {
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getIotId() {
        return iotId;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }
}
