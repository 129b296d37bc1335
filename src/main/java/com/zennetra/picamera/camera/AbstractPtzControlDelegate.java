/*
 * Abstract base for delegates that receive rocker changes through OnRockChangeListener. It
 * converts D-pad key codes to rocker direction constants and leaves init and release to
 * subclasses.
 */
package com.zennetra.picamera.camera;

import android.view.KeyEvent;

import com.zennetra.picamera.callback.OnRockChangeListener;

public abstract class AbstractPtzControlDelegate implements OnRockChangeListener {
    private static final int ROCKER_LEFT = 0;
    private static final int ROCKER_RIGHT = 1;
    private static final int ROCKER_UP = 2;
    private static final int ROCKER_DOWN = 3;

    /**
     * Returns 0 for left, 1 for right, 2 for up and 3 for down. Any other key code, such as
     * KEYCODE_DPAD_CENTER, yields -1, which marks a key with no direction.
     */
    public int switchKeyCodeToDirection(int currentKeyCode) {
        switch (currentKeyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return ROCKER_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return ROCKER_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return ROCKER_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return ROCKER_DOWN;
        }
        return -1;
    }

    public abstract void init();

    public abstract void release();
}
