/*
 * Adapts the SDK IoTResponse to the app's IOTResponse interface. Every getter except getData
 * delegates to the wrapped response, while getData returns the separately parsed object given at
 * construction.
 */
package com.zennetra.picamera.iotclient;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

/**
 * The SDK response with its "data" already parsed by IOTRequestHelper.
 */
public class AliIoTResponse<T> implements IOTResponse<T> {
    private final IoTResponse response;
    private final T data;

    /**
     * response must not be null, since every delegating getter calls it; data may be null.
     */
    public AliIoTResponse(IoTResponse response, T data) {
        this.response = response;
        this.data = data;
    }

    @Override
    public int getCode() {
        return response.getCode();
    }

    @Override
    public String getId() {
        return response.getId();
    }

    @Override
    public String getMessage() {
        return response.getMessage();
    }

    @Override
    public String getLocalizedMsg() {
        return response.getLocalizedMsg();
    }

    @Override
    public byte[] getRawData() {
        return response.getRawData();
    }

    @Override
    public T getData() {
        return data;
    }
}
