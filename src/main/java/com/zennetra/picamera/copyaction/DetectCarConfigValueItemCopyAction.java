/*
 * Copy action for value items holding a DetectCarConfig, built like the area-config action. The
 * item's time is always copied, and a config that is present is rebuilt field by field into a new
 * DetectCarConfig: alarm, detection, screen and light settings, the description and the time
 * strategy. newInstance leaves the value unset when the source has none, while copy sets it to
 * null. Both methods repeat the same field list, so both must change when DetectCarConfig gains a
 * field.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.DetectCarConfig;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class DetectCarConfigValueItemCopyAction implements ICopyAction {
    @Override
    public Object newInstance(Object srcObject) {
        ObjectValueItem<DetectCarConfig> srcDetectCarConfigValueItem =
                (ObjectValueItem<DetectCarConfig>)srcObject;
        ObjectValueItem<DetectCarConfig> newDetectCarConfigValueItem =
                new ObjectValueItem<>();
        // The time is copied even when the value is null, so the new item still carries the
        // source's time.
        newDetectCarConfigValueItem.setTime(srcDetectCarConfigValueItem.getTime());
        if (srcDetectCarConfigValueItem.getValue() != null) {
            // Building a new config keeps the copied item independent of later setter calls on the
            // source config.
            DetectCarConfig detectCarConfig = new DetectCarConfig();
            DetectCarConfig srcDetectCarConfig = srcDetectCarConfigValueItem.getValue();
            detectCarConfig.setAlarmEnable(srcDetectCarConfig.getAlarmEnable());
            detectCarConfig.setAlarmType(srcDetectCarConfig.getAlarmType());
            detectCarConfig.setBlink(srcDetectCarConfig.getBlink());
            detectCarConfig.setDrag(srcDetectCarConfig.getDrag());
            detectCarConfig.setDuration(srcDetectCarConfig.getDuration());
            detectCarConfig.setEnable(srcDetectCarConfig.getEnable());
            detectCarConfig.setHumanDistance(srcDetectCarConfig.getHumanDistance());
            detectCarConfig.setLevel(srcDetectCarConfig.getLevel());
            detectCarConfig.setMbdesc(srcDetectCarConfig.getMbdesc());
            detectCarConfig.setIndoor(srcDetectCarConfig.getIndoor());
            detectCarConfig.setScreenEnable(srcDetectCarConfig.getScreenEnable());
            detectCarConfig.setThresh(srcDetectCarConfig.getThresh());
            detectCarConfig.setWhiteLight(srcDetectCarConfig.getWhiteLight());
            detectCarConfig.setTimeStrategy(srcDetectCarConfig.getTimeStrategy());
            newDetectCarConfigValueItem.setValue(detectCarConfig);
        }
        return newDetectCarConfigValueItem;
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<DetectCarConfig> srcDetectCarConfigValueItem =
                (ObjectValueItem<DetectCarConfig>)srcObject;
        ObjectValueItem<DetectCarConfig> destDetectCarConfigValueItem =
                (ObjectValueItem<DetectCarConfig>)destObject;
        destDetectCarConfigValueItem.setTime(srcDetectCarConfigValueItem.getTime());
        if (srcDetectCarConfigValueItem.getValue() != null) {
            // The destination's previous config object is replaced rather than modified, so other
            // references to it keep their old values.
            DetectCarConfig detectCarConfig = new DetectCarConfig();
            DetectCarConfig srcDetectCarConfig = srcDetectCarConfigValueItem.getValue();
            detectCarConfig.setAlarmEnable(srcDetectCarConfig.getAlarmEnable());
            detectCarConfig.setAlarmType(srcDetectCarConfig.getAlarmType());
            detectCarConfig.setBlink(srcDetectCarConfig.getBlink());
            detectCarConfig.setDrag(srcDetectCarConfig.getDrag());
            detectCarConfig.setDuration(srcDetectCarConfig.getDuration());
            detectCarConfig.setEnable(srcDetectCarConfig.getEnable());
            detectCarConfig.setHumanDistance(srcDetectCarConfig.getHumanDistance());
            detectCarConfig.setLevel(srcDetectCarConfig.getLevel());
            detectCarConfig.setMbdesc(srcDetectCarConfig.getMbdesc());
            detectCarConfig.setIndoor(srcDetectCarConfig.getIndoor());
            detectCarConfig.setScreenEnable(srcDetectCarConfig.getScreenEnable());
            detectCarConfig.setThresh(srcDetectCarConfig.getThresh());
            detectCarConfig.setWhiteLight(srcDetectCarConfig.getWhiteLight());
            detectCarConfig.setTimeStrategy(srcDetectCarConfig.getTimeStrategy());
            destDetectCarConfigValueItem.setValue(detectCarConfig);
        } else {
            destDetectCarConfigValueItem.setValue(null);
        }
    }
}
