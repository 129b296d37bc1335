/*
 * Reads the device serial number from system properties and cuts fixed fields out of it. A serial
 * counts only if, once trimmed, it is exactly 22 digits, and the helpers return "" when none is
 * found.
 */
package com.zennetra.picamera.store;

import android.os.Build;

import com.sky.clientcommon.CommonUtils;

public class SkyDeviceHelper {
    private static final String TAG = "SkyDeviceHelper";

    private static final int SERIAL_NUMBER_LENGTH = 22;

    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getDeviceTypeId() {
        String serialNumber = getSerialNumber();
        if (CommonUtils.isStringInvalid(serialNumber)) {
            return "";
        }
        if (serialNumber.length() < SERIAL_NUMBER_LENGTH) {
            return "";
        }
        // For a 22-digit serial this takes the four characters at indexes 2 to 5.
        return serialNumber.substring(2, 6);
    }

    public static String getCustomerid() {
        String serialNumber = getSerialNumber();
        if (CommonUtils.isStringInvalid(serialNumber)) {
            return "";
        }
        if (serialNumber.length() < SERIAL_NUMBER_LENGTH) {
            return "";
        }
        // Takes the five characters at indexes 6 to 10.
        return serialNumber.substring(6, 11);
    }

    public static String getSerialNumber() {
        // The keys are tried in this order, and the first valid value wins.
        final String[] keys = {"persist.sys.hwconfig.seq_id", "ro.boot.serialno", "ro.serialno"};
        for (String key : keys) {
            String serialNumber = CommonUtils.getSystemProperties(key, "");
            if (isValidSerialNumber(serialNumber)) {
                return serialNumber;
            }
        }
        return "";
    }

    private static boolean isValidSerialNumber(String serial) {
        if (CommonUtils.isStringInvalid(serial)) {
            return false;
        }

        return serial.trim().matches("\\d{" + SERIAL_NUMBER_LENGTH + "}");
    }
}
