package com.obbetia.lib.auth.constant;

public interface UserConstant {

    /**
     * 外接系统授权请求头 key
     */
    String AUTHORIZATION_KEY = "Authorization";

    /**
     * Blade 请求头 key
     */
    String BLADE_AUTH = "Blade-Auth";

    /**
     * http status code success
     */
    int HTTP_OK = 200;


    /**
     * http status code fail
     */
    int HTTP_FAIL = 400;

    /**
     * http status code 401 认证失败 access_token 错误
     */
    int RESP_CODE_UNAUTHORIZED = 401;

    /**
     * Business code found inside an HTTP 200 body, meaning an account or password error.
     * RefreshTokenInterceptor reports the refresh token as invalid and does not retry.
     */
    int RESP_CODE_LOGIN_ACCOUNT_ERROR = 13200;


}
