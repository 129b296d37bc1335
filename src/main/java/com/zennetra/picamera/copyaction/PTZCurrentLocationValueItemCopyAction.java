/*
 * Copies PTZCurrentLocation data, either wrapped in an ObjectValueItem or as a bare object.
 * newInstance returns a wrapper holding a new PTZCurrentLocation even when the source holds none.
 * copy handles wrappers by making sure the destination has a location object, then calling itself
 * on the two bare locations, whose branch moves x, y and both percentages.
 */
package com.zennetra.picamera.copyaction;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.bean.PTZCurrentLocation;
import com.zennetra.picamera.iotbean.action.ICopyAction;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;

public class PTZCurrentLocationValueItemCopyAction implements ICopyAction {

    /**
     * Log tag used by the fallback branch of copy.
     */
    private static final String TAG = PTZCurrentLocationValueItemCopyAction.class.getSimpleName();

    @Override
    public Object newInstance(Object srcObject) {
        ObjectValueItem<PTZCurrentLocation> srcPtzCurrection = (ObjectValueItem<PTZCurrentLocation>) srcObject;
        ObjectValueItem<PTZCurrentLocation> dstPtzCurrection = new ObjectValueItem<PTZCurrentLocation>();
        dstPtzCurrection.setTime(srcPtzCurrection.getTime());

        PTZCurrentLocation srcPtzCurrectionValue = srcPtzCurrection.getValue();
        // The location is created before the null check, so the returned wrapper is given a
        // location even when the source has none; it is then an empty PTZCurrentLocation in its
        // default state.
        PTZCurrentLocation dstPtzCurrectionValue = new PTZCurrentLocation();

        if (srcPtzCurrectionValue != null) {
            dstPtzCurrectionValue.setX(srcPtzCurrectionValue.getX());
            dstPtzCurrectionValue.setY(srcPtzCurrectionValue.getY());
            dstPtzCurrectionValue.setXPercentage(srcPtzCurrectionValue.getXPercentage());
            dstPtzCurrectionValue.setYPercentage(srcPtzCurrectionValue.getYPercentage());
        }
        dstPtzCurrection.setValue(dstPtzCurrectionValue);
        return dstPtzCurrection;
    }

    @Override
    public void copy(Object destObject, Object srcObject) {
        // Here both arguments must be bare PTZCurrentLocation objects or both ObjectValueItem
        // wrappers. Anything else, including null, only logs and leaves the destination unchanged.
        if (srcObject instanceof PTZCurrentLocation && destObject instanceof PTZCurrentLocation) {
            PTZCurrentLocation srcPtzCurrection = (PTZCurrentLocation) srcObject;
            PTZCurrentLocation dstPtzCurrection = (PTZCurrentLocation) destObject;
            dstPtzCurrection.setX(srcPtzCurrection.getX());
            dstPtzCurrection.setY(srcPtzCurrection.getY());
            dstPtzCurrection.setXPercentage(srcPtzCurrection.getXPercentage());
            dstPtzCurrection.setYPercentage(srcPtzCurrection.getYPercentage());
        } else if (srcObject instanceof ObjectValueItem && destObject instanceof ObjectValueItem) {
            ObjectValueItem<PTZCurrentLocation> srcItem = (ObjectValueItem<PTZCurrentLocation>) srcObject;
            ObjectValueItem<PTZCurrentLocation> dstItem = (ObjectValueItem<PTZCurrentLocation>) destObject;
            dstItem.setTime(srcItem.getTime());
            PTZCurrentLocation srcValue = srcItem.getValue();
            // If the source has no value, the destination gets a fresh empty location; if only the
            // destination lacks one, a new one is created for the recursive call below to fill.
            // When both are present, the existing destination location is updated in place, so
            // references to it see the new coordinates.
            if (srcValue == null || dstItem.getValue() == null) {
                dstItem.setValue(new PTZCurrentLocation());
            }
            if (srcValue != null) {
                copy(dstItem.getValue(), srcValue);
            }
        } else {
            MLog.d(TAG, "copy: destObject or srcObject is null or not implement");
        }
    }
}
