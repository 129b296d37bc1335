package com.obbetia.logic.iot.pub.login;

/**
 * Sky iot token 超时监听
 */
public interface ISkyIoTTokenInvalidListener {
    /**
     * token 失效
     */
    void onSkyIoTTokenInvalid();
}
