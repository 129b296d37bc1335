/*
 * Declares a single no-argument callback for notifying an implementer that play time is limited.
 */
package com.zennetra.picamera.camera;

public interface OnPlayTimeControlListener {
    void notifyPlayTimeLimited();
}
