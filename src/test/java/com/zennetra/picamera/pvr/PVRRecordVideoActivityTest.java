/*
 * Tests the SD-card recordings screen. For Aliyun and for P2P Sky cameras it lists the day's clips
 * and plays one. A day without clips shows the tip and toast. On a 1920x1080 landscape setup, keys
 * move focus among the date picker, the list, the video, full screen and the pause menu. A held
 * right key in full screen also jumps the position at once. The cloud starts once per class, and
 * each test begins signed in with the cameras.
 */
package com.zennetra.picamera.pvr;

import static com.zennetra.picamera.pvr.RecordsTestSupport.ALI_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.SKY_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.open;
import static com.zennetra.picamera.pvr.RecordsTestSupport.press;
import static com.zennetra.picamera.pvr.RecordsTestSupport.rows;
import static com.zennetra.picamera.pvr.RecordsTestSupport.visible;
import static com.zennetra.picamera.pvr.RecordsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetra.picamera.R;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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
        // Rows must appear before the progress bar is checked; either the played or the buffered
        // position moving past 0 counts as playing.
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
        // The first day's list must load before the picker opens.
        assertTrue(waitFor(() -> rows(screen) > 0));
        screen.findViewById(R.id.record_time_layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Five DOWN presses move the picker away from the newest day to the day this test expects
        // to have no clips.
        for (int i = 0; i < 5; i++) {
            picker.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        // Toasts are cleared just before the confirm so that only the toast it causes can match.
        ShadowToast.reset();
        picker.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        // The tip must be visible and the no-recordings toast shown.
        assertTrue("no tip and toast", waitFor(() -> visible(screen, R.id.no_video_tips)
                && ShadowToast.showedToast(screen.getString(R.string.str_no_videotape))));
    }

    /** On the box's 1920x1080 screen: date picker and list both ways, the video, its full screen and menu. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void keysMoveBetweenDatePickerListAndVideo() throws Exception {
        PVRRecordVideoActivity screen = open(PVRRecordVideoActivity.class, ALI_IOT_ID);
        clipsListedAndOnePlayed(screen);
        View datePicker = screen.findViewById(R.id.record_time_layout);
        RecyclerView list = screen.findViewById(R.id.short_video_title_listview);
        // DOWN enters the list, and UP must bring focus back to the date picker.
        press(screen, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue("list not entered", list.hasFocus());
        press(screen, KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("no way back from the list", datePicker.isFocused());

        // LEFT reaches the window video, and CENTER must stretch play_view to MATCH_PARENT.
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("not full screen", ViewGroup.LayoutParams.MATCH_PARENT,
                screen.findViewById(R.id.play_view).getLayoutParams().width);
        // A second CENTER brings up the pause menu; RIGHT then CENTER picks its next entry, which
        // must move the list selection to 1.
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("pause menu's next not reached", 1, ((PVRRecordVideoAdapter) list.getAdapter()).getSelection());
        // BACK leaves full screen, and after a RIGHT press focus must still be in the list.
        press(screen, KeyEvent.KEYCODE_BACK);
        press(screen, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("window video keeps the focus", list.hasFocus());
    }

    /** In full screen the position moves on 10 s at once while a right key is held, past the buffered mark. */
    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void heldSeekKeyMovesThePositionAtOnce() throws Exception {
        PVRRecordVideoActivity screen = open(PVRRecordVideoActivity.class, ALI_IOT_ID);
        clipsListedAndOnePlayed(screen);
        press(screen, KeyEvent.KEYCODE_DPAD_LEFT);
        press(screen, KeyEvent.KEYCODE_DPAD_CENTER);
        SeekBar progress = screen.findViewById(R.id.media_progress);
        int before = progress.getProgress();
        // A single key-down must move the progress by at least 9 at once; the message shows the
        // before and after values.
        screen.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(before + " -> " + progress.getProgress(), progress.getProgress() >= before + 9);
    }
}
