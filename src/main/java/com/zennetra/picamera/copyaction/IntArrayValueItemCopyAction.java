/*
 * Copies an ObjectValueItem wrapping an int array, into a new wrapper in newInstance or over an
 * existing one in copy, so that source and result never share one array.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class IntArrayValueItemCopyAction implements ICopyAction{

    @Override
    public Object newInstance(Object srcObject) {

        ObjectValueItem<int[]> srcConfigItem = (ObjectValueItem<int[]>)srcObject;
        ObjectValueItem<int[]> dstConfigItem = new ObjectValueItem<int[]>();
        dstConfigItem.setTime(srcConfigItem.getTime());
        if(srcConfigItem.getValue()!=null){
            // A new array of the same length receives every element through System.arraycopy; for
            // example {4, 7, 9} becomes a separate int[3] holding 4, 7, 9, and an empty array
            // gives a new empty array.
            int[] dstConfig = new int[srcConfigItem.getValue().length];
            System.arraycopy(srcConfigItem.getValue(), 0, dstConfig, 0, srcConfigItem.getValue().length);
            dstConfigItem.setValue(dstConfig);
        }
        return dstConfigItem;
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<int[]> srcConfigItem = (ObjectValueItem<int[]>)srcObject;
        ObjectValueItem<int[]> dstConfigItem = (ObjectValueItem<int[]>)destObject;
        dstConfigItem.setTime(srcConfigItem.getTime());
        // Unlike newInstance, a null source array explicitly clears the destination value.
        if(srcConfigItem.getValue() != null){
            int[] dstConfig = new int[srcConfigItem.getValue().length];
            System.arraycopy(srcConfigItem.getValue(), 0, dstConfig, 0, srcConfigItem.getValue().length);
            dstConfigItem.setValue(dstConfig);
        }else
            dstConfigItem.setValue(null);
    }

}
