/*
 * Gson fills authCode from the reply's "authCode" key; if the key is absent, getAuthCode returns
 * null.
 */
package com.obbetia.lib.account.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * Auth code returned by a captcha login.
 */
public class AuthCodeInfo {
    @SerializedName("authCode")
    private String authCode;

    public String getAuthCode() {
        return authCode;
    }
}
