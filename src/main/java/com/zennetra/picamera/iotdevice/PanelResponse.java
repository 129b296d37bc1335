/*
 * Models the envelope of a panel response. Gson fills id, code, localizedMsg and message from the
 * JSON keys named in @SerializedName. success, rawContent and dataElement carry no such key and
 * are set through their setters or through copy. copy and the copy constructor move all seven
 * fields, and toString prints them for logging.
 */
package com.zennetra.picamera.iotdevice;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class PanelResponse {
    /**
     * Reference values for code. Nothing here compares code with them, so isSuccess reports the
     * separate success field, not whether code equals 200.
     */
    public final static int CODE_SUCCESS = 200;
    public final static int CODE_UNKNOW_ERROR = -1;
    @IgnoreJsonORM
    private boolean success;
    @SerializedName("id")
    private String id;
    @SerializedName("code")
    private int code;
    @SerializedName("localizedMsg")
    private String localizedMsg;
    @SerializedName("message")
    private String message;
    //raw json string content
    @IgnoreJsonORM
    private String rawContent;
    /**
     * Held as a Gson tree rather than a typed object; PanelResponse2 keeps its typed data in a
     * field of its own.
     */
    @IgnoreJsonORM
    private JsonElement dataElement;

    public PanelResponse() {
    }

    /**
     * Needs a non-null response, since copy reads its fields directly.
     */
    public PanelResponse(PanelResponse response) {
        copy(response);
    }

    /**
     * Shallow copy that overwrites every field, nulls included. dataElement is shared by
     * reference, so edits to that tree through either instance show in both.
     */
    public void copy(PanelResponse response) {
        this.success = response.success;
        this.id = response.id;
        this.code = response.code;
        this.dataElement = response.dataElement;
        this.localizedMsg = response.localizedMsg;
        this.message = response.message;
        this.rawContent = response.rawContent;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getLocalizedMsg() {
        return localizedMsg;
    }

    public void setLocalizedMessage(String localizedMessage) {
        this.localizedMsg = localizedMessage;
    }


    public String getRawContent() {
        return rawContent;
    }

    public void setRawContent(String rawContent) {
        this.rawContent = rawContent;
    }


    public JsonElement getDataElement() {
        return dataElement;
    }

    public void setDataElement(JsonElement dataElement) {
        this.dataElement = dataElement;
    }

    @Override
    public String toString() {
        return "PanelResponse{" +
                "success=" + success +
                ", id='" + id + '\'' +
                ", message='" + message + '\'' +
                ", code=" + code +
                ", localizedMsg='" + localizedMsg + '\'' +
                ", rawContent='" + rawContent + '\'' +
                ", dataElement=" + dataElement +
                '}';
    }
}
