/*
 * Type checks that sort a BaseIOTDevice into one of four concrete device families, each a single
 * instanceof test, so callers can branch on the device kind without casting first.
 */
package com.zennetra.picamera.iotdevice.utils;

import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.CommonIPCDevice;
import com.zennetra.picamera.iotdevice.nvr.NVRIOTDevice;

public class DeviceInstance
{
    /**
     * instanceof also matches subclasses and returns false for null, so a null device is never
     * reported as any kind.
     */
    public static boolean isCommonIPC(BaseIOTDevice iotDevice)
    {
        return iotDevice instanceof CommonIPCDevice;
    }

    public static boolean isSkyIPC(BaseIOTDevice iotDevice)
    {
        return iotDevice instanceof CommonDevice_SKY;
    }

    public static boolean  isJcoIPC(BaseIOTDevice iotDevice)
    {
        return iotDevice instanceof CommonDevice_JCO;
    }

    public static boolean isJcoNVR(BaseIOTDevice iotDevice)
    {
        return iotDevice instanceof NVRIOTDevice;
    }
}
