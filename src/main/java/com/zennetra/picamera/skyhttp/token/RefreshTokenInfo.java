/*
 * Adds the login lock time to the auth library's token data, so one class reads both successful
 * and locked logins.
 */
package com.zennetra.picamera.skyhttp.token;

import com.google.gson.annotations.SerializedName;

/**
 * The "data" of a login or token refresh reply: the token pair of the auth library's RefreshTokenInfo,
 * and the lock time of a refused login.
 */
public class RefreshTokenInfo extends com.obbetia.lib.auth.bean.response.RefreshTokenInfo {
    /** Seconds the account stays locked after too many logins (reply code 11144). */
    @SerializedName("loginLimitTime")
    private String loginLimitTime;

    /**
     * A string; null when the reply does not set it.
     */
    public String getLoginLimitTime() {
        return loginLimitTime;
    }
}
