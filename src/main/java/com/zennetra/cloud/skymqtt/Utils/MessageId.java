/*
 * Integer codes that tag messages passed between the MQTT client and its protocol stack. The
 * callback group uses 50 to 59 plus 1000, covering messages, media, peer media, intercom, peer
 * intercom, status, properties and errors. The request group runs from 1 to 25 and names the
 * operations asked of the stack: connect, subscribe, publish, reconnect, disconnect, relay
 * playback, cloud and local record control, batch or PKDK topic changes, and voice calls.
 */
package com.zennetra.cloud.skymqtt.Utils;

/**
 * Final and holding only static constants, so codes are compared as plain ints and each value must
 * stay unique within its group.
 */
public final class MessageId {

    /***协议栈给客户端发消息 * */public static final int SKY_MQTT_CLIENT_MSG_CALLBACK = 50;
    /***协议栈给客户端发消息 * */public static final int SKY_MQTT_CLIENT_MEDIA_CALLBACK = 51;
    /***协议栈给客户端发消息 * */public static final int SKY_MQTT_CLIENT_MEDIA_PEER_CALLBACK = 52;
    /***协议栈给客户端发消息 * */public static final int SKY_MQTT_CLIENT_INTERCOM_PEER_CALLBACK = 59;
    /***协议栈给客户端发消息 * */public static final int SKY_MQTT_CLIENT_INTERCOM_CALLBACK = 58;
    /***协议栈给客户端发消息 * */public static final int SKY_MQTT_CLIENT_STATUS_CALLBACK = 56;
    /***协议栈给客户端发消息 * */public static final int SKY_MQTT_CLIENT_PROPERTIES_CALLBACK = 57;
    /***协议栈给客户端发消息 * */public static final int SKY_MQTT_CLIENT_ERROR_CALLBACK = 1000;

    /**
     * The request codes skip 4 and 8 and switch from hex to decimal at 10 with no gap, so a new
     * code has to pick a value no other constant here already uses.
     */
    public static final int SKY_MQTT_CLIENT_MSG_CONNECT             =    0x01;
    public static final int SKY_MQTT_CLIENT_MSG_SUBTOPIC            =    0x02;
    public static final int SKY_MQTT_CLIENT_MSG_PUBLISH             =    0x03;
    public static final int SKY_MQTT_CLIENT_MSG_RECONNECT           =    0x05;
    public static final int SKY_MQTT_CLIENT_MSG_DISCONNECT          =    0x06;
    public static final int SKY_MQTT_CLIENT_MSG_UNSUBTOPIC          =    0x07;
    public static final int SKY_MQTT_CLIENT_MSG_RELAY_PLAY          =    0x09;
    public static final int SKY_MQTT_CLIENT_MSG_RELAY_STOP          =    10;
    public static final int SKY_MQTT_CLIENT_MSG_CLOUD_RECORD        =    11;
    public static final int SKY_MQTT_CLIENT_MSG_QUERY_RECORD        =    12;
    public static final int SKY_MQTT_CLIENT_MSG_QUERY_RECORD_LIST   =    13;
    public static final int SKY_MQTT_CLIENT_MSG_START_RECORD        =    14;
    public static final int SKY_MQTT_CLIENT_MSG_STOP_RECORD         =    15;
    public static final int SKY_MQTT_CLIENT_MSG_SET_RECORD_SPEED    =    16;
    public static final int SKY_MQTT_CLIENT_MSG_PAUSE_RECORD        =    17;
    public static final int SKY_MQTT_CLIENT_MSG_RESUME_RECORD       =    18;
    public static final int SKY_MQTT_CLIENT_MSG_SEEK_RECORD         =    19;
    /**
     * The PKDK and batch variants are codes of their own, not flags added to SUBTOPIC (2) or
     * UNSUBTOPIC (7).
     */
    public static final int SKY_MQTT_CLIENT_MSG_SUBTOPIC_BYPKDK     =    20;   //PKDK订阅主题
    public static final int SKY_MQTT_CLIENT_MSG_UNSUBTOPIC_BYPKDK   =    21;   //PKDK取消订阅主题
    public static final int SKY_MQTT_CLIENT_MSG_SUBTOPIC_BATCH      =    22;   //批量主题订阅
    public static final int SKY_MQTT_CLIENT_MSG_UNSUBTOPIC_BATCH    =    23;   //批量主题退订
    public static final int SKY_MQTT_CLIENT_MSG_START_VOICECALL     =    24;
    public static final int SKY_MQTT_CLIENT_MSG_STOP_VOICECALL      =    25;

}
