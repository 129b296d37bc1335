/*
 * Links an NVR's channels to its sub-devices and loads each sub-device's channel details.
 * syncChannelInfo queries the NVR's channel list synchronously and pairs each sub-device with
 * every channel whose device name and product key both match. It records each pair by channel
 * number and writes that number onto the app's stored camera record. getSubDeviceChannelName sends
 * one asynchronous request per channel and blocks on a CountDownLatch until every ChannelCallback
 * or skipped entry has counted it down, and each response is stored on the camera record found by
 * IoT id.
 */
package com.zennetra.picamera.nvr;

import android.text.TextUtils;
import android.util.SparseArray;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.aliiot.AliSubDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotdevice.ObjectPanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.iotdevice.nvr.NVRChannelInfoList;
import com.zennetra.picamera.iotdevice.nvr.NVRIOTDevice;
import com.zennetra.picamera.jco.bean.nvr.SubDeviceInfo;
import com.zennetra.picamera.utils.CameraInfoManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ObtainNVRInfo {
    private static final String TAG = ObtainNVRInfo.class.getSimpleName();

    // 同步请求nvr通道信息，按通道号记录匹配到的子设备
    public SparseArray<AliSubDeviceInfo> syncChannelInfo(CameraInfo nvrInfo, List<AliSubDeviceInfo> deviceInfoList) {
        // The factory result is cast straight to NVRIOTDevice, so nvrInfo must describe an NVR; a
        // null device skips the query and the method returns null.
        NVRIOTDevice nvrDevice = (NVRIOTDevice) IOTDeviceFactory.createIOTDevice(nvrInfo);
        SparseArray<AliSubDeviceInfo> deviceMap = null;
        if (deviceInfoList != null && nvrDevice != null) {
            IOTRespData<NVRChannelInfoList> respData = nvrDevice.queryChannelInfoSync();
            // A failed query leaves deviceMap null, so callers get null here and when either input
            // is missing, and a non-null map only after a successful query.
            if (respData.isSuccess()) {
                // Entries are added to the map the camera already holds when it has one, so
                // earlier channels stay unless the same channel number is put again; a newly
                // created map is not attached to nvrInfo here.
                deviceMap = nvrInfo.getSubDeviceChannelMap();
                if (deviceMap == null) {
                    deviceMap = new SparseArray<>();
                }
                CameraInfoManager cameraManager = App.getInstance().getCameraInfoManager();
                List<NVRChannelInfoList.NVRChannelInfo> nvrChannelInfoList = respData.getData().getNVRChannelInfoList();
                if (nvrChannelInfoList != null) {
                    // Every pair of sub-device and channel is compared, so one sub-device matching
                    // two channels is stored under both, and when two sub-devices match channel 3
                    // the later one in deviceInfoList replaces the earlier.
                    for (AliSubDeviceInfo info : deviceInfoList) {
                        for (NVRChannelInfoList.NVRChannelInfo channelInfo : nvrChannelInfoList) {
                            if (TextUtils.equals(info.getDeviceName(), channelInfo.getDeviceName())
                                    && TextUtils.equals(info.getProductKey(), channelInfo.getProductKey())) {
                                deviceMap.put(channelInfo.getChannelNumber(), info);
                                // The channel number is written on the stored camera record looked
                                // up by IoT id, not on info; a sub-device without a stored record
                                // is only logged.
                                CameraInfo deviceInfo = cameraManager.getCameraInfoByAliIotId(info.getIotId());
                                if (deviceInfo != null) {
                                    MLog.w(TAG, "setSubDeviceChannelNumber:" + info.getIotId() + ", channel:" + channelInfo.getChannelNumber());
                                    deviceInfo.setSubDeviceChannelNumber(channelInfo.getChannelNumber());
                                } else {
                                    MLog.w(TAG, "cameraInfo is null:" + info.getIotId() + ", dn:" + info.getDeviceName());
                                }
                            }
                        }
                    }
                } else {
                    MLog.i(TAG, "nvrChannelInfoList is null");
                }
            }
        } else {
            MLog.w(TAG, "deviceInfoList is null");
        }
        return deviceMap;
    }

    /**
     * 获取通道名称
     *
     * @param deviceArray
     */
    public SparseArray<CameraInfo> getSubDeviceChannelName(SparseArray<CameraInfo> deviceArray) {
        if (deviceArray == null) {
            return null;
        }
        SparseArray<CameraInfo> channelMap = new SparseArray<>();

        MLog.i(TAG, "request channel valid start:" + System.currentTimeMillis());
        // The latch starts at the array size and each entry counts it down exactly once, either at
        // once when it has no camera record or device, or later in ChannelCallback.onResponse; an
        // empty array gives a zero count and an empty map straight away.
        CountDownLatch latch = new CountDownLatch(deviceArray.size());
        for (int i = deviceArray.size() - 1; i >= 0; i--) {
            int channel = deviceArray.keyAt(i);
            CameraInfo deviceInfo = deviceArray.get(channel);
            // Every entry, including one whose camera record is null, is copied into the result
            // before its request is sent, so the returned map has the same keys and objects as
            // deviceArray.
            channelMap.put(channel, deviceInfo);
            MLog.i(TAG, "getSubDeviceChannelName, cameraInfo:" + deviceInfo);
            if (deviceInfo != null) {
                CommonDevice_JCO device = (CommonDevice_JCO) IOTDeviceFactory.createIOTDevice(deviceInfo);
                if (device != null) {
                    MLog.i(TAG, "getOSDConfig:" + channel + ", iotId:" + deviceInfo.getIotId());
                    device.getNvrSubDeviceChannelName(new ChannelCallback(channel, deviceInfo.getIotId(), latch));
                } else {
                    latch.countDown();
                }
            } else {
                latch.countDown();
            }
        }
        try {
            // The callbacks update camera records fetched by IoT id rather than channelMap, so the
            // map returned after the wait has the same entries it had before.
            latch.await();//直到计数值减少到0
            MLog.i(TAG, "request channel valid end:" + System.currentTimeMillis());
            return channelMap;
        } catch (InterruptedException e) {
            e.printStackTrace();
            MLog.e(TAG, "filerValidChannel:" + e.toString());
        }
        return null;
    }

    /**
     * Holds the channel, IoT id and shared latch for one request so its response can be matched
     * back to the right camera record.
     */
    class ChannelCallback extends ObjectPanelCallback<SubDeviceInfo> {
        private int channel;
        private String iotId;
        private CountDownLatch latch;

        public ChannelCallback(int channel, String iotId, CountDownLatch latch) {
            this.channel = channel;
            this.iotId = iotId;
            this.latch = latch;
        }

        @Override
        public Class<?> getDataType() {
            return SubDeviceInfo.class;
        }

        /**
         * The latch is counted down on every response, including failed parses and unknown IoT
         * ids, so the waiting method can finish; only a parsed SubDeviceInfo for a stored camera
         * record is saved.
         */
        @Override
        public void onResponse(PanelResponse2<SubDeviceInfo> resp) {
            MLog.i(TAG, "ChannelCallback:" + channel + "," + resp.getRawContent());
            CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
            if (cameraInfo != null && resp.isParseDataSuccess()) {
                SubDeviceInfo subDeviceInfo = resp.getData();
                cameraInfo.setSubDeviceInfo(subDeviceInfo);
            }
            latch.countDown();
        }

        /**
         * Responses are not posted to the main thread, while getSubDeviceChannelName blocks its
         * own thread on the latch waiting for them.
         */
        @Override
        public boolean isPostToMainThread() {
            return false;
        }
    }
}
