package com.obbetia.logic.iot.pub.user.listener;

/**
 * 用户状态变化回调
 */
public interface IStateCallbackListener {
    /**
     * onSuccess响应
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
