package com.obbetia.lib.apiclient.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The reply envelope {"code":..,"msg":..,"success":..,"data":..}. data stays a JSON tree, which
 * each caller converts to its own type.
 */
public class IoTResponseImpl implements BaseResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("success")
    private boolean success;
    @SerializedName("data")
    private JsonElement data;

    public IoTResponseImpl() {
    }

    public IoTResponseImpl(int code, String msg, boolean success) {
        this.code = code;
        this.msg = msg;
        this.success = success;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        return "IoTResponseImpl{code=" + code + ", msg='" + msg + "', success=" + success + ", data=" + data + '}';
    }
}
