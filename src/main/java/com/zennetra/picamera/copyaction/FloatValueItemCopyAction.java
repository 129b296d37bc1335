/*
 * Copy action for FloatValueItem; it casts its Object arguments and delegates to the item's copy
 * constructor and copyFrom method.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.FloatValueItem;

public class FloatValueItemCopyAction implements ICopyAction {

    @Override
    public Object newInstance(Object srcObject) {
        return new FloatValueItem((FloatValueItem)srcObject);
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        ((FloatValueItem)destObject).copyFrom((FloatValueItem)srcObject);
    }

}
