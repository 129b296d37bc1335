/*
 * Gives callbacks the typed request object that was sent.
 */
package com.zennetra.picamera.iotclient;

/**
 * A sent Aliyun IoT API request, as handed back to an IOTCallback.
 */
public interface IOTRequest<T> {
    T getRequestInfo();
}
