/*
 * Copies an ObjectValueItem wrapping a DetectPetConfig, building a new wrapper in newInstance or
 * overwriting a given one in copy. Both copy the time. For a present config, both then create a
 * new DetectPetConfig and transfer seventeen fields, ending with remind, remindStart, remindStop
 * and remindRepeat.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.DetectPetConfig;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class DetectPetConfigValueItemCopyAction implements ICopyAction{

    @Override
    public Object newInstance(Object srcObject) {
        // A null srcObject throws NullPointerException at getTime below; a non-ObjectValueItem
        // throws ClassCastException at this cast.
        ObjectValueItem<DetectPetConfig> srcConfigItem = (ObjectValueItem<DetectPetConfig>)srcObject;
        ObjectValueItem<DetectPetConfig> dstConfigItem = new ObjectValueItem<DetectPetConfig>();
        dstConfigItem.setTime(srcConfigItem.getTime());
        // Only a present config triggers setValue, so a source with no config gives a wrapper
        // whose value is left as constructed.
        if(srcConfigItem.getValue() != null){
            // Creating a new config rather than reusing srcConfig keeps later edits on one item
            // out of the other.
            DetectPetConfig dstConfig = new DetectPetConfig();
            DetectPetConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setAlarmEnable(srcConfig.getAlarmEnable());
            dstConfig.setAlarmType(srcConfig.getAlarmType());
            dstConfig.setBlink(srcConfig.getBlink());
            dstConfig.setDrag(srcConfig.getDrag());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setHumanDistance(srcConfig.getHumanDistance());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setMbdesc(srcConfig.getMbdesc());
            dstConfig.setIndoor(srcConfig.getIndoor());
            dstConfig.setScreenEnable(srcConfig.getScreenEnable());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            // The reminder fields are copied last; leaving any of them out would give the copy
            // that field's default from the new DetectPetConfig instead of the source's value.
            dstConfig.setRemind(srcConfig.getRemind());
            dstConfig.setRemindStart(srcConfig.getRemindStart());
            dstConfig.setRemindStop(srcConfig.getRemindStop());
            dstConfig.setRemindRepeat(srcConfig.getRemindRepeat());
            dstConfigItem.setValue(dstConfig);
        }
        return dstConfigItem;
    }

    /**
     * Replaces the destination's value with a fresh config, or null when the source has none, so
     * an old config referenced elsewhere is neither changed nor carried over.
     */
    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<DetectPetConfig> srcConfigItem = (ObjectValueItem<DetectPetConfig>)srcObject;
        ObjectValueItem<DetectPetConfig> dstConfigItem = (ObjectValueItem<DetectPetConfig>)destObject;
        dstConfigItem.setTime(srcConfigItem.getTime());
        if(srcConfigItem.getValue() != null){
            DetectPetConfig dstConfig = new DetectPetConfig();
            DetectPetConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setAlarmEnable(srcConfig.getAlarmEnable());
            dstConfig.setAlarmType(srcConfig.getAlarmType());
            dstConfig.setBlink(srcConfig.getBlink());
            dstConfig.setDrag(srcConfig.getDrag());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setHumanDistance(srcConfig.getHumanDistance());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setMbdesc(srcConfig.getMbdesc());
            dstConfig.setIndoor(srcConfig.getIndoor());
            dstConfig.setScreenEnable(srcConfig.getScreenEnable());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfig.setRemind(srcConfig.getRemind());
            dstConfig.setRemindStart(srcConfig.getRemindStart());
            dstConfig.setRemindStop(srcConfig.getRemindStop());
            dstConfig.setRemindRepeat(srcConfig.getRemindRepeat());
            dstConfigItem.setValue(dstConfig);
        }else
            dstConfigItem.setValue(null);
    }

}
