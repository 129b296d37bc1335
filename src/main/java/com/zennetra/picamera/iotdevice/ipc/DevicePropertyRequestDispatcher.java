/*
 * Fetches device properties on a background executor and fans the result out.
 * requestDevicePropertyValue merges concurrent requests for the same productKey and iotId into one
 * RequestTask. Its run builds the device through IOTDeviceFactory, reads its properties
 * synchronously and stores them on the matching CameraInfo. It then answers every queued
 * ResponseCallback and notifies update listeners registered for that device. Listeners are held
 * only through weak references, and entries whose listener is gone are gathered in a second queue
 * and purged by cleanupDeleteListenerInfoQueue. Callbacks and listeners implementing the UI marker
 * interfaces are posted to the main looper; others run on the executor thread.
 */
package com.zennetra.picamera.iotdevice.ipc;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zennetra.picamera.App;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DevicePropertyRequestDispatcher {

    private static final String TAG = "DevicePropertyRequestDispatcher";

    /**
     * Lazily created singleton; getInstance checks it once without locking and again inside the
     * class lock so that threads racing on first use build only one instance.
     */
    private static DevicePropertyRequestDispatcher mInstance;

    /**
     * Main-looper handler created on the first request by ensureMainHandler; the smartPost helpers
     * need it whenever a UI callback or listener is delivered.
     */
    private Handler mainHandler = null;

    /**
     * Staging area for entries found stale or unregistered during iteration;
     * cleanupDeleteListenerInfoQueue later removes them from listenerInfoQueue.
     */
    private LinkedBlockingQueue<OnDevicePropertyUpdateListenerInfo> deleteListenerInfoQueue = new LinkedBlockingQueue<>();

    private LinkedBlockingQueue<OnDevicePropertyUpdateListenerInfo> listenerInfoQueue = new LinkedBlockingQueue<>();

    /**
     * Fetches still in progress; a new request for a device already present here joins that task
     * instead of starting another fetch.
     */
    private LinkedBlockingQueue<RequestTask> taskQueue = new LinkedBlockingQueue<>();

    public static DevicePropertyRequestDispatcher getInstance() {
        if (null != mInstance) {
            return mInstance;
        } else {
            synchronized (DevicePropertyRequestDispatcher.class) {
                if (null == mInstance) {
                    mInstance = new DevicePropertyRequestDispatcher();
                }
            }
            return mInstance;
        }
    }

    public void registerOnDevicePropertyUpdaterListener(CameraInfo cameraInfo, OnDevicePropertyUpdateListener listener) {
        AliDeviceInfo deviceInfo = cameraInfo.getAliDeviceInfo();
        registerOnDevicePropertyUpdaterListener(deviceInfo.getProductKey(), deviceInfo.getIotId(), listener);
    }

    /**
     * Re-registering the same listener object for the same device adds nothing, but one listener
     * may be registered for several devices. A null listener is still stored, and its entry is
     * swept on a later scan like any collected listener.
     */
    public void registerOnDevicePropertyUpdaterListener(String productKey, String iotId, OnDevicePropertyUpdateListener listener) {
        boolean isExist = false;

        synchronized(listenerInfoQueue) {
            /* 剔除已经失效 */
            for (OnDevicePropertyUpdateListenerInfo listenerInfo : listenerInfoQueue) {
                if (TextUtils.equals(productKey, listenerInfo.getProductKey()) &&
                        TextUtils.equals(iotId, listenerInfo.getIotId())){
                    OnDevicePropertyUpdateListener oldListener = listenerInfo.getListener();
                    if (null != listener && oldListener == listener) {
                        isExist = true;
                    }
                }
                // Each scan also sweeps entries whose weakly held listener is gone, whatever
                // device they belong to.
                if (null == listenerInfo.getListener()) {
                    deleteListenerInfoQueue.add(listenerInfo);
                }
            }

            if (!isExist) {
                listenerInfoQueue.add(new OnDevicePropertyUpdateListenerInfo(productKey, iotId, listener));
            }
        }

        cleanupDeleteListenerInfoQueue();
    }

    /**
     * Removes every entry holding this listener across all devices and sweeps collected ones in
     * the same pass; the LinkedBlockingQueue iterator is weakly consistent, so concurrent changes
     * do not break the loop.
     */
    public void unregisterOnDevicePropertyUpdaterListener(OnDevicePropertyUpdateListener listener) {
        for (OnDevicePropertyUpdateListenerInfo listenerInfo : listenerInfoQueue) {
            if (listener == listenerInfo.getListener()) {
                deleteListenerInfoQueue.add(listenerInfo);
            } else if (null == listenerInfo.getListener()) {
                deleteListenerInfoQueue.add(listenerInfo);
            }
        }
        cleanupDeleteListenerInfoQueue();
    }

    /**
     * Drains the staging queue; an entry already removed or queued twice just makes remove return
     * false.
     */
    private void cleanupDeleteListenerInfoQueue() {
        synchronized (deleteListenerInfoQueue) {
            OnDevicePropertyUpdateListenerInfo deleteListenerInfo;
            while ((deleteListenerInfo = deleteListenerInfoQueue.poll()) != null) {
                listenerInfoQueue.remove(deleteListenerInfo);
            }
        }
    }

    public void requestDevicePropertyValue(CameraInfo cameraInfo, ResponseCallback callback) {
        AliDeviceInfo deviceInfo = cameraInfo.getAliDeviceInfo();
        requestDevicePropertyValue(deviceInfo.getProductKey(), deviceInfo.getIotId(), callback);
    }

    /**
     * ensureMainHandler has to run before the task is submitted because the task may finish and
     * post to mainHandler straight away.
     */
    public void requestDevicePropertyValue(String productKey, String iotId, ResponseCallback callback) {
        /* 必须先于 接口 */
        ensureMainHandler();

        synchronized (taskQueue) {
            // Example: while a fetch for device A runs, a second request for A adds its callback
            // to that task and returns, so one fetch answers both. If the task has already marked
            // itself complete, tryAddCallback returns false and a fresh task is created below.
            for (RequestTask task : taskQueue) {
                if (TextUtils.equals(productKey, task.getProductKey()) &&
                        TextUtils.equals(iotId, task.getIotId()) &&
                        task.tryAddCallback(callback)) {
                    return;
                }
            }

            // Queueing and submitting both happen under the taskQueue lock, so a simultaneous
            // request for the same device either finds this task or waits for the lock.
            RequestTask newTask = new RequestTask(productKey, iotId, callback);
            taskQueue.add(newTask);
            App.getInstance().getExecutor().execute(newTask);
        }
    }

    // 任务结束
    private void onTaskFinish(RequestTask task) {
        // Called as the last step of run, so until then later requests can still find the task and
        // are merged or, once it is complete, get a new one.
        synchronized (taskQueue) {
            taskQueue.remove(task);
        }
    }

    /**
     * Synchronized so concurrent first requests create a single Handler.
     */
    private synchronized void ensureMainHandler() {
        if (null == mainHandler) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * One property fetch for a productKey and iotId pair, shared by all callbacks that join before
     * it completes.
     */
    private class RequestTask implements Runnable {
        private String productKey;
        private String iotId;
        /**
         * Guards requestCompleted together with callback additions, so a callback is either added
         * before the flag is set, and therefore answered, or refused after it.
         */
        private Object lock = new Object();
        private boolean requestCompleted = false;
        private BlockingQueue<ResponseCallback> callbackQueue = new LinkedBlockingQueue<>();

        public RequestTask(String productKey, String iotId, ResponseCallback callback) {
            this.productKey = productKey;
            this.iotId = iotId;
            callbackQueue.add(callback);
        }

        public String getProductKey() {
            return productKey;
        }

        public String getIotId() {
            return iotId;
        }

        /**
         * Returns true whenever the task has not completed, even if this callback was already
         * queued, in which case it is not added twice; false tells the caller to start a new task.
         */
        public boolean tryAddCallback(ResponseCallback callback) {
            synchronized (lock) {
                if (!requestCompleted) {
                    if (!callbackQueue.contains(callback)) {
                        callbackQueue.add(callback);
                    }
                    return true;
                }
                return false;
            }
        }

        public void removeCallback(ResponseCallback callback) {
            synchronized (lock) {
                callbackQueue.remove(callback);
            }
        }

        @Override
        public void run() {
            // cameraInfo is null for an unknown iotId; the device is then created without a
            // protocol, and the fetched value goes only to callbacks and listeners.
            CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);

            BaseIOTDevice device = IOTDeviceFactory.createIOTDevice(productKey, iotId, null == cameraInfo ? null : cameraInfo.getDeviceProtocol());

            BasePropertyValue propertyValue = null;

            if (null != device) {
                propertyValue = device.getPropertiesSync();
                if (null != propertyValue) {
                    // Stamped with the current time in milliseconds before anyone sees it.
                    propertyValue.setPropertyUpdateTime(Calendar.getInstance().getTimeInMillis());

                    if (null != cameraInfo) {
                        cameraInfo.setProperty(propertyValue);
                    }
                } else {
                    Log.w(TAG, "RequestTask run(), request Device property failed.");
                }
            } else {
                Log.e(TAG, "RequestTask run(), create PanelDevice failed. productKey: " + productKey + ", iotId: " + iotId);
            }

            // Setting the flag under the lock before walking the callbacks is what lets
            // tryAddCallback promise delivery: any callback it accepted is already queued when the
            // loop starts.
            synchronized (lock) {
                requestCompleted = true;
            }

            // Each queued callback gets one of onSuccess or onFailed, depending on whether
            // properties were read.
            for (ResponseCallback callback : callbackQueue) {
                if (null != propertyValue) {
                    smartPostOnSuccess(callback, propertyValue);
                } else {
                    smartPostOnFailed(callback);
                }
            }

            // 属性更新，通知已注册的监听者.
            if (null != propertyValue) {
                for (OnDevicePropertyUpdateListenerInfo listenerInfo : listenerInfoQueue) {
                    if (TextUtils.equals(listenerInfo.getProductKey(), productKey) &&
                        TextUtils.equals(listenerInfo.getIotId(), iotId)) {
                        OnDevicePropertyUpdateListener listener = listenerInfo.getListener();
                        if (null != listener) {
                            smartPostUpdaterListener(listener, listenerInfo.getProductKey(), listenerInfo.getIotId(), propertyValue);
                        } else {
                            // 指向监听的弱引用已经被回收，则记录本次操作，以供随后删除。
                            deleteListenerInfoQueue.add(listenerInfo);
                        }
                    }
                }
            }

            // Sweeps entries found stale above, plus any queued by concurrent register or
            // unregister calls.
            cleanupDeleteListenerInfoQueue();

            // No callback can join after this point because requestCompleted is already true.
            callbackQueue.clear();

            onTaskFinish(this);
        }

        /**
         * All three smartPost helpers follow one rule: a UI marker type is posted to mainHandler
         * to run later on the main thread, any other type is called directly on the executor
         * thread running this task.
         */
        private void smartPostUpdaterListener(final OnDevicePropertyUpdateListener listener, final String productKey, final String iotId, final BasePropertyValue propertyValue) {
            if (listener instanceof UIOnDevicePropertyUpdateListener) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDevicePropertyUpdate(productKey, iotId, propertyValue);
                    }
                });
            } else {
                listener.onDevicePropertyUpdate(productKey, iotId, propertyValue);
            }
        }

        private void smartPostOnSuccess(final ResponseCallback callback, final BasePropertyValue propertyValue) {
            if (callback instanceof UIResponseCallback) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(propertyValue);
                    }
                });
            } else {
                callback.onSuccess(propertyValue);
            }
        }

        private void smartPostOnFailed(final ResponseCallback callback) {
            if (callback instanceof UIResponseCallback) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed();
                    }
                });
            } else {
                callback.onFailed();
            }
        }
    }

    /**
     * Registration record tying a productKey and iotId to a listener without keeping the listener
     * alive.
     */
    private static class OnDevicePropertyUpdateListenerInfo {
        private String productKey;
        private String iotId;
        /**
         * Once nothing else holds the listener it may be collected, getListener then returns null
         * and the entry is swept, so callers must keep their own strong reference to go on
         * receiving updates.
         */
        private WeakReference<OnDevicePropertyUpdateListener> ref;

        public OnDevicePropertyUpdateListenerInfo(String productKey, String iotId, OnDevicePropertyUpdateListener listener) {
            this.productKey = productKey;
            this.iotId = iotId;
            ref = new WeakReference<>(listener);
        }

        public String getIotId() {
            return iotId;
        }

        public String getProductKey() {
            return productKey;
        }

        public OnDevicePropertyUpdateListener getListener() {
            return ref.get();
        }

        @Override
        public String toString() {
            return "productKey: " + productKey + ", iotId: " + iotId + ", listener: " + ref.get();
        }
    }

    public interface ResponseCallback {
        void onSuccess(BasePropertyValue propertyValue);
        void onFailed();
    }

    /**
     * Marker with no methods: implementing it moves onSuccess and onFailed onto the main thread.
     */
    public interface UIResponseCallback extends ResponseCallback {
    }

    public interface OnDevicePropertyUpdateListener {
        void onDevicePropertyUpdate(String productKey, String iotId, BasePropertyValue propertyValue);
    }

    /**
     * Marker: listeners implementing it get onDevicePropertyUpdate posted to the main thread.
     */
    public interface UIOnDevicePropertyUpdateListener extends OnDevicePropertyUpdateListener {
    }
}
