// Stand-in for the LinkVisual player SDK: player events.
package com.aliyun.iotx.linkvisual.media.player.listener;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;

public interface ILVPlayerListener {
    void onError(LVPlayerError error);

    void onPlayerStateChange(LVPlayerState state);

    void onRenderedFirstFrame(int costTimeMs);

    void onVideoSizeChanged(int width, int height);

    void onSeiInfoUpdate(byte[] data, int type, long timestamp);

    void onStandardSeiInfoUpdate(byte[] data, int type, long timestamp);

    void onVideoJitterBufferEmpty();
}
