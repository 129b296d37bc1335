package com.zennetra.picamera.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers: hidden system properties and private fields.
 */
public class ReflectionUtils {

    /**
     * The value of a system property (android.os.SystemProperties), or null when it is not set or
     * cannot be read.
     */
    public static String getSystemProperties(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return (value == null || value.isEmpty()) ? null : value;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The field of that name declared by the object's class or one of its superclasses, made
     * accessible; null when there is none.
     */
    public static Field getField(Object object, String fieldName) {
        if (object == null) {
            return null;
        }
        for (Class<?> clazz = object.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
