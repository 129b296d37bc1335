// Stand-in for the LinkVisual intercom SDK: talk modes.
package com.aliyun.iotx.linkvisual.media.liveintercom.bean;

public enum LVLiveIntercomMode {
    SingleTalk, DoubleTalk, DoubleTalkWithLive
}
