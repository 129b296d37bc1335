/*
 * Duplicates an ObjectValueItem holding a RebootPlanInfo, building a separate RebootPlanInfo so
 * the copy does not share the source's object.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.aliprotocol.RebootPlanInfo;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class RebootPlanInfoValueItemCopyAction implements ICopyAction {
    public RebootPlanInfoValueItemCopyAction() {
    }

    /**
     * Only enable, repeat and time are carried into the new RebootPlanInfo; any other state it has
     * comes from its no-argument constructor. A null source value leaves the new item's value
     * unset.
     */
    public Object newInstance(Object obj) {
        ObjectValueItem<RebootPlanInfo> src = (ObjectValueItem<RebootPlanInfo>) obj;
        ObjectValueItem<RebootPlanInfo> dst = new ObjectValueItem<RebootPlanInfo>();

        dst.setTime(src.getTime());
        if (null != src.getValue()) {
            RebootPlanInfo p = new RebootPlanInfo();
            final RebootPlanInfo value = src.getValue();
            p.setEnable(value.getEnable());
            p.setRepeat(value.getRepeat());
            p.setTime(value.getTime());
            dst.setValue(p);
        }
        return dst;
    }

    public void copy(Object dest, Object src) {
        ObjectValueItem<RebootPlanInfo> srcObj = (ObjectValueItem<RebootPlanInfo>) src;
        ObjectValueItem<RebootPlanInfo> destObj = (ObjectValueItem<RebootPlanInfo>) dest;

        destObj.setTime(srcObj.getTime());
        if (null != srcObj.getValue()) {
            RebootPlanInfo p = new RebootPlanInfo();
            final RebootPlanInfo value = srcObj.getValue();
            p.setEnable(value.getEnable());
            p.setRepeat(value.getRepeat());
            p.setTime(value.getTime());
            destObj.setValue(p);
        } else {
            // Clearing the value here stops a destination that already held a plan from keeping it
            // when the source has none.
            destObj.setValue(null);
        }
    }
}
