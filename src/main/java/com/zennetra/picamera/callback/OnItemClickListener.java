/*
 * Callback for a tapped row, giving the row view and its position.
 */
package com.zennetra.picamera.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * Click on a list row; parent may be null.
 */
public interface OnItemClickListener {
    void onItemClick(ViewGroup parent, View view, int position);
}
