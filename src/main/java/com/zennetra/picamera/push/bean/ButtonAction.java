/*
 * Gson-mapped bean of eight String fields whose JSON keys are fixed by SerializedName. Most keys
 * are snake_case, but clientId keeps camelCase, so renaming any SerializedName value changes the
 * JSON this class reads and writes. The class only stores values; it checks nothing.
 */
package com.zennetra.picamera.push.bean;

import com.google.gson.annotations.SerializedName;

public class ButtonAction {

    /**
     * Every field is a String, so Gson leaves any key absent from the JSON as null rather than
     * empty.
     */
    @SerializedName("service_type")
    private String serviceType;

    @SerializedName("msg_id")
    private String msgId;

    @SerializedName("cmd_name")
    private String cmdName;

    @SerializedName("ver")
    private String ver;

    @SerializedName("button_id")
    private String buttonId;

    @SerializedName("sn")
    private String sn;

    @SerializedName("iccid")
    private String iccid;

    /**
     * Unlike the other keys, this one is camelCase, so it must stay exactly clientId in the JSON.
     */
    @SerializedName("clientId")
    private String clientId;

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getButtonId() {
        return buttonId;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Prints every field in quotes. A null field appears as 'null', the same as the literal text
     * null would, so in logs a missing value and that string look alike, e.g. sn='null'.
     */
    @Override
    public String toString() {
        return "ButtonAction{" +
                "serviceType='" + serviceType + '\'' +
                ", msgId='" + msgId + '\'' +
                ", cmdName='" + cmdName + '\'' +
                ", ver='" + ver + '\'' +
                ", buttonId='" + buttonId + '\'' +
                ", sn='" + sn + '\'' +
                ", iccid='" + iccid + '\'' +
                ", clientId='" + clientId + '\'' +
                '}';
    }
}
