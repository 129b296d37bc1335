/*
 * Read-only body. eventInterval is an Integer, so when unset it is null, and a serializer that
 * skips nulls, as Gson does by default, leaves it out instead of writing 0.
 */
package com.obbetia.lib.iot.thing.bean.request;

import com.obbetia.lib.iot.thing.bean.request.base.BaseThingRequest;

/**
 * The minimum interval between two alarm events of a device.
 */
public class AlarmTimeIntervalRequest extends BaseThingRequest {
    private String deviceKey;
    private String iotId;
    private String productKey;
    private Integer eventInterval;

    public String getDeviceKey() {
        return deviceKey;
    }

    public String getIotId() {
        return iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public Integer getEventInterval() {
        return eventInterval;
    }
}
