/*
 * Controls one two-way talk session with a device, reporting events to a listener.
 */
package com.obbetia.picamera.video.base;

/**
 * 包含开始对讲，结束对讲，麦克风mute，对讲事件监听
 */
public interface ILVLiveIntercom {

    void setLiveIntercomListener(ILVLiveIntercomListener listener);

    void start();

    void mute(boolean mute);

    void stop();

    void release();

}
