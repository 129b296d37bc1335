/*
 * Receives player error decisions: a restart after a delay in milliseconds, a fatal give-up, or
 * updateThingInfo.
 */
package com.zennetra.picamera.camera;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;

public interface AliPlayerOnErrorAction {
    public void tryRestartPlayer(PlayerException errorInfo,long delayTimeMill);
    public void onFatalError(PlayerException errorInfo);

    public void updateThingInfo();
}
