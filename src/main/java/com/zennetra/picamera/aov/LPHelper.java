/*
 * Drives a camera's 4G low-power side through cloud calls: it resolves the camera's 4G product and
 * device keys from its property value, then uses them to query the 4G status, send a wake-up
 * command or bind. Network calls run on the RxJava io scheduler and deliver their ILPCallback
 * results on the Android main thread. A shared main-looper Handler runs two kinds of loop: a
 * keep-wake loop that re-sends the wake-up for one shared LPWakeUpTask every 10 seconds while
 * keepWake is set, and per-task status polling every 2 seconds, ended by the task's finished flag
 * or a timeout message. startKeepWake must run before wakeUpTask, since only it creates the shared
 * task alongside the handler.
 */
package com.zennetra.picamera.aov;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.LpDeviceInfo;
import com.zennetra.picamera.bean.StatusInfo;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.DevicePropertyRequestDispatcher;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.XptResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.RequestBody;

//take LP device into consideration
public class LPHelper {
    private static String TAG = "LPHelper";
    /**
     * Message codes for the shared handler: 0 drives the keep-wake loop, 1 re-polls one task's
     * camera status, 2 delivers a task's timeout; each is handled in initWorkHandler.
     */
    private static final int LP_KEEP_WAKE_UP = 0;
    private static final int LP_REQUEST_DEVIECE_STATUS = 1;
    private static final int LP_TIME_OUT = 2;

    /**
     * Set by startKeepWake and wakeUpTask, cleared by stopKeepWake; the keep-wake loop checks it
     * on each tick and stops rescheduling once it is false, so a stop takes effect at the next
     * tick, up to 10 seconds later.
     */
    private static final AtomicBoolean keepWake = new AtomicBoolean(false);
    /**
     * Created lazily by initWorkHandler on the application's main looper and never replaced;
     * callers check it for null first, except wakeUpTask, which relies on startKeepWake having
     * created it.
     */
    private static Handler handler;
    /**
     * The single task the keep-wake loop drives; each startKeepWake call replaces it, so only the
     * most recently started camera is kept awake.
     */
    private static LPHelper.LPWakeUpTask keepWakeUpTask;
    /**
     * Only raised by startKeepWake and only lowered by stopAutoWake; it is reported by isAutoWake
     * and is not read by the loop itself.
     */
    private static final AtomicBoolean autoWake = new AtomicBoolean(false);

    /**
     * Resolves the 4G keys first and, only when both are non-empty, asks the cloud for the 4G
     * status; a missing key, a lookup failure or a request failure each end in callback.onFailed
     * with a message.
     */
    public static void requestLPDeviceStatus(CameraInfo cameraInfo, ILPCallback<Integer> callback) {
        getLPDeviceInfo(cameraInfo, new ILPCallback<LpDeviceInfo>() {
            @Override
            public void onSuccess(LpDeviceInfo result) {
                MLog.d(TAG, "requestLPDeviceStatus: " + result);
                if (result == null || TextUtils.isEmpty(result.getProductKey4G()) || TextUtils.isEmpty(result.getDeviceKey4G())){
                    callback.onFailed("lpDeviceInfo is null");
                    return;
                }
                // Resolves to the private overload by its argument types, so this is not a
                // recursive call.
                requestLPDeviceStatus(result.getProductKey4G(), result.getDeviceKey4G(), callback);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * Posts productKey and deviceKey as JSON; the response's status integer reaches onSuccess only
     * when the response is non-null, marked successful and carries data.
     */
    private static void requestLPDeviceStatus(String productKey, String deviceKey, LPHelper.ILPCallback<Integer> callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productKey", productKey);
        jsonObject.addProperty("deviceKey", deviceKey);

        RequestBody requestBody = RequestBodyUtils.getJsonRequestBody(jsonObject);
        // subscribeOn puts the request on the io scheduler while observeOn delivers onNext and
        // onError on the main thread, so the callback always runs on the main thread.
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().getFourGDeviceStatus(requestBody)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<XptResponse<StatusInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(XptResponse<StatusInfo> statusInfoBaseResponseInfo) {
                        MLog.d(TAG, "requestLPDeviceStatus, onNext, response : " + statusInfoBaseResponseInfo);
                        if (statusInfoBaseResponseInfo == null) {
                            callback.onFailed("requestLPDeviceStatus failed");
                            return;
                        }
                        // A successful flag with null data is still treated as failure, passing on
                        // the server message, which may itself be null.
                        if (!statusInfoBaseResponseInfo.isSuccess() || statusInfoBaseResponseInfo.getData() == null) {
                            callback.onFailed(statusInfoBaseResponseInfo.getMsg());
                            return;
                        }
                        MLog.d(TAG, "requestLPDeviceStatus, LP status : " + statusInfoBaseResponseInfo.getData().getStatus());
                        callback.onSuccess(statusInfoBaseResponseInfo.getData().getStatus());
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailed(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Prefers the property value already attached to cameraInfo; only when none is attached does
     * it fetch one through DevicePropertyRequestDispatcher. Either way the value must be a
     * SkyIPCPropertyValue holding a valid LpDeviceInfo item, or the callback fails.
     */
    private static void getLPDeviceInfo(CameraInfo cameraInfo, ILPCallback<LpDeviceInfo> callback) {
        if (cameraInfo == null) {
            MLog.e(TAG, "cameraInfo is null");
            callback.onFailed("cameraInfo is null");
            return;
        }

        if (cameraInfo.getProperty() != null) {
            if (cameraInfo.getProperty() instanceof SkyIPCPropertyValue) {
                ObjectValueItem<LpDeviceInfo> lpDeviceInfo = ((SkyIPCPropertyValue) cameraInfo.getProperty()).getLpDeviceInfo();
                if (lpDeviceInfo == null || !lpDeviceInfo.isValid()){
                    callback.onFailed("lpDeviceInfo is null");
                    return;
                }
                callback.onSuccess(lpDeviceInfo.getValue());
            } else {
                callback.onFailed("propertyValue not cast SkyIPCPropertyValue");
            }
            // Returning here keeps an attached but unusable property from falling through to a
            // network fetch.
            return;
        }
        // The fetched value is checked exactly like the attached one above, with the same failure
        // messages.
        DevicePropertyRequestDispatcher.getInstance().requestDevicePropertyValue(cameraInfo, new DevicePropertyRequestDispatcher.UIResponseCallback() {
            @Override
            public void onSuccess(final BasePropertyValue propertyValue) {
                /* handle UI process */
                MLog.d(TAG, "ensureDevicePropertyValue getPropertiesSync(): success");
                if (propertyValue instanceof SkyIPCPropertyValue) {
                    ObjectValueItem<LpDeviceInfo> propertyDeviceInfo = ((SkyIPCPropertyValue) propertyValue).getLpDeviceInfo();
                    if (propertyDeviceInfo == null || !propertyDeviceInfo.isValid()) {
                        callback.onFailed("lpDeviceInfo is null");
                        return;
                    }
                    callback.onSuccess(propertyDeviceInfo.getValue());
                } else {
                    callback.onFailed("propertyValue not cast SkyIPCPropertyValue");
                }

            }

            @Override
            public void onFailed() {
                /* handle UI process */
                Log.w(TAG, "getLPDeviceInfo getPropertiesSync(): failed");
                callback.onFailed("getLPDeviceInfo getPropertiesSync(): failed");
            }
        });
    }

    /**
     * Same key resolution as wakeUpDevice, but the command it finally sends also carries an
     * UpgradeFlag input.
     */
    public static void wakeUpDeviceByOta(CameraInfo cameraInfo, ILPCallback<Void> callback) {
        getLPDeviceInfo(cameraInfo, new ILPCallback<LpDeviceInfo>() {
            @Override
            public void onSuccess(LpDeviceInfo result) {
                MLog.d(TAG, "wakeUpDevice: " + result);
                if (result == null || TextUtils.isEmpty(result.getProductKey4G()) || TextUtils.isEmpty(result.getDeviceKey4G())) {
                    callback.onFailed("lpDeviceInfo is null");
                    return;
                }
                wakeUpDeviceByOta(result.getProductKey4G(), result.getDeviceKey4G(), callback);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * Public entry point taking a CameraInfo; LPWakeUpTask instead calls the key-based overload
     * directly once it has cached the keys.
     */
    public static void wakeUpDevice(CameraInfo cameraInfo, ILPCallback<Void> callback) {
        getLPDeviceInfo(cameraInfo, new ILPCallback<LpDeviceInfo>() {
            @Override
            public void onSuccess(LpDeviceInfo result) {
                MLog.d(TAG, "wakeUpDevice: " + result);
                if (result == null || TextUtils.isEmpty(result.getProductKey4G()) || TextUtils.isEmpty(result.getDeviceKey4G())) {
                    callback.onFailed("lpDeviceInfo is null");
                    return;
                }
                wakeUpDevice(result.getProductKey4G(), result.getDeviceKey4G(), callback);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * Builds a WakeUpDevice call shaped as {appName, deviceKey, function:"WakeUpDevice",
     * inputs:[{name:"Status",value:1},{name:"UpgradeFlag",value:1}]}; productKey is only logged,
     * never sent.
     */
    private static void wakeUpDeviceByOta(String productKey, String deviceKey, ILPCallback<Void> callback) {
        MLog.d(TAG, "wakeUpDevice: " + productKey + " " + deviceKey);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appName", "com.zennetra.tv.picamera");
        jsonObject.addProperty("deviceKey", deviceKey);
        jsonObject.addProperty("function", "WakeUpDevice");
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("name", "Status");
        jsonObject1.addProperty("value", 1);
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("name", "UpgradeFlag");
        jsonObject2.addProperty("value", 1);
        jsonArray.add(jsonObject1);
        jsonArray.add(jsonObject2);
        jsonObject.add("inputs", jsonArray);

        RequestBody requestBody = RequestBodyUtils.getJsonRequestBody(jsonObject);
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().sendWakeUpCommand(requestBody).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<XptResponse<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(XptResponse<Void> response) {
                        MLog.d(TAG, "wakeUpDevice, onNext, response : " + response);
                        // A null response is reported with the status-request message text, as in
                        // wakeUpDevice below.
                        if (response == null) {
                            callback.onFailed("requestLPDeviceStatus failed");
                            return;
                        }
                        if (response.isSuccess()) {
                            callback.onSuccess(null);
                        } else {
                            callback.onFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e(TAG, "wakeUpDevice, onError, e : " + e);
                        callback.onFailed(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Sends the same WakeUpDevice call as wakeUpDeviceByOta but with only the Status=1 input;
     * success carries no payload, so onSuccess receives null.
     */
    private static void wakeUpDevice(String productKey, String deviceKey, LPHelper.ILPCallback<Void> callback) {
        MLog.d(TAG, "wakeUpDevice: " + productKey + " " + deviceKey);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appName", "com.zennetra.tv.picamera");
        jsonObject.addProperty("deviceKey", deviceKey);
        jsonObject.addProperty("function", "WakeUpDevice");
        JsonArray jsonArray = new JsonArray();
        JsonObject jsonObject1 = new JsonObject();
        jsonObject1.addProperty("name", "Status");
        jsonObject1.addProperty("value", 1);
        jsonArray.add(jsonObject1);
        jsonObject.add("inputs", jsonArray);

        RequestBody requestBody = RequestBodyUtils.getJsonRequestBody(jsonObject);
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().sendWakeUpCommand(requestBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<XptResponse<Void>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(XptResponse<Void> response) {
                MLog.d(TAG, "wakeUpDevice, onNext, response : " + response);
                if (response == null) {
                    callback.onFailed("requestLPDeviceStatus failed");
                    return;
                }
                if (response.isSuccess()) {
                    callback.onSuccess(null);
                } else {
                    callback.onFailed(response.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                MLog.e(TAG, "wakeUpDevice, onError, e : " + e);
                callback.onFailed(e.toString());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Reports a null or unsuccessful response as onSuccess(false) rather than onFailed; only a
     * transport error reaches onFailed.
     */
    private static void relationBind(String productKey, String deviceKey, LPHelper.ILPCallback<Boolean> callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productKey", productKey);
        jsonObject.addProperty("deviceKey", deviceKey);

        RequestBody requestBody = RequestBodyUtils.getJsonRequestBody(jsonObject);
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().bindObbetiaDevice(requestBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<XptResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(XptResponse baseResponseInfo) {
                callback.onSuccess(baseResponseInfo != null && baseResponseInfo.isSuccess());
            }

            @Override
            public void onError(Throwable e) {
                callback.onFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Installs a fresh LPWakeUpTask for cameraInfo and kicks the loop at once; removing pending
     * LP_KEEP_WAKE_UP messages first keeps a repeated call from running two interleaved 10-second
     * loops.
     */
    public static void startKeepWake(CameraInfo cameraInfo, boolean autoWake) {
        keepWakeUpTask = new LPHelper.LPWakeUpTask(cameraInfo);
        if (handler == null) {
            initWorkHandler();
        }
        handler.removeMessages(LP_KEEP_WAKE_UP);
        keepWake.set(true);
        // The helper-wide autoWake flag is only raised here; a false argument leaves an earlier
        // true value in place.
        if (autoWake && !LPHelper.autoWake.get()) {
            LPHelper.autoWake.set(true);
        }
        // The first tick finds the new task uninitialized and initializes it, which resolves the
        // keys and then sends the first wake-up.
        handler.sendEmptyMessage(LP_KEEP_WAKE_UP);
    }

    /**
     * Passing 0 means no StandbyTime field is sent.
     */
    public static void wakeUpDeviceByUnBind(String deviceKey, ILPCallback<Void> callback) {
        wakeUpDeviceByUnBind(deviceKey, 0, callback);
    }

    /**
     * Unlike the other wake calls, takes the device key directly, with no key lookup and no
     * product key. callback may be null, in which case results are dropped.
     */
    public static void wakeUpDeviceByUnBind(String deviceKey, long wakeTime, ILPCallback<Void> callback) {
        MLog.d(TAG, "wakeUpDeviceByUnBind: " + deviceKey + deviceKey + ", wakeTime : " + wakeTime);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("appName", "com.zennetra.tv.picamera");
        jsonObject.addProperty("deviceKey", deviceKey);
        // Only a positive wakeTime is sent: 300 adds "StandbyTime":300, while 0 or a negative
        // value leaves the field out.
        if (wakeTime > 0) {
            jsonObject.addProperty("StandbyTime", wakeTime);
        }
        RequestBody requestBody = RequestBodyUtils.getJsonRequestBody(jsonObject);
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().wakeUpDeviceByUnBind(requestBody).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<XptResponse<Void>>(){
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(XptResponse<Void> response) {
                if (callback == null) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    callback.onSuccess(null);
                } else {
                    // A null response fails with a null message.
                    callback.onFailed(response != null ? response.getMsg() : null);
                }
            }

            @Override
            public void onError(Throwable e) {
                MLog.e(TAG, "wakeUpDeviceByUnBind, onError, e : " + e);
                if (callback != null) {
                    callback.onFailed(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Only clears the flag; the pending tick still fires once, sees the flag false and does not
     * reschedule, which is what ends the loop.
     */
    public static void stopKeepWake() {
        MLog.d(TAG, "stopKeepWake");
        if (!LPHelper.keepWake.get()) {
            MLog.i(TAG, "stopKeepWake: already stopped");
            return;
        }
        LPHelper.keepWake.set(false);
    }

    public static boolean isAutoWake() {
        return autoWake.get();
    }

    /**
     * Restarts the loop with the existing task and its cached keys; handler is non-null here
     * because keepWakeUpTask is only set by startKeepWake, which creates the handler.
     */
    public static void wakeUpTask() {
        MLog.d(TAG, "wakeUpTask");
        if (keepWakeUpTask == null) {
            MLog.e(TAG, "wakeUpTask: keepWakeUpTask is null");
            return;
        }
        keepWake.set(true);
        handler.removeMessages(LP_KEEP_WAKE_UP);
        handler.sendEmptyMessage(LP_KEEP_WAKE_UP);
    }

    /**
     * Ends the keep-wake loop and clears the flag reported by isAutoWake.
     */
    public static void stopAutoWake() {
        stopKeepWake();
        autoWake.set(false);
    }

    /**
     * Runs a one-off wake-up with status polling for cameraInfo, reporting each step through
     * callback. timeout is in seconds: 30 schedules LP_TIME_OUT after 30 * 1000L = 30000 ms, the
     * long multiply avoiding int overflow. cameraInfo must be non-null, since it is dereferenced
     * before any check.
     */
    public static void getLPDeviceState(CameraInfo cameraInfo, LPHelper.ILPDeviceStatusCallback callback, int timeout) {
        MLog.d(TAG, "getLPDeviceState, timeout : " + timeout + ", cameraInfo : " + cameraInfo.getDeviceName());
        LPHelper.LPWakeUpTask wakeUpTask = new LPHelper.LPWakeUpTask(cameraInfo, callback);
        if (handler == null) {
            initWorkHandler();
        }
        // The timeout message is not removed when the task ends early; notifyTimeout then sees
        // finished set and stays silent.
        Message msg = handler.obtainMessage();
        msg.obj = wakeUpTask;
        msg.what = LP_TIME_OUT;
        handler.sendMessageDelayed(msg, timeout * 1000L);
        wakeUpTask.run();
    }

    /**
     * Handler work runs on the main looper, the same thread that receives the Rx results, so ticks
     * and network callbacks do not run at the same time.
     */
    private static void initWorkHandler() {
        handler = new Handler(App.getInstance().getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case LP_KEEP_WAKE_UP:
                        // Clearing duplicates first leaves at most one pending tick.
                        handler.removeMessages(LP_KEEP_WAKE_UP);
                        // No reschedule when stopped or never started; this is the only way the
                        // loop ends.
                        if (!keepWake.get() || keepWakeUpTask == null) {
                            break;
                        }
                        MLog.d(TAG, "startKeepWake: keep wake");
                        // An initialized task re-sends the wake-up; any other state, including a
                        // failed initialization, retries the key lookup, whose success then sends
                        // the wake-up itself.
                        if (keepWakeUpTask.getState() == LPHelper.LPWakeUpTask.STATE_INITIALIZED) {
                            keepWakeUpTask.run();
                        } else {
                            keepWakeUpTask.initialize();
                        }
                        handler.removeMessages(LP_KEEP_WAKE_UP);
                        // Schedules the next tick 10000 ms out, so while keepWake stays set the
                        // device gets a wake-up about every 10 seconds.
                        handler.sendEmptyMessageDelayed(LP_KEEP_WAKE_UP, 10000);
                        break;
                    case LP_TIME_OUT:
                        if (msg.obj instanceof LPHelper.LPWakeUpTask) {
                            //just notify timeout, get camera status event get if success or failed, then determine goes forward or not
                            ((LPHelper.LPWakeUpTask) msg.obj).notifyTimeout();
                        }
                        break;
                    case LP_REQUEST_DEVIECE_STATUS:
                        // A poll queued before the task finished, for example before its timeout
                        // fired, is dropped here, so polling stops.
                        if (msg.obj instanceof LPHelper.LPWakeUpTask && !((LPHelper.LPWakeUpTask) msg.obj).finished) {
                            ((LPHelper.LPWakeUpTask) msg.obj).requestCamera();
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Result callback for the one-shot calls; the network-backed ones invoke it on the main
     * thread.
     */
    public interface ILPCallback<T> {
        void onSuccess(T result);

        void onFailed(String msg);
    }

    /**
     * Listener for LPWakeUpTask. Each boolean method's return value decides whether polling
     * continues: true keeps polling camera status every 2 seconds, and false marks the task
     * finished.
     */
    public interface ILPDeviceStatusCallback {
        boolean aliDeviceStatus(String deviceName, int status);

        boolean requestDeviceStatusFailed(String deviceName);

        boolean wakeUpSuccess(String deviceName);

        void wakeUpFailed(String deviceName);

        void getDeviceInfoFailed(String deviceName, String msg);

        void notifyTimeout(String deviceName);
    }

    /**
     * One wake-up attempt for a camera, run as a small state machine: run on an uninitialized task
     * resolves the 4G keys via initialize, which calls run again; run on an initialized task sends
     * the wake-up and, if the listener asks for it, starts status polling. finished stops further
     * polling and timeout reports.
     */
    public static class LPWakeUpTask implements Runnable {
        public static final int STATE_UNINITIALIZED = 0;
        public static final int STATE_INITIALIZED = 1;
        /**
         * Any state other than STATE_INITIALIZED makes the keep-wake loop call initialize again.
         */
        private static final int STATE_INITIALIZED_FAILED = 2;
        private int state = STATE_UNINITIALIZED;
        private CameraInfo cameraInfo;
        private ILPDeviceStatusCallback callback;
        private String productKey;
        private String deviceKey;
        /**
         * Set on any failure, on a false answer from the listener, or on timeout; queued polls
         * check it before running.
         */
        private boolean finished = false;

        public LPWakeUpTask(CameraInfo cameraInfo) {
            this.cameraInfo = cameraInfo;
        }

        /**
         * With a callback, a successful wake-up can lead to status polling; the one-argument form
         * used by the keep-wake loop never polls.
         */
        public LPWakeUpTask(CameraInfo cameraInfo, ILPDeviceStatusCallback callback) {
            this.cameraInfo = cameraInfo;
            this.callback = callback;
        }

        /**
         * On success it caches the keys, moves to STATE_INITIALIZED and runs at once; on failure
         * the task is finished and the callback, if any, gets getDeviceInfoFailed. A null
         * cameraInfo returns with no state change and no callback.
         */
        private void initialize() {
            if (cameraInfo == null) {
                MLog.e(TAG, "cameraInfo is null");
                return;
            }
            MLog.d(TAG, "initialize, cameraInfo : " + cameraInfo.getDeviceName());
            getLPDeviceInfo(cameraInfo, new ILPCallback<LpDeviceInfo>() {
                @Override
                public void onSuccess(LpDeviceInfo result) {
                    if (result == null) {
                        state = STATE_INITIALIZED_FAILED;
                        finished = true;
                        if (callback != null) {
                            callback.getDeviceInfoFailed(cameraInfo.getDeviceName(), "LpDeviceInfo is null");
                        }
                        return;
                    }
                    deviceKey = result.getDeviceKey4G();
                    productKey = result.getProductKey4G();
                    // State must change before run, or run would see STATE_UNINITIALIZED and call
                    // initialize again, looping.
                    state = STATE_INITIALIZED;
                    run();
                }

                @Override
                public void onFailed(String msg) {
                    state = STATE_INITIALIZED_FAILED;
                    finished = true;
                    if (callback != null) {
                        callback.getDeviceInfoFailed(cameraInfo.getDeviceName(), msg);
                    }
                    MLog.e(TAG, "getLPDeviceInfo failed: " + msg);
                }
            });
        }

        public int getState() {
            return state;
        }

        public CameraInfo getCameraInfo() {
            return cameraInfo;
        }

        /**
         * Empty keys after initialization return quietly, with no callback and without setting
         * finished; a pending timeout is then what reports the outcome.
         */
        @Override
        public void run() {
            MLog.d(TAG, "LPWakeUpTask: run");
            if (state == STATE_UNINITIALIZED) {
                initialize();
                return;
            }
            if (TextUtils.isEmpty(productKey) || TextUtils.isEmpty(deviceKey)) {
                MLog.e(TAG, "productKey or deviceKey is empty");
                return;
            }
            wakeUpDevice(productKey, deviceKey, new ILPCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    MLog.d(TAG, "wakeUpDevice success");
                    // A false answer or no listener means no status polling follows.
                    if (callback == null || !callback.wakeUpSuccess(cameraInfo.getDeviceName())) {
                        // device is wake up or no listener, stop get status
                        finished = true;
                        return;
                    }
                    requestCamera();
                }

                @Override
                public void onFailed(String msg) {
                    MLog.e(TAG, "wakeUpDevice failed: " + msg);
                    finished = true;
                    if (callback != null) {
                        callback.wakeUpFailed(cameraInfo.getDeviceName());
                    }
                }
            });
        }

        /**
         * Fetches the camera's status through its IOT device, stores it on the camera's ali device
         * info, and asks the listener whether to poll again; each retry is an
         * LP_REQUEST_DEVIECE_STATUS message 2000 ms later carrying this task.
         */
        private void requestCamera() {
            MLog.d(TAG, "requestCamera, cameraInfo : " + cameraInfo.getDeviceName());
            IOTDeviceFactory.createIOTDevice(cameraInfo).getStatus(new CommonDevice_SKY.UIDeviceStatusResponse() {
                @Override
                public void onSuccess(int status) {
                    MLog.d(TAG, "requestCamera, onSuccess, cameraInfo : " + cameraInfo.getDeviceName() + " status : " + status);
                    // The status is stored before any callback check, so even a listener-less task
                    // updates cameraInfo.
                    cameraInfo.getAliDeviceInfo().setStatus(status);
                    if (callback == null) {
                        return;
                    }
                    // finished is checked first, so a poll answered after a timeout neither
                    // reaches the listener nor reschedules.
                    if (finished || !callback.aliDeviceStatus(cameraInfo.getDeviceName(), status)) {
                        finished = true;
                        return;
                    }
                    if (handler == null) {
                        initWorkHandler();
                    }
                    Message message = handler.obtainMessage(LP_REQUEST_DEVIECE_STATUS);
                    message.obj = LPHelper.LPWakeUpTask.this;
                    handler.sendMessageDelayed(message, 2000);
                }

                @Override
                public void onFailed() {
                    MLog.e(TAG, "requestCamera failed");
                    // A true answer from requestDeviceStatusFailed retries after the same 2-second
                    // delay as a successful poll.
                    if (finished || !callback.requestDeviceStatusFailed(cameraInfo.getDeviceName())) {
                        finished = true;
                        return;
                    }
                    if (handler == null) {
                        initWorkHandler();
                    }
                    Message message = handler.obtainMessage(LP_REQUEST_DEVIECE_STATUS);
                    message.obj = LPHelper.LPWakeUpTask.this;
                    handler.sendMessageDelayed(message, 2000);
                }
            });
        }

        /**
         * Reports the timeout to the listener only if the task had not already finished, then
         * marks it finished so any queued poll is dropped.
         */
        public void notifyTimeout() {
            if (!finished && callback != null) {
                MLog.d(TAG, "notifyTimeout");
                callback.notifyTimeout(cameraInfo.getDeviceName());
            }
            finished = true;
        }
    }
}
