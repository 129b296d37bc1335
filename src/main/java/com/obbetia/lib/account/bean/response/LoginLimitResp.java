/*
 * Maps a response whose data field holds an expiry time into an ExpireTimeInfo.
 */
package com.obbetia.lib.account.bean.response;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.base.BaseResp;

public class LoginLimitResp extends BaseResp {
    @SerializedName("data")
    private ExpireTimeInfo expireTime;

    public ExpireTimeInfo getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(ExpireTimeInfo expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Has the same expireTime mapping as ExpireTimeInfo, but the data field above is typed as
     * ExpireTimeInfo, not this class.
     */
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
