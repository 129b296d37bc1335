/*
 * Tests the push path from start to finish under Robolectric: each test signs in, reaches the home
 * screen and publishes JSON onto the account's inbox topic. It then waits for the toasts and log
 * lines that the service and HomeActivity produce. The environment is built once for the class and
 * torn down after every test. Two private helpers turn Robolectric's shown toasts and shadow log
 * into booleans that waitFor can poll.
 */
package com.obbetia.picamera.push.app;

import static com.zennetra.picamera.ShellTestSupport.shownTopMessage;
import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.cloud.skymqtt.MqttClient;
import com.zennetra.picamera.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SkyMqttServiceTest {

    @BeforeClass
    public static void environment() throws Exception {
        PushTestSupport.environment();
    }

    @After
    public void tearDown() {
        PushTestSupport.tearDown();
    }

    @Test
    public void accountMessageReachesTheServiceAndHomeAndAMalformedOneIsDropped() throws Exception {
        PushTestSupport.signIn(false);
        PushTestSupport.home();
        // The topic joins a fixed prefix with the product key and device key, so keys PK and DK
        // give "/sdt/down/app/inbox/PK/DK".
        String inbox = "/sdt/down/app/inbox/" + MqttClient.getProductKey() + "/" + MqttClient.getDeviceKey();

        // Its data is plain text rather than a message object, so it drives the parse-error
        // branch; it goes out before the valid one so both have been handled by the time the later
        // checks run.
        PushTestSupport.publish(inbox, "{\"data\":\"not a message\"}");
        // The data field carries a second JSON document as an escaped string, holding messageType,
        // messageText and messageBody.
        PushTestSupport.publish(inbox, "{\"data\":\"{\\\"messageType\\\":1,\\\"messageText\\\":\\\"Door open\\\",\\\"messageBody\\\":\\\"[]\\\"}\"}");

        assertTrue("top toast of the service", waitFor(() -> shownTopMessage("Door open"), 10000));
        assertTrue("handed to HomeActivity", waitFor(() -> logged("HomeActivity", "handlePushMessage:", "Door open"), 10000));
        // Passing "" as the part matches any message under the tag that starts with the given
        // text, because every string contains "".
        assertTrue(logged("SkyMqttService", "message parse error", ""));
        assertFalse(logged("HomeActivity", "handlePushMessage:", "not a message"));
    }

    @Test
    public void aSecondAlertIsStillShownWhenTheFirstOnesTimeEnds() throws Exception {
        PushTestSupport.signIn(false);
        PushTestSupport.home();
        String inbox = "/sdt/down/app/inbox/" + MqttClient.getProductKey() + "/" + MqttClient.getDeviceKey();

        PushTestSupport.publish(inbox, "{\"data\":\"{\\\"messageType\\\":7,\\\"messageText\\\":\\\"Feeder empty\\\",\\\"messageBody\\\":\\\"[]\\\"}\"}");
        assertTrue(waitFor(() -> shownTopMessage("Feeder empty"), 10000));
        // This is real time, not looper time, so the first alert has already been up 5.5 s when
        // the second one is published.
        Thread.sleep(5500);
        PushTestSupport.publish(inbox, "{\"data\":\"{\\\"messageType\\\":8,\\\"messageText\\\":\\\"Fall detected\\\",\\\"messageBody\\\":\\\"[]\\\"}\"}");
        assertTrue(waitFor(() -> shownTopMessage("Fall detected"), 10000));

        // the first alert's 8 s end before the second one's next show, 4 s after its first
        assertTrue("second alert shown again", waitFor(() -> timesShown("Fall detected") >= 2, 6000));
    }

    @Test
    public void theConnectedNoticeNamesTheClientByProductAndDeviceKey() throws Exception {
        PushTestSupport.signIn(false);
        PushTestSupport.home();
        // The id is the product key, an underscore and the device key; for example, PK and DK give
        // "PK_DK".
        String clientId = MqttClient.getProductKey() + "_" + MqttClient.getDeviceKey();
        assertTrue(waitFor(() -> logged("SubTopicManager", "mqtt onConnected:" + clientId, ""), 5000));
    }

    /**
     * Counts the shown toasts whose custom view has toast_msg text equal to the given text,
     * skipping toasts without a view. It walks a copy of the list so toasts added meanwhile do not
     * disturb the loop.
     */
    private static int timesShown(String text) {
        int times = 0;
        for (Toast toast : new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())) {
            View view = toast.getView();
            if (view != null && text.equals(((TextView) view.findViewById(R.id.toast_msg)).getText().toString())) {
                times++;
            }
        }
        return times;
    }

    /**
     * Returns true as soon as any entry under the tag has a non-null message that starts with
     * start and contains part; otherwise returns false.
     */
    private static boolean logged(String tag, String start, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.startsWith(start) && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
