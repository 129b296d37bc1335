/*
 * Type checks that sort a BasePropertyValue into one of four property-value families, mirroring
 * the device checks in DeviceInstance so a caller can see whether a device and its property value
 * agree.
 */
package com.zennetra.picamera.iotdevice.utils;

import com.zennetra.picamera.iotbean.NVRDevicePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BaseIPCPropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.JCOIPCPropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;

public class PropertyInstance
{
    public static boolean isSkyIPC(BasePropertyValue propertyValue)
    {
        return propertyValue instanceof SkyIPCPropertyValue;
    }

    public static boolean  isJcoIPC(BasePropertyValue propertyValue)
    {
        return propertyValue instanceof JCOIPCPropertyValue;
    }

    /**
     * Unlike the other checks, this one tests against a base type, so it is true for any subclass
     * of BaseIPCPropertyValue. Like every check here, it is false for null.
     */
    public static boolean  isBaseIPC(BasePropertyValue propertyValue)
    {
        return propertyValue instanceof BaseIPCPropertyValue;
    }

    public static boolean isJcoNVR(BasePropertyValue propertyValue)
    {
        return propertyValue instanceof NVRDevicePropertyValue;
    }
}
