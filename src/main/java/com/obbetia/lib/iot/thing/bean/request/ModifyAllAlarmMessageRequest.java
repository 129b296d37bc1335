/*
 * Request body for marking every alarm message of the listed devices as read, shaped like the
 * clear request: device keys go out as "deviceKeyList" and IoT ids as "iotIds".
 */
package com.obbetia.lib.iot.thing.bean.request;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.request.base.BaseThingRequest;

import java.util.List;

public class ModifyAllAlarmMessageRequest extends BaseThingRequest {
    @SerializedName("deviceKeyList")
    private List<String> deviceKeys;

    @SerializedName("iotIds")
    private List<String> iotIds;

    public ModifyAllAlarmMessageRequest() {
        super();
    }

    /**
     * Fills deviceKeys only; iotIds remains null unless it is set afterwards.
     */
    public ModifyAllAlarmMessageRequest(List<String> deviceKeys) {
        this.deviceKeys = deviceKeys;
    }

    public List<String> getDeviceKeys() {
        return deviceKeys;
    }

    public void setDeviceKeys(List<String> deviceKeys) {
        this.deviceKeys = deviceKeys;
    }

    public List<String> getIotIds() {
        return iotIds;
    }

    public void setIotIds(List<String> iotIds) {
        this.iotIds = iotIds;
    }
}
