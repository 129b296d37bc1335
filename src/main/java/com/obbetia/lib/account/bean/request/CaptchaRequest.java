package com.obbetia.lib.account.bean.request;

/**
 * Asks for an SMS captcha for a phone number.
 */
public class CaptchaRequest {
    private String phoneCode;
    private String phone;
    private String devTenantId;

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDevTenantId() {
        return devTenantId;
    }

    public void setDevTenantId(String devTenantId) {
        this.devTenantId = devTenantId;
    }
}
