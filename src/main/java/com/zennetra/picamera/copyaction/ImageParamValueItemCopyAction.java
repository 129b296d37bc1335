/*
 * Copies an ObjectValueItem wrapping an ImageParam, building a new wrapper in newInstance or
 * overwriting a supplied one in copy. Each path copies the time and, for a present ImageParam,
 * creates a new one and sets its seven fields, from brightness through defaultX, in the same order
 * on both paths.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.ImageParam;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class ImageParamValueItemCopyAction implements ICopyAction{

    @Override
    public Object newInstance(Object srcObject) {
        // srcObject must be a non-null ObjectValueItem: null fails at getTime and any other class
        // fails at this cast.
        ObjectValueItem<ImageParam> srcConfigItem = (ObjectValueItem<ImageParam>)srcObject;
        ObjectValueItem<ImageParam> dstConfigItem = new ObjectValueItem<ImageParam>();
        dstConfigItem.setTime(srcConfigItem.getTime());
        if(srcConfigItem.getValue() != null){
            // A new ImageParam keeps the two wrappers from sharing one object, so setting a value
            // on one later leaves the other unchanged.
            ImageParam dstConfig = new ImageParam();
            ImageParam srcConfig = srcConfigItem.getValue();
            dstConfig.setBrightness(srcConfig.getBrightness());
            dstConfig.setContrast(srcConfig.getContrast());
            dstConfig.setSaturation(srcConfig.getSaturation());
            dstConfig.setSharpness(srcConfig.getSharpness());
            dstConfig.setFlip(srcConfig.getFlip());
            dstConfig.setWhiteBalance(srcConfig.getWhiteBalance());
            dstConfig.setDefaultX(srcConfig.getDefaultX());
            dstConfigItem.setValue(dstConfig);
        }
        return dstConfigItem;
    }

    /**
     * The destination's value is replaced outright, by a new ImageParam or by null, rather than
     * having its existing object updated.
     */
    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<ImageParam> srcConfigItem = (ObjectValueItem<ImageParam>)srcObject;
        ObjectValueItem<ImageParam> dstConfigItem = (ObjectValueItem<ImageParam>)destObject;
        dstConfigItem.setTime(srcConfigItem.getTime());
        if(srcConfigItem.getValue() != null){
            ImageParam dstConfig = new ImageParam();
            ImageParam srcConfig = srcConfigItem.getValue();
            dstConfig.setBrightness(srcConfig.getBrightness());
            dstConfig.setContrast(srcConfig.getContrast());
            dstConfig.setSaturation(srcConfig.getSaturation());
            dstConfig.setSharpness(srcConfig.getSharpness());
            dstConfig.setFlip(srcConfig.getFlip());
            dstConfig.setWhiteBalance(srcConfig.getWhiteBalance());
            dstConfig.setDefaultX(srcConfig.getDefaultX());
            dstConfigItem.setValue(dstConfig);
        }else
            dstConfigItem.setValue(null);
    }

}
