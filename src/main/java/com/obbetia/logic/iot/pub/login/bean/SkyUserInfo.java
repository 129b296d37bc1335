/*
 * Write-only holder of a user's open id, nickname and phone, filled through its setters before it
 * is handed to SDK users.
 */
package com.obbetia.logic.iot.pub.login.bean;

/**
 * User data handed to SDK users.
 */
public class SkyUserInfo {
    private String openId;
    private String nickName;
    private String phone;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
