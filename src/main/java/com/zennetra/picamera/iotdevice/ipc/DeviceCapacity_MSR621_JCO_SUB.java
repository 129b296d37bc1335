/*
 * Adds nothing to CommonDeviceCapacity_JCO; the constructor just forwards the model to it.
 */
package com.zennetra.picamera.iotdevice.ipc;

import com.zennetra.picamera.tsl.AliTSLModel;

public class DeviceCapacity_MSR621_JCO_SUB extends CommonDeviceCapacity_JCO {

    public DeviceCapacity_MSR621_JCO_SUB(AliTSLModel tslModel) {
        super(tslModel);
    }
}
