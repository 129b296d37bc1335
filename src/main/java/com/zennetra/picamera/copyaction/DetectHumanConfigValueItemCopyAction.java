/*
 * Copies an ObjectValueItem wrapping a DetectHumanConfig, either into a newly built item
 * (newInstance) or over an existing one (copy). Each path copies the time, then creates a new
 * DetectHumanConfig and transfers fourteen fields through getters and setters, in the same order
 * on both paths.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.DetectHumanConfig;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class DetectHumanConfigValueItemCopyAction implements ICopyAction{

    @Override
    public Object newInstance(Object srcObject) {
        // Unchecked cast: srcObject must be a non-null ObjectValueItem; null throws
        // NullPointerException at getTime, and another class throws ClassCastException here.
        ObjectValueItem<DetectHumanConfig> srcConfigItem = (ObjectValueItem<DetectHumanConfig>)srcObject;
        ObjectValueItem<DetectHumanConfig> dstConfigItem = new ObjectValueItem<DetectHumanConfig>();
        dstConfigItem.setTime(srcConfigItem.getTime());
        // When the source holds no config nothing is attached, unlike copy below, which explicitly
        // sets the destination value to null.
        if(srcConfigItem.getValue() != null){
            // A fresh config is built so the copy and the source never share the same
            // DetectHumanConfig instance.
            DetectHumanConfig dstConfig = new DetectHumanConfig();
            DetectHumanConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setAlarmEnable(srcConfig.getAlarmEnable());
            dstConfig.setAlarmType(srcConfig.getAlarmType());
            dstConfig.setBlink(srcConfig.getBlink());
            dstConfig.setDrag(srcConfig.getDrag());
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setHumanDistance(srcConfig.getHumanDistance());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setMbdesc(srcConfig.getMbdesc());
            dstConfig.setIndoor(srcConfig.getIndoor());
            dstConfig.setScreenEnable(srcConfig.getScreenEnable());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfigItem.setValue(dstConfig);
        }
        return dstConfigItem;
    }

    /**
     * Overwrites destObject in place: the time always, and the value either with a newly built
     * config or, through the else branch, with null, so no earlier config survives the copy.
     */
    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<DetectHumanConfig> srcConfigItem = (ObjectValueItem<DetectHumanConfig>)srcObject;
        ObjectValueItem<DetectHumanConfig> dstConfigItem = (ObjectValueItem<DetectHumanConfig>)destObject;
        dstConfigItem.setTime(srcConfigItem.getTime());
        if(srcConfigItem.getValue() != null){
            DetectHumanConfig dstConfig = new DetectHumanConfig();
            DetectHumanConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setAlarmEnable(srcConfig.getAlarmEnable());
            dstConfig.setAlarmType(srcConfig.getAlarmType());
            dstConfig.setBlink(srcConfig.getBlink());
            dstConfig.setDrag(srcConfig.getDrag());
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setHumanDistance(srcConfig.getHumanDistance());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setMbdesc(srcConfig.getMbdesc());
            dstConfig.setIndoor(srcConfig.getIndoor());
            dstConfig.setScreenEnable(srcConfig.getScreenEnable());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfigItem.setValue(dstConfig);
        }else
            dstConfigItem.setValue(null);
    }

}
