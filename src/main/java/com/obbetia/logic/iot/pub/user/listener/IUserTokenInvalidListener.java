package com.obbetia.logic.iot.pub.user.listener;

/**
 * 用户token失效listener
 */
public interface IUserTokenInvalidListener {
    /**
     * 用户token失效时回调
     */
    void onIoTTokenInvalid();
}
