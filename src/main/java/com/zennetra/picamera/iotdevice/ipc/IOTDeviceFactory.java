/*
 * Builds or reuses the device object for a camera, keyed by product key plus IoT id. Lookups go
 * through a shared 30-entry LRU cache of weak references, so a device is reused only while
 * something outside the cache still holds it. On a miss, the factory loads the CameraInfo
 * registered for the iotId. It branches on the product info's device type ("NVR" or "IPC"), then
 * on the manufacturer code. The chosen creator both builds the device and puts it in the cache.
 * The checked failure cases log and return null rather than throwing.
 */
package com.zennetra.picamera.iotdevice.ipc;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.nvr.NVRIOTDevice;
import com.zennetra.picamera.nvr.bean.DeviceProtocol;

import java.lang.ref.WeakReference;

/**
 * 创建iot设备的工厂类
 */
public class IOTDeviceFactory {
    private static final String TAG = "IOTDeviceFactory";

    // 用于存放已经创建好的设备对象, key：productKey+iotId, value: BaseIOTDevice的弱引用
    private static LruCache<String, WeakReference<BaseIOTDevice>> mLruCache = new LruCache<>(30);

    /**
     * Neither creator holds fields; each puts what it builds into mLruCache itself, so caching
     * happens in the creators rather than in createIOTDevice.
     */
    private static IpcDeviceCreator ipcDeviceCreator = new IpcDeviceCreator();
    private static NvrDeviceCreator nvrDeviceCreator = new NvrDeviceCreator();

    /**
     * Pulls productKey, iotId and protocol from the CameraInfo; a null CameraInfo or null Ali
     * device info returns null before the synchronized overload is reached.
     */
    public static BaseIOTDevice createIOTDevice(CameraInfo cameraInfo) {
        MLog.i(TAG, "createIOTDevice cameraInfo:" + cameraInfo);
        if (cameraInfo == null) {
            return null;
        }
        AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
        MLog.i(TAG, "createIOTDevice aliDeviceInfo:" + aliDeviceInfo);
        if (aliDeviceInfo == null) {
            return null;
        }
        return createIOTDevice(aliDeviceInfo.getProductKey(), aliDeviceInfo.getIotId(), cameraInfo.getDeviceProtocol());
    }

    /**
     * Plain concatenation with no separator, e.g. "pkA" and "id1" give "pkAid1"; by Java string
     * rules a null part becomes the text "null".
     */
    private static String generateLruCacheKey(String productKey, String iotId) {
        return productKey + iotId;
    }

    /**
     * 创建iot设备对象
     */
    @Deprecated
    public static synchronized BaseIOTDevice createIOTDevice(String productKey, String iotId, DeviceProtocol deviceProtocol) {
        // The method is synchronized on the class, so lookup, creation and the creator's put form
        // one step, and two callers with the same key cannot both build a device.
        String cacheKey = generateLruCacheKey(productKey, iotId);
        WeakReference<BaseIOTDevice> deviceRef = mLruCache.get(cacheKey);
        if (deviceRef != null) {
            BaseIOTDevice baseIOTDevice = deviceRef.get();
            if (baseIOTDevice != null) {
                // The caller's protocol is applied only to a cached device; a null or empty
                // protocol leaves that device's current one unchanged.
                if (deviceProtocol != null && !TextUtils.isEmpty(deviceProtocol.getProt())) {
                    baseIOTDevice.toggleProtocol(deviceProtocol.getProt());
                }
                return baseIOTDevice;
            }
            // The referent was garbage-collected, so the dead entry is dropped; a later failed
            // creation therefore leaves no stale key behind.
            mLruCache.remove(cacheKey);
        }

        // The CameraInfo is found by iotId alone; productKey feeds only the cache key and logs,
        // and deviceProtocol is not used on this path.
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        MLog.i(TAG, "createIOTDevice-2 cameraInfo:" + cameraInfo);
        if (cameraInfo == null) {
            MLog.e(TAG, "createIOTDevice failed. cameraInfo is null. productKey: " + productKey + ", iotId: " + iotId);
            return null;
        }

        TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
        MLog.i(TAG, "createIOTDevice-2 deviceProductInfo:" + deviceProductInfo);
        // TextUtils.equals is exact and case-sensitive; any other type, including null, falls to
        // the error branch below.
        if(TextUtils.equals("NVR", deviceProductInfo.getDeviceType())) { //NVR设备
            return nvrDeviceCreator.createDevice(cameraInfo, productKey, iotId);
        }
        else if (TextUtils.equals("IPC", deviceProductInfo.getDeviceType())) { //IPC设备
            return ipcDeviceCreator.createDevice(cameraInfo, productKey, iotId);
        } else {
            MLog.e(TAG, "createIOTDevice failed. device type not match. productKey: " + productKey + ", deviceName: " + deviceProductInfo.getAliDeviceName() + ", manufacturerCode: " + deviceProductInfo.getManufacturerCode() + ", deviceType: " + deviceProductInfo.getDeviceType());
            return null;
        }
    }


    /**
     * Both accepted manufacturer codes build the same NVRIOTDevice from the CameraInfo; any other
     * code logs and returns null without caching anything.
     */
    private static class NvrDeviceCreator {
        private static NVRIOTDevice createJcoDevice(CameraInfo cameraInfo) {
            TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
            NVRIOTDevice device = null;
            device = new NVRIOTDevice(cameraInfo);
            return device;
        }

        private BaseIOTDevice createDevice(CameraInfo cameraInfo, String productKey, String iotId) {
            String cacheKey = generateLruCacheKey(productKey, iotId);
            BaseIOTDevice device;
            TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
            if(TextUtils.equals("03", deviceProductInfo.getManufacturerCode())) {
                device = createJcoDevice(cameraInfo);
                // Only a device that was actually built is cached, wrapped weakly so the cache
                // alone does not keep it alive.
                mLruCache.put(cacheKey, new WeakReference<>(device));
                return device;
            }
            else if (TextUtils.equals("22", deviceProductInfo.getManufacturerCode())) {
                device = createJcoDevice(cameraInfo);
                mLruCache.put(cacheKey, new WeakReference<>(device));
                return device;
            }
            else {
                MLog.e(TAG, "createIOTDevice failed. manufacturerCode not match. productKey: " + productKey + ", deviceName: " + deviceProductInfo.getAliDeviceName() + ", manufacturerCode: " + deviceProductInfo.getManufacturerCode() + ", deviceType: " + deviceProductInfo.getDeviceType());
                return null;
            }
        }
    }

    /**
     * Unlike the NVR creator, the two codes map to different classes here: "03" builds
     * CommonDevice_SKY through createObbetiaDevice and "22" builds CommonDevice_JCO through
     * createJcoDevice.
     */
    private static class IpcDeviceCreator {
        private static BaseIOTDevice createJcoDevice(CameraInfo cameraInfo) {
            TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
            String productKey = deviceProductInfo.getAliProductKey();
            BaseIOTDevice device = null;

            // The device's second argument is the protocol its commands use.
            device = new CommonDevice_JCO(cameraInfo, cameraInfo.getDeviceProtocol().getProt());
            return device;
        }

        private static BaseIOTDevice createObbetiaDevice(CameraInfo cameraInfo) {
            TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
            String iotId = cameraInfo.getIotId();
            String productKey = deviceProductInfo.getAliProductKey();
            BaseIOTDevice device = null;

            device = new CommonDevice_SKY(cameraInfo);
            return device;
        }

        private static BaseIOTDevice createDevice(CameraInfo cameraInfo, String productKey, String iotId) {
            String cacheKey = generateLruCacheKey(productKey, iotId);
            BaseIOTDevice device;
            TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
            if(TextUtils.equals("03", deviceProductInfo.getManufacturerCode())) {
                device = createObbetiaDevice(cameraInfo);
                mLruCache.put(cacheKey, new WeakReference<>(device));
                return device;
            }
            else if (TextUtils.equals("22", deviceProductInfo.getManufacturerCode())) {
                device = createJcoDevice(cameraInfo);
                mLruCache.put(cacheKey, new WeakReference<>(device));
                return device;
            }
            else {
                MLog.e(TAG, "createIOTDevice failed. manufacturerCode not match. productKey: " + productKey + ", deviceName: " + deviceProductInfo.getAliDeviceName() + ", manufacturerCode: " + deviceProductInfo.getManufacturerCode() + ", deviceType: " + deviceProductInfo.getDeviceType());
                return null;
            }
        }
    }


}
