/*
 * Binds the reply's "data" object to UserInfo and exposes it through getUserInfo; the envelope
 * fields come from BaseResponseInfo.
 */
package com.zennetra.picamera.bean.user;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the user-relation query: the account with its TV devices and friends.
 */
public class UserResp extends BaseResponseInfo {
    @SerializedName("data")
    private UserInfo userInfo;

    /**
     * Null when the reply carries no data.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
}
