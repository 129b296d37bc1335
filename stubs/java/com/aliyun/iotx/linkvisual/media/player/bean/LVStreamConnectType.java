// Stand-in for the LinkVisual player SDK: how the stream reaches the app.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamConnectType {
    LV_STREAM_CONNECT_TYPE_NONE, LV_STREAM_CONNECT_TYPE_LOCAL, LV_STREAM_CONNECT_TYPE_SRFLX, LV_STREAM_CONNECT_TYPE_RELAY
}
