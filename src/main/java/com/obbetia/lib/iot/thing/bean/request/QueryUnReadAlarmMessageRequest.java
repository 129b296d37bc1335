/*
 * Request body for counting unread alarm messages; unlike the clear and modify-all requests, its
 * device keys are serialized under "deviceKeys" rather than "deviceKeyList".
 */
package com.obbetia.lib.iot.thing.bean.request;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.request.base.BaseThingRequest;

import java.util.List;

public class QueryUnReadAlarmMessageRequest extends BaseThingRequest {
    @SerializedName("deviceKeys")
    private List<String> deviceKeys;

    @SerializedName("iotIds")
    private List<String> iotIds;

    /**
     * The only constructor takes the IoT ids, so deviceKeys stays null unless setDeviceKeys is
     * called.
     */
    public QueryUnReadAlarmMessageRequest(List<String> iotIds) {
        this.iotIds = iotIds;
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
