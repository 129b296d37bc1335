/*
 * Hands out one shared lock object per asset path from a singleton created on first use, so
 * callers that synchronize on the returned object for the same path exclude one another.
 */
package com.zennetra.picamera.utils;

import android.util.ArrayMap;

import java.util.Map;

public class AssetLockHelper {
    private Map<String, Object> lockMap = new ArrayMap<>();

    public static AssetLockHelper getInstance() {
        if (mInstance == null) {
            synchronized (AssetLockHelper.class) {
                if (mInstance == null) {
                    mInstance = new AssetLockHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Synchronized because ArrayMap is not thread-safe. The first request for a path creates its
     * lock, and later requests return that same object. Entries are never removed.
     */
    public synchronized Object obtainLock(String assetPath) {
        Object result = lockMap.get(assetPath);
        if (null == result) {
            result = new Object();
            lockMap.put(assetPath, result);
        }
        return result;
    }

    private static AssetLockHelper mInstance;
}
