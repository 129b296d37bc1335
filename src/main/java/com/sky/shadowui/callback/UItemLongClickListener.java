/*
 * Long-click callback for a RecyclerView item; its return value says whether the event was
 * handled.
 */
package com.sky.shadowui.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface UItemLongClickListener {
    /**
     * @return true when the long click was consumed
     */
    boolean onItemLongClick(RecyclerView parent, View itemView, int position);
}
