/*
 * Keeps the signed-in user's cameras in memory, plus a derived home-screen list, and rebuilds both
 * when devices change. updateCameraInfoList merges a fresh list, reusing existing CameraInfo
 * objects matched by iotId, then always runs product lookup, binocular linking, a gateway pass and
 * the home rebuild, even if the merge throws. fillManagerCameraWithDb refills an empty list from a
 * Base64, gzip-compressed JSON cache, applies cached NVR channel rows and drops devices that
 * isSupportDevice rejects. The home rebuild adds JCO sub-devices later from callbacks, and a
 * generation counter discards callbacks from an older rebuild. Lookups scan the list and return
 * the first match.
 */
package com.zennetra.picamera.utils;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.database.TbContentCache;
import com.zennetra.picamera.database.TbContentCacheHelper;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.database.TbNvrChannelInfo;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.devices.DeviceLoader;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ObjectPanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse2;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.jco.bean.nvr.SubDeviceInfo;
import com.zennetra.picamera.jco.jcp.JCPResult;
import com.zennetra.picamera.jco.jcp.JCPUtils;
import com.zennetra.picamera.nvr.bean.DeviceProtocol;
import com.zennetra.picamera.nvr.bean.NvrChannelInfo;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraInfoManagerOld {
    private static final String TAG = "CameraInfoManagerOld";
    /**
     * The list object itself is never replaced, only cleared and refilled, so references handed
     * out by getCameraInfoList keep seeing the current contents.
     */
    private List<CameraInfo> cameraInfoList = new CopyOnWriteArrayList<>(); /// 此集合中包括网关设备、子设备、单独的IPC设备。
    /**
     * Subset of cameraInfoList shown on the home screen; rebuilt only by updateHomeCameraInfoList,
     * where JCO sub-devices are appended later from OSD query callbacks.
     */
    private List<CameraInfo> homeCameraInfoList = new CopyOnWriteArrayList<>();
    /**
     * Bumped at the start of every home-list rebuild; each OSD callback compares it with the value
     * it captured and drops its result if a newer rebuild has started.
     */
    private volatile int homeListGeneration;


    /**
     * Returns the live field, not a copy, so callers see later clears and asynchronous additions.
     */
    public synchronized List<CameraInfo> getHomeCameraInfoList() {
        return homeCameraInfoList;
    }

    public synchronized List<CameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }

    /**
     * Builds a new list of entries whose node type is "DEVICE"; every entry must have a non-null
     * AliDeviceInfo or the loop throws.
     */
    public List<CameraInfo> getCameraInfoListOfNodeTypeDevice() {
        List<CameraInfo> list = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraInfoList) {
            if(TextUtils.equals(cameraInfo.getAliDeviceInfo().getNodeType(),"DEVICE")) {
                list.add(cameraInfo);
            }
        }
        return list;
    }

    /**
     * Merges by iotId: e.g. old [A(id1)] and new [A'(id1), B(id2)] give [A with A' copied in, B],
     * keeping A's identity. Null entries or entries with an empty iotId are logged and skipped.
     * This method locks the manager instance, while fillManagerCameraWithDb locks the list object.
     */
    public synchronized void updateCameraInfoList(List<CameraInfo> newCameraList) {
        MLog.d(TAG,"updateCameraInfoList thread name: "+ Thread.currentThread().getName());
        try {
            // The snapshot is taken before the live list is cleared, because the helper looks up
            // old instances in it.
            CopyOnWriteArrayList<CameraInfo> oldCameraList = new CopyOnWriteArrayList<>(cameraInfoList);
            cameraInfoList.clear();
            for (CameraInfo cameraInfo : newCameraList) {
                if (cameraInfo == null || TextUtils.isEmpty(cameraInfo.getIotId())) {
                    Log.w(TAG, "updateCameraInfoList camera id is empty camera --> {" + generateDebugText(cameraInfo) + "}");
                    continue;
                }
                updateCameraInfoList(cameraInfoList, oldCameraList, cameraInfo);
            }
        } finally {
            MLog.i(TAG, "updateCameraInfoList finally");
            updateDeviceProductInfo();
            bindBinocularCameraAndSubCamera();
            updateNvrChildListInfo();
            updateHomeCameraInfoList();
        }
    }

    /**
     * Does nothing unless cameraInfoList is empty and a refresh token exists; the cache rows are
     * looked up by that token's user id and the key "AliDeviceList", and only the first row is
     * used.
     */
    public void fillManagerCameraWithDb() {
        MLog.d(TAG, "fillManagerCameraWithDb");
        synchronized (cameraInfoList) {
            if (cameraInfoList == null || cameraInfoList.isEmpty()) {
                TbRefreshToken refreshToken = SkyLoginBusiness.getInstance().getRefreshToken();
                MLog.d(TAG, "fillManagerCameraWithDb: get refresh token:"+ (refreshToken==null?"null":"ok"));
                if(refreshToken==null) {
                    return ;
                }
                String userId = refreshToken.getUserId();
                List<TbContentCache> cacheList = TbContentCacheHelper.getInstance().queryContentCaches(userId,"AliDeviceList");
                if (cacheList != null && !cacheList.isEmpty()) {
                    try {
                        TbContentCache tbContentCache = cacheList.get(0);
                        Gson gson = new Gson();
                        // The cached value is Base64 text of gzip-compressed JSON; it is decoded
                        // first and then unzipped to get the JSON array of AliDeviceInfo.
                        String res = GzipUtil.unzip(Base64.decode(tbContentCache.getDataValue(),"UTF-8"));
                        AliDeviceInfo[] mAliDeviceList = gson.fromJson(res, AliDeviceInfo[].class);
                        if (mAliDeviceList != null) {
                            List<CameraInfo> cachedCameraList = DeviceLoader.changeToCameraInfo(Arrays.asList(mAliDeviceList));
                            // Sorts newest first by getGmtModified: o2 is compared to o1, so a
                            // device with 200 comes before one with 100.
                            Collections.sort(cachedCameraList, (o1, o2) -> Long.valueOf(o2.getAliDeviceInfo().getGmtModified()).compareTo(o1.getAliDeviceInfo().getGmtModified()));
                            cameraInfoList.clear();
                            cameraInfoList.addAll(cachedCameraList);
                            MLog.d(TAG, String.format("fillManagerCameraWithDb: new size after reset:%s", cameraInfoList.size()));
                            // run() is called directly, so the product-info task finishes on this
                            // thread before the steps below read product info.
                            new DeviceManufactureTask(cameraInfoList,true).run();
                            // Order matters: binocular linking gives sub cameras an "03"/"IPC"
                            // product info, which lets them pass removeNullProductInfoDevices, and
                            // the home list is rebuilt only after unsupported devices are gone.
                            bindBinocularCameraAndSubCamera();
                            fixNvrChannelInfoAndProtocol();
                            removeNullProductInfoDevices();//移除不支持的设备
                            updateHomeCameraInfoList();
                            MLog.d(TAG, "updateCameraInfoList1 end");
                        }
                    } catch (Exception e) {
                        // Any exception, including a JSON error thrown in
                        // fixNvrChannelInfoAndProtocol, skips the remaining steps and leaves the
                        // list as far as it got.
                        MLog.e(TAG, "fillManagerCameraWithDb error:" + e);
                    }
                }
            }
        }
    }


    /**
     * 对于双目IPC类设备，绑定两个子摄像头，二者都是属于双目IPC的，是一个设备
     */
    private void bindBinocularCameraAndSubCamera() {
        // For each binocular parent named N, finds "N_01" and "N_02" by device name, sets the
        // parent and a synthetic product info on each, and stores them under keys 1 and 2 in a new
        // SparseArray that replaces the parent's. A missing sub camera is logged and its key is
        // left out.
        MLog.i(TAG, "bindBinocularCameraAndSubCamera");
        List<CameraInfo> binocularCameraInfoList = new ArrayList<>();
        for(CameraInfo cameraInfo: cameraInfoList) {
            if(cameraInfo.getDeviceType().isBinocularType()){
                binocularCameraInfoList.add(cameraInfo);
            }
        }

        MLog.i(TAG, "Binocular CameraInfo size:"+binocularCameraInfoList.size());
        if(binocularCameraInfoList.isEmpty()) {
            return;
        }
        for(CameraInfo binoCamera: binocularCameraInfoList) {
            SparseArray<CameraInfo> cameraSparseArray = new SparseArray<>();
            MLog.i(TAG, "Binocular camera:"+binoCamera);
            String deviceName = binoCamera.getDeviceName();
            CameraInfo subCamera1 = getCameraInfoByDeviceName(deviceName+ "_01");
            if(subCamera1!=null) {
                subCamera1.setParent(binoCamera);
                subCamera1.setDeviceProductInfo(createBinocularSubDeviceProductInfo(subCamera1,"03"));
                subCamera1.setSubDeviceInfo(new SubDeviceInfo("", true));
                binoCamera.getDeviceType().isBinocularCamera();

                cameraSparseArray.put(1,subCamera1);
            }else {
                MLog.e(TAG,"Binocular sub camera1 is null:"+binoCamera.getDeviceName());
            }
            CameraInfo subCamera2 = getCameraInfoByDeviceName(deviceName+"_02");
            if(subCamera2!=null) {
                subCamera2.setParent(binoCamera);
                subCamera2.setDeviceProductInfo(createBinocularSubDeviceProductInfo(subCamera2,"03"));
                subCamera2.setSubDeviceInfo(new SubDeviceInfo("", true));
                // The "22" product info set here replaces the "03" one assigned two lines above.
                if (!binoCamera.getDeviceType().isBinocularCamera() && binoCamera.getDeviceType().isMountDevice()) {
                    //挂载设备的产品厂商code为22，需要重置。
                    subCamera2.setDeviceProductInfo(createBinocularSubDeviceProductInfo(subCamera2, "22"));
                    subCamera2.setRealMountDevice(true); /// 设置为挂载设备标识
                }
                cameraSparseArray.put(2,subCamera2);
            }else {
                MLog.e(TAG,"Binocular sub camera2 is null:"+binoCamera.getDeviceName());
            }

            MLog.i(TAG,"cameraSparseArray size:"+cameraSparseArray.size());
            binoCamera.setCameraSparseArray(cameraSparseArray);
        }
    }

    /**
     * Creates a product info with the given manufacturer code and type "IPC", attaches it to the
     * camera and returns the same object.
     */
    public static TbDeviceProductInfo createBinocularSubDeviceProductInfo(CameraInfo mCameraInfo,String manufacturerCode) {
        TbDeviceProductInfo deviceProductInfo = new TbDeviceProductInfo();
        deviceProductInfo.setManufacturerCode(manufacturerCode);
        deviceProductInfo.setDeviceType("IPC");
        mCameraInfo.setDeviceProductInfo(deviceProductInfo);
        return deviceProductInfo;
    }

    /**
     * Applies locally stored NVR channel rows: for each NVR, every row with the same device name
     * is parsed into channels, and each channel's camera, found by device name, gets its channel
     * number, parent, sub-device info, inside model code and protocol. Returns early when the
     * table has no rows.
     */
    private void fixNvrChannelInfoAndProtocol() {
        List<TbNvrChannelInfo> tbNvrChannelInfos = App.getInstance().getDaoSession().getTbNvrChannelInfoDao().loadAll();
        if(tbNvrChannelInfos==null || tbNvrChannelInfos.isEmpty()) {
            MLog.i(TAG,"nvr channel local cache is empty");
            return ;
        }
        Gson gson = new Gson();
        for(CameraInfo mCameraInfo: cameraInfoList) {
            if(mCameraInfo.getDeviceType().isNVR()) {
                SparseArray<CameraInfo> cameraSparseArray = new SparseArray<>();
                for(TbNvrChannelInfo tbNvrChannelInfo:tbNvrChannelInfos) {
                    if(TextUtils.equals(tbNvrChannelInfo.getDeviceName(),mCameraInfo.getDeviceName())) {
                        // This parse has no catch here, so malformed channel JSON propagates up to
                        // fillManagerCameraWithDb's catch.
                        List<NvrChannelInfo> channelList = gson.fromJson(tbNvrChannelInfo.getChannelInfo(), new TypeToken<List<NvrChannelInfo>>() {}.getType());
                        for(NvrChannelInfo nvrChannelInfo: channelList) {
                            CameraInfo childCamera = getCameraInfoByDeviceName(nvrChannelInfo.getDeviceName());
                            if(childCamera!=null) {
                                childCamera.setSubDeviceChannelNumber(nvrChannelInfo.getChannelNumber());
                                // An existing SubDeviceInfo is updated in place with the OSD name
                                // and existence flag; otherwise a new one is built from them.
                                SubDeviceInfo subDeviceInfo = childCamera.getSubDeviceInfo();
                                if(subDeviceInfo==null) {
                                    subDeviceInfo = new SubDeviceInfo(nvrChannelInfo.getOsdName(), nvrChannelInfo.isDeviceExist());
                                }else {
                                    subDeviceInfo.setChannelName(nvrChannelInfo.getOsdName());
                                    subDeviceInfo.setDeviceExist(nvrChannelInfo.isDeviceExist());
                                }
                                childCamera.setParent(mCameraInfo);
                                childCamera.setSubDeviceInfo(subDeviceInfo);
                                childCamera.setDeviceInsideMode(TextUtils.isEmpty(nvrChannelInfo.getInsideModelCode())?"":nvrChannelInfo.getInsideModelCode());
                                if(!TextUtils.isEmpty(nvrChannelInfo.getProtocolInfo())) {
                                    try {
                                        DeviceProtocol   deviceProtocol = gson.fromJson(nvrChannelInfo.getProtocolInfo(), DeviceProtocol.class);
                                        if(childCamera!=null) {
                                            childCamera.setDeviceProtocol(deviceProtocol);
                                        }
                                    }catch (JsonSyntaxException e) {
                                        MLog.i(TAG,"parse error:"+nvrChannelInfo.getProtocolInfo());
                                    }
                                }
                            }else {
                                MLog.i(TAG,"camera is null:"+nvrChannelInfo.getDeviceName());
                            }
                            // The channel key is stored even when no camera was found, with a null
                            // value.
                            cameraSparseArray.put(nvrChannelInfo.getChannelNumber(),childCamera);
                        }
                    }
                }
                // The new array replaces the NVR's old one; if several rows match the same NVR,
                // all their channels go into this one array, and a repeated channel number keeps
                // the later camera.
                mCameraInfo.setCameraSparseArray(cameraSparseArray);
            }
        }
    }

    /**
     *
     * 移除没有设备信息、设备产品信息或厂商、类型不匹配的设备
     */
    private void removeNullProductInfoDevices() {
        // Unsupported devices are collected during the scan and removed after it; remove takes out
        // the first entry equal to each collected one.
        Stack<CameraInfo> removeStack = new Stack<>();
        for(CameraInfo mCameraInfo:cameraInfoList) {
            if(!isSupportDevice(mCameraInfo,"removeNullProductInfoDevices")) {
                removeStack.add(mCameraInfo);
            }
        }
        while(!removeStack.isEmpty()) {
            CameraInfo equalsCameraInfo = removeStack.pop();
            this.cameraInfoList.remove(equalsCameraInfo);
        }
    }

    private void updateNvrChildListInfo(){
        // Collects every gateway device first, then runs initNVRChildInfo for each against the
        // whole list.
        MLog.i(TAG, "updateNvrChildListInfo");
        List<CameraInfo> NVRList = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraInfoList) {
            if (cameraInfo.isGatewayDevice()) {
                NVRList.add(cameraInfo);
            }
        }
        if (NVRList.size() > 0) {
           for (CameraInfo cameraInfo : NVRList) {
               initNVRChildInfo(cameraInfo);
           }
        }
    }

    /**
     * 逐个判断列表中的设备是否为该NVR的子设备
     *
     * @param NVRCameraInfo NVR设备
     */
    private void initNVRChildInfo(CameraInfo NVRCameraInfo) {
        // Skips a null NVR or one without a device name, because an empty name would prefix-match
        // every device.
        if(NVRCameraInfo==null || TextUtils.isEmpty(NVRCameraInfo.getDeviceName()) ) {
            return;
        }
        String NVRDeviceName = NVRCameraInfo.getDeviceName();
        for(CameraInfo cameraInfo: cameraInfoList) {
            isCurrNVRDeviceChild(NVRDeviceName,cameraInfo);
        }
    }

    /**
     * 重新排序NVR设备和设备NVR下面的子设备。
     *
     * @param NVRCameraInfo NVR设备
     */
    private void reorderAndReinitNVRChildInfo(CameraInfo NVRCameraInfo) {
        // Moves an NVR's children, matched by device-name prefix, into its place, sorted by
        // nickname. Example: [X, NVR, Nb, Na] gives children [Na, Nb]; after removing them NVR
        // sits at index 1, NVR is removed, and addAll(1, ...) gives [X, Na, Nb], so the NVR itself
        // leaves the list. The NVR must be in the list: an index of -1 makes addAll throw.
        List<CameraInfo> NVRChildList = new ArrayList<>();
        if (NVRCameraInfo == null || TextUtils.isEmpty(NVRCameraInfo.getDeviceName())) {
            return;
        }
        String NVRDeviceName = NVRCameraInfo.getDeviceName();
        for (CameraInfo cameraInfo : cameraInfoList) {
            if (isCurrNVRDeviceChild(NVRDeviceName, cameraInfo)) {
                NVRChildList.add(cameraInfo);
            }
        }

        if (NVRChildList.size() > 0) {
            for (CameraInfo cameraInfo : NVRChildList) {
                String channelName = cameraInfo.getDeviceName().replace(NVRDeviceName, "");
            }
            try {
                // If sorting throws, the stack trace is printed and children keep their scan
                // order.
                Collections.sort(NVRChildList, this.devNameComparator);//按昵称排序
            }catch (Exception e) {
                e.printStackTrace();
            }
            for (CameraInfo cameraInfo : NVRChildList) {
                this.cameraInfoList.remove(cameraInfo);
            }
            // The index is read after the children are removed, so it is the NVR's position in the
            // shortened list.
            int NVRIndex = this.cameraInfoList.indexOf(NVRCameraInfo);
            this.cameraInfoList.remove(NVRCameraInfo);
            this.cameraInfoList.addAll(NVRIndex, NVRChildList);
        }
    }

    private boolean isCurrNVRDeviceChild(String NVRDeviceName, CameraInfo mCameraInfo) {
        // A child's name starts with the NVR's name but is not equal to it: with "NVR1", "NVR1_03"
        // and also "NVR10" match, while "NVR1" itself does not.
        if (mCameraInfo == null || TextUtils.isEmpty(mCameraInfo.getDeviceName()) ||
                !mCameraInfo.getDeviceName().startsWith(NVRDeviceName) ||
                mCameraInfo.getDeviceName().equals(NVRDeviceName)) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Orders by nickname with String.compareTo; any pair where either camera is null or has an
     * empty nickname compares as equal.
     */
    private Comparator devNameComparator = new Comparator<CameraInfo>() {
        @Override
        public int compare(CameraInfo o1, CameraInfo o2) {
            if (o1 == null || o2 == null || TextUtils.isEmpty(o1.getNickName()) || TextUtils.isEmpty(o2.getNickName())) {
                return 0;
            }
            return o1.getNickName().compareTo(o2.getNickName());
        }
    };

    /**
     * 判断是否是支持的设备类型，主要是过滤非03,22的NVR和IPC
     */
    private boolean isSupportDevice(CameraInfo cameraInfo,String logText) {
        // Checks in order: camera present, AliDeviceInfo present, product info present,
        // manufacturer code "03" or "22", device type "NVR" or "IPC". The first failed check logs
        // its reason, prefixed with logText, and the result is false; e.g. code "22" with type
        // "IPC" passes, and code "03" with type "XYZ" fails.
        boolean isSupport = true;
        if(cameraInfo==null) {
            isSupport = false;
            MLog.i(TAG, logText + " remove device because cameraInfo is null. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
        } else {
            AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
            if (aliDeviceInfo == null) {
                isSupport = false;
                MLog.i(TAG, logText + " remove device because aliDeviceInfo is null. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
            } else {
                TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
                if (deviceProductInfo == null) {
                    isSupport = false;
                    MLog.i(TAG, logText + " remove device because deviceProductInfo is null. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
                } else {
                    if (!TextUtils.equals("03", deviceProductInfo.getManufacturerCode()) &&!TextUtils.equals("22", deviceProductInfo.getManufacturerCode())) {
                        isSupport = false;
                        MLog.i(TAG, logText + " remove device manufacturerCode not match. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
                    } else {
                        if (!TextUtils.equals("NVR", deviceProductInfo.getDeviceType()) && !TextUtils.equals("IPC", deviceProductInfo.getDeviceType())) {
                            isSupport = false;
                            MLog.i(TAG, logText + " remove device deviceType not match. cameraInfo --> {" + generateDebugText(cameraInfo) + "}");
                        }
                    }
                }
            }
        }
        return isSupport;
    }

    /**
     * Returns "null" for a null camera, "(deviceInfo: null)" when AliDeviceInfo is missing, and
     * otherwise a comma-separated field list that ends with either the product fields or
     * "deviceProductInfo: null".
     */
    private String generateDebugText(CameraInfo cameraInfo) {
        final String deviceInfo = "deviceInfo";
        if (cameraInfo == null) {
            return "null";
        }

        AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
        if (aliDeviceInfo == null) {
            return "(" + deviceInfo + ": null" + ")";
        }

        StringBuilder builder = new StringBuilder();

        builder.append("nickName: ");
        builder.append(aliDeviceInfo.getNickName());

        builder.append(", productKey: ");
        builder.append(aliDeviceInfo.getProductKey());

        builder.append(", deviceName: ");
        builder.append(aliDeviceInfo.getDeviceName());

        builder.append(", iotId: ");
        builder.append(aliDeviceInfo.getIotId());

        TbDeviceProductInfo deviceProductInfo = cameraInfo.getDeviceProductInfo();
        if (deviceProductInfo == null) {
            builder.append(", deviceProductInfo: null");
        } else {
            builder.append(", manufacturerCode: ");
            builder.append(deviceProductInfo.getManufacturerCode());

            builder.append(", deviceType: ");
            builder.append(deviceProductInfo.getDeviceType());
        }

        return builder.toString();
    }

    private void updateDeviceProductInfo() {
        // Runs synchronously on the calling thread, using the one-argument task constructor,
        // unlike the cache path.
        new DeviceManufactureTask(cameraInfoList).run();
    }

    private void updateHomeCameraInfoList() {
        // The generation is taken before clearing, so a callback started by an earlier rebuild
        // sees a different value and does not add stale entries to the new list. Example: rebuild
        // 3 queues a callback, rebuild 4 starts, and the callback compares 3 with 4 and returns.
        final int generation = ++homeListGeneration;
        homeCameraInfoList.clear();
        MLog.i(TAG, "updateHomeCameraInfoList cameraInfoList:"+(cameraInfoList==null?null:"size:"+cameraInfoList.size()));
        for(CameraInfo cameraInfo: cameraInfoList) {
            // Devices without product info never reach the home list.
            if(cameraInfo.getDeviceProductInfo()==null) {
                continue;
            }
            // Sub-devices are added only through a JCO OSD query callback; a SKY device, a null
            // device or any other device type is left out. Other devices are added at once, so
            // they come first in list order and JCO sub-devices follow as their responses arrive.
            if(cameraInfo.isSubDevice()) {
                ///JCO子设备根据OSD配置查询结果决定是否加入首页列表
                BaseIOTDevice iotDevice = IOTDeviceFactory.createIOTDevice(cameraInfo.getProductKey(), cameraInfo.getIotId(), cameraInfo.getDeviceProtocol());
                if (iotDevice != null && iotDevice instanceof CommonDevice_JCO) {
                    CommonDevice_JCO subDevice = (CommonDevice_JCO) iotDevice;
                    subDevice.getOSDConfig(new ObjectPanelCallback<String>() {
                        @Override
                        public void onResponse(PanelResponse2<String> response) {
                            MLog.i(TAG, "ChannelCallback:" + response.getRawContent());
                            if (generation != homeListGeneration) {
                                return;
                            }
                            // A successful result adds the camera; a failed one still adds it
                            // unless the raw response contains "dev isn't exist!", and an empty
                            // raw response also adds it.
                            JCPResult jcpResult = JCPUtils.parseResult(response.getData());
                            if (jcpResult.isSuccess()) {
                                String name = jcpResult.getResultParamPair().get("name");
                                homeCameraInfoList.add(cameraInfo);
                                MLog.d(TAG, " homeCameraInfoList.add(cameraInfo);");
                            } else {
                                String response2 = response.getRawContent();
                                if (TextUtils.isEmpty(response2) || !response2.contains("dev isn't exist!")) {
                                    homeCameraInfoList.add(cameraInfo);
                                }
                            }
                        }

                        @Override
                        public Class<?> getDataType() {
                            return null;
                        }

                        @Override
                        public boolean isPostToMainThread() {
                            return false;
                        }
                    });
                }else if(iotDevice!=null && iotDevice instanceof CommonDevice_SKY) {
                    //SKY子设备不加入首页列表
                }
            }else {
                homeCameraInfoList.add(cameraInfo);
            }

        }

    }

    /**
     * Adds to destCameraList either the old instance with the new data copied into it, or the new
     * object when no old entry has the same iotId. Two new entries with the same iotId both
     * resolve to the same old instance, which is then added twice.
     */
    private void updateCameraInfoList(List<CameraInfo> destCameraList, List<CameraInfo> oldCameraList, CameraInfo newCameraInfo) {
        MLog.w(TAG, "updateCameraInfoList destCameraList:"+(destCameraList==null?null:"size:"+destCameraList.size()));
        MLog.w(TAG, "updateCameraInfoList oldCameraList:"+(oldCameraList==null?null:"size:"+oldCameraList.size()));
        MLog.w(TAG, "updateCameraInfoList newCameraInfo:"+newCameraInfo);
        boolean isFind = false;
        for(CameraInfo oldCameraInfo: oldCameraList) {
            if(TextUtils.equals(oldCameraInfo.getIotId(),newCameraInfo.getIotId())) {
                oldCameraInfo.copy(newCameraInfo);
                destCameraList.add(oldCameraInfo);
                isFind = true;
                break;
            }
        }
        if(!isFind) {
            destCameraList.add(newCameraInfo);
        }
    }

    /**
     * Only the home list changes; the camera stays in cameraInfoList.
     */
    public void removeCamera(CameraInfo cameraInfo) {
        homeCameraInfoList.remove(cameraInfo);
    }

    /**
     * Removes every home entry with this iotId; removing while iterating works because a
     * CopyOnWriteArrayList iterator walks a snapshot.
     */
    public void removeCamera(String iotId) {
        Iterator<CameraInfo> iterator = homeCameraInfoList.iterator();
        while(iterator.hasNext()) {
            CameraInfo cameraInfo = iterator.next();
            if (TextUtils.equals(cameraInfo.getIotId(), iotId)) {
                homeCameraInfoList.remove(cameraInfo);
            }
        }
    }

    public int size() {
        return cameraInfoList.size();
    }

    /**
     * Returns null for an empty id; otherwise returns the first camera whose iotId matches, or
     * null.
     */
    public CameraInfo getCameraInfoByAliIotId(String aliIotId) {
        if (TextUtils.isEmpty(aliIotId)) {
            return null;
        }
        for (CameraInfo cameraInfo : cameraInfoList) {
            if (TextUtils.equals(aliIotId, cameraInfo.getIotId())) {
                return cameraInfo;
            }
        }
        return null;
    }

    /**
     * With duplicate device names, the first entry in list order wins; binocular and NVR linking
     * rely on this lookup.
     */
    public CameraInfo getCameraInfoByDeviceName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return null;
        }
        for (CameraInfo cameraInfo : cameraInfoList) {
            if (TextUtils.equals(deviceName, cameraInfo.getDeviceName())) {
                return cameraInfo;
            }
        }
        return null;
    }

    public boolean contains(String iotId) {
        return getCameraInfoByAliIotId(iotId) != null;
    }

    /**
     * Compares by reference, so an equal but distinct CameraInfo is not found.
     */
    public boolean contains(CameraInfo cameraInfo) {
        if (cameraInfo == null) {
            return false;
        }

        for (CameraInfo item : cameraInfoList) {
            if (item == cameraInfo) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        // Both lists are cleared in place, so the objects returned by the getters stay valid and
        // empty.
        cameraInfoList.clear();
        homeCameraInfoList.clear();
    }

    /**
     * Returns ids in the same order as cameraInfoList, one per entry.
     */
    public List<String> getIotIds() {
        List<String> list = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraInfoList) {
            list.add(cameraInfo.getIotId());
        }
        return list;
    }

}
