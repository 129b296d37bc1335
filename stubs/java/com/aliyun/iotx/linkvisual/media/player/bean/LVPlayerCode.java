// Stand-in for the LinkVisual player SDK: result codes.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVPlayerCode {
    LV_PLAYER_SUCCESS, LV_PLAYER_ERROR_INVALID_OPERATION
}
