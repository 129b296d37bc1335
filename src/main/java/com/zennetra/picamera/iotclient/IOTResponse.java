/*
 * Mirrors the SDK response fields, with getData typed as the parsed data class.
 */
package com.zennetra.picamera.iotclient;

/**
 * Answer of an Aliyun IoT API request with its "data" parsed.
 */
public interface IOTResponse<T> {
    int getCode();

    String getId();

    String getMessage();

    String getLocalizedMsg();

    byte[] getRawData();

    T getData();
}
