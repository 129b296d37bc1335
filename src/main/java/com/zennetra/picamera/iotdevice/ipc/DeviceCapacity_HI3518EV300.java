/*
 * Inherits every capability query unchanged, constructed with an empty iotId.
 */
package com.zennetra.picamera.iotdevice.ipc;

import com.zennetra.picamera.tsl.AliTSLModel;

public class DeviceCapacity_HI3518EV300 extends CommonDeviceCapacity {

    public DeviceCapacity_HI3518EV300(AliTSLModel tslModel) {
        super("");
    }
}
