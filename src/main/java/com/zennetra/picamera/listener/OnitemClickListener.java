/*
 * Callback interface for a click on a list item, given only by its position.
 */
package com.zennetra.picamera.listener;

/**
 * A click on the item at that position of a list.
 */
public interface OnitemClickListener {
    void onItemClick(int position);
}
