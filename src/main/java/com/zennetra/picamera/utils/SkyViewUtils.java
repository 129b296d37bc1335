package com.zennetra.picamera.utils;

import java.lang.reflect.Field;

/**
 * View helpers for logs.
 */
public class SkyViewUtils {

    /**
     * The name of the static int field of rIdClass (e.g. R.id.class) that holds id, or the id in
     * hex when none does.
     */
    public static String getResourceName(Class<?> rIdClass, int id) {
        for (Field field : rIdClass.getFields()) {
            try {
                if (field.getType() == int.class && field.getInt(null) == id) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // not readable: skip
            }
        }
        return "0x" + Integer.toHexString(id);
    }
}
