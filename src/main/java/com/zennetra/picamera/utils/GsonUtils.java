package com.zennetra.picamera.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * A string map as JSON text and back (the "extended" column of TbDeviceProductInfo).
 */
public class GsonUtils {
    public static String getMapToString(Map<String, String> map) {
        return new Gson().toJson(map);
    }

    /** An empty map for null or unparsable text. */
    public static Map<String, String> getStringToMap(String json) {
        Map<String, String> map = null;
        try {
            map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return map != null ? map : new HashMap<>();
    }
}
