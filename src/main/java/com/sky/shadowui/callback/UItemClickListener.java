/*
 * Click callback for a RecyclerView item, given the list, the item view and its position.
 */
package com.sky.shadowui.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface UItemClickListener {
    void onItemClick(RecyclerView parent, View itemView, int position);
}
