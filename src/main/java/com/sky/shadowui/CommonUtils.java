/*
 * UI helpers: blank-string checks, and recognising the confirm keys of a TV remote or keyboard.
 */
package com.sky.shadowui;

import android.view.KeyEvent;

public class CommonUtils {
    /**
     * True for null, empty or blank text.
     */
    public static boolean isStringInvalid(String str) {
        return str == null || str.trim().isEmpty();
    }

    /**
     * True for the remote's OK key and the enter keys.
     */
    public static boolean isKeyEventOk(KeyEvent event) {
        // Only the key code is checked, so both key-down and key-up events match; callers filter
        // the action themselves.
        int keyCode = event.getKeyCode();
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
    }
}
