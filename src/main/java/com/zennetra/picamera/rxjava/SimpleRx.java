/*
 * Builds RxJava Singles that collect channel information for an NVR or for a mounted or binocular
 * camera, and emit it as an RxResponse wrapping a SparseArray of CameraInfo keyed by channel
 * number. The NVR path finds the sub-devices, maps them to channel numbers, resolves each to a
 * known CameraInfo, and then fetches device properties synchronously. The mounted and binocular
 * paths skip discovery and start at the property fetch, using whatever camera sparse array is
 * already stored on the camera. Every path then applies the model and protocol fixes, serializes
 * the channels to JSON and writes them to the NvrChannelInfo table. The CameraInfo objects are
 * mutated in place along the way, so the fix steps must run after the sparse array is stored and
 * before getChannelInfo reads it.
 */
package com.zennetra.picamera.rxjava;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BridgeForSdk;
import com.zennetra.picamera.R;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.aliiot.AliSubDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.database.TbNvrChannelInfo;
import com.zennetra.picamera.iotbean.NVRDevicePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotclient.garden.ListSubDevices;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.iotdevice.nvr.NVRIOTDevice;
import com.zennetra.picamera.jco.bean.nvr.SubDeviceInfo;
import com.zennetra.picamera.jco.jcp.JCPUtils;
import com.zennetra.picamera.nvr.ObtainNVRInfo;
import com.zennetra.picamera.nvr.bean.DeviceProtocol;
import com.zennetra.picamera.nvr.bean.NvrChannelInfo;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimpleRx {
    private final static String TAG = "SimpleRx";

    /**
     * Builds the sub-device list from cameras already known to the app rather than from a remote
     * request. A camera counts when its device name starts with the NVR's name but is not equal to
     * it. For example, NVR "abc" with cameras "abc_1", "abc_2" and "xyz" yields two entries. A
     * null camera list returns an empty list, which the caller treats as a failure.
     */
    private static List<AliSubDeviceInfo> requestDeviceList(CameraInfo nvrInfo) {
        List<AliSubDeviceInfo> aliSubDeviceInfoList = new ArrayList<>();
        List<CameraInfo> cameraInfoList = App.getInstance().getCameraInfoManager().getCameraInfoList();
        SparseArray<CameraInfo> cameraSparseArray = new SparseArray<>();
        MLog.i(TAG, "cameraInfoList size:" + ((cameraInfoList != null) ? cameraInfoList.size() : -1));
        if (cameraInfoList == null) {
            return aliSubDeviceInfoList;
        }
        int numberIndex = 0;
        for (CameraInfo cameraInfo : cameraInfoList) {
            MLog.i(TAG, "deviceName1:" + cameraInfo.getDeviceName() + ", deviceName:" +  nvrInfo.getDeviceName());
            // The NVR's own entry would otherwise match the prefix test below, so it is skipped
            // here.
            if (TextUtils.equals(cameraInfo.getDeviceName(), nvrInfo.getDeviceName())) {
                continue;
            }
            if (cameraInfo.getDeviceName().startsWith(nvrInfo.getDeviceName())) {
                AliSubDeviceInfo aliSubDeviceInfo = new AliSubDeviceInfo();
                AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
                aliSubDeviceInfo.setIotId(aliDeviceInfo.getIotId());
                aliSubDeviceInfo.setDeviceName(aliDeviceInfo.getDeviceName());
                aliSubDeviceInfo.setNickName(aliDeviceInfo.getNickName());
                aliSubDeviceInfo.setProductKey(aliDeviceInfo.getProductKey());
                aliSubDeviceInfo.setStatus(BridgeForSdk.transStatusToAli(aliDeviceInfo.getStatus()));
                aliSubDeviceInfoList.add(aliSubDeviceInfo);
                // Marks each matched camera as an existing sub-device with an empty string.
                cameraInfo.setSubDeviceInfo(new SubDeviceInfo("", true));
                // Pre-increment makes keys start at 1 in list order, so two matches are stored
                // under 1 and 2.
                cameraSparseArray.put(++numberIndex, cameraInfo);
            }
        }
        // This array is provisional in the NVR flow, which replaces it with the array built from
        // the channel map.
        nvrInfo.setCameraSparseArray(cameraSparseArray);

        return aliSubDeviceInfoList;
    }

    /**
     * Each failure check emits a response through onSuccess with success false, null data and a
     * localized message, rather than signalling an error. Lists that are already cached on the
     * camera are reused, and only a null or empty one triggers a new request.
     */
    public static Single<RxResponse<SparseArray<CameraInfo>>> singleOfNvrChannelInfo(CameraInfo nvrCameraInfo) {
        return Single.create(new SingleOnSubscribe<RxResponse<SparseArray<CameraInfo>>>() {
            @Override
            public void subscribe(SingleEmitter<RxResponse<SparseArray<CameraInfo>>> e) throws Exception {
                RxResponse<SparseArray<CameraInfo>> response = new RxResponse<>();
                List<AliSubDeviceInfo> subDeviceList = nvrCameraInfo.getSubDeviceList();
                if (subDeviceList == null || subDeviceList.isEmpty()) {
                    if (nvrCameraInfo.isSkyBranch()) {
                        subDeviceList = requestDeviceList(nvrCameraInfo);
                    } else {
                        // Remote lookup by the NVR's IoT id, used when the camera is not on the
                        // sky branch.
                        subDeviceList = ListSubDevices.requestDeviceList(nvrCameraInfo.getIotId(), 64);
                    }
                }
                // An empty result from either source ends here, and nothing is stored on the
                // camera.
                if (subDeviceList == null || subDeviceList.isEmpty()) {
                    MLog.e(TAG, "request sub Device List failed");
                    response.setSuccess(false);
                    response.setData(null);
                    response.setMessage(App.getInstance().getResources().getString(R.string.get_sub_device_failed));
                    e.onSuccess(response);
                    return;
                }
                // Cached so a later subscription skips the lookup above.
                nvrCameraInfo.setSubDeviceList(subDeviceList);

                ObtainNVRInfo obtainNVRInfo = new ObtainNVRInfo();
                SparseArray<AliSubDeviceInfo> channelArray = nvrCameraInfo.getSubDeviceChannelMap();
                // On the sky branch the channel comes from the name suffix, and a name that fails
                // to parse is logged and dropped without aborting the loop. For example, "abc_3"
                // goes to key 3. For "abc", lastIndexOf returns -1, so substring(0) is "abc" and
                // parseInt throws.
                if (channelArray == null || channelArray.size() == 0) {
                    if (nvrCameraInfo.isSkyBranch()) {
                        channelArray = new SparseArray<>();
                        for (int i = 0; i < subDeviceList.size(); i++) {
                            try {
                                // channel number is the suffix after the last '_' of the device name
                                String deviceName = subDeviceList.get(i).getDeviceName();
                                int channelNumber = Integer.parseInt(deviceName.substring((deviceName.lastIndexOf('_') + 1)));
                                channelArray.put(channelNumber, subDeviceList.get(i));
                            } catch (Exception e1) {
                                MLog.e(TAG, "parse channel number error:" + e1);
                            }
                        }
                    } else {
                        channelArray = obtainNVRInfo.syncChannelInfo(nvrCameraInfo, subDeviceList);
                    }
                }
                // This check also catches the case where every name on the sky branch failed to
                // parse.
                if (channelArray == null || channelArray.size() == 0) {
                    MLog.e(TAG, "sync channel info failed, channelArray size:" + (channelArray != null ? channelArray.size() : "null") + nvrCameraInfo.getDeviceName());
                    response.setSuccess(false);
                    response.setData(null);
                    response.setMessage(App.getInstance().getResources().getString(R.string.get_sub_device_failed));
                    e.onSuccess(response);
                    return;
                }
                nvrCameraInfo.setSubDeviceChannelMap(channelArray);

                // Returns empty when no channel's IoT id matches a known camera, and that case
                // gets a different failure message.
                SparseArray<CameraInfo> cameraArray = fixNvrSubDeviceSparseArray(channelArray);
                if (cameraArray == null || cameraArray.size() == 0) {
                    MLog.e(TAG, "sync channel info failed, cameraArray size:" + (cameraArray != null ? cameraArray.size() : "null") + nvrCameraInfo.getDeviceName());
                    response.setSuccess(false);
                    response.setData(null);
                    response.setMessage(App.getInstance().getResources().getString(R.string.get_channel_info_failed));
                    e.onSuccess(response);
                    return;
                }
                nvrCameraInfo.setCameraSparseArray(cameraArray);

                MLog.i(TAG, "getPropertiesSync:" + nvrCameraInfo.getDeviceName());
                // The cast requires the factory to return an NVRIOTDevice for this camera.
                // getPropertiesSync blocks the subscribing thread.
                NVRIOTDevice nvrIOTDevice = (NVRIOTDevice) IOTDeviceFactory.createIOTDevice(nvrCameraInfo);
                NVRDevicePropertyValue nvrDevicePropertyValue = (NVRDevicePropertyValue) nvrIOTDevice.getPropertiesSync();
                if (nvrDevicePropertyValue != null) { //properties exist
                    nvrDevicePropertyValue.setPropertyUpdateTime(Calendar.getInstance().getTimeInMillis());
                    if (nvrCameraInfo != null) {
                        nvrCameraInfo.setProperty(nvrDevicePropertyValue);
                    }
                } else {
                    MLog.w(TAG, "NVRDevicePropertyValue is null");
                }

                // Both fixes read getProperty(), which is the value just fetched or, when the
                // fetch returned null, whatever property was stored on the camera before. The
                // model fix runs before the protocol fix.
                fixNvrSubdeviceModel(nvrCameraInfo, nvrCameraInfo.getProperty());
                fixNvrSubdeviceProtocol(nvrCameraInfo, nvrCameraInfo.getProperty());

                // Passing false makes each channel's existence flag come from the camera's own
                // isSubDeviceExist.
                String channelInfo = getChannelInfo(nvrCameraInfo, false);
                TbNvrChannelInfo tbNvrChannelInfo = new TbNvrChannelInfo(nvrCameraInfo.getDeviceName(), nvrCameraInfo.getProductKey(), channelInfo);
                // insertOrReplace overwrites any stored row with the same key, so each run
                // replaces the previous snapshot.
                App.getInstance().getDaoSession().getTbNvrChannelInfoDao().insertOrReplace(tbNvrChannelInfo);

                // The emitted data is the result of getSubDeviceChannelName over the stored array,
                // not the stored array itself.
                SparseArray<CameraInfo> resultArray = obtainNVRInfo.getSubDeviceChannelName(nvrCameraInfo.getCameraSparseArray());
                response.setSuccess(true);
                response.setMessage("success");
                response.setData(resultArray);
                e.onSuccess(response);
            }

            // Keeps only channels whose IoT id resolves to a known CameraInfo, and records the
            // channel number back on that camera. It returns null only for null input, which the
            // caller has already ruled out, so unmatched channels can only shrink the result to
            // empty.
            private SparseArray<CameraInfo> fixNvrSubDeviceSparseArray(SparseArray<AliSubDeviceInfo> channelArray) {
                SparseArray<CameraInfo> cameraList = null;
                if (channelArray != null) {
                    cameraList = new SparseArray<CameraInfo>();
                    MLog.i(TAG, "request channel valid start:" + System.currentTimeMillis());
                    for (int i = 0; i < channelArray.size(); i++) {
                        int channel = channelArray.keyAt(i);
                        AliSubDeviceInfo subDeviceInfo = channelArray.get(channel);
                        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(subDeviceInfo.getIotId());
                        if (cameraInfo != null) {
                            cameraList.put(channel, cameraInfo); //save channel && cameraInfo
                            cameraInfo.setSubDeviceChannelNumber(channel);
                        }
                        MLog.i(TAG, "getSubDeviceChannelName, cameraInfo:" + cameraInfo);
                    }
                }
                return cameraList;
            }

        });
    }

    /**
     * Always emits success. The data is the camera sparse array already stored on the camera,
     * which may be null or empty when nothing set it earlier.
     */
    public static Single<RxResponse<SparseArray<CameraInfo>>> singleOfMountedChannelInfo(CameraInfo cameraInfo) {
        return Single.create(new SingleOnSubscribe<RxResponse<SparseArray<CameraInfo>>>() {
            @Override
            public void subscribe(SingleEmitter<RxResponse<SparseArray<CameraInfo>>> e) throws Exception {
                RxResponse<SparseArray<CameraInfo>> response = new RxResponse<>();

                MLog.i(TAG, "getPropertiesSync:" + cameraInfo.getDeviceName());
                // The factory result must be a CommonDevice_SKY, and its properties must be an
                // NVRDevicePropertyValue, for these casts to hold.
                CommonDevice_SKY commonDevice = (CommonDevice_SKY) IOTDeviceFactory.createIOTDevice(cameraInfo);
                NVRDevicePropertyValue nvrDevicePropertyValue = (NVRDevicePropertyValue) commonDevice.getPropertiesSync();
                if (nvrDevicePropertyValue != null) { //properties exist
                    nvrDevicePropertyValue.setPropertyUpdateTime(Calendar.getInstance().getTimeInMillis());
                    if (cameraInfo != null) {
                        cameraInfo.setProperty(nvrDevicePropertyValue);
                    }
                } else {
                    MLog.w(TAG, "CommonPropertyValue is null");
                }

                fixNvrSubdeviceModel(cameraInfo, cameraInfo.getProperty());
                fixNvrSubdeviceProtocol(cameraInfo, cameraInfo.getProperty());

                // Passing true records every channel as existing, whatever the camera's own
                // sub-device flag says.
                String channelInfo = getChannelInfo(cameraInfo, true);
                TbNvrChannelInfo tbNvrChannelInfo = new TbNvrChannelInfo(cameraInfo.getDeviceName(), cameraInfo.getProductKey(), channelInfo);
                App.getInstance().getDaoSession().getTbNvrChannelInfoDao().insertOrReplace(tbNvrChannelInfo);

                response.setSuccess(true);
                response.setMessage("success");
                response.setData(cameraInfo.getCameraSparseArray());
                e.onSuccess(response);
            }
        });
    }

    /**
     * Runs the same steps as singleOfMountedChannelInfo, including the casts and the existence
     * flag of true for every channel.
     */
    public static Single<RxResponse<SparseArray<CameraInfo>>> singleOfBinocularChannelInfo(CameraInfo cameraInfo) {
        return Single.create(new SingleOnSubscribe<RxResponse<SparseArray<CameraInfo>>>() {
            @Override
            public void subscribe(SingleEmitter<RxResponse<SparseArray<CameraInfo>>> e) throws Exception {
                RxResponse<SparseArray<CameraInfo>> response = new RxResponse<>();

                MLog.i(TAG, "getPropertiesSync:" + cameraInfo.getDeviceName());
                CommonDevice_SKY commonDevice = (CommonDevice_SKY) IOTDeviceFactory.createIOTDevice(cameraInfo);
                NVRDevicePropertyValue nvrDevicePropertyValue = (NVRDevicePropertyValue) commonDevice.getPropertiesSync();
                if (nvrDevicePropertyValue != null) { //properties exist
                    nvrDevicePropertyValue.setPropertyUpdateTime(Calendar.getInstance().getTimeInMillis());
                    if (cameraInfo != null) {
                        cameraInfo.setProperty(nvrDevicePropertyValue);
                    }
                } else {
                    MLog.w(TAG, "CommonPropertyValue is null");
                }

                fixNvrSubdeviceModel(cameraInfo, cameraInfo.getProperty());
                fixNvrSubdeviceProtocol(cameraInfo, cameraInfo.getProperty());

                String channelInfo = getChannelInfo(cameraInfo, true);
                TbNvrChannelInfo tbNvrChannelInfo = new TbNvrChannelInfo(cameraInfo.getDeviceName(), cameraInfo.getProductKey(), channelInfo);
                App.getInstance().getDaoSession().getTbNvrChannelInfoDao().insertOrReplace(tbNvrChannelInfo);

                response.setSuccess(true);
                response.setMessage("success");
                response.setData(cameraInfo.getCameraSparseArray());
                e.onSuccess(response);
            }
        });
    }

    /**
     * Serializes every non-null camera in the sparse array into an NvrChannelInfo and returns the
     * list as JSON. A null array yields an empty JSON list. The device protocol is embedded as its
     * own JSON string inside each entry, so the value is encoded twice.
     */
    private static String getChannelInfo(CameraInfo nvrCameraInfo, boolean isMountedDevice) {
        List<NvrChannelInfo> channelInfoList = new ArrayList<>();
        SparseArray<CameraInfo> cameraInfoSparseArray = nvrCameraInfo.getCameraSparseArray();
        if (cameraInfoSparseArray != null) {
            Gson gson = new Gson();
            NvrChannelInfo info;
            for (int i = 0; i < cameraInfoSparseArray.size(); i++) {
                int channel = cameraInfoSparseArray.keyAt(i);
                CameraInfo cameraInfo = cameraInfoSparseArray.get(channel);
                if (cameraInfo != null) {
                    info = new NvrChannelInfo(channel, cameraInfo.getProductKey(), cameraInfo.getDeviceName(),
                            cameraInfo.getSubDeviceChannelName(), (isMountedDevice || cameraInfo.isSubDeviceExist()),
                            cameraInfo.getDeviceInsideMode(), gson.toJson(cameraInfo.getDeviceProtocol()));
                    channelInfoList.add(info);
                    MLog.i(TAG, "dn:" + cameraInfo.getDeviceName() + ", prot" + gson.toJson(cameraInfo.getDeviceProtocol()));
                } else {
                    MLog.e(TAG, "NVR sub camera is null, key:" + channel);
                }
            }
        }

        Gson gson = new Gson();
        String channels = gson.toJson(channelInfoList);

        MLog.i(TAG, "getChannelInfo:" + channels);
        return channels;
    }

    /**
     * Assigns each sub-camera a DeviceProtocol parsed from the NVR property's device list JSON. It
     * makes two passes: one by channel key and one by position in the array.
     */
    private static void fixNvrSubdeviceProtocol(CameraInfo cameraInfo, BasePropertyValue property) {
        // The method returns early when property is null, is not an NVR property, or is an NVR
        // property with no device list.
        if (property == null || !(property instanceof NVRDevicePropertyValue) || ((NVRDevicePropertyValue) property).getDevList() == null) {
            MLog.w(TAG, "fixNvrSubdeviceProtocol， DevList is null:" + cameraInfo.getDeviceName());
            return;
        }
        SparseArray<CameraInfo> cameraArray = cameraInfo.getCameraSparseArray();
        if (cameraArray == null || cameraArray.size() == 0) {
            MLog.w(TAG, "fixNvrSubdeviceProtocol, cameraArray is empty:" + cameraArray);
            return;
        }
        // The DeviceProtocol list is decoded from the JSON string value of the device list
        // property.
        String devList = ((NVRDevicePropertyValue) property).getDevList().getValue();
        MLog.i(TAG, "fixNvrSubdeviceProtocol, modelList:" + devList + ", dn：" + cameraInfo.getDeviceName());

        if (TextUtils.isEmpty(devList)) {
            return;
        }

        Gson gson = new Gson();
        List<DeviceProtocol> protocolList = null;
        try {
            protocolList = gson.fromJson(devList, new TypeToken<List<DeviceProtocol>>(){}.getType());
        } catch (JsonSyntaxException e) {
            // On malformed JSON, protocolList stays null and the check below returns, leaving
            // every camera's protocol as it was.
            e.printStackTrace();
        }
        if (protocolList == null || protocolList.isEmpty()) {
            return;
        }

        // Indexes the protocols by ch. With a duplicate ch, the later entry in the list wins.
        Map<Integer, DeviceProtocol> dataMap = new HashMap<>();
        for (DeviceProtocol protocol : protocolList) {
            dataMap.put(protocol.getCh(), protocol);
        }

        SparseArray<CameraInfo> cameraSparseArray = cameraInfo.getCameraSparseArray();
        if (cameraSparseArray != null) {
            DeviceProtocol protocol = null;
            for (int i = 0; i < cameraSparseArray.size(); i++) {
                int channel = cameraSparseArray.keyAt(i);
                CameraInfo cameraInfo1 = cameraSparseArray.get(channel);
                if (cameraInfo1 != null) {
                    protocol = dataMap.get(channel);
                    if (protocol == null) {
                        // A channel missing from the list gets a fresh default protocol, so after
                        // this pass every non-null camera has one.
                        protocol = DeviceProtocol.createDefault();
                    }
                    cameraInfo1.setDeviceProtocol(protocol);
                } else {
                    MLog.e(TAG, "NVR sub camera is null, key:" + channel);
                }
            }
        }

        // Second pass, by position: ch - 1 indexes the array in ascending key order, and the match
        // overwrites the first pass only for a camera whose channel has no protocol of its own.
        // For example, with keys {1, 3, 5} and no ch 3, ch 2 maps to index 1, so the camera on
        // channel 3 gets ch 2's protocol. A ch of 0 or less, or beyond the array size, is
        // ignored here.
        for (DeviceProtocol protocol : protocolList) {
            MLog.i(TAG, "DeviceProtocol:" + protocol);
            // ch is treated as 1-based here, so a ch of 1 addresses the first key in the array.
            int key = protocol.getCh() - 1;
            if (key >= 0 && key < cameraArray.size()) {
                CameraInfo cameraInfo1 = cameraArray.get(cameraArray.keyAt(key));
                if (cameraInfo1 != null && !dataMap.containsKey(cameraArray.keyAt(key))) {
                    cameraInfo1.setDeviceProtocol(protocol);
                }
            }
        }
    }

    /**
     * Sets each sub-camera's inside mode from the NVR property's model list. JCPUtils parses that
     * list into a map from key string to value, splitting on commas.
     */
    private static void fixNvrSubdeviceModel(CameraInfo cameraInfo, BasePropertyValue property) {
        if (property == null || !(property instanceof NVRDevicePropertyValue) || ((NVRDevicePropertyValue) property).getModelList() == null) {
            MLog.w(TAG, "fixNvrSubdeviceModel， modelList is null");
            return;
        }
        SparseArray<CameraInfo> cameraArray = cameraInfo.getCameraSparseArray();
        if (cameraArray == null || cameraArray.size() == 0) {
            MLog.w(TAG, "fixNvrSubdeviceModel, cameraArray is empty:" + cameraArray);
            return;
        }
        String modelList = ((NVRDevicePropertyValue) property).getModelList().getValue();
        MLog.i(TAG, "fixNvrSubdeviceModel, modelList:" + modelList + ", dn：" + cameraInfo.getDeviceName());
        if (TextUtils.isEmpty(modelList)) {
            return;
        }
        // An empty or unparseable map returns before the reset below, so existing models are kept
        // in that case.
        Map<String, String> dataMap = JCPUtils.parseSubDataPair(modelList, ",");
        if (dataMap == null || dataMap.isEmpty()) {
            return;
        }

        // Every model is cleared first, so a camera whose channel is missing from the map, or
        // whose value lacks a '-', ends up with an empty model.
        for (int i = 0; i < cameraArray.size(); i++) {
            CameraInfo cameraInfo1 = cameraArray.get(cameraArray.keyAt(i));
            if (cameraInfo1 != null) {
                cameraInfo1.setDeviceInsideMode("");
            }
        }

        for (Map.Entry<String, String> entrySet : dataMap.entrySet()) {
            String key = entrySet.getKey();
            String value = entrySet.getValue();
            try {
                // The map key is read as a channel number. A non-numeric key throws, is caught
                // below and skips only that entry.
                CameraInfo cameraInfo1 = cameraArray.get(Integer.parseInt(key));
                if (cameraInfo1 != null && !TextUtils.isEmpty(value) && value.contains("-")) {
                    // The model is the text after the first '-', trimmed. For example, "A-B1 "
                    // gives "B1" and "A-B-C" gives "B-C".
                    String modelName = value.substring(value.indexOf("-") + 1);
                    cameraInfo1.setDeviceInsideMode(modelName == null ? "" : modelName.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
