/*
 * Reorders a ViewGroup's child drawing so that a focused direct child is drawn last, above its
 * siblings.
 */
package com.sky.shadowui.focus;

import android.view.View;
import android.view.ViewGroup;

public class DrawingHelper {
    private ViewGroup target = null;

    public DrawingHelper(ViewGroup target) {
        this.target = target;
    }

    /**
     * With 4 children and focus at index 1, drawing positions 0, 1, 2 and 3 map to children 0, 2,
     * 3 and 1.
     */
    public int getChildDrawingOrder(int childCount, int index) {
        final View focusedChild = findFocusedChild();
        if (null != focusedChild) {
            int focusedIndex = target.indexOfChild(focusedChild);
            if (index < focusedIndex) {
                return index;
            } else if (index < childCount - 1) {
                return index + 1;
            } else {
                return focusedIndex;
            }
        }
        return index;
    }

    /**
     * A child that only contains the focused view is not matched, so in that case the order stays
     * unchanged.
     */
    public View findFocusedChild() {
        int count = target.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = target.getChildAt(i);
            if (child.isFocused()) return child;
        }
        return null;
    }
}
