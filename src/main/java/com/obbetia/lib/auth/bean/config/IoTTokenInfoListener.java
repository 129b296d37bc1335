/*
 * Contract the consumer implements so the interceptors can read stored tokens and refresh
 * parameters, and hand back freshly refreshed tokens.
 */
package com.obbetia.lib.auth.bean.config;

import com.obbetia.lib.auth.bean.request.RefreshTokenRequest;
import com.obbetia.lib.auth.bean.response.RefreshTokenInfo;

public interface IoTTokenInfoListener {
    /**
     * @return 登录时的refresh_token
     */
    RefreshTokenInfo getRefreshToken();


    /**
     * @return 登录后，服务器返回的access_token
     */
    String getAccessToken();

    /**
     * @return 刷新token的请求参数
     */
    RefreshTokenRequest getRefreshTokenRequest();


    /**
     * Receives the tokens parsed from a successful refresh response.
     */
    void updateRefreshToken(RefreshTokenInfo refreshTokenInfo);
}
