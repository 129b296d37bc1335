/*
 * Copies an ObjectValueItem that holds a DetectVideoShelterConfig, producing a new wrapper in
 * newInstance or overwriting an existing one in copy. Each path copies the time and, for a present
 * config, builds a new DetectVideoShelterConfig and sets nine fields from the source in the same
 * order.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.DetectVideoShelterConfig;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class DetectVideoShelterConfigValueItemCopyAction implements ICopyAction{

    @Override
    public Object newInstance(Object srcObject) {
        // The cast does not check the wrapped type; null input fails at getTime with
        // NullPointerException.
        ObjectValueItem<DetectVideoShelterConfig> srcConfigItem = (ObjectValueItem<DetectVideoShelterConfig>)srcObject;
        ObjectValueItem<DetectVideoShelterConfig> dstConfigItem = new ObjectValueItem<DetectVideoShelterConfig>();
        dstConfigItem.setTime(srcConfigItem.getTime());
        // No config in the source means no setValue call on the new wrapper.
        if(srcConfigItem.getValue() != null){
            // Building a separate config here is what makes the result independent of srcObject.
            DetectVideoShelterConfig dstConfig = new DetectVideoShelterConfig();
            DetectVideoShelterConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setAlarmEnable(srcConfig.getAlarmEnable());
            dstConfig.setAlarmType(srcConfig.getAlarmType());
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setMbdesc(srcConfig.getMbdesc());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfigItem.setValue(dstConfig);
        }
        return dstConfigItem;
    }

    /**
     * The destination keeps its wrapper but gets either a new config built from the source or
     * null, never the source's own config object, so later edits to either side stay separate.
     */
    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<DetectVideoShelterConfig> srcConfigItem = (ObjectValueItem<DetectVideoShelterConfig>)srcObject;
        ObjectValueItem<DetectVideoShelterConfig> dstConfigItem = (ObjectValueItem<DetectVideoShelterConfig>)destObject;
        dstConfigItem.setTime(srcConfigItem.getTime());
        if(srcConfigItem.getValue() != null){
            DetectVideoShelterConfig dstConfig = new DetectVideoShelterConfig();
            DetectVideoShelterConfig srcConfig = srcConfigItem.getValue();
            dstConfig.setAlarmEnable(srcConfig.getAlarmEnable());
            dstConfig.setAlarmType(srcConfig.getAlarmType());
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setEnable(srcConfig.getEnable());
            dstConfig.setLevel(srcConfig.getLevel());
            dstConfig.setThresh(srcConfig.getThresh());
            dstConfig.setWhiteLight(srcConfig.getWhiteLight());
            dstConfig.setMbdesc(srcConfig.getMbdesc());
            dstConfig.setTimeStrategy(srcConfig.getTimeStrategy());
            dstConfigItem.setValue(dstConfig);
        }else
            dstConfigItem.setValue(null);
    }

}
