package com.zennetra.picamera.pvr;

import static com.zennetra.picamera.pvr.RecordsTestSupport.ALI_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.SKY_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.open;
import static com.zennetra.picamera.pvr.RecordsTestSupport.rows;
import static com.zennetra.picamera.pvr.RecordsTestSupport.visible;
import static com.zennetra.picamera.pvr.RecordsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.zennetra.picamera.R;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PVRRecordVideoActivityTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        RecordsTestSupport.signedInWithCameras();
    }

    /** The newest day's SD-card clips are listed and the first one plays: its position moves on. */
    private static void clipsListedAndOnePlayed(Activity screen) throws Exception {
        assertTrue("no clips listed", waitFor(() -> rows(screen) > 0));
        SeekBar progress = screen.findViewById(R.id.media_progress);
        assertTrue("clip does not play", waitFor(() -> progress.getProgress() > 0 || progress.getSecondaryProgress() > 0));
    }

    @Test
    public void aliyunSdCardClipsOfTheDayListedAndOnePlayed() throws Exception {
        clipsListedAndOnePlayed(open(PVRRecordVideoActivity.class, ALI_IOT_ID));
    }

    @Test
    public void skySdCardClipsOfTheDayListedAndOnePlayedOverP2p() throws Exception {
        clipsListedAndOnePlayed(open(XptPVRRecordVideoActivity.class, SKY_IOT_ID));
    }

    @Test
    public void aDayWithoutClipsShowsTheTip() throws Exception {
        PVRRecordVideoActivity screen = open(PVRRecordVideoActivity.class, ALI_IOT_ID);
        assertTrue(waitFor(() -> rows(screen) > 0));
        screen.findViewById(R.id.record_time_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 5; i++) {
            picker.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        picker.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        assertTrue("no tip", waitFor(() -> visible(screen, R.id.no_video_tips)));
        assertEquals(screen.getString(R.string.str_no_videotape), ShadowToast.getTextOfLatestToast());
    }
}
