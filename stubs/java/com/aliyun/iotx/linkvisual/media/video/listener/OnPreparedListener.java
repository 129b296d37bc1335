// Stand-in for the LinkVisual SDK's OnPreparedListener.
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnPreparedListener {
    void onPrepared();
}
