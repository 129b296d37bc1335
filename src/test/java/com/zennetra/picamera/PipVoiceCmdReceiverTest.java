/*
 * Tests that voice commands show, pan and close the picture-in-picture window, using
 * PipTestSupport to send a command and run the service it starts. The cloud starts once per class.
 * Each test clears the shared PipPresenter first and hides the PiP afterwards, because the
 * presenter is static and would carry a window into the next test. Camera movement is checked
 * through the device calls that DeviceTestSupport records.
 */
package com.zennetra.picamera;

import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.obbetia.picamera.push.app.PushTestSupport;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.camera.PipPresenter;
import com.zennetra.picamera.database.TbContentCacheHelper;
import com.zennetra.picamera.iotdevice.DeviceTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;
import com.zennetra.picamera.utils.DeviceSortManager;
import com.zennetra.picamera.utils.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipVoiceCmdReceiverTest {

    @BeforeClass
    public static void startCloud() {
        CloudTestSupport.startCloud();
    }

    @Before
    public void freshPip() {
        // the PiP presenter is a static that outlives a test; each test has its own window manager
        PipPresenter.getInstance(App.getInstance()).clearPipPresenter();
    }

    @After
    public void tearDown() {
        // Hides any PiP left showing so the next test starts without a window.
        App.getInstance().hidePip();
    }

    @Test
    public void pipShowWithoutASignedInUserShowsNothing() throws Exception {
        PipTestSupport.voice("pip_show");
        PipTestSupport.runStartedVoiceService();
        // Because waitFor returns false only after the full 3 seconds, the PiP must stay hidden
        // throughout and not just at one moment.
        assertFalse(waitFor(() -> App.getInstance().isPipShowing(), 3000));
    }

    @Test
    public void voiceCommandsShowPanAndCloseThePip() throws Exception {
        ShellTestSupport.savedUser();
        // a cold start: the devices of an earlier run are only in the local cache
        PushTestSupport.loadDevices();
        // Emptying the in-memory camera list leaves only the local cache loaded above, as on a
        // cold start.
        App.getInstance().getCameraInfoManager().clear();
        PipTestSupport.voice("pip_show");
        PipTestSupport.runStartedVoiceService();
        assertTrue("PiP shown", waitFor(() -> App.getInstance().isPipShowing(), 20000));
        PipPresenter pip = App.getInstance().getPipPresenter();
        CameraInfo camera = pip.getCameraInfo();
        assertTrue(camera.isOnline());
        // shown after the local load; the cloud load that follows keeps it up on the same camera
        assertFalse(waitFor(() -> !App.getInstance().isPipShowing(), 5000));
        assertEquals(camera.getIotId(), pip.getCameraInfo().getIotId());

        PipTestSupport.voice("pip_left");
        // Both the camera's iot id and a PTZ service must show up in the recorded calls text.
        assertTrue("PTZ call for the PiP camera", waitFor(() -> calls().contains(camera.getIotId()) && calls().contains("PTZ"), 10000));
        assertTrue("the pan ends with a stop", waitFor(() -> calls().contains("StopPTZAction"), 5000));

        PipTestSupport.voice("pip_close");
        assertTrue(waitFor(() -> !App.getInstance().isPipShowing(), 5000));
    }

    @Test
    public void pipShowPassesOverAnNvrListedFirst() throws Exception {
        ShellTestSupport.savedUser();
        // the user put the NVR first on the home screen
        JsonArray order = new JsonArray();
        order.add("2250000000000000000001");
        order.add("0330010000000000000001");
        order.add("2231000000000000000001");
        // The saved sequence reaches the content cache asynchronously, so the test waits for the
        // ListSequence entry before sending the command. Otherwise the service could read no order
        // at all.
        DeviceSortManager.getInstance().saveCameraListSequence(order);
        assertTrue(waitFor(() -> TbContentCacheHelper.getInstance().queryRecentlyContentCaches(
                SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance()), "ListSequence") != null, 5000));
        PipTestSupport.voice("pip_show");
        PipTestSupport.runStartedVoiceService();
        assertTrue("PiP shown", waitFor(() -> App.getInstance().isPipShowing(), 20000));
        assertEquals("sky-ipc-0001", App.getInstance().getPipPresenter().getCameraInfo().getIotId());
    }

    /**
     * Wraps the checked exception so the call fits in lambdas; an error then fails the test
     * instead of being retried.
     */
    private static String calls() {
        try {
            return DeviceTestSupport.calls();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
