// Stand-in for the Aliyun LinkSDK panel device: passes property reads/writes and service calls of one
// device (cloud channel) on to the API gateway (/thing/properties/get, /thing/properties/set,
// /thing/service/invoke) through the IoT API client, and hands back the answer's JSON text.
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.data.PanelMethodExtraData;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PanelDevice {
    private final String iotId;
    private volatile boolean init;

    public PanelDevice(String iotId, PanelMethodExtraData extraData) {
        this.iotId = iotId;
    }

    public boolean isInit() {
        return init;
    }

    /**
     * The stub's init only checks that iotId is non-empty and calls back at once on the caller's
     * thread, without reaching the device or the cloud, unlike the SDK's asynchronous init.
     */
    public void init(Context context, IPanelCallback callback) {
        init = iotId != null && !iotId.isEmpty();
        callback.onComplete(init, init ? "{\"code\":200}" : new AError("no iotId"));
    }

    public void getProperties(IPanelCallback callback, PanelMethodExtraData extraData) {
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        send("/thing/properties/get", "1.0.4", params, callback);
    }

    /** paramsJson: {"iotId":..., "items":{...}}. */
    public void setProperties(String paramsJson, IPanelCallback callback) {
        send("/thing/properties/set", "1.0.2", toMap(paramsJson), callback);
    }

    /** paramsJson: {"iotId":..., "identifier":..., "args":{...}}. */
    public void invokeService(String paramsJson, IPanelCallback callback, PanelMethodExtraData extraData) {
        send("/thing/service/invoke", "1.0.2", toMap(paramsJson), callback);
    }

    private Map<String, Object> toMap(String json) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            map.put(e.getKey(), e.getValue());
        }
        map.put("iotId", iotId);
        return map;
    }

    private void send(String path, String version, Map<String, Object> params, final IPanelCallback callback) {
        IoTRequest request = new IoTRequestBuilder().setPath(path).setApiVersion(version)
                .setAuthType("iotAuth").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, Exception e) {
                callback.onComplete(false, new AError(String.valueOf(e)));
            }

            @Override
            public void onResponse(IoTRequest request, IoTResponse response) {
                callback.onComplete(200 == response.getCode(), new String(response.getRawData(), StandardCharsets.UTF_8));
            }
        });
    }
}
