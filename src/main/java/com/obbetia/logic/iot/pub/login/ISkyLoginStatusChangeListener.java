package com.obbetia.logic.iot.pub.login;

/**
 * 登录状态监听
 *
 */
public interface ISkyLoginStatusChangeListener {
    /**
     * 用户登录状态发生变化
     */
    void onLoginStatusChange();

}
