/*
 * Duplicates an ObjectValueItem holding a PTZLocation array, either into a new item or onto an
 * existing one, copying the timestamp and a fresh array.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.iotbean.PTZLocation;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class PTZLocationArrayValueItemCopyAction implements ICopyAction {
    public PTZLocationArrayValueItemCopyAction() {
    }

    /**
     * The result gets its own array, so changing its slots leaves the source's array alone.
     * System.arraycopy copies references, so both arrays still point at the same PTZLocation
     * objects. A null source value leaves the new item's value unset.
     */
    public Object newInstance(Object obj) {
        ObjectValueItem<PTZLocation[]> src = (ObjectValueItem<PTZLocation[]>) obj;
        ObjectValueItem<PTZLocation[]> dst = new ObjectValueItem<PTZLocation[]>();

        dst.setTime(src.getTime());
        if (null != src.getValue()) {
            PTZLocation[] p = new PTZLocation[src.getValue().length];
            System.arraycopy(src.getValue(), 0, p, 0, src.getValue().length);
            dst.setValue(p);
        }
        return dst;
    }

    public void copy(Object dest, Object src) {
        ObjectValueItem<PTZLocation[]> srcObj = (ObjectValueItem<PTZLocation[]>) src;
        ObjectValueItem<PTZLocation[]> destObj = (ObjectValueItem<PTZLocation[]>) dest;

        destObj.setTime(srcObj.getTime());
        if (null != srcObj.getValue()) {
            PTZLocation[] p = new PTZLocation[srcObj.getValue().length];
            System.arraycopy(srcObj.getValue(), 0, p, 0, srcObj.getValue().length);
            destObj.setValue(p);
        } else {
            // Writing null through means a destination that held an array never keeps it when the
            // source has none.
            destObj.setValue(null);
        }
    }
}
