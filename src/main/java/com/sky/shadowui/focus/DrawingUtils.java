/*
 * Static form of the same ordering, drawing the focused child last; getFocusedChild also matches a
 * child that only contains the focused view.
 */
package com.sky.shadowui.focus;

import android.view.ViewGroup;

public class DrawingUtils {
    public static int getChildDrawingOrder(ViewGroup viewGroup, int childCount, int index) {
        if (viewGroup.getFocusedChild() != null) {
            int focusedIndex = viewGroup.indexOfChild(viewGroup.getFocusedChild());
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
}
