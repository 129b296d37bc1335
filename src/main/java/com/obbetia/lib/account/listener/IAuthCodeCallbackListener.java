package com.obbetia.lib.account.listener;

/**
 * Result callback for account binding: onSuccess carries the token, onFailed the error code and
 * message.
 */
public interface IAuthCodeCallbackListener {

    /**
     * 绑定账号成功，返回token
     *
     * @param token 返回用的token
     */
    void onSuccess(String token);

    /**
     * 绑定账号失败
     *
     * @param errorCode  错误码
     * @param errorMsg   错误信息
     */
    void onFailed(int errorCode, String errorMsg);

}
