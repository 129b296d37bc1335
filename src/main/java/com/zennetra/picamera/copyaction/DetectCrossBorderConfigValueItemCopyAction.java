/*
 * Copies an ObjectValueItem holding a DetectCrossBorderConfig, either into a new item returned by
 * newInstance or into an existing item passed to copy. Both paths take the timestamp first. Then,
 * when a config is present, they build a fresh DetectCrossBorderConfig and move its twenty fields
 * across one getter/setter pair at a time. The two field lists are identical, so a field added to
 * the config must go into both, or on that path it keeps the new object's default.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.DetectCrossBorderConfig;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class DetectCrossBorderConfigValueItemCopyAction implements ICopyAction{
    @Override
    public Object newInstance(Object srcObject) {
        // The cast is unchecked, so a wrapper around another value type gets past it; a null
        // srcObject throws NullPointerException at the getTime call below.
        ObjectValueItem<DetectCrossBorderConfig> srcConfigItem = (ObjectValueItem<DetectCrossBorderConfig>) srcObject;
        ObjectValueItem<DetectCrossBorderConfig> dstConfigItem = new ObjectValueItem<DetectCrossBorderConfig>();
        dstConfigItem.setTime(srcConfigItem.getTime());
        // With no source config, setValue is never called, so the new item's value stays as its
        // constructor left it.
        if (srcConfigItem.getValue() != null) {
            // A separate config object is built so that later setter calls on one item's config do
            // not change the other's.
            DetectCrossBorderConfig dstConfig = new DetectCrossBorderConfig();
            DetectCrossBorderConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setAlarmEnableA2B(srcConfig.getAlarmEnableA2B());
            dstConfig.setAlarmEnableB2A(srcConfig.getAlarmEnableB2A());
            dstConfig.setAlarmTypeA2B(srcConfig.getAlarmTypeA2B());
            dstConfig.setAlarmTypeB2A(srcConfig.getAlarmTypeB2A());
            dstConfig.setBlink(srcConfig.getBlink());
            dstConfig.setIndoor(srcConfig.getIndoor());
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setX0(srcConfig.getX0());
            dstConfig.setY0(srcConfig.getY0());
            dstConfig.setX1(srcConfig.getX1());
            dstConfig.setY1(srcConfig.getY1());
            dstConfig.setDx0(srcConfig.getDx0());
            dstConfig.setDy0(srcConfig.getDy0());
            dstConfig.setDx1(srcConfig.getDx1());
            dstConfig.setDy1(srcConfig.getDy1());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfigItem.setValue(dstConfig);
        }
        return dstConfigItem;
    }

    /**
     * Keeps the destination item but replaces its config with a new object instead of writing into
     * the old one, so code still holding the previous config keeps seeing the old values.
     */
    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<DetectCrossBorderConfig> srcConfigItem = (ObjectValueItem<DetectCrossBorderConfig>) srcObject;
        ObjectValueItem<DetectCrossBorderConfig> dstConfigItem = (ObjectValueItem<DetectCrossBorderConfig>) destObject;
        dstConfigItem.setTime(srcConfigItem.getTime());
        if (srcConfigItem.getValue() != null) {
            DetectCrossBorderConfig dstConfig = new DetectCrossBorderConfig();
            DetectCrossBorderConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setAlarmEnableA2B(srcConfig.getAlarmEnableA2B());
            dstConfig.setAlarmEnableB2A(srcConfig.getAlarmEnableB2A());
            dstConfig.setAlarmTypeA2B(srcConfig.getAlarmTypeA2B());
            dstConfig.setAlarmTypeB2A(srcConfig.getAlarmTypeB2A());
            dstConfig.setBlink(srcConfig.getBlink());
            dstConfig.setIndoor(srcConfig.getIndoor());
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setX0(srcConfig.getX0());
            dstConfig.setY0(srcConfig.getY0());
            dstConfig.setX1(srcConfig.getX1());
            dstConfig.setY1(srcConfig.getY1());
            dstConfig.setDx0(srcConfig.getDx0());
            dstConfig.setDy0(srcConfig.getDy0());
            dstConfig.setDx1(srcConfig.getDx1());
            dstConfig.setDy1(srcConfig.getDy1());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfigItem.setValue(dstConfig);
        } else {
            // Without this, a destination would keep its old config after copying from a source
            // that has none.
            dstConfigItem.setValue(null);
        }
    }

}
