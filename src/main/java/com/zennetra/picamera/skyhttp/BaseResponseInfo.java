package com.zennetra.picamera.skyhttp;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every own-cloud reply: {"code":..,"msg":..,"success":..}. The payload is declared by
 * the subclasses (each with its own "data" field), so this class holds none and getData() gives
 * null unless a subclass overrides it.
 */
public class BaseResponseInfo<T> {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("success")
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", msg='" + msg + "', success=" + success + '}';
    }
}
