/*
 * Carries a device language setting read from JSON: a Code string and a List string, both stored
 * as received and printed by toString.
 */
package com.zennetra.picamera.bean.aliprotocol;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DeviceLanguageInfo {
    @SerializedName("Code")
    private String Code;

    /**
     * Kept as one string; nothing here splits or parses it.
     */
    @SerializedName("List")
    private String List;


    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getList() {
        return List;
    }

    public void setList(String list) {
        List = list;
    }

    @Override
    public String toString() {
        return "DeviceLanguageInfo{" +
                "Code='" + Code + '\'' +
                ", List='" + List + '\'' +
                '}';
    }
}
