/*
 * Gives the recording screen tests their setup and their means of driving a screen. It saves a
 * user with both cameras registered, opens a screen for one camera by its iot id, and polls with a
 * 20-second limit. It also sends remote keys through the window's input pipeline, so Android's own
 * focus search moves the focus. Both open and press run on Robolectric's main looper.
 */
package com.zennetra.picamera.pvr;

import static com.zennetra.picamera.iotdevice.DeviceTestSupport.aliInfo;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.register;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewRootImpl;

import androidx.recyclerview.widget.RecyclerView;

import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

/** Shared by the recording and message screen tests: a signed-in user, the stand-in's cameras, a screen. */
public final class RecordsTestSupport {
    public static final String ALI_IOT_ID = "jco-ipc-0001";
    public static final String SKY_IOT_ID = "sky-ipc-0001";

    private RecordsTestSupport() {
    }

    /** Signed in (own cloud and Aliyun session) with the Aliyun JCO camera and the Sky camera registered. */
    public static void signedInWithCameras() throws Exception {
        ShellTestSupport.savedUser();
        // Both cameras are registered on every call, each with its own product key, device name
        // and codes; tests choose one only by the iot id they pass to open.
        register(aliInfo(ALI_IOT_ID, "a1rUks7obOM", "2231000000000000000001", 1), "22", "IPC");
        register(aliInfo(SKY_IOT_ID, "a1gus03X0ok", "0330010000000000000001", 0), "03", "IPC");
    }

    public static <T extends Activity> T open(Class<T> screen, String iotId) {
        Intent intent = new Intent(App.getInstance(), screen).putExtra("extra_iot_id", iotId);
        // setup() takes the activity through create, start, postCreate, resume and visible, so it
        // is on screen when returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static int rows(Activity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.short_video_title_listview)).getAdapter();
        // Gives zero while the list has no adapter yet, so waitFor can poll from the moment the
        // screen opens.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return ShellTestSupport.waitFor(condition, 20000);
    }

    public static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A remote key as the box delivers it: through the window's input stages, which also move the focus. */
    public static void press(Activity activity, int keyCode) {
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        // A window without focus is given it first, so the key events below reach a focused
        // window.
        if (!activity.getWindow().getDecorView().hasWindowFocus()) {
            ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        }
        // Sends a down event, then an up event. Each is stamped with the current uptime and
        // followed by idling the main looper, so any handlers the key posts have run before the
        // next event or assertion.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            window.dispatchInputEvent(new KeyEvent(now, now, action, keyCode, 0, 0,
                    KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void control(String pathAndQuery) throws Exception {
        CloudTestSupport.control(pathAndQuery);
    }
}
