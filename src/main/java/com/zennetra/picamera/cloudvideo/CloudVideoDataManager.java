/*
 * Data manager for cloud recording time items, giving its parent a fixed name.
 */
package com.zennetra.picamera.cloudvideo;

import com.zennetra.picamera.pvr.PVRVideoDataManager;

public class CloudVideoDataManager extends PVRVideoDataManager<CloudRecordFileTimeItem> {
    public CloudVideoDataManager() {
        super("CloudRecordFileTimeItem");
    }
}
