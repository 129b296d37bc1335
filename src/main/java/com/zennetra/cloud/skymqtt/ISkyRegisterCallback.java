package com.zennetra.cloud.skymqtt;

/**
 * When ClientMessageCallback calls these methods, they run on its worker thread, not the UI
 * thread. Two-string methods get the topic first and the payload second. For onError, ErrorType is
 * the raw code of 1000 or more.
 */
public interface ISkyRegisterCallback {
    /**
     * 登陆成功
     * @param ClientID
     */
     void onConnected(String ClientID);

    /**
     * 获取到Status推送的消息
     * @param status Topic
     * @param value  Status Message
     */
     void onStatus(String status, String value);

    /**
     * 获取到Properties的属性消息
     * @param Properties Topic
     * @param value  Properties Message
     */
     void onProperties(String Properties, String value);
    /**
     * InBox数据上报
     * @param msg InBoxMessage
     */
     void onMessage(String msg);


    /**
     * MediaPeer的消息
     * @param mediaTopic Topic
     * @param mediaPeerStatus 自定字段，透传
     */
     void onMediaPeer(String mediaTopic, String mediaPeerStatus);

    /**
     * Media的消息
     * @param mediaTopic Topic
     * @param mediaStatus 自定字段，透传
     */
     void onMedia(String mediaTopic , String mediaStatus);

    /**
     * IntercomPeer的消息
     * @param intercomtopic Topic
     * @param intercomPeerMessage
     */
     void onIntercomPeer(String intercomtopic, String intercomPeerMessage);

    /**
     * 语音对讲消息推送
     * @param intercomtopic Topic
     * @param intercomMessage 推给设备的intercom信息
     */
     void onIntercom(String intercomtopic , String intercomMessage);

    /**
     * 异常改变回调接口
     * @param ErrorType
     * @param ErrorTopic
     * @param errorMessage
     */
     void onError(int ErrorType, String ErrorTopic, String errorMessage);



}
