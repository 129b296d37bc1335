// Stand-in for the Aliyun IoT API client SDK: the gateway's answer {code, id, message, localizedMsg, data}.
package com.aliyun.iot.aep.sdk.apiclient.callback;

public interface IoTResponse {
    int getCode();

    String getId();

    String getMessage();

    String getLocalizedMsg();

    Object getData();

    byte[] getRawData();
}
