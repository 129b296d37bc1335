/*
 * Fills in product details for a list of cameras and then drops some cellular cameras from that
 * same list, in one pass on the calling thread with blocking network calls. run first attaches
 * cached rows from the local database, then asks the server, in batches, about cameras that still
 * lack details, and stores the answers on the cameras and in the database. Next it either gives
 * sub devices fixed placeholder details, or links each NVR's sub devices to their parent, fetching
 * the sub device list when needed and sending a local broadcast. Last it reads live properties of
 * 4G cameras and asks the server for card types, removing matching cameras from the list. The list
 * passed in is changed in place, and success, code and exception record how the server requests
 * went.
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

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes all of its input through the constructor, because run has no arguments and returns
 * nothing; results are left on the camera objects and in the fields.
 */
public class DeviceManufactureTask implements Runnable {

    /**
     * Each step reads and writes this one list, and it is the caller's own list object, so the
     * removals made near the end of run are visible to the caller.
     */
    private List<CameraInfo> cameraInfoList = new ArrayList<>();
    /**
     * Becomes true when fromObbetiaServer has nothing to ask for or when any batch is parsed; a
     * later failed batch does not set it back, and it stays false when the device is offline.
     */
    private boolean success = false;
    /**
     * Stays -1 until a request gets a non-200 HTTP status, and then holds the most recent such
     * status.
     */
    private int code = -1;
    /**
     * Holds the IOException from the last batch whose request could not be executed.
     */
    private Exception exception = null;

    /**
     * Chooses the branch in run: true gives sub devices fixed placeholder details, false runs the
     * NVR sub device lookup.
     */
    private boolean cacheDevice = false;

    /**
     * Leaves cacheDevice false, so run takes the NVR lookup path.
     */
    public DeviceManufactureTask(List<CameraInfo> cameraInfoList) {
        this.cameraInfoList = cameraInfoList;
    }

    /**
     * Pass true to skip the sub device list requests and use placeholder details for sub devices.
     */
    public DeviceManufactureTask(List<CameraInfo> cameraInfoList, boolean cacheDevice) {
        this.cameraInfoList = cameraInfoList;
        this.cacheDevice = cacheDevice;
    }

    private static final String TAG = "DeviceManufactureTask";

    /**
     * The order matters: the database is read first so the server is asked only about cameras
     * still missing details, and both sub device steps and the 4G check read the product details
     * that the first two steps attach.
     */
    @Override
    public void run() {
        fromDatabase();
        fromObbetiaServer();
        if (cacheDevice) {
            fixedSubDeviceProductInfo();
        } else {
            processNvrSubDevice();
        }
        check4gDeviceFromObbetiaServer();

    }

    /**
     * Builds a lookup from database rows keyed by product key plus device key, then attaches a row
     * to each top-level camera that has no details yet, matching on product key plus device name.
     */
    private void fromDatabase() {
        List<TbDeviceProductInfo> list = App.getInstance().getDaoSession().getTbDeviceProductInfoDao().queryBuilder().list();
        if (list != null) {
            Map<String, TbDeviceProductInfo> map = new ArrayMap<>();
            for (TbDeviceProductInfo productInfo : list) {
                // Rows missing either key are left out, so they can never match a camera.
                if (TextUtils.isEmpty(productInfo.getProductKey()) || TextUtils.isEmpty(productInfo.getDeviceKey())) {
                    continue;
                }
                // The two parts are joined with no separator; for example product key "pk1" and
                // device key "dev9" give "pk1dev9", the same string the camera side builds from
                // product key and device name.
                String key = productInfo.getProductKey() + productInfo.getDeviceKey();
                productInfo.fillExtended();
                map.put(key, productInfo);
            }
            for (CameraInfo cameraInfo : this.cameraInfoList) {
                // Sub devices are left for the later sub device steps, and details already
                // attached are never replaced here.
                if (cameraInfo.getAliDeviceInfo().isSubDevice() || cameraInfo.getDeviceProductInfo() != null) {
                    continue;
                }
                AliDeviceInfo deviceInfo = cameraInfo.getAliDeviceInfo();
                String key = deviceInfo.getProductKey() + deviceInfo.getDeviceName();
                // Rows marked as missing ability are not used. This leaves the camera without
                // product info, so fromObbetiaServer requests it again.
                if (map.get(key) != null && !map.get(key).isMissingAbility()) {
                    cameraInfo.setDeviceProductInfo(map.get(key));
                }
            }
        }
    }

    /**
     * When offline it returns at once and leaves success false, so cameras without details stay
     * without them for the rest of run.
     */
    private void fromObbetiaServer() {
        if (!App.getInstance().getNetConnectivityHelper().isConnected()) {
            MLog.i(TAG, "from obbetia server. network connected is false");
            return;
        }
        List<AliDeviceInfo> conditionList = new ArrayList<>();
        // Collects only top-level cameras that have a product key and no details yet; cameras
        // filled from the database are not requested again.
        for (CameraInfo cameraInfo : this.cameraInfoList) {
            if (cameraInfo.getAliDeviceInfo() == null) {
                MLog.w(TAG, "fromObbetiaServer cameraInfo.getAliDeviceInfo is null.");
                continue;
            }
            if (TextUtils.isEmpty(cameraInfo.getAliDeviceInfo().getProductKey())) {
                MLog.w(TAG, "fromObbetiaServer productKey is empty");
                continue;
            }
            if (cameraInfo.getDeviceProductInfo() != null || cameraInfo.getAliDeviceInfo().isSubDevice()) {
                continue;
            }
            conditionList.add(cameraInfo.getAliDeviceInfo());
        }
        // Nothing to ask for counts as success.
        if (conditionList.isEmpty()) {
            MLog.i(TAG, "fromObbetiaServer conditionList is empty not need to update. list size:" + this.cameraInfoList.size());
            this.success = true;
            return;
        }

        // request in batches of 200 devices
        for (int i = 0; i < conditionList.size(); i += 200) {
            int mid = i + 200;
            requestDeviceManufacture(conditionList.subList(i, mid > conditionList.size() ? conditionList.size() : mid));
        }
    }

    /**
     * Looks at cameras whose details mark them as 4G, reads their live properties, and sends the
     * names of those reporting network type 2 to the server; cameras whose card type comes back as
     * 0 or 2 are removed from the shared list.
     */
    private void check4gDeviceFromObbetiaServer() {

        MLog.i(TAG, "check4gDeviceFromSkyworthServer");

        List<CameraInfo> fourGCameraList = new ArrayList<CameraInfo>();

        List<CameraInfo> cellularNetworkCameraList = new ArrayList<CameraInfo>();

        List<CameraInfo> hideCameraList = new ArrayList<CameraInfo>();

        MLog.i(TAG, "cameraInfoList:" + (this.cameraInfoList == null ? null : ("size:" + cameraInfoList.size())));

        for (CameraInfo cameraInfo : this.cameraInfoList) {
            if (cameraInfo.getAliDeviceInfo() == null) {
                MLog.w(TAG, "check4gDeviceFromObbetiaServer cameraInfo.getAliDeviceInfo is null.");
                continue;
            }
            if (TextUtils.isEmpty(cameraInfo.getAliDeviceInfo().getProductKey())) {
                MLog.w(TAG, "check4gDeviceFromObbetiaServer productKey is empty");
                continue;
            }

            // Cameras that got no product details in the earlier steps cannot be picked here.
            if (cameraInfo.getDeviceProductInfo() != null) {
                String is4G = cameraInfo.getDeviceProductInfo().getIs4G();
                if ("1".equals(is4G)) {
                    fourGCameraList.add(cameraInfo);
                    continue;
                }
            }
        }

        MLog.i(TAG, "fourGCameraList:" + ("size:" + fourGCameraList.size()));

        if (fourGCameraList.size() > 0) {
            for (CameraInfo cameraInfo : fourGCameraList) {
                MLog.i(TAG, "cameraInfo:" + cameraInfo);
                // Any exception for one camera, including a failed cast of its property value, is
                // dropped and the loop moves on to the next camera.
                try {
                    AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();

                    if (aliDeviceInfo != null) {
                        // Builds a device object from product key, iot id and protocol, then reads
                        // its properties with a blocking call.
                        BaseIOTDevice iotDevice = IOTDeviceFactory.createIOTDevice(aliDeviceInfo.getProductKey(), aliDeviceInfo.getIotId(), cameraInfo.getDeviceProtocol());

                        if (iotDevice != null) {

                            BasePropertyValue ipcProperty = iotDevice.getPropertiesSync();

                            if (ipcProperty != null) {
                                BaseIPCPropertyValue property = (BaseIPCPropertyValue) ipcProperty;
                                MLog.i(TAG, "ipcProperty getNetworkType: " + property.getNetworkType().getValue());
                                //refresh property update time
                                ipcProperty.setPropertyUpdateTime(Calendar.getInstance().getTimeInMillis());
                                //update camera property
                                cameraInfo.setProperty(ipcProperty);

                                // Only cameras reporting network type 2 go on to the card type
                                // query.
                                if (property.getNetworkType().getValue() == 2) {
                                    cellularNetworkCameraList.add(cameraInfo);
                                }
                            } else {
                                MLog.i(TAG, "ipcProperty:" + ipcProperty);
                            }
                        }

                    }
                } catch (Exception e) {
                }

            }
        }

        MLog.i(TAG, "cellularNetworkCameraList:" + ("size:" + cellularNetworkCameraList.size()));


        if (cellularNetworkCameraList.size() > 0) {
            //request server
            JsonArray array = new JsonArray();
            // Adding stops at the first null or unnamed camera, so names after it are not sent.
            for (CameraInfo cameraInfo : cellularNetworkCameraList) {
                MLog.i(TAG, "cameraInfo:" + cameraInfo);
                if (cameraInfo != null && !TextUtils.isEmpty(cameraInfo.getDeviceName())) {
                    array.add(cameraInfo.getDeviceName());
                }else{
                    break;
                }
            }
            // The body is a plain JSON array of device names, for example ["A1","B2"].
            RequestBody jsonRequestBody = RequestBodyUtils.getJsonRequestBody(array);

            Call<IotCardDeviceTypeInfoResp> iotCardDeviceType = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().getIotCardDeviceType(jsonRequestBody);

            try {
                retrofit2.Response<IotCardDeviceTypeInfoResp> response = iotCardDeviceType.execute();
                MLog.i(TAG, "check4gDeviceFromObbetiaServer ----------- START");
                MLog.i(TAG, "response.code():" + response.code());
                // HTTP failures, empty bodies and error codes in the body all return before any
                // camera is removed, leaving the list as it was.
                if (200 != response.code()) {
                    MLog.e(TAG, "check4gDeviceFromObbetiaServer request failed. http code: " + response.code() + ", message: " + response.message());
                    // Shares the code field with fromObbetiaServer, so a failure here overwrites
                    // a code set by an earlier request.
                    code = response.code();
                    return;
                }

                MLog.i(TAG, "response.body():" + response.body());

                if (response.body() == null) {
                    MLog.e(TAG, "check4gDeviceFromObbetiaServer request failed. parse response body failed.");
                    return;
                }

                IotCardDeviceTypeInfoResp dataResponse = response.body();

                MLog.i(TAG, "dataResponse:" + dataResponse);

                // The body carries its own status code, checked apart from the HTTP status.
                if (200 != dataResponse.getCode()) {
                    MLog.e(TAG, "check4gDeviceFromObbetiaServer request failed. dataResponse is error. data response's code: " + dataResponse.getCode() + ", data response's message: " + dataResponse.getMsg());
                    return;
                }

                //parse data

                IotCardDeviceTypeInfo[] iotCardDeviceTypeInfos = dataResponse.getData();

                MLog.i(TAG, "iotCardDeviceTypeInfos:" + getIotCardDeviceInfo(iotCardDeviceTypeInfos));

                if (iotCardDeviceTypeInfos != null && iotCardDeviceTypeInfos.length > 0) {
                    for (IotCardDeviceTypeInfo iotCardDeviceTypeInfo : iotCardDeviceTypeInfos) {
                        if (iotCardDeviceTypeInfo != null) {
                            // Only card types 0 and 2 lead to removal; other values keep the
                            // camera.
                            if (iotCardDeviceTypeInfo.getPgType() == 0 || iotCardDeviceTypeInfo.getPgType() == 2) {

                                // The serial number in each entry is matched against device names
                                // of the 4G cameras; an entry with no match is ignored.
                                CameraInfo cameraInfo = getCameraInfoByDeviceName(fourGCameraList, iotCardDeviceTypeInfo.getSn());

                                if (cameraInfo != null) {
                                    hideCameraList.add(cameraInfo);
                                }

                            }

                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            MLog.i(TAG, "check4gDeviceFromObbetiaServer hideCameraList:" + ("size:" + hideCameraList.size()));

            if (hideCameraList.size() > 0) {
                // Removal runs on the shared list, so later readers of the caller's list no longer
                // see these cameras.
                for (CameraInfo cameraInfo : hideCameraList) {
                    cameraInfoList.remove(cameraInfo);
                }
            }

        }

        MLog.i(TAG, "check4gDeviceFromObbetiaServer ---END --- cameraInfoList:" + (this.cameraInfoList == null ? null : ("size:" + cameraInfoList.size())));


    }
    
    /**
     * Joins the entries into a log string; two entries a and b give "[ a, b ]", while a null or
     * empty array gives null.
     */
    private String getIotCardDeviceInfo(IotCardDeviceTypeInfo[] iotCardDeviceTypeInfos) {
        if (iotCardDeviceTypeInfos != null && iotCardDeviceTypeInfos.length > 0) {
            String iotCardDeviceTypeInfoStr = null;
            for (IotCardDeviceTypeInfo iotCardDeviceTypeInfo : iotCardDeviceTypeInfos) {
                if (TextUtils.isEmpty(iotCardDeviceTypeInfoStr)) {
                    iotCardDeviceTypeInfoStr = "[ " + iotCardDeviceTypeInfo;
                } else {
                    iotCardDeviceTypeInfoStr += ", " + iotCardDeviceTypeInfo;
                }
            }
            
            if (!TextUtils.isEmpty(iotCardDeviceTypeInfoStr)) {
                iotCardDeviceTypeInfoStr = iotCardDeviceTypeInfoStr + " ]";
            }
            
            return iotCardDeviceTypeInfoStr;
        }
        
        return null;
    }

    /**
     * Returns the first camera whose device name equals the given name, or null when the list is
     * empty or the name is empty.
     */
    private CameraInfo getCameraInfoByDeviceName(List<CameraInfo> cameraInfos, String deviceName) {
        if (cameraInfos != null && cameraInfos.size() > 0 && !TextUtils.isEmpty(deviceName)) {
            for (CameraInfo cameraInfo : cameraInfos) {
                if (cameraInfo != null && deviceName.equals(cameraInfo.getDeviceName())) {
                    return cameraInfo;
                }
            }
        }

        return null;
    }

    /**
     * Sends one batch as a JSON array of objects holding the product key and, under deviceKey, the
     * device name, then merges the answer into the cameras and the local table.
     */
    private void requestDeviceManufacture(List<AliDeviceInfo> conditionList) {
        JsonArray array = new JsonArray();
        for (AliDeviceInfo deviceInfo : conditionList) {
            JsonObject object = new JsonObject();
            object.addProperty("productKey", deviceInfo.getProductKey());
            object.addProperty("deviceKey", deviceInfo.getDeviceName());
            array.add(object);
        }
        RequestBody jsonRequestBody = RequestBodyUtils.getJsonRequestBody(array);
        Call<MultiDeviceBaseResponse> baseForDevice = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().getDeviceBaseForDevice(true, jsonRequestBody);
        try {
            Response<MultiDeviceBaseResponse> response = baseForDevice.execute();
            if (200 != response.code()) {
                MLog.e(TAG, "fromObbetiaServer request failed. http code: " + response.code() + ", message: " + response.message());
                this.code = response.code();
                return;
            }
            // A null body or an error code in the body returns without touching success or code.
            if (response.body() == null) {
                MLog.e(TAG, "fromObbetiaServer request failed. parse response body failed.");
                return;
            }
            MultiDeviceBaseResponse dataResponse = response.body();
            if (200 != dataResponse.getCode()) {
                MLog.e(TAG, "fromObbetiaServer request failed. dataResponse is error. data response's code: " + dataResponse.getCode() + ", data response's message: " + dataResponse.getMsg());
                return;
            }
            if (dataResponse.getDeviceInfoList() == null) {
                MLog.e(TAG, "fromObbetiaServer request failed. dataResponse is error. dataResponse's ObbetiaDeviceInfoList is null");
                return;
            }
            // Answers are indexed by inside model code; when two entries share a code, the first
            // one is kept.
            Map<String, ObbetiaDeviceInfo> map = new ArrayMap<>();
            for (ObbetiaDeviceInfo obbetiaDeviceInfo : dataResponse.getDeviceInfoList()) {
                MLog.i(TAG, "fromObbetiaServer request success. obbetiaDeviceInfo InsideModelCode : " + obbetiaDeviceInfo.getInsideModelCode());
                if (obbetiaDeviceInfo == null || map.containsKey(obbetiaDeviceInfo.getInsideModelCode())) {
                    MLog.d(TAG, "InsideModelCode already exists or null,  InsideModelCode : " + obbetiaDeviceInfo.getInsideModelCode());
                    continue;
                }
                map.put(obbetiaDeviceInfo.getInsideModelCode(), obbetiaDeviceInfo);
            }
            List<TbDeviceProductInfo> insertList = new ArrayList<>();
            // Walks the whole camera list rather than only this batch, so every top-level camera
            // whose model code appears in the answer gets new details, including one that already
            // had database details.
            for (final CameraInfo cameraInfo : this.cameraInfoList) {
                AliDeviceInfo deviceInfoFromAli = cameraInfo.getAliDeviceInfo();
                if (cameraInfo.isSubDevice() || deviceInfoFromAli == null || TextUtils.isEmpty(deviceInfoFromAli.getDeviceName())) {
                    continue;
                }
                // characters 2..6 of the device name are the inside model code
                ObbetiaDeviceInfo obbetiaDeviceInfo = map.get(deviceInfoFromAli.getDeviceName().substring(2, 6));
                if (obbetiaDeviceInfo != null) {
                    // An empty manufacturer code is replaced with "03" before the row is built.
                    if (TextUtils.isEmpty(obbetiaDeviceInfo.getManufacturerCode())) {
                        obbetiaDeviceInfo.setManufacturerCode("03");
                    }
                    TbDeviceProductInfo deviceProductInfo = new TbDeviceProductInfo(obbetiaDeviceInfo);
                    deviceProductInfo.setDeviceKey(deviceInfoFromAli.getDeviceName());
                    deviceProductInfo.setProductKey(deviceInfoFromAli.getProductKey());
                    cameraInfo.setDeviceProductInfo(deviceProductInfo);
                    insertList.add(deviceProductInfo);
                }
            }

            // For rows already stored under the same key, only the extended field is updated; new
            // keys are inserted once, with remember keeping duplicates within this batch out. If
            // the query returns null, nothing is written.
            if (insertList.size() > 0) {
                TbDeviceProductInfoDao dao = App.getInstance().getDaoSession().getTbDeviceProductInfoDao();
                List<TbDeviceProductInfo> list = dao.queryBuilder().list();
                Set<String> remember = new TreeSet<>();
                List<TbDeviceProductInfo> tbInsertInfos = new ArrayList<>();
                if (list != null) {
                    // update
                    for (TbDeviceProductInfo insertInfo : insertList) {
                        boolean find = false;
                        for (TbDeviceProductInfo productInfo : list) {
                            if (TextUtils.equals(insertInfo.getProductKey() + insertInfo.getDeviceKey(), productInfo.getProductKey() + productInfo.getDeviceKey())) {
                                productInfo.setExtended(insertInfo.getExtended());
                                dao.update(productInfo);
                                find = true;
                                break;
                            }
                        }
                        // add
                        if (!find) {
                            if (!remember.contains(insertInfo.getProductKey() + insertInfo.getDeviceKey())) {
                                remember.add(insertInfo.getProductKey() + insertInfo.getDeviceKey());
                                tbInsertInfos.add(insertInfo);
                            }
                        }
                    }
                }
                if (tbInsertInfos.size() > 0) {
                    // All new rows go in one transaction.
                    dao.insertInTx(tbInsertInfos);
                }
            }
            // Reached even when no camera matched an answer.
            this.success = true;
            return;
        } catch (IOException e) {
            this.exception = e;
            e.printStackTrace();
            return;
        }
    }


    /**
     * Gives each sub device without details a placeholder with manufacturer code "22" and type
     * "IPC", with no product or device key set.
     */
    private void fixedSubDeviceProductInfo() {
        for (CameraInfo cameraInfo : this.cameraInfoList) {
            if (cameraInfo.isSubDevice() && cameraInfo.getDeviceProductInfo() == null) {
                TbDeviceProductInfo deviceProductInfo = new TbDeviceProductInfo();
                deviceProductInfo.setManufacturerCode("22");
                deviceProductInfo.setDeviceType("IPC");
                cameraInfo.setDeviceProductInfo(deviceProductInfo);
            }
        }
    }

    /**
     * Returns when offline without sending the broadcast. NVRs for which isSkyBranch is true match
     * children by name prefix; the others fetch their sub device list by iot id and match on that.
     */
    private void processNvrSubDevice() {
        if (!App.getInstance().getNetConnectivityHelper().isConnected()) {
            MLog.i(TAG, "from obbetia server. network connected is false");
            return;
        }
        List<CameraInfo> cameraInfos = new ArrayList<>();
        for (CameraInfo cameraInfo : this.cameraInfoList) {
            if (cameraInfo.getDeviceType().isNVR()) {
                cameraInfos.add(cameraInfo);
            }
        }
        for (CameraInfo nvrCameraInfo : cameraInfos) {

            if (nvrCameraInfo.isSkyBranch()) {
                fixedSubDeviceProductInfo(nvrCameraInfo);
            } else {
                List<AliSubDeviceInfo> deviceList = ListSubDevices.requestDeviceList(nvrCameraInfo.getIotId(), 99);
                if (deviceList != null) {
                    // A null list means the request failed, so the NVR keeps its old sub device
                    // list and its children get no details from it.
                    nvrCameraInfo.setSubDeviceList(deviceList);
                    fixedSubDeviceProductInfo(nvrCameraInfo, deviceList);
                } else {
                    MLog.w(TAG, "fixed sub device productInfo failed. request sub device list failed. cameraInfo: " + nvrCameraInfo.simpleText());
                }
            }
        }
        // The broadcast is sent whenever at least one NVR was found, even if every lookup failed.
        if (!cameraInfos.isEmpty()) {
            MLog.i(TAG, "processNvrSubDevice: send broadcast.");
            Intent intent = new Intent("com.zennetra.picamera.ACTION_GOT_CHILD_DEVICES_PRODUCT_INFO");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(App.getInstance());
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Works only when the NVR already has product details. Each sub device in the camera list
     * whose iot id appears in the fetched list gets this NVR as parent, new details built from the
     * NVR and the entry, and the entry's online status.
     */
    private void fixedSubDeviceProductInfo(CameraInfo nvrCameraInfo, List<AliSubDeviceInfo> subDeviceInfoList) {
        for (CameraInfo cameraInfo : this.cameraInfoList) {
            if (cameraInfo.isSubDevice() && nvrCameraInfo.getDeviceProductInfo() != null) {
                for (AliSubDeviceInfo subDeviceInfo : subDeviceInfoList) {
                    if (TextUtils.equals(cameraInfo.getIotId(), subDeviceInfo.getIotId())) {
                        cameraInfo.setParent(nvrCameraInfo);

                        TbDeviceProductInfo deviceProductInfo = new TbDeviceProductInfo(nvrCameraInfo, subDeviceInfo);
                        deviceProductInfo.setManufacturerCode("22");
                        deviceProductInfo.setDeviceType("IPC");
                        cameraInfo.setDeviceProductInfo(deviceProductInfo);

                        cameraInfo.getAliDeviceInfo().setStatus(subDeviceInfo.getStatus());
                    }
                }
            }
        }
    }

    /**
     * Only used when the NVR has product details: each sub device whose name starts with the NVR's
     * name, for example "ABC01" under "ABC" but not "ABD01", gets the NVR as parent, the NVR's
     * manufacturer name and the NVR's status.
     */
    private void fixedSubDeviceProductInfo(CameraInfo cameraInfo) {
        MLog.i(TAG, "fixedSubDeviceProductInfo:" + cameraInfo.simpleText());
        for (CameraInfo subChild : this.cameraInfoList) {
            if (subChild.isSubDevice() &&
                    cameraInfo.getDeviceProductInfo() != null && subChild.getDeviceName().startsWith(cameraInfo.getDeviceName())) {
                subChild.setParent(cameraInfo);
                TbDeviceProductInfo deviceProductInfo = new TbDeviceProductInfo();
                deviceProductInfo.setProductKey(subChild.getProductKey());
                deviceProductInfo.setDeviceKey(subChild.getDeviceName());
                deviceProductInfo.setManufacturerName(cameraInfo.getDeviceProductInfo().getManufacturerName());
                deviceProductInfo.setManufacturerCode("22");
                deviceProductInfo.setDeviceType("IPC");
                subChild.setDeviceProductInfo(deviceProductInfo);

                subChild.getAliDeviceInfo().setStatus(cameraInfo.getAliDeviceInfo().getStatus());
            }
        }
    }
}
