/*
 * Extends the NVR property set with camera settings: stream quality, alarm, motion sensitivity,
 * image flip and network type, plus a DeviceInfo object, all bound to JSON keys by Gson.
 * ensureFieldInfoList registers the seven integer settings through appendFieldInfoList, each
 * mapped from IntValueItem to int. It then calls the NVR override, which passes on to
 * BasePropertyValue. All of this runs inside one synchronized block on mFieldInfoList and stops
 * early once isInitFieldInfoList is true, so later calls append nothing.
 */
package com.zennetra.picamera.iotbean.propertyvalue;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.AutoCopyAction;
import com.zennetra.picamera.copyaction.IntValueItemCopyAction;
import com.zennetra.picamera.iotbean.DeviceInfo;
import com.zennetra.picamera.iotbean.NVRDevicePropertyValue;
import com.zennetra.picamera.iotbean.property.IntValueItem;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

/**
 * Properties of the IPC device.
 */
public class BaseIPCPropertyValue extends NVRDevicePropertyValue {
    private static final String TAG = "BaseIPCPropertyValue";
    @SerializedName("StreamVideoQuality")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem streamVideoQuality;

    @SerializedName("SubStreamVideoQuality")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem subStreamVideoQuality;

    @SerializedName("AlarmSwitch")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem alarmSwitch;

    @SerializedName("AlarmFrequencyLevel")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem alarmFrequencyLevel;

    @SerializedName("MotionDetectSensitivity")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem motionDetectSensitivity;

    @SerializedName("ImageFlipState")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem imageFlipState;


    @SerializedName("NetworkType")
    @AutoCopyAction(IntValueItemCopyAction.class)
    private IntValueItem networkType;

    @SerializedName("DeviceInfo")
    private ObjectValueItem<DeviceInfo> deviceInfo;


    @Override
    protected void ensureFieldInfoList() {
        synchronized (mFieldInfoList) {
            if (isInitFieldInfoList) {
                return;
            }
            // These entries are appended before the parent chain runs, so they are added ahead of
            // anything the superclasses register. The name strings are the same as the
            // @SerializedName keys above, e.g. "StreamVideoQuality" for streamVideoQuality, and
            // every one pairs IntValueItem with int.
            appendFieldInfoList("StreamVideoQuality", IntValueItem.class, int.class);
            appendFieldInfoList("SubStreamVideoQuality", IntValueItem.class, int.class);
            appendFieldInfoList("ImageFlipState", IntValueItem.class, int.class);

            appendFieldInfoList("AlarmFrequencyLevel", IntValueItem.class, int.class);
            appendFieldInfoList("AlarmSwitch", IntValueItem.class, int.class);
            appendFieldInfoList("MotionDetectSensitivity", IntValueItem.class, int.class);
            appendFieldInfoList("NetworkType", IntValueItem.class, int.class);
            // This re-enters the synchronized block in NVRDevicePropertyValue on the same
            // mFieldInfoList. The current thread already holds that monitor, so the call does not
            // block, and the flag check there sees the same state as the one here.
            super.ensureFieldInfoList();
        }
    }


    public BaseIPCPropertyValue() {
        super();
    }


    public IntValueItem getStreamVideoQuality() {
        return streamVideoQuality;
    }

    public void setStreamVideoQuality(IntValueItem streamVideoQuality) {
        this.streamVideoQuality = streamVideoQuality;
    }

    public IntValueItem getSubStreamVideoQuality() {
        return subStreamVideoQuality;
    }

    public void setSubStreamVideoQuality(IntValueItem subStreamVideoQuality) {
        this.subStreamVideoQuality = subStreamVideoQuality;
    }


    public IntValueItem getAlarmSwitch() {
        return alarmSwitch;
    }

    public void setAlarmSwitch(IntValueItem alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    public IntValueItem getAlarmFrequencyLevel() {
        return alarmFrequencyLevel;
    }

    public void setAlarmFrequencyLevel(IntValueItem alarmFrequencyLevel) {
        this.alarmFrequencyLevel = alarmFrequencyLevel;
    }

    public IntValueItem getMotionDetectSensitivity() {
        return motionDetectSensitivity;
    }

    public void setMotionDetectSensitivity(IntValueItem motionDetectSensitivity) {
        this.motionDetectSensitivity = motionDetectSensitivity;
    }

    public IntValueItem getImageFlipState() {
        return imageFlipState;
    }

    public void setImageFlipState(IntValueItem imageFlipState) {
        this.imageFlipState = imageFlipState;
    }

    public IntValueItem getNetworkType() {
        return networkType;
    }

    public void setNetworkType(IntValueItem networkType) {
        this.networkType = networkType;
    }


    public void setDeviceInfo(ObjectValueItem<DeviceInfo> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
