/*
 * Holds the session details exchanged between the app and a device, as a Gson bean. Each field is
 * bound to a fixed JSON key by @SerializedName, so renaming a Java field does not change the wire
 * format. Gson fills instances through the no-arg constructor; code can also build one from just a
 * push URL and a type.
 */
package com.obbetia.picamera.push.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * App与设备会话相关信息
 */
public class PushMsgMediaInfo {

    @SerializedName("encryptType")
    private int encryptType;

    /**
     * The JSON key is all lowercase "serviceid", unlike the camel-case field; Gson matches keys
     * exactly, so a payload that sends "serviceId" leaves this null.
     */
    @SerializedName("serviceid")
    private String serviceId;

    @SerializedName("pushUrl")
    private String pushUrl;

    @SerializedName("sessionId")
    private String sessionId;

    @SerializedName("type")
    private String type;

    public PushMsgMediaInfo() {
    }

    /**
     * Sets only pushUrl and type: encryptType stays 0 and serviceId and sessionId stay null until
     * their setters run.
     */
    public PushMsgMediaInfo(String pushUrl,  String type) {
        this.pushUrl = pushUrl;
        this.type = type;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PlayInfo{" +
                "encryptType=" + encryptType +
                ", serviceId='" + serviceId + '\'' +
                ", pushUrl='" + pushUrl + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
