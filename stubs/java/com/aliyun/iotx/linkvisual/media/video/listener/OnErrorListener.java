// Stand-in for the LinkVisual SDK's OnErrorListener.
package com.aliyun.iotx.linkvisual.media.video.listener;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;

public interface OnErrorListener {
    void onError(PlayerException e);
}
