/*
 * Turns voice command broadcasts into picture-in-picture actions. A show command starts
 * PipVoiceCmdService unless the window is already up. A close command hides the window and
 * releases camera control, and direction commands drive the camera's pan-tilt controller. Close
 * and direction commands act only while the window is showing and App holds a control delegate.
 */
package com.zennetra.picamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.camera.AbstractPtzControlDelegate;
import com.zennetra.picamera.camera.PipPresenter;

public class PipVoiceCmdReceiver extends BroadcastReceiver {
    private static final String TAG = "PipVoiceCmdReceiver";
    private static final String ACTION_CAMERA_VOICE_CMD = "android.camera.voice.action";
    private AbstractPtzControlDelegate ptzControlDelegate;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception while handling the intent is logged and swallowed, so a malformed
        // broadcast cannot crash the receiver.
        try {
            String action = intent.getAction();
            MLog.d(TAG, "onReceive action:" + action);
            if (!TextUtils.isEmpty(action) && ACTION_CAMERA_VOICE_CMD.equals(action)) {
                final String strVoiceCmd = intent.getStringExtra("VoiceCmd");
                MLog.d(TAG, "onReceive(), strVoiceCmd:" + strVoiceCmd);
                doVoiceCmd(context, strVoiceCmd);
            }
        } catch (Exception e) {
            MLog.i(TAG, "Exception:" + e);
        }
    }

    private void doVoiceCmd(Context context, final String strVoiceCmd) {
        MLog.i(TAG, "doVoiceCmd strVoiceCmd:" + strVoiceCmd);
        if (TextUtils.isEmpty(strVoiceCmd)) {
            return;
        }
        PipPresenter pipPresenter = App.getInstance().getPipPresenter();
        if ("pip_show".equals(strVoiceCmd)) {
            // If the window is already showing there is nothing to start. Otherwise the service
            // does the login and device loading that must come before showing.
            if (pipPresenter != null && pipPresenter.isShowing()) {
                return;
            }
            PipVoiceCmdService.startCameraVoiceService(context, strVoiceCmd);
            return;
        }
        if ("pip_next".equals(strVoiceCmd)) {
            return;
        }
        ptzControlDelegate = App.getInstance().getPtzControlDelegate();
        if (ptzControlDelegate == null) {
            return;
        }
        // Every command except pip_show is dropped when no window is showing. pip_close returns
        // right after hiding, so it never reaches the thread below.
        if (pipPresenter != null && pipPresenter.isShowing()) {
            if ("pip_close".equals(strVoiceCmd)) {
                pipPresenter.hidePIP();
                ptzControlDelegate.release();
                return;
            }
        } else {
            return;
        }
        // Runs on its own thread because the loop sleeps about 1.2 seconds, which would otherwise
        // block onReceive on the main thread.
        new Thread(() -> {
            // Stays -1 for an unknown command, or becomes negative if switchKeyCodeToDirection
            // returns that, and in either case no rocker event is sent.
            int keyCode = -1;
            if ("pip_left".equals(strVoiceCmd)) {
                keyCode = ptzControlDelegate.switchKeyCodeToDirection(KeyEvent.KEYCODE_DPAD_LEFT);
            } else if ("pip_right".equals(strVoiceCmd)) {
                keyCode = ptzControlDelegate.switchKeyCodeToDirection(KeyEvent.KEYCODE_DPAD_RIGHT);
            } else if ("pip_up".equals(strVoiceCmd)) {
                keyCode = ptzControlDelegate.switchKeyCodeToDirection(KeyEvent.KEYCODE_DPAD_UP);
            } else if ("pip_down".equals(strVoiceCmd)) {
                keyCode = ptzControlDelegate.switchKeyCodeToDirection(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            if (keyCode >= 0) {
                ptzControlDelegate.onRockerDown(keyCode);
                // Simulates holding the direction: one down event, then six long-press events each
                // wrapped by two 100 ms sleeps (6 × 200 ms = 1.2 s), then one up event.
                for (int i = 0; i < 6; i++) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ptzControlDelegate.onRockerLongPress(keyCode);
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ptzControlDelegate.onRockerUp(keyCode);
            }
        }).start();
    }

}
