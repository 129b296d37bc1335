/*
 * Callback that receives a camera's iotId after its cover file is saved.
 */
package com.zennetra.picamera.camera.listener;

public interface ISnapShotListener {
    /**
     * 文件更新通知
     */
    void notifySnapShotUpdated(String iotId);
}
