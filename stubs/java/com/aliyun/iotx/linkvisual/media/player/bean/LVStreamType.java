// Stand-in for the LinkVisual player SDK: stream kinds of a camera.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamType {
    LV_STREAM_TYPE_MAJOR, LV_STREAM_TYPE_MINOR
}
