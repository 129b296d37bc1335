/*
 * Sets up a ListView for remote control navigation. Rows are made unable to take focus, so the
 * list keeps focus and the D-pad moves its selection.
 */
package com.zennetra.picamera.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the TV settings screens: a ListView whose rows take the remote's focus.
 */
public class SkyListView extends ListView {

    public SkyListView(Context context) {
        this(context, null);
    }

    public SkyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With false, focus stays on the list itself rather than moving into a row's child views.
        setItemsCanFocus(false);
        setFocusable(true);
    }
}
