// Stand-in for the LinkVisual SDK's OnCompletionListener.
package com.aliyun.iotx.linkvisual.media.video.listener;

public interface OnCompletionListener {
    void onCompletion();
}
