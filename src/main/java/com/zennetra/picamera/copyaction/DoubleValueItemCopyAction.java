/*
 * Copy action for DoubleValueItem that hands both operations to the item's own copy constructor
 * and copyFrom, adding only the casts from Object.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.DoubleValueItem;

public class DoubleValueItemCopyAction implements ICopyAction {

    @Override
    public Object newInstance(Object srcObject) {
        return new DoubleValueItem((DoubleValueItem)srcObject);
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        ((DoubleValueItem)destObject).copyFrom((DoubleValueItem)srcObject);
    }

}
