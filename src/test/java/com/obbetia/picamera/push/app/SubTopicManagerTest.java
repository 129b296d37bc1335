/*
 * Runs an end-to-end push check under Robolectric. A local MQTT broker and the test cloud start
 * once per class, and a user is signed in with the cloud's devices. The home screen then opens
 * with SkyMqttService bound. A status message published on the device's topic must mark the device
 * offline, both in its CameraInfo and in its grid cell.
 */
package com.obbetia.picamera.push.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.home.HomeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubTopicManagerTest {
    /** The Sky IPC of the stand-in cloud's data file. */
    private static final String SKY_DEVICE = "0330010000000000000001";

    @BeforeClass
    public static void environment() throws Exception {
        PushTestSupport.environment();
    }

    /**
     * The service, subscriptions and connection must be dropped between tests. Otherwise home()
     * could find an old connection already up and return before the new screen subscribes.
     */
    @After
    public void tearDown() {
        PushTestSupport.tearDown();
    }

    @Test
    public void deviceStatusMessageTurnsTheDeviceOfflineOnTheGrid() throws Exception {
        PushTestSupport.signIn(true);
        HomeActivity home = PushTestSupport.home();
        CameraInfo camera = App.getInstance().getCameraInfoManager().getCameraInfoByDeviceName(SKY_DEVICE);
        // The device has to start online, or the offline checks below would prove nothing.
        assertTrue(camera.isOnline());
        VerticalGridView grid = home.findViewById(R.id.devices_list_layout);
        String offline = home.getString(R.string.offline);

        String topic = "/sdt/down/app/iot/data/" + camera.getProductKey() + "/" + SKY_DEVICE + "/status";
        // The message is re-sent once a second for up to ten tries, since the screen's
        // subscription may not be active yet. The test expects status 2 to mean offline.
        assertTrue("the grid shows the device offline", PushTestSupport.publishUntil(topic,
                "{\"deviceKey\":\"" + SKY_DEVICE + "\",\"status\":2}", () -> offline.equals(onlineText(grid, camera))));
        assertFalse(camera.isOnline());
    }

    /**
     * Looks for the cell whose tag is this same CameraInfo object. It returns null when that cell
     * isn't a current child, which keeps publishUntil retrying.
     */
    private static String onlineText(VerticalGridView grid, CameraInfo camera) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (item.getTag() == camera) {
                return ((TextView) item.findViewById(R.id.online_text)).getText().toString();
            }
        }
        return null;
    }
}
