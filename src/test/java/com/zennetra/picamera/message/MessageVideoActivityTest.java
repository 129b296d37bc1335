/*
 * Covers the alarm-message screens, which list a day's messages and play the recording of the
 * selected one. The variants are the SD-card screens for Aliyun and Sky cameras, the Aliyun cloud
 * screen and the paid Sky cloud screen. Each test starts from a signed-in user with cameras and
 * opens a screen for one iotId. Results are checked by polling the list rows, whether the play
 * cover image is visible, the toasts, and the cloud's /stub/messages record for read state.
 * pickDay moves the date picker by key presses, so days change by picker rows rather than by date
 * arithmetic.
 */
package com.zennetra.picamera.message;

import static com.zennetra.picamera.pvr.RecordsTestSupport.ALI_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.SKY_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.control;
import static com.zennetra.picamera.pvr.RecordsTestSupport.open;
import static com.zennetra.picamera.pvr.RecordsTestSupport.rows;
import static com.zennetra.picamera.pvr.RecordsTestSupport.visible;
import static com.zennetra.picamera.pvr.RecordsTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obbetia.picamera.video.cloudvideo.SkyHLSPlayerHelperV2;
import com.zennetra.picamera.R;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.pvr.RecordsTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MessageVideoActivityTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Before
    public void setUp() throws Exception {
        RecordsTestSupport.signedInWithCameras();
    }

    /**
     * Fetches the cloud's messages for the camera and returns true once any of them has isRead 1.
     * A failed fetch or parse becomes an AssertionError, so the method declares no checked
     * exception and can be called from the wait lambdas.
     */
    private static boolean anyReadOnServer(String iotId) {
        try {
            for (JsonElement message : JsonParser.parseString(ShellTestSupport.get("/stub/messages?iotId=" + iotId))
                    .getAsJsonObject().getAsJsonArray("messages")) {
                if (message.getAsJsonObject().get("isRead").getAsInt() == 1) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Today's messages are listed; the first plays its recording (the cover picture goes) and is read on the server. */
    private static void messagesListedOnePlayedAndMarkedRead(Activity screen, String iotId) throws Exception {
        assertTrue("no messages listed", waitFor(() -> rows(screen) > 0));
        // Playback is judged by the cover image going away, not by the player's own state.
        assertTrue("recording of the message does not play", waitFor(() -> !visible(screen, R.id.play_image)));
        // This wait checks the server's record, not the screen, so the screen must have reported
        // the read to the cloud.
        assertTrue("message not read on the server", waitFor(() -> anyReadOnServer(iotId)));
    }

    @Test
    public void aliyunMessagesOfTheDayPlayFromTheSdCardAndAreMarkedRead() throws Exception {
        messagesListedOnePlayedAndMarkedRead(open(PvrMessageVideoActivity.class, ALI_IOT_ID), ALI_IOT_ID);
    }

    @Test
    public void skyMessagesOfTheDayPlayFromTheSdCardAndAreMarkedReadOnTheOwnCloud() throws Exception {
        messagesListedOnePlayedAndMarkedRead(open(XptPvrMessageVideoActivity.class, SKY_IOT_ID), SKY_IOT_ID);
    }

    /**
     * Picks in the date picker the day that many rows down (up when negative) from the one shown; toasts shown so far
     * are cleared first (a push test's top message may still repeat).
     */
    private static void pickDay(Activity screen, int rows) {
        // Clearing the toasts first means emptyDayToast only sees a toast raised after this pick.
        ShadowToast.reset();
        screen.findViewById(R.id.record_time_layout).performClick();
        // There is no wait here, so the click must have opened the picker before this line reads
        // it as the latest dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        // A positive count presses DPAD_DOWN and a negative one DPAD_UP. For example, -1 sends one
        // UP and then CENTER, and 0 only confirms the day already shown.
        int key = rows > 0 ? KeyEvent.KEYCODE_DPAD_DOWN : KeyEvent.KEYCODE_DPAD_UP;
        for (int i = 0; i < Math.abs(rows); i++) {
            picker.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        picker.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
    }

    private static boolean emptyDayToast(Activity screen) {
        // The toast is matched against the screen's localized empty_message text.
        return ShadowToast.showedToast(screen.getString(R.string.empty_message));
    }

    @Test
    public void aliyunCloudMessagesOfADayWithoutAnyShowTheToast() throws Exception {
        CloudMessageVideoActivity screen = open(CloudMessageVideoActivity.class, ALI_IOT_ID);
        assertTrue("no messages listed", waitFor(() -> rows(screen) > 0));
        // The tests expect the day one row down from today to hold no messages.
        pickDay(screen, 1);
        assertTrue("no toast on the empty day", waitFor(() -> emptyDayToast(screen)));
    }

    @Test
    public void skyMessagesOfTheDayGoOnADayWithoutAny() throws Exception {
        XptPvrMessageVideoActivity screen = open(XptPvrMessageVideoActivity.class, SKY_IOT_ID);
        assertTrue("no messages listed", waitFor(() -> rows(screen) > 0));
        pickDay(screen, 2);
        // Both conditions must hold: the empty-day toast appears and the list is emptied, so the
        // previous day's rows must not stay listed.
        assertTrue("the other day's messages stay listed", waitFor(() -> emptyDayToast(screen) && rows(screen) == 0));
    }

    /** The message selected in the list is of that many days ago, and the clip that plays holds its time. */
    private static boolean playsSelectedMessage(XptCloudMessageVideoActivity screen, int daysAgo) {
        // The private fields player and messageVideoAdapter are read by reflection, so renaming
        // either field breaks this check.
        SkyHLSPlayerHelperV2 player = ReflectionHelpers.getField(screen, "player");
        MessageVideoAdapter adapter = ReflectionHelpers.getField(screen, "messageVideoAdapter");
        long messageTime = adapter.getAlarmMessageList().get(adapter.getSelection()).getGmtCreate();
        // The start of that day in the default time zone. The day is taken as 86_400_000 ms, or 24
        // hours, so a 23- or 25-hour daylight-saving day is still measured as 24 hours.
        long dayStart = LocalDate.now().minusDays(daysAgo).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Three things must hold: the selected message lies in that day, the player is playing,
        // and the current recording's span contains the message time.
        return messageTime >= dayStart && messageTime < dayStart + 86_400_000L
                && player.isPlaying() && player.getCurrentPVRTimeItem().isContainTime(messageTime);
    }

    /** Paid: today's message plays, a day without messages says so, yesterday's plays, and back on today its clip again. */
    @Test
    public void skyCloudMessageOfADayLoadedBeforePlaysOnReturn() throws Exception {
        // The paid plan is written before the screen opens, as in the cloud recording test.
        control("/stub/vip?iotId=" + SKY_IOT_ID + "&status=1&days=30");
        XptCloudMessageVideoActivity screen = open(XptCloudMessageVideoActivity.class, SKY_IOT_ID);
        assertTrue("message does not play", waitFor(() -> rows(screen) > 0 && !visible(screen, R.id.play_image)));
        // Rows downward go back in time. From today, two rows down is expected to be empty, one
        // row up from there is yesterday, and one more up is today again.
        pickDay(screen, 2);
        assertTrue("no toast on the empty day", waitFor(() -> emptyDayToast(screen)));
        pickDay(screen, -1);
        assertTrue("yesterday's message does not play", waitFor(() -> playsSelectedMessage(screen, 1)));
        pickDay(screen, -1);
        // Coming back to today, which was already loaded once, must play its clip again.
        assertTrue("message of the day loaded before does not play", waitFor(() -> playsSelectedMessage(screen, 0)));
    }
}
