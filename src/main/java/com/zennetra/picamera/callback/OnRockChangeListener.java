/*
 * Listener for the gesture phases of a direction pad: tap, long press, press down, direction
 * change while held, and release. Each call carries the same direction code.
 */
package com.zennetra.picamera.callback;

/**
 * Rocker (D-pad) events of the PTZ control; dir: 0 left, 1 right, 2 up, 3 down.
 */
public interface OnRockChangeListener {
    void onRockerTap(int dir);

    void onRockerLongPress(int dir);

    void onRockerDown(int dir);

    void onRockerDirectionChange(int dir);

    void onRockerUp(int dir);
}
