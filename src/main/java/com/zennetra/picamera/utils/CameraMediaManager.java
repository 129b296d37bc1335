/*
 * Abstract base that lets each subclass supply a storage path and its media files.
 */
package com.zennetra.picamera.utils;

import java.io.File;

public abstract class CameraMediaManager {
    private static final String TAG = "CameraMediaManager";

    abstract public String getStoragePath();
    abstract public File[] getFiles();

}
