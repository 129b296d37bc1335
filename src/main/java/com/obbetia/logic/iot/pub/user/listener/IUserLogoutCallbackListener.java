package com.obbetia.logic.iot.pub.user.listener;

/**
 * Receives the outcome of a user logout: success, or an error code with its message.
 */
public interface IUserLogoutCallbackListener {
    /**
     * 用户登出成功回调
     */
    void onSuccess();

    /**
     * onFailed响应
     *
     * @param errorCode 错误码
     * @param errorMsg  错误message
     */
    void onFailed(int errorCode, String errorMsg);
}
