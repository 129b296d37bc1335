/*
 * Base for IP-camera devices: it fills BaseIOTDevice's factory hooks with a BaseIPCPropertyValue
 * holder, a CommonDeviceCapacity bound to the device's iotId and the IPC property type. Six
 * synchronous zoom commands are left to subclasses, focal and doubling each as in, out and stop,
 * returning a boolean result.
 */
package com.zennetra.picamera.iotdevice.ipc;

import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.iotbean.NVRDevicePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BaseIPCPropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotdevice.BaseCapacity;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;

public abstract class CommonIPCDevice extends BaseIOTDevice {

    private static final String TAG = "CommonIPCDevice";

    public CommonIPCDevice(CameraInfo cameraInfo) {
        super(cameraInfo);
    }

    @Override
    protected BasePropertyValue createPropertyValue() {
        return new BaseIPCPropertyValue();
    }

    @Override
    public BaseCapacity createCapacity() {
        // iotId is the inherited device field, so the capacity answers for the same device.
        return new CommonDeviceCapacity(iotId);
    }

    @Override
    public NVRDevicePropertyValue.PropertyType getPropertyType() {
        return NVRDevicePropertyValue.PropertyType.IPC;
    }

    public abstract boolean zoomFocalInActionSync();

    public abstract boolean zoomFocalOutActionSync();

    public abstract boolean zoomFocalStopActionSync();

    public abstract boolean zoomDoublingInActionSync();

    public abstract boolean zoomDoublingOutActionSync();

    public abstract boolean zoomDoublingStopActionSync();

}
