/*
 * Receives push messages tagged with a business type; the type constants are distinct single bits
 * from 1 through 64, so none of them collides with 0, which means all types.
 */
package com.obbetia.lib.push.listener;

/**
 * 接收mqtt消息回调
 */
public interface IPushMessageObserver {

    /**
     *  消息类型定义
     */
    int MSG_TYPE_MEDIA = 1;
    int MSG_TYPE_MESSAGE = 1<<1;
    int MSG_TYPE_STATUS = 1<<2;
    int MSG_TYPE_PROPERTIES = 1<<3;
    int MSG_TYPE_MEDIA_PEER = 1<<4;
    int MSG_TYPE_CALL_PUSH_URL = 1<<5;
    int MSG_TYPE_CALL_STATUS = 1<<6;

    void onReceiveMessage(IPushObservable observable,
                          int businessType,
                          String message);

    /**
     * 获得Push消息类型，0 表示接收所有类型
     */
    int getMessageType();
}
