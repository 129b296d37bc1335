/*
 * Checks that a long-pressed right D-pad key scrolls a horizontal list whose content is wider than
 * the list itself. Ten items of 100 px in a 300 px list give 1000 px of content, 700 px more than
 * is visible.
 */
package com.sky.shadowui.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class USimpleHorizontalListViewTest {

    @Test
    public void longPressRightScrollsARowWiderThanTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        USimpleHorizontalListView list = new USimpleHorizontalListView(activity);
        list.setAdapter(new USimpleHorizontalListView.Adapter<View>() {
            @Override
            public int getItemCount() {
                return 10;
            }

            @Override
            public View getView(ViewGroup parent, int position) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 100));
                return item;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // The list is 300 by 100 px, so only three of the ten items fit at once.
        root.addView(list, 300, 100);
        activity.setContentView(root);
        list.requestFocus();
        // Running the main looper lets layout and focus settle before the key arrives.
        shadowOf(Looper.getMainLooper()).idle();

        // A key-down with repeat count 1 and FLAG_LONG_PRESS stands for a held key rather than a
        // single tap.
        KeyEvent longPress = KeyEvent.changeFlags(
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, 1), KeyEvent.FLAG_LONG_PRESS);
        assertTrue(list.dispatchKeyEvent(longPress));
        // 200 ms of looper time lets any scroll scheduled by the key start, and computeScroll then
        // applies the current scroll position by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        list.computeScroll();

        // A negative left edge on the first child means the content has moved left, past the
        // view's start.
        assertTrue("the row scrolled left", list.getChildAt(0).getLeft() < 0);
    }
}
