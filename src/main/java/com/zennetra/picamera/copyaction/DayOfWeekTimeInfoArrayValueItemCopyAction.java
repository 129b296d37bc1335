/*
 * An ICopyAction for value items holding a DayOfWeekTimeInfo array. Both methods copy the item's
 * time and, when the source holds an array, give the target a fresh array of the same length
 * holding the same element references.
 */
package com.zennetra.picamera.copyaction;

import com.zennetra.picamera.bean.aliprotocol.DayOfWeekTimeInfo;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class DayOfWeekTimeInfoArrayValueItemCopyAction implements ICopyAction {
    @Override
    public Object newInstance(Object srcObject) {
        ObjectValueItem<DayOfWeekTimeInfo[]> srcDayOfWeekTimeInfoArrayValueItem =
                (ObjectValueItem<DayOfWeekTimeInfo[]>)srcObject;
        ObjectValueItem<DayOfWeekTimeInfo[]> newDayOfWeekTimeInfoArrayValueItem =
                new ObjectValueItem<>();
        newDayOfWeekTimeInfoArrayValueItem.setTime(srcDayOfWeekTimeInfoArrayValueItem.getTime());
        // When the source value is null, setValue is not called on the new item.
        if (srcDayOfWeekTimeInfoArrayValueItem.getValue() != null) {
            DayOfWeekTimeInfo[] dayOfWeekTimeInfoValue =
                    new DayOfWeekTimeInfo[srcDayOfWeekTimeInfoArrayValueItem.getValue().length];
            // System.arraycopy copies references, so source and copy share the DayOfWeekTimeInfo
            // objects; only the array is new, so replacing an element in one array leaves the
            // other array unchanged.
            System.arraycopy(srcDayOfWeekTimeInfoArrayValueItem.getValue(), 0,
                    dayOfWeekTimeInfoValue, 0,
                    srcDayOfWeekTimeInfoArrayValueItem.getValue().length);
            newDayOfWeekTimeInfoArrayValueItem.setValue(dayOfWeekTimeInfoValue);
        }
        return newDayOfWeekTimeInfoArrayValueItem;
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        ObjectValueItem<DayOfWeekTimeInfo[]> srcDayOfWeekTimeInfoArrayValueItem =
                (ObjectValueItem<DayOfWeekTimeInfo[]>)srcObject;
        ObjectValueItem<DayOfWeekTimeInfo[]> destDayOfWeekTimeInfoArrayValueItem =
                (ObjectValueItem<DayOfWeekTimeInfo[]>)destObject;
        destDayOfWeekTimeInfoArrayValueItem.setTime(srcDayOfWeekTimeInfoArrayValueItem.getTime());
        if (srcDayOfWeekTimeInfoArrayValueItem.getValue() != null) {
            DayOfWeekTimeInfo[] dayOfWeekTimeInfoValue =
                new DayOfWeekTimeInfo[srcDayOfWeekTimeInfoArrayValueItem.getValue().length];
            System.arraycopy(srcDayOfWeekTimeInfoArrayValueItem.getValue(), 0,
                    dayOfWeekTimeInfoValue, 0,
                    srcDayOfWeekTimeInfoArrayValueItem.getValue().length);
            destDayOfWeekTimeInfoArrayValueItem.setValue(dayOfWeekTimeInfoValue);
        } else {
            destDayOfWeekTimeInfoArrayValueItem.setValue(null);
        }
    }
}
