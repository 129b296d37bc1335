/*
 * Turns joystick rocker events into pan-tilt commands that run synchronously on a dedicated
 * "ptz-control" HandlerThread, sent to the device built from the current CameraInfo. init must run
 * before events are accepted; before that, and after release, events are dropped with a warning.
 * Press and direction-change events queue a move code. Tap and release events clear the queue and
 * queue a stop, so a stop never waits behind old moves. release drains the thread and clears both
 * fields, so a later init builds them again.
 */
package com.zennetra.picamera.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;

public class JcoPtzControlDelegate extends AbstractPtzControlDelegate {
    private static final String TAG = "JcoPtzControlDelegate";

    private HandlerThread handlerThread;
    private Handler handler;

    private CommonDevice_JCO iotDevice;

    // message codes are MSG_PTZ_BASE plus the rocker direction
    private static final int MSG_PTZ_BASE = 10000;
    /**
     * Rocker directions 0 to 4 map to left, right, up, down and stop; for example, direction 2
     * gives 10002, which is MSG_PTZ_UP. Any other direction falls to the default case and is
     * ignored.
     */
    private static final int MSG_PTZ_LEFT = 10000;
    private static final int MSG_PTZ_RIGHT = 10001;
    private static final int MSG_PTZ_UP = 10002;
    private static final int MSG_PTZ_DOWN = 10003;
    private static final int MSG_PTZ_STOP = 10004;


    public JcoPtzControlDelegate(CameraInfo cameraInfo) {
        setCameraInfo(cameraInfo);

    }

    public JcoPtzControlDelegate() {

    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        // The device is created only when a sub-device exists; otherwise iotDevice keeps its
        // previous value.
        if (cameraInfo != null && cameraInfo.isSubDeviceExist()) {
            MLog.d(TAG, "API:" + cameraInfo.getIotId() + ", camera:" + cameraInfo.getDeviceName());
            // The cast requires the factory to return the JCO device type for this camera.
            iotDevice = (CommonDevice_JCO) IOTDeviceFactory.createIOTDevice(cameraInfo);
        } else {
            MLog.w(TAG, "cameraInfo is null");
        }

    }

    @Override
    public void init() {
        // A new thread is started when none exists or the old one has finished.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("ptz-control");
            handlerThread.start();
        }

        // The handler is built once and bound to the looper of the thread that exists at that
        // point.
        if (handler == null) {
            handler = new PtzControlHandler(handlerThread.getLooper());
        }
    }

    @Override
    public void onRockerTap(int direction) {
        MLog.d(TAG, "onRockerTap, direction:" + direction);
        if (handler == null) {
            MLog.w(TAG, "onRockerTap failed. handler: null");
            return;
        }

        // Pending moves are dropped so the stop runs next rather than after queued moves.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_PTZ_STOP);

    }

    @Override
    public void onRockerLongPress(int direction) {
        // Long press only logs; movement is driven by down, direction-change and up events.
        MLog.d(TAG, "onRockerLongPress, direction:" + direction);
    }

    @Override
    public void onRockerDown(int direction) {
        MLog.d(TAG, "onRockerDown, direction:" + direction);
        if (handler == null) {
            MLog.w(TAG, "onRockerDown failed. handler: null");
            return;
        }

        handler.sendEmptyMessage(direction + MSG_PTZ_BASE);

    }

    @Override
    public void onRockerDirectionChange(int direction) {
        MLog.d(TAG, "onRockerDirectionChange, direction:" + direction);
        if (handler == null) {
            MLog.w(TAG, "onRockerDirectionChange failed. handler: null");
            return;
        }

        handler.sendEmptyMessage(direction + MSG_PTZ_BASE);
    }

    @Override
    public void onRockerUp(int direction) {
        MLog.d(TAG, "onRockerUp, direction:" + direction);
        if (handler == null) {
            MLog.w(TAG, "onRockerUp failed. handler: null");
            return;
        }

        // Clearing the queue before stopping keeps a queued move from running after the finger
        // lifts.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(MSG_PTZ_STOP);
    }


    @Override
    public void release() {
        if (handler != null) {
            // Pending messages are cleared before quitSafely lets the thread finish, so only a
            // command already running completes.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    private class PtzControlHandler extends Handler {

        private PtzControlHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the ptz-control thread, so the blocking device calls stay off the caller's
            // thread; messages are dropped while no device is set.
            if (iotDevice == null) {
                MLog.w(TAG, "iotDevice is null");
                return;
            }

            switch (msg.what) {
                case MSG_PTZ_LEFT:
                    MLog.d(TAG, "handleMessage MSG_PTZ_LEFT: SUCCESS = " + iotDevice.ptzActionLeftSync());
                    break;
                case MSG_PTZ_RIGHT:
                    MLog.d(TAG, "handleMessage MSG_PTZ_RIGHT: SUCCESS = " + iotDevice.ptzActionRightSync());
                    break;
                case MSG_PTZ_UP:
                    MLog.d(TAG, "handleMessage MSG_PTZ_UP: SUCCESS = " + iotDevice.ptzActionUpSync());
                    break;
                case MSG_PTZ_DOWN:
                    MLog.d(TAG, "handleMessage MSG_PTZ_DOWN: SUCCESS = " + iotDevice.ptzActionDownSync());
                    break;
                case MSG_PTZ_STOP:
                    MLog.d(TAG, "handleMessage MSG_PTZ_STOP: SUCCESS = " + iotDevice.ptzActionStopSync());
                    break;
                default:
                    break;
            }
        }
    }
}
