/*
 * Reply of the account detail call, with the "data" object mapped to a UserInfo.
 */
package com.zennetra.picamera.skyhttp.user;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the account detail call.
 */
public class UserResp extends BaseResponseInfo {
    @SerializedName("data")
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
