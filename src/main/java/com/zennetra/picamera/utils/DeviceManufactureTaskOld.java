/*
 * Attaches product records to each camera in a shared list, then checks 4G cameras against a
 * server and removes some of them from that list. run calls four steps in a fixed order. First,
 * records are read from the local greenDAO table by product key. Next, cameras still without one
 * are looked up over HTTP and any new records are stored. Then sub devices get records derived
 * from their NVR or from fixed values, and last, cameras flagged as 4G are queried for their
 * network type. The steps depend on each other: the server lookup only asks about cameras still
 * missing a record, sub-device handling needs the NVR's record, and the 4G check reads the
 * record's 4G flag.
 */
package com.zennetra.picamera.utils;

import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.aliiot.AliSubDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ObbetiaDeviceInfo;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.devicesetting.response.MultiDeviceBaseResponse;
import com.zennetra.picamera.greendao.database.TbDeviceProductInfoDao;
import com.zennetra.picamera.iotbean.propertyvalue.BaseIPCPropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotclient.garden.ListSubDevices;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.card.IotCardDeviceTypeInfo;
import com.zennetra.picamera.skyhttp.card.IotCardDeviceTypeInfoResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.RequestBody;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import retrofit2.Call;
import retrofit2.Response;

public class DeviceManufactureTaskOld implements Runnable {

    private final static String TAG = "DeviceManufactureTaskOld-super_hw";

    /**
     * Every step reads and updates these CameraInfo objects in place, so the changes reach whoever
     * holds the same objects, even with the copying constructor, because addAll copies only
     * references.
     */
    private List<CameraInfo> cameraInfoList = new ArrayList<>();
    /**
     * Set true only when fromObbetiaServer completes its whole path or has nothing to request;
     * every early return on a failed response leaves it false.
     */
    private boolean success = false;
    /**
     * Stays -1 unless either request gets an HTTP status other than 200; the 4G request runs
     * later, so its status overwrites one from the product lookup.
     */
    private int code = -1;
    /**
     * Holds only the IOException from the product lookup request; exceptions in the 4G check are
     * printed, not stored.
     */
    private Exception exception = null;
    /**
     * Chooses the sub-device step in run: true gives every sub device fixed values without any
     * network call, false resolves them through their NVR.
     */
    private boolean cacheDevice = false;

    /**
     * This constructor keeps the caller's list itself, so cameras that
     * check4gDeviceFromObbetiaServer hides are also removed from the caller's list; the other
     * constructor copies the elements into this task's own list.
     */
    public DeviceManufactureTaskOld(List<CameraInfo> cameraInfoList) {
        this.cameraInfoList = cameraInfoList;
        // Logs only the list size; the second constructor does not log.
        showTest();
    }

    public DeviceManufactureTaskOld(List<CameraInfo> cameraInfoList, boolean cacheDevice) {
        this.cameraInfoList.addAll(cameraInfoList);
        this.cacheDevice = cacheDevice;
    }

    private void showTest() {
        MLog.i(TAG, "super_hw showTest cameraInfoList.size:" + cameraInfoList.size());
        MLog.i(TAG, "super_hw showTest ----------- END");
    }

    @Override
    public void run() {
        // Runs first so that cameras whose product key already has a stored record are not sent to
        // the server in the next step.
        fromDatabase();
        // Requests only cameras still lacking a record and stores the new records, so later runs
        // can fill them from the database.
        fromObbetiaServer();
        //处理完整的，再查询移动网络信息
        if (cacheDevice) {
            // Makes no network call, and replaces any record an earlier step put on a sub device.
            fixedSubDeviceProductInfo();
        } else {
            // Needs the NVR records set by the two steps above; an NVR without one leaves its sub
            // devices untouched.
            processNvrSubDevice();
        }
        // Runs last because it selects cameras by the 4G flag of their product record, which only
        // the earlier steps set.
        check4gDeviceFromObbetiaServer();

    }

    /**
     * Cache mode: each sub device gets a new record holding only manufacturer code "22" and type
     * "IPC"; cameras that are not sub devices are left as they are.
     */
    private void fixedSubDeviceProductInfo() {
        for (CameraInfo cameraInfo : cameraInfoList) {
            if (cameraInfo.isSubDevice()) {
                TbDeviceProductInfo deviceProductInfo = new TbDeviceProductInfo();
                deviceProductInfo.setManufacturerCode("22");
                deviceProductInfo.setDeviceType("IPC");
                cameraInfo.setDeviceProductInfo(deviceProductInfo);
            }
        }
    }

    /**
     * Resolves sub devices through their NVRs, then sends a local broadcast.
     */
    private void processNvrSubDevice() {
        // Without a connection the method returns before the broadcast, so listeners get no notice
        // in that case.
        if (!App.getInstance().getNetConnectivityHelper().isConnected()) {
            MLog.i(TAG, "from obbetia server. network connected is false");
            return;
        }
        // NVRs are gathered first and handled one at a time; each pass walks the whole camera list
        // to find that NVR's sub devices.
        List<CameraInfo> nvrCameraList = new ArrayList<>();
        for (CameraInfo cameraInfo : cameraInfoList) {
            if (cameraInfo.getDeviceType().isNVR()) {
                nvrCameraList.add(cameraInfo);
            }
        }
        for (CameraInfo nvrCameraInfo : nvrCameraList) {
            // Branch NVRs match their sub devices by name prefix and make no request; other NVRs
            // fetch their sub-device list by iotId.
            if (nvrCameraInfo.isSkyBranch()) {
                fixedSubDeviceProductInfo(nvrCameraInfo);
            } else {
                //请求子设备列表
                List<AliSubDeviceInfo> subDeviceInfoList = ListSubDevices.requestDeviceList(nvrCameraInfo.getIotId(), 99);
                // A null list means the request failed: that NVR's sub devices keep whatever
                // record they had, and the loop moves on to the next NVR.
                if (null != subDeviceInfoList) {
                    nvrCameraInfo.setSubDeviceList(subDeviceInfoList);
                    fixedSubDeviceProductInfo(nvrCameraInfo, subDeviceInfoList);
                } else {
                    MLog.w(TAG, "fixed sub device productInfo failed. request sub device list failed. cameraInfo: " + nvrCameraInfo.simpleText());
                }
            }
        }
        // The broadcast goes out whenever at least one NVR was found, even if every sub-device
        // request failed, so receivers can't assume that records were filled.
        if (!nvrCameraList.isEmpty()) {
            MLog.i(TAG, "processNvrSubDevice: send broadcast.");
            Intent intent = new Intent("com.zennetra.picamera.ACTION_GOT_CHILD_DEVICES_PRODUCT_INFO");
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
        }
    }

    /**
     * Pairs sub devices with this NVR by iotId against the fetched list; a sub device whose iotId
     * appears in no entry is left unchanged.
     */
    private void fixedSubDeviceProductInfo(CameraInfo nvrCameraInfo, List<AliSubDeviceInfo> subDeviceInfoList) {
        //遍历设备列表
        for (CameraInfo ipcInfo : cameraInfoList) {
            if (ipcInfo.isSubDevice()) {
                // This check does not depend on ipcInfo, so an NVR without a record changes no sub
                // device at all.
                if (null != nvrCameraInfo.getDeviceProductInfo()) {
                    //处理子设备
                    for (AliSubDeviceInfo subDeviceInfo : subDeviceInfoList) {
                        if (TextUtils.equals(ipcInfo.getIotId(), subDeviceInfo.getIotId())) {
                            // Parent, record and status are set together; if the lists of two NVRs
                            // contain the same iotId, the NVR processed later wins.
                            ipcInfo.setParent(nvrCameraInfo);
                            TbDeviceProductInfo deviceProductInfo = new TbDeviceProductInfo(nvrCameraInfo, subDeviceInfo);
                            deviceProductInfo.setManufacturerCode("22");
                            deviceProductInfo.setDeviceType("IPC");
                            ipcInfo.setDeviceProductInfo(deviceProductInfo);
                            // Copies the status reported in the sub-device list onto the camera's
                            // own device info.
                            ipcInfo.getAliDeviceInfo().setStatus(subDeviceInfo.getStatus());
                        }
                    }
                }
            }
        }
    }

    /**
     * Prefix matching: with an NVR named "NVR01", cameras named "NVR01_1" and "NVR01_2" both count
     * as its sub devices, as does any sub device whose name starts with that text.
     */
    private void fixedSubDeviceProductInfo(CameraInfo nvrCameraInfo) {
        MLog.i(TAG, "fixedSubDeviceProductInfo:" + nvrCameraInfo.simpleText());
        //遍历设备列表
        for (CameraInfo ipcInfo : cameraInfoList) {
            if (ipcInfo.isSubDevice() && null != nvrCameraInfo.getDeviceProductInfo() &&
                    ipcInfo.getDeviceName().startsWith(nvrCameraInfo.getDeviceName())) {
                //处理子设备
                ipcInfo.setParent(nvrCameraInfo);
                TbDeviceProductInfo deviceProductInfo = new TbDeviceProductInfo();
                deviceProductInfo.setProductKey(ipcInfo.getProductKey());
                deviceProductInfo.setDeviceKey(ipcInfo.getDeviceName());
                // Only the manufacturer name comes from the NVR's record; the product key and
                // device key come from the sub device itself.
                deviceProductInfo.setManufacturerName(nvrCameraInfo.getDeviceProductInfo().getManufacturerName());
                deviceProductInfo.setManufacturerCode("22");
                deviceProductInfo.setDeviceType("IPC");
                ipcInfo.setDeviceProductInfo(deviceProductInfo);
                // The sub device takes the NVR's status, since no per-device list is fetched for
                // branch NVRs.
                ipcInfo.getAliDeviceInfo().setStatus(nvrCameraInfo.getAliDeviceInfo().getStatus());
            }
        }
    }

    /**
     * Builds one OR query over the product keys of cameras that have no record yet, then hands out
     * the results by product key.
     */
    private void fromDatabase() {
        MLog.i(TAG, "super_hw fromDatabase");
        QueryBuilder<TbDeviceProductInfo> queryBuilder = App.getInstance().getDaoSession().getTbDeviceProductInfoDao().queryBuilder();
        List<WhereCondition> conditionList = new ArrayList<>();

        for (CameraInfo cameraInfo : cameraInfoList) {
            // Cameras lacking device info or a product key are skipped both when the query is
            // built and when results are handed out.
            if (null == cameraInfo.getAliDeviceInfo()) {
                MLog.w(TAG, "fromDatabase cameraInfo.getAliDeviceInfo is null.");
                continue;
            }
            String productKey = cameraInfo.getAliDeviceInfo().getProductKey();
            if (TextUtils.isEmpty(productKey)) {
                MLog.w(TAG, "fromDatabase productKey is empty");
                continue;
            }
            // Cameras that already carry a record add no condition, but they can still receive a
            // database row below if another camera asked for the same key.
            if (null == cameraInfo.getDeviceProductInfo()) {
                WhereCondition condition = TbDeviceProductInfoDao.Properties.ProductKey.eq(productKey);
                conditionList.add(condition);
            }
        }

        // With no conditions, no query is run at all.
        if (conditionList.isEmpty()) {
            MLog.i(TAG, "fromDatabase conditionList is empty not need to update");
            return;
        }

        // greenDAO's whereOr takes two conditions plus varargs, so a single condition goes through
        // where instead.
        if (1 == conditionList.size()) {
            queryBuilder.where(conditionList.get(0));
        } else if (1 == conditionList.size()) {
            queryBuilder.whereOr(conditionList.get(0), conditionList.get(1));
        } else {
            // Conditions from index 2 onward become the varargs array: with five keys, temp has
            // length 3 and receives items 2 to 4; with two keys it is empty.
            WhereCondition[] temp = new WhereCondition[conditionList.size() - 2];
            WhereCondition[] otherConditions = conditionList.subList(2, conditionList.size()).toArray(temp);
            queryBuilder.whereOr(conditionList.get(0), conditionList.get(1), otherConditions);
        }
        List<TbDeviceProductInfo> deviceProductInfoList = queryBuilder.list();
        if (null != deviceProductInfoList) {
            // Keyed by getAliProductKey; if two rows share a key, the later row in the result
            // wins.
            Map<String, TbDeviceProductInfo> deviceProductInfoMap = new ArrayMap<>();
            for (TbDeviceProductInfo deviceProductInfo : deviceProductInfoList) {
                deviceProductInfoMap.put(deviceProductInfo.getAliProductKey(), deviceProductInfo);
            }
            for (CameraInfo cameraInfo : cameraInfoList) {
                AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
                if (null != aliDeviceInfo && !TextUtils.isEmpty(aliDeviceInfo.getProductKey())) {
                    // Every camera whose product key matches a row gets that row, including
                    // cameras that already had a record.
                    TbDeviceProductInfo deviceProductInfo = deviceProductInfoMap.get(aliDeviceInfo.getProductKey());
                    if (null != deviceProductInfo) {
                        cameraInfo.setDeviceProductInfo(deviceProductInfo);
                    }
                }
            }
        }
    }

    /**
     * Sends productKey/deviceName pairs for cameras still without a record, turns usable answers
     * into records and caches new ones in the database.
     */
    private void fromObbetiaServer() {
        MLog.i(TAG, "super_hw fromObbetiaServer");

        List<AliDeviceInfo> conditionList = new ArrayList<>();

        for (CameraInfo cameraInfo : cameraInfoList) {
            if (null == cameraInfo.getAliDeviceInfo()) {
                MLog.w(TAG, "fromObbetiaServer cameraInfo.getAliDeviceInfo is null.");
                continue;
            }
            if (TextUtils.isEmpty(cameraInfo.getAliDeviceInfo().getProductKey())) {
                MLog.w(TAG, "fromObbetiaServer productKey is empty");
                continue;
            }
            if (null == cameraInfo.getDeviceProductInfo()) {
                conditionList.add(cameraInfo.getAliDeviceInfo());
            }
        }

        if (conditionList.isEmpty()) {
            MLog.i(TAG, "fromObbetiaServer conditionList is empty not need to update");
            // Having nothing to ask counts as success.
            success = true;
            return;
        }
        JsonArray jsonArray = new JsonArray();
        for (AliDeviceInfo aliDeviceInfo : conditionList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("aliyunProductKey", aliDeviceInfo.getProductKey());
            jsonObject.addProperty("aliyunDeviceName", aliDeviceInfo.getDeviceName());
            jsonArray.add(jsonObject);
        }
        RequestBody requestBody = RequestBodyUtils.getJsonRequestBody(jsonArray);
        // call.execute blocks until the response arrives, so the whole method runs synchronously
        // on the calling thread.
        Call<MultiDeviceBaseResponse> call = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().getDeviceBaseForAliyunDevice(requestBody);
        try {
            Response<MultiDeviceBaseResponse> response = call.execute();
            MLog.i(TAG, "super_hw fromObbetiaServer getDeviceBaseForAliyunDevice ----------- START");
            MLog.i(TAG, "super_hw response.code():" + response.code());
            // A non-200 HTTP status is kept in code; success stays false and no camera is changed.
            if (200 != response.code()) {
                MLog.e(TAG, "fromObbetiaServer request failed. http code: " + response.code() + ", message: "
                        + response.message());
                this.code = response.code();
                return;
            }
            MLog.i(TAG, "super_hw response.body():" + response.body());
            if (null == response.body()) {
                MLog.e(TAG, "fromObbetiaServer request failed. parse response body failed.");
                return;
            }
            MultiDeviceBaseResponse dataResponse = response.body();
            MLog.i(TAG, "super_hw dataResponse:" + dataResponse);
            // The body carries its own status; a non-200 value there also ends the method without
            // touching cameras, and code is left unchanged.
            if (200 != dataResponse.getCode()) {
                MLog.e(TAG, "fromObbetiaServer request failed. dataResponse is error. data " +
                        "response's code: " + dataResponse.getCode() +
                        ", data response's message: " + dataResponse.getMsg());
                return;
            }
            List<ObbetiaDeviceInfo> devInfoList = dataResponse.getDeviceInfoList();
            MLog.i(TAG, "super_hw devInfoList:" +  (devInfoList == null ? null : "size:" + devInfoList.size()));
            if (null == dataResponse.getDeviceInfoList()) {
                MLog.e(TAG, "fromObbetiaServer request failed. dataResponse is error. dataResponse's " +
                        "ObbetiaDeviceInfoList is null");
                return;
            }
            // Answers are keyed by Aliyun device name, so each answer reaches its own camera even
            // when several cameras share one product key.
            Map<String, ObbetiaDeviceInfo> obbetiaDeviceInfoMap = new ArrayMap<>();
            for (ObbetiaDeviceInfo obbetiaDeviceInfo : dataResponse.getDeviceInfoList()) {
                // Entries that are null or lack a device name are logged and dropped.
                if (null != obbetiaDeviceInfo && null != obbetiaDeviceInfo.getAliyunDeviceName()) {
                    obbetiaDeviceInfoMap.put(obbetiaDeviceInfo.getAliyunDeviceName(), obbetiaDeviceInfo);
                } else {
                    MLog.e(TAG, "fromObbetiaServer error. obbetiaDeviceInfo is invalid");
                }
            }
            List<TbDeviceProductInfo> newDeviceProductInfoList = new ArrayList<>();
            // Walks all cameras, not only those requested, so any camera whose name is in the
            // answer gets the new record even if it already had one.
            for (CameraInfo cameraInfo : cameraInfoList) {
                AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
                if (null != aliDeviceInfo && !TextUtils.isEmpty(aliDeviceInfo.getDeviceName())) {
                    ObbetiaDeviceInfo obbetiaDeviceInfo = obbetiaDeviceInfoMap.get(aliDeviceInfo.getDeviceName());
                    if (null != obbetiaDeviceInfo) {
                        // Answers lacking a manufacturer code or a product key are ignored, which
                        // leaves that camera without a record for the later steps.
                        if (!TextUtils.isEmpty(obbetiaDeviceInfo.getManufacturerCode()) &&
                                !TextUtils.isEmpty(obbetiaDeviceInfo.getAliyunProductKey())) {
                            TbDeviceProductInfo tbDeviceProductInfo = new TbDeviceProductInfo(obbetiaDeviceInfo);
                            cameraInfo.setDeviceProductInfo(tbDeviceProductInfo);
                            newDeviceProductInfoList.add(tbDeviceProductInfo);
                        }
                    }
                }
            }

            // Loads the whole table and compares by product key; a product already stored, or
            // already queued in this batch, is not inserted again. For example, new records with
            // keys A, A and B, against a table holding B, insert only the first A.
            if (newDeviceProductInfoList.size() > 0) {
                TbDeviceProductInfoDao deviceProductInfoDao = App.getInstance().getDaoSession().getTbDeviceProductInfoDao();
                List<TbDeviceProductInfo> oldDeviceProductInfoList = deviceProductInfoDao.queryBuilder().list();
                Set<String> productKeySet = new TreeSet<>();
                List<TbDeviceProductInfo> products2Insert = new ArrayList<>();
                // When the table query returns null, nothing is inserted.
                if (null != oldDeviceProductInfoList) {
                    for (TbDeviceProductInfo deviceProductInfo : newDeviceProductInfoList) {
                        boolean find = false;
                        for (TbDeviceProductInfo oldDeviceProductInfo : oldDeviceProductInfoList) {
                            if (TextUtils.equals(deviceProductInfo.getAliProductKey(), oldDeviceProductInfo.getAliProductKey())) {
                                find = true;
                                break;
                            }
                        }
                        if (!find && !productKeySet.contains(deviceProductInfo.getAliProductKey())) {
                            productKeySet.add(deviceProductInfo.getAliProductKey());
                            products2Insert.add(deviceProductInfo);
                        }
                    }
                }
                if (products2Insert.size() > 0) {
                    // insertInTx writes the whole batch in one transaction.
                    deviceProductInfoDao.insertInTx(products2Insert);
                }
            }
            // Reached only when every check passed, whether or not any record was stored.
            success = true;
        } catch (IOException ioException) {
            // The IOException is kept in exception, and success stays false.
            this.exception = ioException;
            ioException.printStackTrace();
        }
    }

    /**
     * Finds cameras whose record is marked 4G, reads each one's live properties and posts the
     * names of those on a cellular network. The cameras the server answers with pgType 2 are then
     * removed from the list.
     */
    private void check4gDeviceFromObbetiaServer() {
        MLog.i(TAG, "check4gDeviceFromSkyworthServer");

        List<CameraInfo> fourGCameraList = new ArrayList<>();
        List<CameraInfo> cellularNetworkCameraList = new ArrayList<>();
        List<CameraInfo> hideCameraList = new ArrayList<>();

        MLog.i(TAG, "cameraInfoList:" + (cameraInfoList == null ? null : "size:" + cameraInfoList.size()));

        for (CameraInfo cameraInfo : cameraInfoList) {
            if (null == cameraInfo.getAliDeviceInfo()) {
                MLog.w(TAG, "check4gDeviceFromObbetiaServer cameraInfo.getAliDeviceInfo is null.");
                continue;
            }
            if (TextUtils.isEmpty(cameraInfo.getAliDeviceInfo().getProductKey())) {
                MLog.w(TAG, "check4gDeviceFromObbetiaServer productKey is empty");
                continue;
            }
            // Cameras with no record are skipped, so a failed product lookup leaves a 4G camera in
            // the list.
            if (null == cameraInfo.getDeviceProductInfo()) {
                continue;
            } else {
                TbDeviceProductInfo productInfo = cameraInfo.getDeviceProductInfo();
                // The flag is compared as the string "1"; any other value, including null, means
                // not 4G.
                if (null != productInfo && "1".equals(productInfo.getIs4G())) {
                    fourGCameraList.add(cameraInfo);
                }
            }
        }

        MLog.i(TAG, "fourGCameraList:" + (fourGCameraList == null ? null : "size:" + fourGCameraList.size()));

        if (fourGCameraList.size() > 0) {
            for (CameraInfo cameraInfo : fourGCameraList) {
                MLog.i(TAG, "cameraInfo:" + cameraInfo);
                // An exception for one camera is caught inside the loop, so only that camera is
                // skipped and the rest are still queried.
                try {
                    AliDeviceInfo deviceInfo = cameraInfo.getAliDeviceInfo();
                    if (deviceInfo != null) {
                        // The device object is built from the product key, iotId and protocol, and
                        // getPropertiesSync blocks while the properties are read.
                        BaseIOTDevice mIOTDevice = IOTDeviceFactory.createIOTDevice(deviceInfo.getProductKey(), deviceInfo.getIotId(), cameraInfo.getDeviceProtocol());
                        if (mIOTDevice != null) {
                            BasePropertyValue ipcProperty = mIOTDevice.getPropertiesSync();
                            if (null != ipcProperty) {
                                BaseIPCPropertyValue baseIPCPropertyValue = (BaseIPCPropertyValue) ipcProperty;
                                MLog.i(TAG, "ipcProperty getNetworkType: " + baseIPCPropertyValue.getNetworkType().getValue());
                                // The read time is stamped on the property before it is stored on
                                // the camera, whether or not the camera ends up in the cellular
                                // list.
                                ipcProperty.setPropertyUpdateTime(Calendar.getInstance().getTimeInMillis());
                                cameraInfo.setProperty(ipcProperty);
                                // 2: cellular network
                                if (baseIPCPropertyValue.getNetworkType().getValue() == 2) {
                                    cellularNetworkCameraList.add(cameraInfo);
                                }
                            } else {
                                MLog.i(TAG, "ipcProperty:" + ipcProperty);
                            }
                        }
                    }
                } catch (java.lang.Exception e) {
                }
            }
        }


        MLog.i(TAG, "cellularNetworkCameraList:" + (cellularNetworkCameraList == null ? null : "size:" + cellularNetworkCameraList.size()));
        if (cellularNetworkCameraList.size() > 0) {
            JsonArray jsonArray = new JsonArray();
            for (CameraInfo cameraInfo : cellularNetworkCameraList) {
                MLog.i(TAG, "cameraInfo:" + cameraInfo);
                // Collecting stops at the first null camera or empty name, so no camera after it
                // is sent in the request.
                if (null != cameraInfo && !TextUtils.isEmpty(cameraInfo.getDeviceName())) {
                    jsonArray.add(cameraInfo.getDeviceName());
                } else {
                    break;
                }
            }

            // The body is a plain JSON array of device-name strings.
            RequestBody requestBody = RequestBodyUtils.getJsonRequestBody(jsonArray);
            Call<IotCardDeviceTypeInfoResp> call = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().getIotCardDeviceType(requestBody);

            try {
                Response<IotCardDeviceTypeInfoResp> response = call.execute();
                MLog.i(TAG, "check4gDeviceFromObbetiaServer ----------- START");
                MLog.i(TAG, "response.code():" + response.code());
                // This and the other early returns below skip the removal step, so every camera
                // stays in the list.
                if (200 != response.code()) {
                    MLog.e(TAG, "check4gDeviceFromObbetiaServer request failed. http code: " + response.code() + ", message: "
                            + response.message());
                    this.code = response.code();
                    return;
                }
                MLog.i(TAG, "response.body():" + response.body());
                if (null == response.body()) {
                    MLog.e(TAG, "check4gDeviceFromObbetiaServer request failed. parse response body failed.");
                    return;
                }
                IotCardDeviceTypeInfoResp dataResponse = response.body();
                MLog.i(TAG, "dataResponse:" + dataResponse);
                if (200 != dataResponse.getCode()) {
                    MLog.e(TAG, "check4gDeviceFromObbetiaServer request failed. dataResponse is error. data " +
                            "response's code: " + dataResponse.getCode() +
                            ", data response's message: " + dataResponse.getMsg());
                    return;
                }

                IotCardDeviceTypeInfo[] iotCardDeviceTypeInfos = dataResponse.getData();
                MLog.i(TAG, "iotCardDeviceTypeInfos:" + getIotCardDeviceInfo(iotCardDeviceTypeInfos));
                // An empty or missing data array hides no camera.
                if (null == iotCardDeviceTypeInfos || iotCardDeviceTypeInfos.length <= 0) {

                } else {
                    for (IotCardDeviceTypeInfo iotCardDeviceTypeInfo : iotCardDeviceTypeInfos) {
                        // Each entry is matched back by its sn against the device names of all 4G
                        // cameras, not only the cellular ones.
                        if (null != iotCardDeviceTypeInfo && iotCardDeviceTypeInfo.getPgType() == 2) {
                            CameraInfo hideCameraInfo = getCameraInfoByDeviceName(fourGCameraList, iotCardDeviceTypeInfo.getSn());
                            if (hideCameraInfo != null) {
                                hideCameraList.add(hideCameraInfo);
                            }
                        }
                    }
                }

            } catch (Exception ioException) {
                // After an exception, the method still removes any cameras collected before it.
                ioException.printStackTrace();
            }

            MLog.i(TAG, "check4gDeviceFromObbetiaServer hideCameraList:" + (hideCameraList == null ? null : "size:" + hideCameraList.size()));
            if (hideCameraList.size() > 0) {
                for (CameraInfo cameraInfo : hideCameraList) {
                    // remove takes out the first element equal to each hidden camera, using
                    // CameraInfo's equals.
                    cameraInfoList.remove(cameraInfo);
                }
            }
        }
        MLog.i(TAG, "check4gDeviceFromObbetiaServer ---END --- cameraInfoList:" + (cameraInfoList == null ? null : "size:" + cameraInfoList.size()));

    }

    /**
     * Log helper that joins the entries' toString values: entries x and y give "[ x, y ]", and a
     * null or empty array gives null.
     */
    private String getIotCardDeviceInfo(IotCardDeviceTypeInfo[] iotCardDeviceTypeInfos) {
        String jsonArrayStr = null;
        if (null != iotCardDeviceTypeInfos && iotCardDeviceTypeInfos.length > 0) {
            for (IotCardDeviceTypeInfo iotCardDeviceTypeInfo : iotCardDeviceTypeInfos) {
                if (TextUtils.isEmpty(jsonArrayStr)) {
                    jsonArrayStr = "[ " + iotCardDeviceTypeInfo;
                } else {
                    jsonArrayStr += ", " + iotCardDeviceTypeInfo;
                }
            }
            if (!TextUtils.isEmpty(jsonArrayStr)) {
                jsonArrayStr += " ]";
            }
        }
        return jsonArrayStr;
    }

    //根据设备sn查找
    private CameraInfo getCameraInfoByDeviceName(List<CameraInfo> cameraList, String deviceName) {
        CameraInfo cameraInfo = null;
        if (cameraList != null && cameraList.size() > 0) {
            if (!TextUtils.isEmpty(deviceName)) {
                for (CameraInfo cameraInfo2 : cameraList) {
                    if (cameraInfo2 != null && deviceName.equals(cameraInfo2.getDeviceName())) {
                        cameraInfo = cameraInfo2;
                        break;
                    }
                }
            }
        }
        return cameraInfo;

    }

    //根据devName生成insideModelCode
    private String buildInsideModelCode(String devName) {
        String insideModelCode = null;
        if (!TextUtils.isEmpty(devName) && devName.length() >= 6) {
            try {
                insideModelCode = devName.substring(2, 2 + 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MLog.i(TAG, "buildInsideModelCode(" + devName + ") return:" + insideModelCode);
        return insideModelCode;
    }

}
