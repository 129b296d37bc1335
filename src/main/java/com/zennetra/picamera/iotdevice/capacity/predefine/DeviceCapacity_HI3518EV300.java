/*
 * Fixed capability profile for one camera model: every override returns a constant, so no answer
 * depends on the iotId, which only goes to CommonDeviceCapacity. Most methods are on/off flags,
 * while getStatusLed, getSimNum and getPlayLimitTime return numbers. getVideoQualityList is the
 * one method that delegates, to BaseCapacity's default list.
 */
package com.zennetra.picamera.iotdevice.capacity.predefine;

import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.iotdevice.BaseCapacity;
import com.zennetra.picamera.iotdevice.ipc.CommonDeviceCapacity;

import java.util.List;

public class DeviceCapacity_HI3518EV300 extends CommonDeviceCapacity {
    /**
     * The iotId is passed straight to the superclass and is not read by any method in this class.
     */
    public DeviceCapacity_HI3518EV300(final String iotId) {
        super(iotId);
    }

    /**
     * Zoom is reported off even though isPtzType returns true; each flag is answered on its own
     * and none reads another.
     */
    @Override
    public boolean isZoom() {
        return false;
    }

    @Override
    public boolean isPanorama() {
        return true;
    }

    @Override
    public boolean isIntercom() {
        return true;
    }

    @Override
    public boolean isPd() {
        return true;
    }

    @Override
    public boolean isMd() {
        return true;
    }

    @Override
    public boolean isRec() {
        return true;
    }

    @Override
    public boolean isAlarmRecord() {
        return true;
    }

    @Override
    public boolean isIrCutter() {
        return false;
    }

    @Override
    public int getStatusLed() {
        return 3;
    }

    @Override
    public boolean isRestoreFactory() {
        return false;
    }

    @Override
    public boolean isSpeaker() {
        return true;
    }

    /**
     * Only the 2.4 GHz band is reported; isWifi_5G returns false.
     */
    @Override
    public boolean isWifi_2_4G() {
        return true;
    }

    @Override
    public boolean isWifi_5G() {
        return false;
    }

    /**
     * Cellular support is off, and getSimNum below returns 0, so the two answers agree.
     */
    @Override
    public boolean isCell() {
        return false;
    }

    @Override
    public int getSimNum() {
        return 0;
    }

    @Override
    public boolean isTf() {
        return true;
    }

    @Override
    public boolean isVgline() {
        return false;
    }

    @Override
    public boolean isVgrect() {
        return false;
    }

    @Override
    public boolean isLensCover() {
        return false;
    }

    @Override
    public boolean isWdr() {
        return true;
    }

    @Override
    public boolean isCloudRec() {
        return true;
    }

    @Override
    public boolean isImgFlip() {
        return true;
    }

    @Override
    public boolean isMoveTrack() {
        return true;
    }

    @Override
    public boolean isFillLight() {
        return false;
    }

    @Override
    public boolean isPtzType() {
        return true;
    }

    @Override
    public boolean isMic() {
        return true;
    }

    @Override
    public boolean isFaceEnhancement() {
        return false;
    }

    @Override
    public boolean isCryDetect() {
        return true;
    }

    @Override
    public int getPlayLimitTime() {
        return 0;
    }

    /**
     * All five P2p methods and isVideoBufferSetting return false for this model.
     */
    @Override
    public boolean isP2pVideoSetting() {
        return false;
    }

    @Override
    public boolean isP2pOsdSetting() {
        return false;
    }

    @Override
    public boolean isP2pIpSetting() {
        return false;
    }

    @Override
    public boolean isP2pAudioSetting() {
        return false;
    }

    @Override
    public boolean isP2pCallkit() {
        return false;
    }

    @Override
    public boolean isVideoBufferSetting() {
        return false;
    }

    @Override
    public boolean isMarkFace() {
        return true;
    }

    /**
     * The four methods from regular reboot through pet tracking all return false.
     */
    @Override
    public boolean isSupportRegularReboot() {
        return false;
    }

    @Override
    public boolean isSupportDetectPets() {
        return false;
    }

    @Override
    public boolean isSupportDetectCar() {
        return false;
    }

    @Override
    public boolean isSupportDetectPetTracked() {
        return false;
    }

    /**
     * 采集分辨率支持
     */
    @Override
    public List<ResolutionInfo> getVideoQualityList() {
        // Returns BaseCapacity's default list rather than a list built for this model.
        return BaseCapacity.getDefaultVideoQualityList();
    }
}
