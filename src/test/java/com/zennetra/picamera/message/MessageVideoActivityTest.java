package com.zennetra.picamera.message;

import static com.zennetra.picamera.pvr.RecordsTestSupport.ALI_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.SKY_IOT_ID;
import static com.zennetra.picamera.pvr.RecordsTestSupport.open;
import static com.zennetra.picamera.pvr.RecordsTestSupport.rows;
import static com.zennetra.picamera.pvr.RecordsTestSupport.visible;
import static com.zennetra.picamera.pvr.RecordsTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zennetra.picamera.R;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.pvr.RecordsTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue("recording of the message does not play", waitFor(() -> !visible(screen, R.id.play_image)));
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
}
