/*
 * Checks that the settings screen stores its switches: after clicking the message and decoder rows
 * on one instance and finishing it, a fresh instance must show the flipped values.
 */
package com.zennetra.picamera.settings;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zennetra.picamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvCameraSettingsActivityTest {

    private static String value(TvCameraSettingsActivity activity, int row) {
        // Each row is an included layout; its value is the text of the switch_item_content_tv
        // inside it.
        return ((TextView) activity.findViewById(row).findViewById(R.id.switch_item_content_tv)).getText().toString();
    }

    @Test
    public void togglesHoldAfterTheScreenIsReopened() {
        TvCameraSettingsActivity first = Robolectric.setupActivity(TvCameraSettingsActivity.class);
        String on = first.getString(R.string.open);
        assertEquals(on, value(first, R.id.message_switch_item));
        // The decoder's starting value is read, not assumed, and the expected value after the
        // click is the other of hardware and software.
        String decoder = value(first, R.id.decoder_switch_item);

        View messageRow = first.findViewById(R.id.message_switch_item);
        messageRow.performClick();
        first.findViewById(R.id.decoder_switch_item).performClick();
        first.finish();

        TvCameraSettingsActivity second = Robolectric.setupActivity(TvCameraSettingsActivity.class);
        assertEquals(second.getString(R.string.close), value(second, R.id.message_switch_item));
        String other = decoder.equals(second.getString(R.string.decoder_hardware))
                ? second.getString(R.string.decoder_software) : second.getString(R.string.decoder_hardware);
        assertEquals(other, value(second, R.id.decoder_switch_item));
    }
}
