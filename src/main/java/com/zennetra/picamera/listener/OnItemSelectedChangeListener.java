/*
 * Callback interface fired when a list row receives selection, with the row's view and its
 * position.
 */
package com.zennetra.picamera.listener;

import android.view.View;

/**
 * A list row got the selection (focus).
 */
public interface OnItemSelectedChangeListener {
    void onItemSelected(View view, int position);
}
