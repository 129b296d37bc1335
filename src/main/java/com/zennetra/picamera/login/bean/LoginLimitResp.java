/*
 * Gson response model that extends the shared base response and maps the JSON "data" object onto
 * the nested ExpireTime, whose "expireTime" key fills loginLimitTime. The field names differ from
 * the JSON keys, so the SerializedName annotations are what make parsing work.
 */
package com.zennetra.picamera.login.bean;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

public class LoginLimitResp extends BaseResponseInfo {

    @SerializedName("data")
    private ExpireTime expireTime;

    public ExpireTime getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(ExpireTime expireTime) {
        this.expireTime = expireTime;
    }

    public static final class ExpireTime {

        @SerializedName("expireTime")
        private String loginLimitTime;

        public String getLoginLimitTime() {
            return loginLimitTime;
        }

        public void setLoginLimitTime(String loginLimitTime) {
            this.loginLimitTime = loginLimitTime;
        }
    }

}
