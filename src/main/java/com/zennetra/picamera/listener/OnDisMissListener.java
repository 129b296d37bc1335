/*
 * Callback interface for a picker closing, carrying the index that was selected when it closed.
 */
package com.zennetra.picamera.listener;

/**
 * A picker closed with the given index selected.
 */
public interface OnDisMissListener {
    void onDismiss(int position);
}
