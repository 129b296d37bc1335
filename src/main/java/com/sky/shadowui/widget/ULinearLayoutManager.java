/*
 * Single-span UGridLayoutManager, so its cross-axis size comes from one item.
 */
package com.sky.shadowui.widget;

import android.content.Context;

public class ULinearLayoutManager extends UGridLayoutManager {

    public ULinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
    }
}
