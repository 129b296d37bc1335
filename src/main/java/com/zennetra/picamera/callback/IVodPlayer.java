/*
 * Contract for a recorded-video player of one camera. Callers start it at a time, seek and stop
 * it, and read the current calendar time as text or as milliseconds along with the recorded time
 * items. A left and right limitation time can be set, and the player can be asked whether a given
 * time falls under that limitation.
 */
package com.zennetra.picamera.callback;

import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.pvr.PVRTimeItem;

import java.util.List;

/**
 * Playback of recorded video (cloud or SD card) of one camera along a time axis in epoch
 * milliseconds.
 */
public interface IVodPlayer {
    CameraInfo getCameraInfo();

    String getCurrentCalendarTime();

    void setCurrentCalendarTime(String calendarTime);

    long getCurrentCalendarTimeMillSec();

    PVRTimeItem getCurrentPVRTimeItem();

    List<? extends PVRTimeItem> getTimeItemList();

    boolean isPlaying();

    boolean start(long startTime);

    void stop();

    boolean seekTo(long position);

    boolean isUnderLimitation(long timeMillSec);

    void updateLimitationTime(long leftTime, long rightTime);
}
