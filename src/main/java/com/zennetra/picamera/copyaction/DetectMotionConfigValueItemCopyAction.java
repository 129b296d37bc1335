/*
 * Produces copies of an ObjectValueItem carrying a DetectMotionConfig: newInstance returns a new
 * wrapper, and copy refills one the caller already owns. Both copy the timestamp, and for a
 * non-null config both create a new DetectMotionConfig and carry over its eleven fields in
 * matching order.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.DetectMotionConfig;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class DetectMotionConfigValueItemCopyAction implements ICopyAction{
    @Override
    public Object newInstance(Object srcObject) {
        // srcObject has to be an ObjectValueItem; a different class fails at this cast and null
        // fails at the getTime call that follows.
        ObjectValueItem<DetectMotionConfig> srcConfigItem = (ObjectValueItem<DetectMotionConfig>)srcObject;
        ObjectValueItem<DetectMotionConfig> dstConfigItem = new ObjectValueItem<DetectMotionConfig>();
        dstConfigItem.setTime(srcConfigItem.getTime());
        // A null source value leaves the new wrapper's value unset rather than creating an empty
        // config.
        if(srcConfigItem.getValue() != null){
            // The new config object keeps the two wrappers independent: changing a field on one
            // afterwards leaves the other alone.
            DetectMotionConfig dstConfig = new DetectMotionConfig();
            DetectMotionConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setMbdesc(srcConfig.getMbdesc());
            dstConfig.setBlink(srcConfig.getBlink());
            dstConfig.setIndoor(srcConfig.getIndoor());
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setAlarmEnable(srcConfig.getAlarmEnable());
            dstConfig.setAlarmType(srcConfig.getAlarmType());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfigItem.setValue(dstConfig);
        }
        return dstConfigItem;
    }

    /**
     * The destination wrapper keeps its identity while its value is swapped for a new config, or
     * for null when the source has none, so any reference to its former config is left untouched.
     */
    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<DetectMotionConfig> srcConfigItem = (ObjectValueItem<DetectMotionConfig>)srcObject;
        ObjectValueItem<DetectMotionConfig> dstConfigItem = (ObjectValueItem<DetectMotionConfig>)destObject;
        dstConfigItem.setTime(srcConfigItem.getTime());
        if(srcConfigItem.getValue() != null){
            DetectMotionConfig dstConfig = new DetectMotionConfig();
            DetectMotionConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setMbdesc(srcConfig.getMbdesc());
            dstConfig.setBlink(srcConfig.getBlink());
            dstConfig.setIndoor(srcConfig.getIndoor());
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setAlarmEnable(srcConfig.getAlarmEnable());
            dstConfig.setAlarmType(srcConfig.getAlarmType());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfigItem.setValue(dstConfig);
        }else
            dstConfigItem.setValue(null);
    }
}
