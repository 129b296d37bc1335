/*
 * Checks the focus zoom of URelativeLayout under Robolectric and that USimpleDraweeView accepts an
 * image URL. setUp builds the layout with target scales 1.2 and 1.1 and 100 ms zoom durations. It
 * places the layout beside a plain focusable view in a LinearLayout and gives focus to that other
 * view, so each test starts unfocused. The tests then move focus and advance the main looper past
 * the animation before reading the scale.
 */
package com.sky.shadowui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sky.shadowui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class URelativeLayoutTest {
    private URelativeLayout button;
    private View other;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The assertions below expect exactly these scales, so changing an attribute here means
        // changing the expected values too.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.finalScaleX, "1.2")
                .addAttribute(R.attr.finalScaleY, "1.1")
                .addAttribute(R.attr.zoomInDuration, "100")
                .addAttribute(R.attr.zoomOutDuration, "100")
                .build();
        button = new URelativeLayout(activity, attrs);
        button.setFocusable(true);
        other = new View(activity);
        other.setFocusable(true);
        LinearLayout root = new LinearLayout(activity);
        root.addView(other, 100, 100);
        root.addView(button, 100, 100);
        activity.setContentView(root);
        // Starting with focus elsewhere makes the first requestFocus on button a real focus change
        // that starts the zoom.
        other.requestFocus();
    }

    @Test
    public void zoomsInOnFocusAndBackWhenFocusLeaves() {
        button.requestFocus();
        // 300 ms of looper time covers the 100 ms zoom with margin, so the scale read is the end
        // value and not a mid-animation one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1.2f, button.getScaleX(), 0.001f);
        assertEquals(1.1f, button.getScaleY(), 0.001f);

        other.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1f, button.getScaleX(), 0.001f);
        assertEquals(1f, button.getScaleY(), 0.001f);
    }

    @Test
    public void trickFocusLooksFocusedWithoutTakingFocus() {
        // The hook is called directly instead of moving focus, so the view must look focused and
        // zoomed while isFocused stays false.
        button.onTrickFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(button.isTrickFocused());
        assertFalse(button.isFocused());
        // The drawable state must carry state_focused so that state selectors draw the focused
        // look.
        assertTrue(Arrays.stream(button.getDrawableState()).anyMatch(s -> s == android.R.attr.state_focused));
        assertEquals(1.2f, button.getScaleX(), 0.001f);
    }

    @Test
    public void draweeViewTakesAnImageUrl() {
        // Fresco is initialized before the drawee view is created.
        Fresco.initialize(button.getContext());
        USimpleDraweeView image = new USimpleDraweeView(button.getContext());

        image.setImage("https://localhost/stub/pic/tv");

        assertNotNull(image.getController());
    }
}
