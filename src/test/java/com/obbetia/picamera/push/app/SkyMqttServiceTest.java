package com.obbetia.picamera.push.app;

import static com.zennetra.picamera.ShellTestSupport.shownTopMessage;
import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennetra.cloud.skymqtt.MqttClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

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
        String inbox = "/sdt/down/app/inbox/" + MqttClient.getProductKey() + "/" + MqttClient.getDeviceKey();

        PushTestSupport.publish(inbox, "{\"data\":\"not a message\"}");
        PushTestSupport.publish(inbox, "{\"data\":\"{\\\"messageType\\\":1,\\\"messageText\\\":\\\"Door open\\\",\\\"messageBody\\\":\\\"[]\\\"}\"}");

        assertTrue("top toast of the service", waitFor(() -> shownTopMessage("Door open"), 10000));
        assertTrue("handed to HomeActivity", waitFor(() -> logged("HomeActivity", "handlePushMessage:", "Door open"), 10000));
        assertTrue(logged("SkyMqttService", "message parse error", ""));
        assertFalse(logged("HomeActivity", "handlePushMessage:", "not a message"));
    }

    private static boolean logged(String tag, String start, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.startsWith(start) && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
