/*
 * Copy action for IntValueItem that only casts its Object arguments and passes them to the item's
 * copy constructor and copyFrom.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.IntValueItem;

public class IntValueItemCopyAction implements ICopyAction {
    @Override
    public Object newInstance(Object srcObject) {
        return new IntValueItem((IntValueItem)srcObject);
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        ((IntValueItem)destObject).copyFrom((IntValueItem)srcObject);
    }
}
