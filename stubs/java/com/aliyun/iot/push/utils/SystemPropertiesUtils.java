// Stand-in for Aliyun push's SystemPropertiesUtils: reads an Android system property.
package com.aliyun.iot.push.utils;

public class SystemPropertiesUtils {
    /** The property's value, or "" when it is unset or can't be read. */
    public static String get(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
