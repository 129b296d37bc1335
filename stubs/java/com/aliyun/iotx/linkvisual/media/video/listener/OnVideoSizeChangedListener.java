// Stand-in for the LinkVisual SDK's OnVideoSizeChangedListener.
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
