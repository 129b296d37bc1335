/*
 * Generic reply envelope whose "data" payload is bound to T and returned by getData.
 */
package com.zennetra.picamera.skyhttp;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope with a typed "data" payload.
 */
public class XptResponse<T> extends BaseResponseInfo<T> {
    /**
     * Filled from the JSON key "data"; null when the reply has none.
     */
    @SerializedName("data")
    private T data;

    public XptResponse() {
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Reads the envelope through getters, unlike the base toString, and adds the payload's own
        // toString.
        return "XptResponse{code=" + getCode() + ", msg='" + getMsg() + "', success=" + isSuccess() + ", data=" + data + '}';
    }
}
