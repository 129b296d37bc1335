/*
 * Request body for clearing unread alarm messages, naming the target devices by device keys, IoT
 * ids or both; Gson writes each list under its JSON key, with the BaseThingRequest fields
 * alongside.
 */
package com.obbetia.lib.iot.thing.bean.request;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.request.base.BaseThingRequest;

import java.util.List;

public class ClearAlarmMessageRequest extends BaseThingRequest {
    @SerializedName("deviceKeyList")
    private List<String> deviceKeys;

    @SerializedName("iotIds")
    private List<String> iotIds;


    public ClearAlarmMessageRequest() {
        super();
    }

    /**
     * Sets only the device keys; iotIds stays null until setIotIds is called.
     */
    public ClearAlarmMessageRequest(List<String> deviceKeys) {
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
    /**
     * Prints only deviceKeys, so iotIds never shows in the logged text.
     */
    @Override
    public String toString() {
        return "QueryAlarmMessageRequest{" +
                "deviceKeys=" + deviceKeys +
                '}';
    }
}
