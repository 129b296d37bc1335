// Stand-in for the LinkVisual player SDK: how the picture fills the view.
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVVideoScalingMode {
    LV_VIDEO_SCALING_MODE_FIT, LV_VIDEO_SCALING_MODE_FILL
}
