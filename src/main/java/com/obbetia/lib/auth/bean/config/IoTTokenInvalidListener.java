/*
 * Callback fired when a token refresh cannot recover the session.
 */
package com.obbetia.lib.auth.bean.config;

public interface IoTTokenInvalidListener {

    /**
     * SDK发现refresh_token失效后的回调，请重新调用登陆接口
     */
    void onSkyIoTTokenInvalid();
}
