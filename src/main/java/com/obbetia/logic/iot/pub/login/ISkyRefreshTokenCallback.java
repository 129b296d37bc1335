package com.obbetia.logic.iot.pub.login;

/**
 * 刷新token回调接口
 *
 */
public interface ISkyRefreshTokenCallback {
    /**
     * 刷新token 成功回调
     */
    void onRefreshSuccess();

    /**
     * 刷新token 失败回调
     * @param errorCode 错误
     * @param msg       错误消息
     */
    void onRefreshFailed(int errorCode, String msg);
}
