/*
 * Copies an ObjectValueItem holding a String, either into a new item or onto an existing one, by
 * taking over its time and value.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class StringValueItemCopyAction implements ICopyAction {
    public StringValueItemCopyAction() {
    }

    public Object newInstance(Object obj) {
        ObjectValueItem<String> src = (ObjectValueItem<String>) obj;
        ObjectValueItem<String> dst = new ObjectValueItem<String>();

        dst.setTime(src.getTime());
        // Sharing the reference is enough here because Java strings are immutable.
        dst.setValue(src.getValue());
        return dst;
    }

    public void copy(Object dest, Object src) {
        ObjectValueItem<String> srcObj = (ObjectValueItem<String>) src;
        ObjectValueItem<String> destObj = (ObjectValueItem<String>) dest;
        destObj.setTime(srcObj.getTime());
        destObj.setValue(srcObj.getValue());
    }
}
