/*
 * Copies an ObjectValueItem wrapping a FillLightInfo, either into a new wrapper (newInstance) or
 * into an existing one (copy). Each path copies the time and, when a FillLightInfo is present,
 * builds a new one carrying its duration and mode.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.FillLightInfo;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class FillLightInfoValueItemCopyAction implements ICopyAction{

    @Override
    public Object newInstance(Object srcObject) {
        ObjectValueItem<FillLightInfo> srcConfigItem = (ObjectValueItem<FillLightInfo>)srcObject;
        ObjectValueItem<FillLightInfo> dstConfigItem = new ObjectValueItem<FillLightInfo>();
        dstConfigItem.setTime(srcConfigItem.getTime());
        // A missing source value leaves the new wrapper's value unset.
        if(srcConfigItem.getValue() != null){
            FillLightInfo dstConfig = new FillLightInfo();
            FillLightInfo srcConfig = srcConfigItem.getValue();
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setMode(srcConfig.getMode());
            dstConfigItem.setValue(dstConfig);
        }
        return dstConfigItem;
    }

    /**
     * Overwrites the destination's time and swaps in a new FillLightInfo, or null when the source
     * has none, so the destination never ends up sharing the source's object.
     */
    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<FillLightInfo> srcConfigItem = (ObjectValueItem<FillLightInfo>)srcObject;
        ObjectValueItem<FillLightInfo> dstConfigItem = (ObjectValueItem<FillLightInfo>)destObject;
        dstConfigItem.setTime(srcConfigItem.getTime());
        if(srcConfigItem.getValue() != null){
            FillLightInfo dstConfig = new FillLightInfo();
            FillLightInfo srcConfig = srcConfigItem.getValue();
            dstConfig.setDuration(srcConfig.getDuration());
            dstConfig.setMode(srcConfig.getMode());
            dstConfigItem.setValue(dstConfig);
        }else
            dstConfigItem.setValue(null);
    }

}
