package com.zennetra.picamera.camera;

import static com.zennetra.picamera.iotdevice.DeviceTestSupport.aliInfo;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.calls;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.bean.CameraInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.picamera.video.base.ISpeakerHelper;
import com.zennetra.picamera.cloudvideo.CloudRecordVideoActivity;
import com.zennetra.picamera.iotdevice.SetPropertyParams;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.pvr.PVRRecordVideoActivity;
import com.zennetra.picamera.skyhttp.CloudTestSupport;
import com.zennetra.picamera.utils.SharedPreferenceManager;
import com.zennetra.picamera.view.SkyLoadingView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleCameraLiveAcitivityTest {
    /**
     * The Sky camera's iot id, product key and device name; the no-PTZ test reuses the key and
     * name so that its record points at the same device.
     */
    static final String SKY = "sky-ipc-0001", SKY_PK = "a1gus03X0ok", SKY_DN = "0330010000000000000001";
    static final String ALI = "jco-ipc-0001";

    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Before
    public void cameras() throws Exception {
        ShellTestSupport.savedUser();
        register(aliInfo(ALI, "a1rUks7obOM", "2231000000000000000001", 1), "22", "IPC");
        register(aliInfo(SKY, SKY_PK, SKY_DN, 0), "03", "IPC");
        // Clearing the presenter keeps a PiP window left over from another test from carrying into
        // this one.
        PipPresenter.getInstance(App.getInstance()).clearPipPresenter();
        // HomeActivity preconnects the visible Sky cameras over the P2P SDK.
        App.getInstance().getXptP2pManager().preConnect(SKY_PK, SKY_DN, 0);
    }

    /**
     * Builds the screen with the iot id in "extra_iot_id" and runs it through setup to the resumed
     * state.
     */
    static ActivityController<SingleCameraLiveAcitivity> open(String iotId) {
        Intent intent = new Intent(App.getInstance(), SingleCameraLiveAcitivity.class).putExtra("extra_iot_id", iotId);
        return Robolectric.buildActivity(SingleCameraLiveAcitivity.class, intent).setup();
    }

    /** The view plays: leaving it saves its last frame (taken only while playing) as the device cover. */
    static void playsAndLeavesItsLastFrameAsCover(String iotId) throws Exception {
        // Collects every iot id that the snapshot listener reports as a saved cover.
        List<String> covers = new ArrayList<>();
        App.getInstance().getCameraSnapShotManager().setSnapShotListener(covers::add);
        ActivityController<SingleCameraLiveAcitivity> controller = open(iotId);
        SkyLoadingView loading = controller.get().findViewById(R.id.view_seek_loading);
        // The loading spinner going away is taken as the sign that playback has started, which is
        // required before a frame can be taken.
        assertTrue(ShellTestSupport.waitFor(() -> !loading.isShowing(), 3000));

        // finish() comes before pause, stop and destroy so the activity sees itself as finishing
        // while it tears down, as it does when the user leaves.
        controller.get().finish();
        controller.pause().stop().destroy();
        // The cover may be saved after destroy returns, so the test waits up to 5 s for it.
        assertTrue(ShellTestSupport.waitFor(() -> covers.contains(iotId), 5000));
    }

    @Test
    public void skyCameraPlaysOverP2p() throws Exception {
        playsAndLeavesItsLastFrameAsCover(SKY);
    }

    @Test
    public void aliyunCameraPlays() throws Exception {
        playsAndLeavesItsLastFrameAsCover(ALI);
    }

    @Test
    public void dpadHeldMovesTheCameraAndReleaseStopsIt() throws Exception {
        SingleCameraLiveAcitivity activity = open(SKY).get();
        // All three events share one down time so they form a single press.
        long down = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Repeat count 1 marks the key as held; 400 ms of looper time have passed since the first
        // down.
        activity.dispatchKeyEvent(new KeyEvent(down, down + 400, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 1));
        // A real sleep gives the background threads time to send the move calls before the
        // release.
        Thread.sleep(300);
        activity.dispatchKeyEvent(new KeyEvent(down, down + 800, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT, 0));

        assertTrue(ShellTestSupport.waitFor(() -> ptzCalls().endsWith("Stop"), 10000));
        // The expected pattern is one Start0, any number of Control0, then Stop; for example
        // "Start0 Control0 Control0 Stop" matches.
        assertTrue(ptzCalls(), ptzCalls().matches("Start0( Control0)* Stop"));
    }

    @Test
    public void cameraWithoutPtzTakesTheDpadWithoutMoving() throws Exception {
        // The Sky camera's device under a product without PTZ: a move would reach the stand-in as its PTZ call.
        register(aliInfo("plain-ipc-0001", SKY_PK, SKY_DN, 0), "99", "IPC");
        SingleCameraLiveAcitivity activity = open("plain-ipc-0001").get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
        // The wait runs the full 3 s, and the test passes only if no PTZ call for the device shows
        // up in that time; any calls seen go into the failure message.
        assertFalse(ptzCalls(), ShellTestSupport.waitFor(() -> !ptzCalls().isEmpty(), 3000));
    }

    /** The PTZ services the stand-in cloud saw for the Sky camera, e.g. "Start0 Control0 Stop". */
    static String ptzCalls() {
        StringBuilder out = new StringBuilder();
        try {
            // The call log is expected to be a JSON object holding a "calls" array.
            for (JsonElement element : JsonParser.parseString(calls()).getAsJsonObject().getAsJsonArray("calls")) {
                JsonObject call = element.getAsJsonObject();
                String service = call.get("service").getAsString();
                // Only calls on the Sky iot id with "PTZ" in the service name are kept.
                if (SKY.equals(call.get("iotId").getAsString()) && service.contains("PTZ")) {
                    // A missing or non-object "args" becomes an empty object, so the ActionType
                    // lookup below always has an object to read.
                    JsonObject args = call.has("args") && call.get("args").isJsonObject() ? call.getAsJsonObject("args") : new JsonObject();
                    // "PTZAction" is removed before "PTZ", so a name such as "PTZActionStop"
                    // becomes "Stop" and not "ActionStop"; ActionType 0 then turns "Start" into
                    // "Start0".
                    out.append(out.length() > 0 ? " " : "").append(service.replace("PTZAction", "").replace("PTZ", ""))
                            .append(args.has("ActionType") ? args.get("ActionType").getAsString() : "");
                }
            }
        } catch (Exception e) {
            // A parse failure comes back as the text of the exception, so a pattern match fails
            // and shows the cause.
            return e.toString();
        }
        return out.toString();
    }

    @Test
    public void recordingsOpenTheSdCardScreenUnlessTheCloudIsPaid() throws Exception {
        SingleCameraLiveAcitivity activity = open(ALI).get();
        CameraInfo camera = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(ALI);
        // The record button's choice depends on the VIP info, so the test waits until the screen
        // has fetched it.
        assertTrue(ShellTestSupport.waitFor(() -> camera.getCloudVipExpireInfo() != null, 5000));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.findViewById(R.id.record_btn).performClick();
        // With no paid cloud, the button opens the SD-card recordings screen.
        assertEquals(PVRRecordVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The stub marks the camera as paid for 30 days; clearing the cached info and cycling
        // pause and resume makes the screen fetch it again.
        CloudTestSupport.control("/stub/vip?iotId=" + ALI + "&status=1&days=30");
        camera.setCloudVipExpireInfo(null);
        activity.onPause();
        activity.onResume();
        assertTrue(ShellTestSupport.waitFor(() -> camera.getCloudVipExpireInfo() != null, 5000));
        activity.findViewById(R.id.record_btn).performClick();
        // With a paid cloud, the same button opens the cloud recordings screen.
        assertEquals(CloudRecordVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pipWindowShowsInTheChosenCornerAndHides() throws Exception {
        // Overlay permission is granted so the PiP window can be added at all.
        ShadowSettings.setCanDrawOverlays(true);
        // Saved position 3 is expected to place the window at x = lazydimen_20 and y =
        // lazydimen_725.
        SharedPreferenceManager.savePipPosition(App.getInstance(), 3);
        SingleCameraLiveAcitivity activity = open(ALI).get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.findViewById(R.id.window_btn).performClick();

        PipPresenter pip = App.getInstance().getPipPresenter();
        assertTrue(pip.isShowing());
        WindowManager windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        final ShadowWindowManagerImpl shadowWindows = Shadow.extract(windowManager);
        View window = null;
        // The last view of overlay type held by the window manager is taken as the PiP window.
        for (View view : shadowWindows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                window = view;
            }
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.lazydimen_20), params.x);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.lazydimen_725), params.y);

        SkyLoadingView loading = window.findViewById(R.id.view_seek_loading);
        assertTrue("the PiP spinner goes once the stream is prepared",
                ShellTestSupport.waitFor(() -> !loading.isShowing(), 3000));

        // A second click on the same button hides the PiP and removes its window.
        activity.findViewById(R.id.window_btn).performClick();
        assertFalse(pip.isShowing());
        assertFalse(shadowWindows.getViews().contains(window));
    }

    /** A call on the Sky camera polls the device; the device's VoiceCallStatus 2 (hung up there) reaches the listener. */
    @Test
    public void phoneCallHearsTheDeviceHangUp() throws Exception {
        CameraInfo camera = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(SKY);
        SetPropertyParams status = new SetPropertyParams();
        status.addItem("VoiceCallStatus", JsonParser.parseString("{\"status\":2}"));
        ((CommonDevice_SKY) IOTDeviceFactory.createIOTDevice(camera)).setTotalSensitivity(status, null);
        AliSpeakerHelper helper = new AliSpeakerHelper(camera);
        helper.init(null);
        // A one-element array lets the anonymous listener record the hang-up for the lambda below.
        boolean[] hungUp = {false};
        helper.setOnStateChangedListener(new ISpeakerHelper.OnStateChangedListener() {
            public void onPrepared(int type) {}
            public void onStart(int type) {}
            public void onStop(int type) {}
            public void onHangup() { hungUp[0] = true; }
            public void onError(int type, int errorCode, int subErrorCode) {}
        });
        helper.startPhoneCall();
        assertTrue(ShellTestSupport.waitFor(() -> hungUp[0], 10000));
        helper.release();
    }

    /** Leaving while a call still connects releases the helper: no stop stays queued on the main looper. */
    @Test
    public void releaseWhileTheCallConnectsLeavesNothingQueued() {
        AliSpeakerHelper helper = new AliSpeakerHelper(App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(SKY));
        helper.init(null);
        helper.startPhoneCall();
        // Release follows start at once, while the call is still connecting.
        helper.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A next task time of zero means nothing is left scheduled on the main looper after the
        // idle.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
