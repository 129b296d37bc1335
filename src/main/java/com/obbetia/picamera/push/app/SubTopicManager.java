/*
 * Keeps this app's MQTT subscriptions to per-device status and properties topics, and applies
 * pushed device updates to the matching CameraInfo. Devices are keyed by device name with their
 * product key as value. subTopicDevices holds the devices already subscribed, and cachedDevices
 * holds the ones requested while the client was disconnected. onConnected turns the cache into one
 * batch subscribe, and a disconnect with code 4000 moves the subscribed devices back into the
 * cache. Incoming status and properties messages are parsed, written onto the camera found by
 * device name, and passed to the registered listener.
 */
package com.obbetia.picamera.push.app;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sky.clientcommon.MLog;
import com.obbetia.lib.iot.thing.bean.response.PropertiesData;
import com.obbetia.lib.push.PushServer;
import com.obbetia.lib.push.listener.IPushMessageObserverEx;
import com.obbetia.lib.push.listener.IPushObservable;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BridgeForSdk;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.iotbean.NVRDevicePropertyValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SubTopicManager implements IPushMessageObserverEx {
    private final static String TAG = "SubTopicManager";
    private final static String MQTT_PROPERTY_TOPIC_PREFIX = "/sdt/down/app/iot/data/";
    private final static String MQTT_STATUS_TOPIC_SUFFIX = "/status";
    private final static String MQTT_PROPERTY_TOPIC_SUFFIX = "/properties";
    /**
     * Device name to product key for devices with live subscriptions; a device name is subscribed
     * at most once, whatever its product key.
     */
    private Map<String, String> subTopicDevices = new ConcurrentHashMap<>();
    private static SubTopicManager instance;
    /**
     * Device name to product key for devices waiting for the next onConnected; a later request for
     * the same name overwrites the product key.
     */
    private Map<String, String> cachedDevices = new ConcurrentHashMap<>();
    private volatile OnDeviceChangedListener deviceChangedListener;

    /** Told on the MQTT thread when a pushed status or properties message changed a device. */
    public interface OnDeviceChangedListener {
        void onDeviceChanged(CameraInfo cameraInfo);
    }

    public void setOnDeviceChangedListener(OnDeviceChangedListener listener) {
        deviceChangedListener = listener;
    }

    /**
     * The constructor registers the new object as a PushServer observer, so the instance exists
     * only once per release cycle.
     */
    public static SubTopicManager getInstance() {
        synchronized (SubTopicManager.class) {
            if (instance == null) {
                instance = new SubTopicManager();
            }
        }
        return instance;
    }

    private SubTopicManager() {
        PushServer.instance().addObserver(this);
    }

    /**
     * While disconnected, the device only goes to the cache and is subscribed in onConnected.
     * While connected, a device name already in subTopicDevices is skipped.
     */
    public void subTopic(String productKey, String deviceName) {
        if (!PushServer.instance().isConnected()) {
            MLog.i(TAG, "subTopic: mqtt not connected");
            cachedDevices.put(deviceName, productKey);
            return;
        }
        if (!subTopicDevices.containsKey(deviceName)) {
            MLog.i(TAG, "subTopic:" + deviceName);
            subTopicDevices.put(deviceName, productKey);
            PushServer.instance().skyMqttClientSubTopicByPkDk(productKey, deviceName);
        }
    }

    /**
     * Removes the device from the subscribed map even if it was never subscribed; a cached entry
     * for it stays in cachedDevices.
     */
    public void unSubTopic(String productKey, String deviceName) {
        subTopicDevices.remove(deviceName);
        PushServer.instance().skyMqttClientUnSubTopicByPkDk(productKey, deviceName);
    }

    /**
     * Unsubscribes each device individually, then passes the device-name keys to the batch
     * unsubscribe call, and finally forgets all subscriptions.
     */
    private void unSubTopicAll() {
        for (String deviceName : subTopicDevices.keySet()) {
            String productKey = subTopicDevices.get(deviceName);
            PushServer.instance().skyMqttClientUnSubTopicByPkDk(productKey, deviceName);
        }
        PushServer.instance().skyMqttClientUnSubTopicBatch(subTopicDevices.keySet().toArray(new String[subTopicDevices.size()]), subTopicDevices.size());
        subTopicDevices.clear();
    }

    /**
     * A null or empty list means no devices, so every current subscription is dropped. Otherwise
     * only devices not yet subscribed are added, and none are removed.
     */
    public void subTopic(List<CameraInfo> deviceList) {
        if (null == deviceList || deviceList.isEmpty()) {
            unSubTopicAll();
            MLog.i(TAG, "subTopic, list is empty");
            return;
        }
        if (!PushServer.instance().isConnected()) {
            MLog.i(TAG, "subTopic: mqtt not connected");
            for (CameraInfo product : deviceList) {
                cachedDevices.put(product.getDeviceName(), product.getProductKey());
            }
            return;
        }
        // getTopics also records the devices as subscribed. If all are already subscribed it
        // returns an empty array, which is still passed on with length 0.
        String[] subTopicArray = getTopics(deviceList);
        if (subTopicArray != null) {
            PushServer.instance().skyMqttClientSubTopicBatch(subTopicArray, subTopicArray.length);
        }
    }

    @Override
    public void onConnected(String serverUri) {
        MLog.i(TAG, "mqtt onConnected:" + serverUri);
        if (!cachedDevices.isEmpty()) {
            String[] subTopicArray = getTopics(cachedDevices);
            MLog.i(TAG, "mqtt onConnected, cachedDevices size:" + cachedDevices.size() + ", subTopic length:" + ((subTopicArray != null) ? subTopicArray.length : -1));
            if (subTopicArray != null) {
                PushServer.instance().skyMqttClientSubTopicBatch(subTopicArray, subTopicArray.length);
            }
            // Cleared after the attempt, so cached devices are not retried on a later connect.
            cachedDevices.clear();
        }
    }

    @Override
    public void onDisconnect(int serverError, String throwableMsgError, String targetError) {
        MLog.i(TAG, "mqtt onDisconnect:" + serverError);
        // on this error code the subscriptions are kept to be restored on the next connect
        if (serverError == 4000) {
            cachedDevices.putAll(subTopicDevices);
            subTopicDevices.clear();
        }
    }

    /**
     * Builds two topics per device, e.g. product key p1 and device d1 give
     * /sdt/down/app/iot/data/p1/d1/status and .../p1/d1/properties. Unlike the list overload, it
     * does not skip devices already subscribed. It marks each one as subscribed while building.
     */
    public String[] getTopics(Map<String, String> deviceMap) {
        if (null == deviceMap || deviceMap.isEmpty()) {
            return null;
        }
        List<String> subTopicArray = new ArrayList<>();
        Iterator<Map.Entry<String, String>> iterator = deviceMap.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            String deviceName = entry.getKey();
            String productKey = entry.getValue();
            subTopicArray.add(MQTT_PROPERTY_TOPIC_PREFIX + productKey + "/" + deviceName + MQTT_STATUS_TOPIC_SUFFIX);
            subTopicArray.add(MQTT_PROPERTY_TOPIC_PREFIX + productKey + "/" + deviceName + MQTT_PROPERTY_TOPIC_SUFFIX);
            subTopicDevices.put(deviceName, productKey);
        }
        return subTopicArray.toArray(new String[0]);
    }

    /**
     * Skips null entries and device names already in subTopicDevices, and marks each remaining
     * device as subscribed while building its two topics.
     */
    public String[] getTopics(List<CameraInfo> deviceList) {
        if (null == deviceList || deviceList.isEmpty()) {
            return null;
        }
        List<String> subTopicArray = new ArrayList<>();
        for (CameraInfo product : deviceList) {
            if (product != null && !subTopicDevices.containsKey(product.getDeviceName())) {
                subTopicArray.add(MQTT_PROPERTY_TOPIC_PREFIX + product.getProductKey() + "/" + product.getDeviceName() + MQTT_STATUS_TOPIC_SUFFIX);
                subTopicArray.add(MQTT_PROPERTY_TOPIC_PREFIX + product.getProductKey() + "/" + product.getDeviceName() + MQTT_PROPERTY_TOPIC_SUFFIX);
                subTopicDevices.put(product.getDeviceName(), product.getProductKey());
            }
        }
        return subTopicArray.toArray(new String[0]);
    }

    /**
     * Detaches from PushServer and drops the singleton; the next getInstance builds a new object
     * with empty maps that registers itself again.
     */
    public void release() {
        PushServer.instance().deleteObserver(this);
        instance = null;
    }

    @Override
    public int getMessageType() {
        return 0;
    }

    /**
     * Status (4) and properties (8) payloads name their device: {"deviceKey":"d1","status":3}
     * with the cloud's status code (as in the device list: 3 online, 2 offline), and
     * {"deviceKey":"d1","properties":"{\"AlarmSwitch\":1}"} with the properties text that
     * getDeviceProperties returns. The device's CameraInfo takes the new state, then the listener
     * is told. Malformed payloads and unknown devices are logged and dropped.
     */
    @Override
    public void onReceiveMessage(IPushObservable observable, int messageType, String message) {
        // Other push message types are ignored.
        if (messageType != 4 && messageType != 8) {
            return;
        }
        CameraInfo cameraInfo;
        try {
            JsonObject json = JsonParser.parseString(message).getAsJsonObject();
            // A missing deviceKey makes get return null, and the NullPointerException lands in the
            // catch below like any other malformed payload.
            cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByDeviceName(json.get("deviceKey").getAsString());
            if (cameraInfo == null) {
                MLog.w(TAG, "onReceiveMessage, unknown device:" + message);
                return;
            }
            if (messageType == 4) {
                AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
                if (aliDeviceInfo == null) {
                    // No listener call when the camera has no device info to update.
                    return;
                }
                aliDeviceInfo.setStatus(BridgeForSdk.transStatusToAli(json.get("status").getAsInt()));
            } else {
                PropertiesData propertiesData = new PropertiesData();
                propertiesData.setProperties(json.get("properties").getAsString());
                cameraInfo.setProperty(BridgeForSdk.transSkyPropertyList(cameraInfo.isNVR()
                        ? NVRDevicePropertyValue.PropertyType.NVR : NVRDevicePropertyValue.PropertyType.IPC, propertiesData));
            }
        } catch (RuntimeException e) {
            MLog.e(TAG, "onReceiveMessage, bad payload:" + message + ", " + e);
            return;
        }
        // Reads the volatile field once, so a listener cleared by another thread between the check
        // and the call is not dereferenced as null.
        OnDeviceChangedListener listener = deviceChangedListener;
        if (listener != null) {
            listener.onDeviceChanged(cameraInfo);
        }
    }
}
