package com.obbetia.logic.iot.pub.login;

/**
 * 注销回调接口
 *
 */
public interface ISkyLogoutCallback {
    /**
     * 登出成功回调
     */
    void onLogoutSuccess();

    /**
     * 登出失败回调
     * @param errorCode 错误
     * @param msg       错误消息
     */
    void onLogoutFailed(int errorCode, String msg);
}
