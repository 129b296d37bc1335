/*
 * Drives LoadingActivity through its sign-in paths against the cloud that CloudTestSupport starts
 * once per class: QR login, a saved user, an expired or lost QR session, and a policy that cannot
 * be fetched. Before each test the cloud is reset through its control path, the box id property is
 * fixed, storage permissions are granted and policy version 3 is recorded as accepted, so the
 * policy dialog stays away unless a test clears it. Progress is observed by polling with waitFor,
 * which runs the main looper, and by reading started activity intents from the shadow application.
 * The cloud's control paths confirm scans and report the requests it saw.
 */
package com.zennetra.picamera;

import static com.zennetra.picamera.ShellTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.google.gson.Gson;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.home.DevicesItemAdapter;
import com.zennetra.picamera.home.HomeActivity;
import com.zennetra.picamera.login.push.UserPushControl;
import com.zennetra.picamera.settings.PolicyTipsDialogActivity;
import com.zennetra.picamera.skyhttp.CloudTestSupport;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import stubserver.StubCloud;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The cloud runs for the whole class, so without this reset it would keep the QR codes and
        // requests of the previous test.
        CloudTestSupport.control("/stub/reset");
        ShadowSystemProperties.override("persist.sys.hwconfig.stb_id", "STB-TEST-0001");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the policy of the stand-in cloud (id 3) was accepted on an earlier start
        app.getSharedPreferences("PolicyVersion", Context.MODE_PRIVATE).edit().putInt("PolicyVersion", 3).commit();
    }

    /**
     * Each call takes one intent off the shadow's queue, so an intent read here is gone for later
     * calls.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls until an intent for the given activity class appears and returns null on timeout.
     * Intents for other activities found meanwhile are consumed and dropped. The one-element array
     * lets the lambda store the match, because a lambda can only capture effectively final locals.
     */
    private Intent waitForStart(Class<?> activity, long millis) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = nextStarted();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                started[0] = i;
            }
            return started[0] != null;
        }, millis);
        return started[0];
    }

    @Test
    public void qrLoginOpensTheDeviceGrid() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(View.VISIBLE, loading.findViewById(R.id.quick_login_layout).getVisibility());
        // Confirming before the TV has polled would find no pending code, so the test first waits
        // until the cloud lists one.
        assertTrue("the TV polls for its QR code", waitFor(() -> polled(), 15000));
        // Marks the pending QR code as scanned and confirmed; the activity should then get its
        // token and start HomeActivity.
        CloudTestSupport.control("/stub/qr/confirm");

        Intent home = waitForStart(HomeActivity.class, 40000);
        assertTrue("HomeActivity opened after the scan", home != null);
        assertTrue(loading.isFinishing());
        // Robolectric only records the started intent, so the test builds HomeActivity from it by
        // hand.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        VerticalGridView grid = activity.findViewById(R.id.devices_list_layout);
        StringBuilder names = new StringBuilder();
        for (CameraInfo info : ((DevicesItemAdapter) grid.getAdapter()).getCameraInfos()) {
            names.append(info.getNickName()).append(';');
        }
        // The joined names are the failure message, so a failing run shows what the grid held.
        assertTrue(names.toString(), names.toString().contains("Sky Camera") && names.toString().contains("JCO Camera"));
        assertTrue("the NVR (row 2 of the grid): " + names, names.toString().contains("NVR;"));
        // Counts the rows of the local device table written during sign-in.
        assertEquals("the account's TV device and its friend's", 2, App.getInstance().getDaoSession().getTbOttDeviceDao().count());
    }

    @Test
    public void signInOnAXiaomiBoxReportsItsSystemPushAndLogoutWithdrawsIt() throws Exception {
        // The brand is set before the activity starts, so sign-in runs with it; the test then
        // expects the reportInfo call.
        ShadowBuild.setBrand("Xiaomi");
        ActivityController<LoadingActivity> loading = Robolectric.buildActivity(LoadingActivity.class).setup();
        assertTrue("the TV polls for its QR code", waitFor(() -> polled(), 15000));
        CloudTestSupport.control("/stub/qr/confirm");
        assertTrue(waitForStart(HomeActivity.class, 40000) != null);
        // finished on the way to the grid: gone before the logout, as on the box
        loading.pause().stop().destroy();
        // The report can arrive after HomeActivity starts, hence the wait on the cloud's request
        // log.
        assertTrue(waitFor(() -> requests().contains("/phoneReportInfo/reportInfo"), 5000));

        boolean[] out = new boolean[1];
        // Logout completes asynchronously, so the success flag is polled. onFailed is empty, so a
        // failure shows up only as the wait timing out.
        SkyLoginBusiness.getInstance().logout(new SkyLoginBusiness.LogoutCallback() {
            @Override
            public void onSuccess() {
                out[0] = true;
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
            }
        });
        assertTrue(waitFor(() -> out[0], 10000));
        assertTrue(waitFor(() -> requests().contains("/phoneReportInfo/logOutReportInfo"), 5000));
    }

    @Test
    public void savedUserGoesStraightToTheDevicesAndOpensOne() throws Exception {
        // With a stored token, user row and session, LoadingActivity is expected to skip the QR
        // code.
        ShellTestSupport.savedUser();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent home = waitForStart(HomeActivity.class, 30000);
        assertTrue("HomeActivity opened without a QR code", home != null);
        // An empty codes list in the pending reply shows that no QR code was ever requested.
        assertTrue(ShellTestSupport.get("/stub/qr/pending").replace(" ", "").contains("\"codes\":[]"));

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        VerticalGridView grid = activity.findViewById(R.id.devices_list_layout);
        // The grid fills its children asynchronously; if the wait times out, getChildAt(0) returns
        // null and the click throws.
        waitFor(() -> grid.getChildCount() > 0, 5000);
        grid.getChildAt(0).performClick();
        Intent live = nextStarted();
        // Either live activity class passes; the message shows the intent when it does not.
        assertTrue(String.valueOf(live), live != null && live.getComponent().getClassName().matches(".*(SingleCameraLiveAcitivity|MonitorCameraLiveActivity)"));
    }

    @Test
    public void anExpiredQrCodeShowsTheTipAndIsRenewedOnOk() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        View tip = loading.findViewById(R.id.tv_qrcode_failed);
        assertEquals(View.GONE, tip.getVisibility());
        // the 5-minute timer of the QR code runs out
        Field control = LoadingActivity.class.getDeclaredField("userPushControl");
        control.setAccessible(true);
        Method timeOut = UserPushControl.class.getDeclaredMethod("setTimeOut");
        timeOut.setAccessible(true);
        timeOut.invoke(control.get(loading));
        waitFor(() -> tip.getVisibility() == View.VISIBLE, 2000);
        assertEquals(View.VISIBLE, tip.getVisibility());

        // The click must hide the tip synchronously, without the looper being idled.
        loading.findViewById(R.id.quick_login_qrc_focus_bg).performClick();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void aLostConnectionAfterTheScanBringsTheQrCodeBack() throws Exception {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Wraps a token issued by the cloud in a code 200 envelope, giving the same reply type as
        // the QR confirmation.
        RefreshTokenResp scanned = new Gson().fromJson("{\"code\":200,\"data\":" + StubCloud.shared().issueToken() + "}", RefreshTokenResp.class);
        // the cloud is out of reach once the token has come
        Field cached = RetrofitInterfaceFactory.class.getDeclaredField("autoRefreshTokenInterface");
        cached.setAccessible(true);
        System.setProperty(SkyHttpConstants.CLOUD_HOST_PROPERTY, "localhost:1");
        cached.set(null, null);
        try {
            // The message goes straight to handleMessage on the test thread, so the QR layout is
            // INVISIBLE at once. The follow-up call then fails against the changed host, and the
            // QR code must come back with the loading view gone.
            loading.handleMessage(Message.obtain(null, 4, scanned));
            View qrCode = loading.findViewById(R.id.quick_login_layout);
            assertEquals(View.INVISIBLE, qrCode.getVisibility());
            assertTrue("the QR code is back", waitFor(() -> qrCode.getVisibility() == View.VISIBLE, 10000));
            assertEquals(View.GONE, loading.findViewById(R.id.loading_view).getVisibility());
        } finally {
            // startCloud runs in finally so later tests find the cloud again even when an
            // assertion here fails.
            CloudTestSupport.startCloud();
            cached.set(null, null);
        }
    }

    @Test
    public void firstStartShowsThePolicyTipsWhenThePolicyCannotBeFetched() throws Exception {
        // Clearing the preference removes the accepted policy version set in setUp, which turns
        // this into a first start.
        app.getSharedPreferences("PolicyVersion", Context.MODE_PRIVATE).edit().clear().commit();
        // With the host changed, the policy fetch fails, and PolicyTipsDialogActivity must open
        // anyway.
        System.setProperty(SkyHttpConstants.CLOUD_HOST_PROPERTY, "localhost:1");
        try {
            Robolectric.buildActivity(LoadingActivity.class).setup();
            assertTrue(waitForStart(PolicyTipsDialogActivity.class, 10000) != null);
        } finally {
            CloudTestSupport.startCloud();
        }
    }

    /**
     * Errors become an empty string, so a poll simply retries until waitFor's time runs out.
     */
    private static String requests() {
        try {
            return ShellTestSupport.get("/stub/requests");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True once the cloud lists any pending code. Spaces are removed first so the match does not
     * depend on how the JSON is spaced.
     */
    private static boolean polled() {
        try {
            return !ShellTestSupport.get("/stub/qr/pending").replace(" ", "").contains("\"codes\":[]");
        } catch (Exception e) {
            return false;
        }
    }
}
