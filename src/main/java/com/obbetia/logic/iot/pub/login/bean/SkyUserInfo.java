package com.obbetia.logic.iot.pub.login.bean;

/**
 * User data handed to SDK users.
 */
public class SkyUserInfo {
    private String openId;
    private String nickName;
    private String phone;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
