/*
 * Each outcome method gets back the sent request, so one callback can tell several requests apart
 * through their request info.
 */
package com.zennetra.picamera.iotclient;

/**
 * Result of an IOTRequestHelper request. getDataType() names the class the response "data" is
 * parsed into (Object.class: not parsed).
 */
public interface IOTCallback<REQUEST_INFO, RESPONSE_DATA> {
    boolean isPostToMainThread();

    Class<RESPONSE_DATA> getDataType();

    void onFailed(IOTRequest<REQUEST_INFO> request, Exception e);

    void onResponse(IOTRequest<REQUEST_INFO> request, IOTResponse<RESPONSE_DATA> response);

    void onTimeout(IOTRequest<REQUEST_INFO> request);
}
