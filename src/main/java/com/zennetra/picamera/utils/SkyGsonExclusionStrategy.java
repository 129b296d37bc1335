package com.zennetra.picamera.utils;

import android.util.Log;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Gson strategy of the property and thing-model beans: fields marked IgnoreJsonORM are skipped,
 * and so is every field whose class is not primitive, an array, a java.* type or marked
 * TargetJsonORM.
 */
public class SkyGsonExclusionStrategy implements ExclusionStrategy {
    private static final String TAG = "SkyGsonExclusionStrategy";
    private final String tag;

    public SkyGsonExclusionStrategy() {
        this("");
    }

    public SkyGsonExclusionStrategy(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(IgnoreJsonORM.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        if (clazz.isPrimitive() || clazz.isArray() || clazz.getName().startsWith("java.")) {
            return false;
        }
        boolean skip = clazz.getAnnotation(TargetJsonORM.class) == null;
        if (skip && clazz.getAnnotation(IgnoreJsonORM.class) == null) {
            Log.w(TAG, tag + " shouldSkipClass true. class: " + clazz.getName());
        }
        return skip;
    }
}
