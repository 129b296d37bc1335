// Stand-in for the LinkVisual SDK's OnRenderedFirstFrameListener.
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnRenderedFirstFrameListener {
    void onRenderedFirstFrame();
}
