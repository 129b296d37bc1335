/*
 * The extra room needed around a focused view, so that its whole focused drawing can be allowed
 * for.
 */
package com.sky.shadowui.widget;

/**
 * How far a focused view, zoomed and with its shadow, reaches past each of its edges, in pixels.
 */
public interface FocusActiveExtender {
    int getExtendLeft();

    int getExtendTop();

    int getExtendRight();

    int getExtendBottom();
}
