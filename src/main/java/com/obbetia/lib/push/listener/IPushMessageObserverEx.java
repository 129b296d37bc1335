package com.obbetia.lib.push.listener;

/**
 * Push扩展的订阅者，增加连接成功和断开连接的回调
 */
public interface IPushMessageObserverEx extends IPushMessageObserver {

    /**
     * 连接成功回调
     * @param url 连接的用户地址
     */
    void onConnected(String url);

    /**
     * 网络断开回调
     * @param code 断开错误详细错误码
     * @param message 错误消息
     * @param url 连接的用户地址
     */
    void onDisconnect(int code, String message, String url);
}
