/*
 * Key handler for a RecyclerView item, giving the holder, key code, event and position; true stops
 * further handling.
 */
package com.zennetra.picamera.listener;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A key pressed on an item of a list; returns true when it is handled.
 */
public interface OnTabItemKeyListener {
    boolean onItemKey(RecyclerView.ViewHolder item, int keyCode, KeyEvent event, int position);
}
