// Stand-in for the LinkVisual SDK's OnPlayerStateChangedListener.
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnPlayerStateChangedListener {
    void onPlayerStateChange(int state);
}
