/*
 * Copy action for LongValueItem; both methods cast from Object and delegate to the item's copy
 * constructor and copyFrom.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.LongValueItem;

public class LongValueItemCopyAction implements ICopyAction{
    @Override
    public Object newInstance(Object srcObject) {
        return new LongValueItem((LongValueItem)srcObject);
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        ((LongValueItem)destObject).copyFrom((LongValueItem)srcObject);
    }

}
