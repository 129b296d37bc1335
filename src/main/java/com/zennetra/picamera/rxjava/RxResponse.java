/*
 * Holds the outcome of an Rx call: a success flag, a numeric code, a message and a typed payload.
 * Errors are emitted as values with success false, not as stream errors.
 */
package com.zennetra.picamera.rxjava;

/**
 * Result emitted by the Singles of SimpleRx and ProductInfoManager: failures come through onSuccess
 * with success false.
 */
public class RxResponse<T> {
    private boolean success;
    private int code;
    private String message;
    /**
     * Null unless setData was called.
     */
    private T data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
