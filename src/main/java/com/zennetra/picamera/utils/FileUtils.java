/*
 * Returns the File for dir under parentFile, creating it and missing parents if absent; a failed
 * mkdirs is only logged, so the returned directory may not exist.
 */
package com.zennetra.picamera.utils;

import com.sky.clientcommon.MLog;

import java.io.File;

public class FileUtils {
    private static final String TAG = "FileUtils";

    public static File createDir(File parentFile, String dir) {
        File generatorDir = new File(parentFile, dir);
        boolean isExisted = generatorDir.exists();
        MLog.i(TAG, "createDir exist:" + isExisted);
        if (!isExisted) {
            boolean isCreated = generatorDir.mkdirs();
            MLog.i(TAG, "createDir isCreated:" + isCreated);
        }
        return generatorDir;
    }

}
