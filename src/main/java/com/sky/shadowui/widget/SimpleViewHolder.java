/*
 * Bare ViewHolder that keeps only the item view passed to it.
 */
package com.sky.shadowui.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
