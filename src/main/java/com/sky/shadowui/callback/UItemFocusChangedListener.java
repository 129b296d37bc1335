/*
 * Called when a RecyclerView item gets focus, with the list, item view and position.
 */
package com.sky.shadowui.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface UItemFocusChangedListener {
    void onItemFocus(RecyclerView parent, View itemView, int position);
}
