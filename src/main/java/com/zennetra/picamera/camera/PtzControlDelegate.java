/*
 * Turns joystick rocker events into pan and tilt commands for a camera device on a background
 * thread. The rocker callbacks only post messages; PtzControlHandler runs the blocking device
 * calls on the "ptz-control" thread in queue order. init must run before any event, because
 * posting through a null handler throws and the error is only printed; release ends the thread. A
 * long press sends a start command, then a move that re-posts itself every 300 ms while pressed,
 * with moves spaced by lastActionTime, and release sends a stop. Commands reach only
 * CommonDevice_SKY devices.
 */
package com.zennetra.picamera.camera;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.CommonIPCDevice;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;

public class PtzControlDelegate extends AbstractPtzControlDelegate {
    private static final String TAG = "PtzControlDelegate";

    private static final int DEFAULT_LONG_PRESS_STEP = 10;
    private static final int DEFAULT_ONCE_STEP = 1;
    private static final int STOP_PTZ_DELAY = 10 * 1000;

    private static final int SPEED_SLOW = 0;
    private static final int SPEED_MIDDLE = 1;
    private static final int SPEED_FAST = 2;
    private BaseIOTDevice iotDevice;

    private static final int MSG_INIT_PTZ = 1001;
    private static final int MSG_PTZ_LONG_PRESS = 1002;
    private static final int MSG_FINISH_PTZ = 1003;
    private static final int MSG_PTZ_TAP = 1004;
    /**
     * Period between repeated long-press messages and the starting minimum gap between moves.
     */
    private static final int DEFAULT_DELAY = 300;

    private Handler handler;
    private HandlerThread handlerThread;
    private boolean initSuccess = false;
    /**
     * Written on the caller's thread and read on the handler thread to decide whether a long-press
     * message re-posts itself.
     */
    private volatile boolean pressed = false;
    /**
     * Uptime of the last move sent; reset to 0 on finish so the next long press moves at once.
     */
    private long lastActionTime;//毫秒
    private int ptzStepInterval = DEFAULT_DELAY;//毫秒
    private int tapIntervalSlop = 200;//毫秒差距阈值
    private Handler showerKeyInfoHandler;

    public PtzControlDelegate() {
    }

    /**
     * Set on rocker down and cleared once a tap or a long-press move is sent; onRockerUp uses it
     * to tell a plain tap from the end of a long press.
     */
    private boolean hasTouchDown = false;

    public void attachKeyInfoHandler(Handler handler) {
        this.showerKeyInfoHandler = handler;
    }

    public void detachKeyInfoHandler() {
        this.showerKeyInfoHandler = null;
    }

    /**
     * Leaves the current device unchanged when the camera has no Ali device info.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
        if (aliDeviceInfo != null) {
            iotDevice = (CommonIPCDevice) IOTDeviceFactory.createIOTDevice(aliDeviceInfo.getProductKey(), aliDeviceInfo.getIotId(), cameraInfo.getDeviceProtocol());
        }
    }

    /**
     * Requires Ali device info and throws otherwise; with the no-argument constructor the device
     * stays null until setCameraInfo, and the handler drops every message.
     */
    public PtzControlDelegate(CameraInfo cameraInfo) {
        AliDeviceInfo deviceInfo = cameraInfo.getAliDeviceInfo();
        if (deviceInfo == null) {
            throw new IllegalArgumentException("the device is not compatible,cameraInfo temporarily supportali related device");
        }
        iotDevice = IOTDeviceFactory.createIOTDevice(deviceInfo.getProductKey(), deviceInfo.getIotId(), cameraInfo.getDeviceProtocol());
    }


    @Override
    public void init() {
        // Safe to call again: it builds a new thread only when none is alive and a handler only
        // when none exists, so init after release rebuilds both.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("ptz-control");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new PtzControlHandler(handlerThread.getLooper());
        }
    }

    @Override
    public void onRockerTap(int code) {
        MLog.d(TAG, "onRockerTap: ");
        try {
            // Pending long-press repeats and stops are discarded before the single step.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendTapCommand(code, DEFAULT_ONCE_STEP);
    }

    @Override
    public void onRockerLongPress(int code) {
        MLog.d(TAG, "onRockerLongPress: ");
        // Set before posting so the first long-press message re-posts itself.
        pressed = true;
        sendInitCommand(code);
        // Queued after the start command on the same handler, so the device is started before the
        // first move.
        sendLongPressCommand(code, DEFAULT_LONG_PRESS_STEP, 0);
    }

    @Override
    public void onRockerDown(int code) {
        hasTouchDown = true;
    }

    @Override
    public void onRockerDirectionChange(int code) {
        MLog.d(TAG, "onRockerDirectionChange: pressed = " + pressed);
        // During a long press the pending repeat is replaced by one for the new direction with no
        // delay, and the repeat chain then carries on with that code.
        if (pressed) {
            try {
                handler.removeMessages(MSG_PTZ_LONG_PRESS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendLongPressCommand(code, DEFAULT_LONG_PRESS_STEP, 0);
        }
    }

    @Override
    public void onRockerUp(int code) {
        MLog.d(TAG, "onRockerUp: ");
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Still set with no long press under way means release counts as a tap. Otherwise
        // movement is stopped and repetition ends.
        if (hasTouchDown && !pressed) {
            sendTapCommand(code, DEFAULT_ONCE_STEP);
        } else {
            sendFinishCommand(0);
            // Cleared so a long-press message already being handled does not re-post itself.
            pressed = false;
        }
    }

    private void sendInitCommand(int keyInfo) {
        try {
            Message message = handler.obtainMessage(MSG_INIT_PTZ);
            message.arg1 = keyInfo;
            message.arg2 = DEFAULT_ONCE_STEP;
            handler.sendMessageDelayed(message, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendLongPressCommand(int keyInfo, int step, int delay) {
        MLog.d(TAG, "sendLongPressCommand: delay = " + delay);
        try {
            Message message = handler.obtainMessage(MSG_PTZ_LONG_PRESS);
            message.arg1 = keyInfo;
            message.arg2 = step;
            handler.sendMessageDelayed(message, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendTapCommand(int keyInfo, int step) {
        // Cleared so a later onRockerUp without a new down sends a stop, not a second tap.
        hasTouchDown = false;
        try {
            Message message = handler.obtainMessage(MSG_PTZ_TAP);
            message.arg1 = keyInfo;
            message.arg2 = step;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendFinishCommand(int delay) {
        MLog.d(TAG, "sendFinishCommand: ");
        try {
            Message message = handler.obtainMessage(MSG_FINISH_PTZ);
            handler.sendMessageDelayed(message, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Pending messages are dropped before the thread quits, so a queued stop is not sent;
        // pressed is left as it is.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    private boolean isEndOfDirection(int code) {
        return false;
    }

    private class PtzControlHandler extends Handler {

        private PtzControlHandler(Looper looper) {
            super(looper);
        }


        @Override
        public void handleMessage(Message msg) {

            // With no device every message is dropped and initSuccess is cleared.
            if (iotDevice == null) {
                initSuccess = false;
                return;
            }
            if (!(iotDevice instanceof CommonDevice_SKY)) {
                MLog.i(TAG, "onImageFlipClick() device not obbetia");
                return;
            }
            switch (msg.what) {
                case MSG_PTZ_TAP:
                    // A tap is sent without the interval check, but its time is recorded, so a
                    // long-press move within 300 ms afterwards waits for the next repeat.
                    long nextStartTime = SystemClock.uptimeMillis();
                    int keyInfoTap = msg.arg1;
                    int stepTap = msg.arg2;

                    if (!isEndOfDirection(keyInfoTap)) {
                        MLog.d(TAG, "handleMessage: " + keyInfoTap + " end");
                    }
                    boolean isSuccess = (((CommonDevice_SKY)iotDevice).ptzActionControlSync(keyInfoTap, stepTap));

                    MLog.d(TAG, "handleMessage MSG_PTZ_TAP: SUCCESS = " + isSuccess);

                    lastActionTime = nextStartTime;
                    break;
                case MSG_PTZ_LONG_PRESS:
                    nextStartTime = SystemClock.uptimeMillis();
                    int keyInfo = msg.arg1;
                    int step = msg.arg2;

                    // Re-posting comes first so the repeat chain continues even when this move is
                    // held back by the interval check.
                    if (pressed) {
                        sendLongPressCommand(keyInfo, step, DEFAULT_DELAY);
                    }
                    // Example: last move at 1000 ms and this message at 1250 gives 250 < 300, so
                    // nothing is sent; a direction change posted at that moment is first sent by
                    // the repeat at about 1550.
                    if (nextStartTime - lastActionTime >= ptzStepInterval) {
                        if (!isEndOfDirection(keyInfo)) {
                            MLog.d(TAG, "handleMessage: " + keyInfo + " end");
                        }
                        boolean success = (((CommonDevice_SKY)iotDevice).ptzActionControlSync(keyInfo, step));

                        MLog.d(TAG, "handleMessage MSG_PTZ_LONG_PRESS: SUCCESS = " + success);

                        lastActionTime = nextStartTime;
                        hasTouchDown = false;
                    }
                    break;
                case MSG_FINISH_PTZ:
                    ((CommonDevice_SKY)iotDevice).stopPtzControlSync();
                    initSuccess = false;
                    lastActionTime = 0;
                    MLog.d(TAG, "handleMessage: finish");
                    break;
                case MSG_INIT_PTZ:
                    keyInfo = msg.arg1;
                    step = msg.arg2;
                    initSuccess = (((CommonDevice_SKY)iotDevice).startPtzControlSync(keyInfo, step));
                    MLog.d(TAG, "handleMessage: init " + initSuccess);
                    break;
            }
        }
    }

}
