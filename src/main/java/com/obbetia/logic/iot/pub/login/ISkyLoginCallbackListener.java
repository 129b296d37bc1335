package com.obbetia.logic.iot.pub.login;

/**
 * 登录回调接口
 *
 */
public interface ISkyLoginCallbackListener {
    /**
     * 登录成功回调
     */
    void onLoginSuccess();

    /**
     * 登录失败回调
     * @param errorCode 错误
     * @param msg       错误消息
     */
    void onLoginFailed(int errorCode, String msg);
}
