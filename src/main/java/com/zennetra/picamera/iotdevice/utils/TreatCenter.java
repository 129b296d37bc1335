/*
 * Debug-logging helpers for when a device, property value or capacity object has an unexpected
 * type. Each method builds a message from a fixed label, the object's runtime class name (or
 * "null"), two spaces and the caller's info text. It then passes the message to LogUtils.debug
 * with TreatCenter as the class and the caller's method name. The output always goes through the
 * shared info printer.
 */
package com.zennetra.picamera.iotdevice.utils;

import android.util.Log;

import com.sky.clientcommon.log.LogUtils;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotdevice.BaseCapacity;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.CommonDeviceCapacity;
import com.zennetra.picamera.iotdevice.nvr.CommonNVRDeviceCapacity;

public class TreatCenter
{
    /**
     * Shared printer that sends every message from this class to Android's info log level, even
     * though the calls go through LogUtils.debug.
     */
    private static final LogUtils.IPrinter mInfoPrinter = new LogUtils.IPrinter() {
        @Override
        public void write(String tag, String msg) {
            Log.i(tag, msg);
        }
    };

    /**
     * For a SkyIPCPropertyValue and info "no ptz", the message is "invalid property. property:
     * <full class name>  no ptz".
     */
    public static void invalidMatchProperty(String method, BasePropertyValue propertyValue, String info)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("invalid property. property: ");
        // The null check keeps a missing object loggable instead of throwing on getClass().
        if (null != propertyValue) {
            stringBuilder.append(propertyValue.getClass().getName());
        } else {
            stringBuilder.append("null");
        }

        // info is appended as given. A null info shows up as the text "null" through
        // StringBuilder.append.
        stringBuilder.append("  ").append(info);
        // The caller's method name is passed through as the log context, so entries point at the
        // method that hit the mismatch rather than at this helper.
        LogUtils.debug(TreatCenter.class, method, stringBuilder.toString(), mInfoPrinter);
    }

    public static void notMatchProperty(String method, BasePropertyValue propertyValue, String info)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("not match property. property: ");
        if (null != propertyValue) {
            stringBuilder.append(propertyValue.getClass().getName());
        } else {
            stringBuilder.append("null");
        }

        stringBuilder.append("  ").append(info);
        LogUtils.debug(TreatCenter.class, method, stringBuilder.toString(), mInfoPrinter);
    }

    public static void notMatchDevice(String method, BaseIOTDevice iotDevice, String info)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("not match device. device: ");
        if (null != iotDevice) {
            stringBuilder.append(iotDevice.getClass().getName());
        } else {
            stringBuilder.append("null");
        }

        stringBuilder.append("  ").append(info);
        LogUtils.debug(TreatCenter.class, method, stringBuilder.toString(), mInfoPrinter);
    }

    /**
     * Java picks this overload from the argument's declared type, not its runtime type. A capacity
     * held in a BaseCapacity variable therefore falls through to the generic "not match capacity"
     * label below.
     */
    public static void notMatchCapacity(String method, CommonDeviceCapacity capacity, String info)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("not match ipc capacity. capacity: ");
        if (null != capacity) {
            stringBuilder.append(capacity.getClass().getName());
        } else {
            stringBuilder.append("null");
        }

        stringBuilder.append("  ").append(info);
        LogUtils.debug(TreatCenter.class, method, stringBuilder.toString(), mInfoPrinter);
    }

    /**
     * Same as the IPC variant, with an "nvr" label in the message.
     */
    public static void notMatchCapacity(String method, CommonNVRDeviceCapacity capacity, String info)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("not match nvr capacity. capacity: ");
        if (null != capacity) {
            stringBuilder.append(capacity.getClass().getName());
        } else {
            stringBuilder.append("null");
        }

        stringBuilder.append("  ").append(info);
        LogUtils.debug(TreatCenter.class, method, stringBuilder.toString(), mInfoPrinter);
    }

    /**
     * Generic fallback for any BaseCapacity reference. The runtime class name in the message still
     * tells which subtype it was.
     */
    public static void notMatchCapacity(String method, BaseCapacity capacity, String info)
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("not match capacity. capacity: ");
        if (null != capacity) {
            stringBuilder.append(capacity.getClass().getName());
        } else {
            stringBuilder.append("null");
        }

        stringBuilder.append("  ").append(info);
        LogUtils.debug(TreatCenter.class, method, stringBuilder.toString(), mInfoPrinter);
    }
}
