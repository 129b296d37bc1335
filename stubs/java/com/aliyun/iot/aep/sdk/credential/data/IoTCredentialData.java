// Stand-in for the Aliyun IoT credential SDK: the session of the signed-in user.
package com.aliyun.iot.aep.sdk.credential.data;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class IoTCredentialData {
    public String iotToken;
    public String refreshIoTToken;
    public long iotTokenExpireTime;
    public long refreshIoTTokenExpireTime;
    public String identity;

    /** Parses the gateway's session data; null when the text is not such an object. */
    public static IoTCredentialData fromJson(String json) {
        try {
            return new Gson().fromJson(json, IoTCredentialData.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "IoTCredentialData{identity='" + identity + "', iotTokenExpireTime=" + iotTokenExpireTime + '}';
    }
}
