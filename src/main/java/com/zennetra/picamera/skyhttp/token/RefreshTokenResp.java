/*
 * Reply of the login and token refresh calls, with the "data" object mapped to the token data.
 */
package com.zennetra.picamera.skyhttp.token;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;

/**
 * Reply of the login and refresh-token calls. Codes: 200 ok, 11144 login limited (see
 * RefreshTokenInfo.getLoginLimitTime), 11207 login refused, 13200 refresh token invalid.
 */
public class RefreshTokenResp extends BaseResponseInfo {
    @SerializedName("data")
    private RefreshTokenInfo refreshTokenInfo;

    public RefreshTokenInfo getRefreshTokenInfo() {
        return refreshTokenInfo;
    }
}
