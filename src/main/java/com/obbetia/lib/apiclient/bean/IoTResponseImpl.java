/*
 * Gson fills all four keys, but data is kept as an untyped JsonElement, so one envelope class
 * serves every endpoint whatever its payload.
 */
package com.obbetia.lib.apiclient.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseResp;

/**
 * The reply envelope {"code":..,"msg":..,"success":..,"data":..}; BaseResp holds the first three. data
 * stays a JSON tree, which each caller converts to its own type.
 */
public class IoTResponseImpl extends BaseResp implements BaseResponse {
    @SerializedName("data")
    private JsonElement data;

    public IoTResponseImpl() {
    }

    /**
     * Envelopes built here carry no data, so getData returns null for them.
     */
    public IoTResponseImpl(int code, String msg, boolean success) {
        this.code = code;
        this.msg = msg;
        this.success = success;
    }

    @Override
    public JsonElement getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the whole data tree, which can be long.
        return "IoTResponseImpl{code=" + code + ", msg='" + msg + "', success=" + success + ", data=" + data + '}';
    }
}
