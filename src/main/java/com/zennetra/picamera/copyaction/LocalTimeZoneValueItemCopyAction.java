/*
 * Copies an ObjectValueItem wrapping a LocalTimeZone, either into a new wrapper (newInstance) or
 * into an existing one (copy). Both copy the time and, when a zone is present, build a new
 * LocalTimeZone with the source's id, name and offset.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.LocalTimeZone;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class LocalTimeZoneValueItemCopyAction implements ICopyAction{

    @Override
    public Object newInstance(Object srcObject) {
        // An unchecked cast; a null srcObject throws NullPointerException at getTime on the next
        // line.
        ObjectValueItem<LocalTimeZone> srcLocalTimeZoneItem = (ObjectValueItem<LocalTimeZone>)srcObject;
        ObjectValueItem<LocalTimeZone> dstLocalTimeZoneItem = new ObjectValueItem<LocalTimeZone>();
        dstLocalTimeZoneItem.setTime(srcLocalTimeZoneItem.getTime());
        // With no zone in the source, the new wrapper gets no setValue call and keeps its
        // constructed value.
        if(srcLocalTimeZoneItem.getValue() != null){
            LocalTimeZone dstLocalTimeZone = new LocalTimeZone();
            LocalTimeZone srcLocalTimeZone = srcLocalTimeZoneItem.getValue();
            dstLocalTimeZone.setId(srcLocalTimeZone.getId());
            dstLocalTimeZone.setName(srcLocalTimeZone.getName());
            dstLocalTimeZone.setOffset(srcLocalTimeZone.getOffset());
            dstLocalTimeZoneItem.setValue(dstLocalTimeZone);
        }
        return dstLocalTimeZoneItem;
    }

    /**
     * The destination wrapper keeps its identity but receives a new LocalTimeZone, or null, in
     * place of its old value, so the old zone object is left as it was.
     */
    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<LocalTimeZone> srcLocalTimeZoneItem = (ObjectValueItem<LocalTimeZone>)srcObject;
        ObjectValueItem<LocalTimeZone> dstDevInfoItem = (ObjectValueItem<LocalTimeZone>)destObject;
        dstDevInfoItem.setTime(srcLocalTimeZoneItem.getTime());
        if(srcLocalTimeZoneItem.getValue() != null){
            LocalTimeZone dstLocalTimeZone = new LocalTimeZone();
            LocalTimeZone srcLocalTimeZone = srcLocalTimeZoneItem.getValue();
            dstLocalTimeZone.setId(srcLocalTimeZone.getId());
            dstLocalTimeZone.setName(srcLocalTimeZone.getName());
            dstLocalTimeZone.setOffset(srcLocalTimeZone.getOffset());
            dstDevInfoItem.setValue(dstLocalTimeZone);
        }else
            dstDevInfoItem.setValue(null);
    }

}
