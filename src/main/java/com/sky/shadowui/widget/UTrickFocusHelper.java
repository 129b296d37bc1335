/*
 * onTrickFocusChanged switches the focused look on or off; isTrickFocused reports the current
 * state.
 */
package com.sky.shadowui.widget;

/**
 * A view that can look focused ("trick focus") while its list keeps the real focus.
 */
public interface UTrickFocusHelper {
    void onTrickFocusChanged(boolean gainFocus);

    boolean isTrickFocused();
}
