/*
 * Callbacks from a live intercom session: readiness, the microphone recording lifecycle, integer
 * decibel levels, and failures given as LVLiveIntercomError.
 */
package com.obbetia.picamera.video.base;

import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;

public interface ILVLiveIntercomListener {

    void onTalkReady();

    void onRecorderStart();

    void onRecorderEnd();

    void onRecorderVolume(int decibel);

    void onError(LVLiveIntercomError error);
}
