/*
 * Request body with getters only and no constructor taking values, so its private fields are set
 * only through reflection, such as Gson decoding.
 */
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

    public String getPhone() {
        return phone;
    }

    public String getDevTenantId() {
        return devTenantId;
    }
}
