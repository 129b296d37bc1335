/*
 * Tests the monitor wall of MonitorCameraLiveActivity. openWall signs in, adds five cameras to the
 * home camera list and opens the activity with isMonitor set, then waits until four grid cells are
 * visible. Paging is driven by pressing D-pad keys on a focused cell through press. Each page is
 * checked by counting the visible cells and reading the first cell's name.
 */
package com.zennetra.picamera.camera;

import static com.zennetra.picamera.iotdevice.DeviceTestSupport.aliInfo;
import static com.zennetra.picamera.iotdevice.DeviceTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.ShellTestSupport;
import com.zennetra.picamera.skyhttp.CloudTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorCameraLiveActivityTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    private static String firstName(GridLayout grid) {
        // The first cell's play_name text tells one page from another.
        return ((TextView) grid.getChildAt(0).findViewById(R.id.play_name)).getText().toString();
    }

    private static int visibleCells(GridLayout grid) {
        int visible = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Only VISIBLE cells are counted, so a page with fewer cameras than cells gives a
            // smaller number.
            visible += grid.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return visible;
    }

    /** The remote's key on a focused cell. */
    private static void press(MonitorCameraLiveActivity activity, View cell, int keyCode) {
        // Idling first lets pending layout and focus work finish, so requestFocus can succeed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cell.requestFocus());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    /** The monitor wall of five cameras, its first page of four shown. */
    private static MonitorCameraLiveActivity openWall() throws Exception {
        ShellTestSupport.savedUser();
        for (int i = 1; i <= 5; i++) {
            // Adds wall-1 to wall-5, each with a device name made by appending its index. Five
            // cameras fill a first page of four and leave one for the second page.
            App.getInstance().getCameraInfoManager().getHomeCameraInfoList().add(
                    register(aliInfo("wall-" + i, "a1rUks7obOM", "223100000000000000000" + i, 1), "22", "IPC"));
        }
        Intent intent = new Intent(App.getInstance(), MonitorCameraLiveActivity.class).putExtra("isMonitor", true);
        MonitorCameraLiveActivity activity = Robolectric.buildActivity(MonitorCameraLiveActivity.class, intent).setup().get();
        GridLayout grid = activity.findViewById(R.id.monitor_camera_list_layout);
        assertTrue(ShellTestSupport.waitFor(() -> visibleCells(grid) == 4, 5000));
        return activity;
    }

    @Test
    public void fourWindowWallPagesOnDpad() throws Exception {
        MonitorCameraLiveActivity activity = openWall();
        GridLayout grid = activity.findViewById(R.id.monitor_camera_list_layout);
        String firstPage = firstName(grid);

        // DPAD_DOWN on the last cell (index 3) pages forward; the second page holds only the fifth
        // camera, so one cell is visible.
        press(activity, grid.getChildAt(3), KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, visibleCells(grid));
        // a player of the first page asks for a restart of its slot, which is empty now
        activity.handleMessage(Message.obtain(null, MonitorCameraLiveActivity.MSG_RESTART_PLAYER, 1, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_pre_page).getVisibility());

        Thread.sleep(350);
        // DPAD_UP on the first cell must page back to all four cameras of the first page, in their
        // original order.
        press(activity, grid.getChildAt(0), KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(4, visibleCells(grid));
        assertEquals(firstPage, firstName(grid));
    }

    @Test
    public void nextPageCameraStopsLoadingOncePlaying() throws Exception {
        MonitorCameraLiveActivity activity = openWall();
        GridLayout grid = activity.findViewById(R.id.monitor_camera_list_layout);

        press(activity, grid.getChildAt(3), KeyEvent.KEYCODE_DPAD_DOWN);
        // Cell 0 now shows the fifth camera, whose loading view must hide once it plays.
        View loading = grid.getChildAt(0).findViewById(R.id.view_seek_loading);
        assertTrue("next page's camera still loading", ShellTestSupport.waitFor(() -> loading.getVisibility() != View.VISIBLE, 3000));
    }
}
