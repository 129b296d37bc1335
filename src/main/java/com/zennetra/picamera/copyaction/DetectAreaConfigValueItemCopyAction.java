/*
 * Copy action for value items holding a DetectAreaConfig. newInstance builds a new item and copy
 * updates an existing one. Both copy the item's time and, when the source has a config, build a
 * new DetectAreaConfig filled from the source's getters: enter and leave alarm settings, detection
 * options, four corner points and the time strategy. The field list is written out twice, so a
 * field added to DetectAreaConfig has to be added to both methods or one path will drop it.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.DetectAreaConfig;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class DetectAreaConfigValueItemCopyAction implements ICopyAction {
    @Override
    public Object newInstance(Object srcObject) {
        ObjectValueItem<DetectAreaConfig> srcDetectAreaConfigValueItem =
                (ObjectValueItem<DetectAreaConfig>)srcObject;
        ObjectValueItem<DetectAreaConfig> newDetectAreaConfigValueItem =
                new ObjectValueItem<>();
        newDetectAreaConfigValueItem.setTime(srcDetectAreaConfigValueItem.getTime());
        if (srcDetectAreaConfigValueItem.getValue() != null) {
            // A new config object is built so that later setter calls on the source config do not
            // show through the copied item.
            DetectAreaConfig detectAreaConfig = new DetectAreaConfig();
            DetectAreaConfig srcDetectAreaConfig = srcDetectAreaConfigValueItem.getValue();
            detectAreaConfig.setEnterAlarmType(srcDetectAreaConfig.getEnterAlarmType());
            detectAreaConfig.setEnterAlarmEnable(srcDetectAreaConfig.getEnterAlarmEnable());
            detectAreaConfig.setLeaveAlarmType(srcDetectAreaConfig.getLeaveAlarmType());
            detectAreaConfig.setLeaveAlarmEnable(srcDetectAreaConfig.getLeaveAlarmEnable());
            detectAreaConfig.setBlink(srcDetectAreaConfig.getBlink());
            detectAreaConfig.setDir(srcDetectAreaConfig.getDir());
            detectAreaConfig.setIndoor(srcDetectAreaConfig.getIndoor());
            detectAreaConfig.setDuration(srcDetectAreaConfig.getDuration());
            detectAreaConfig.setEnable(srcDetectAreaConfig.getEnable());
            detectAreaConfig.setLevel(srcDetectAreaConfig.getLevel());
            detectAreaConfig.setThresh(srcDetectAreaConfig.getThresh());
            detectAreaConfig.setWhiteLight(srcDetectAreaConfig.getWhiteLight());
            // X0/Y0 through X3/Y3 are four coordinate pairs copied one at a time; leaving out a
            // pair would leave that point at whatever a new DetectAreaConfig holds.
            detectAreaConfig.setX0(srcDetectAreaConfig.getX0());
            detectAreaConfig.setY0(srcDetectAreaConfig.getY0());
            detectAreaConfig.setX1(srcDetectAreaConfig.getX1());
            detectAreaConfig.setY1(srcDetectAreaConfig.getY1());
            detectAreaConfig.setX2(srcDetectAreaConfig.getX2());
            detectAreaConfig.setY2(srcDetectAreaConfig.getY2());
            detectAreaConfig.setX3(srcDetectAreaConfig.getX3());
            detectAreaConfig.setY3(srcDetectAreaConfig.getY3());
            detectAreaConfig.setTimeStrategy(srcDetectAreaConfig.getTimeStrategy());
            newDetectAreaConfigValueItem.setValue(detectAreaConfig);
        }
        return newDetectAreaConfigValueItem;
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<DetectAreaConfig> srcDetectAreaConfigValueItem =
                (ObjectValueItem<DetectAreaConfig>)srcObject;
        ObjectValueItem<DetectAreaConfig> destDetectAreaConfigValueItem =
                (ObjectValueItem<DetectAreaConfig>)destObject;
        // The time is copied first, whether or not the source has a config.
        destDetectAreaConfigValueItem.setTime(srcDetectAreaConfigValueItem.getTime());
        if (srcDetectAreaConfigValueItem.getValue() != null) {
            // The destination item gets a fresh config instead of having its current one
            // overwritten, so any other holder of the old config object sees no change.
            DetectAreaConfig detectAreaConfig = new DetectAreaConfig();
            DetectAreaConfig srcDetectAreaConfig = srcDetectAreaConfigValueItem.getValue();
            detectAreaConfig.setEnterAlarmType(srcDetectAreaConfig.getEnterAlarmType());
            detectAreaConfig.setEnterAlarmEnable(srcDetectAreaConfig.getEnterAlarmEnable());
            detectAreaConfig.setLeaveAlarmType(srcDetectAreaConfig.getLeaveAlarmType());
            detectAreaConfig.setLeaveAlarmEnable(srcDetectAreaConfig.getLeaveAlarmEnable());
            detectAreaConfig.setBlink(srcDetectAreaConfig.getBlink());
            detectAreaConfig.setDir(srcDetectAreaConfig.getDir());
            detectAreaConfig.setIndoor(srcDetectAreaConfig.getIndoor());
            detectAreaConfig.setDuration(srcDetectAreaConfig.getDuration());
            detectAreaConfig.setEnable(srcDetectAreaConfig.getEnable());
            detectAreaConfig.setLevel(srcDetectAreaConfig.getLevel());
            detectAreaConfig.setThresh(srcDetectAreaConfig.getThresh());
            detectAreaConfig.setWhiteLight(srcDetectAreaConfig.getWhiteLight());
            detectAreaConfig.setX0(srcDetectAreaConfig.getX0());
            detectAreaConfig.setY0(srcDetectAreaConfig.getY0());
            detectAreaConfig.setX1(srcDetectAreaConfig.getX1());
            detectAreaConfig.setY1(srcDetectAreaConfig.getY1());
            detectAreaConfig.setX2(srcDetectAreaConfig.getX2());
            detectAreaConfig.setY2(srcDetectAreaConfig.getY2());
            detectAreaConfig.setX3(srcDetectAreaConfig.getX3());
            detectAreaConfig.setY3(srcDetectAreaConfig.getY3());
            detectAreaConfig.setTimeStrategy(srcDetectAreaConfig.getTimeStrategy());
            destDetectAreaConfigValueItem.setValue(detectAreaConfig);
        } else {
            destDetectAreaConfigValueItem.setValue(null);
        }
    }
}
