/*
 * Loads the account's camera list on a background executor and reports progress to registered
 * listeners. Each caller goes through requestDeviceList. It either joins the listener queue of the
 * current RequestTask or starts a new task on the app executor. A task first fills the camera
 * manager from the database if the manager is empty. It then refreshes the OTT device table and
 * the OTT-to-monitor cache, fetches two device lists, merges them and sorts them newest-modified
 * first. It updates the manager, caches the list, and finally calls onLoadedSuccess or
 * onLoadedFailure on every queued listener before clearing the queue. cancelRequest fails the
 * current listeners at once and drops the task, so the next request starts fresh.
 */
package com.zennetra.picamera.devices;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sky.clientcommon.MLog;
import com.obbetia.lib.iot.device.bean.response.SkyDeviceInfo;
import com.obbetia.picamera.push.app.SubTopicManager;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BridgeForSdk;
import com.zennetra.picamera.R;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.TvDeviceInfo;
import com.zennetra.picamera.bean.TvFriendInfo;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.bean.user.UserResp;
import com.zennetra.picamera.database.TbContentCache;
import com.zennetra.picamera.database.TbContentCacheHelper;
import com.zennetra.picamera.database.TbOttDevice;
import com.zennetra.picamera.database.TbRefreshToken;
import com.zennetra.picamera.greendao.database.TbOttDeviceDao;
import com.zennetra.picamera.iotclient.garden.ListAccountBindingDevice;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.bean.MonitorListResp;
import com.zennetra.picamera.skyhttp.bean.OttMonitorInfo;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;
import com.zennetra.picamera.utils.Base64;
import com.zennetra.picamera.utils.GzipUtil;
import com.zennetra.picamera.utils.SharedPreferenceManager;
import com.zennetra.picamera.utils.SkyConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Process-wide singleton that holds at most one current RequestTask, reused by later callers until
 * it reports completion.
 */
public class DeviceLoader {
    private static final String TAG = "DeviceLoader";
    private static final boolean SUPPORT_OTT_MONITOR = true;
    private static DeviceLoader instance;
    /**
     * Read and replaced only inside the synchronized methods below. A finished task stays
     * referenced here until a later tryAddCallback returns false and it is replaced.
     */
    private RequestTask requestTask;

    private DeviceLoader() { }

    /**
     * Lazy creation with a second null check inside the class lock, so concurrent first callers
     * share one instance.
     */
    public static DeviceLoader getInstance() {
        if (instance == null) {
            synchronized (DeviceLoader.class) {
                if (instance == null) {
                    instance = new DeviceLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Callbacks run on the executor thread. onFirstLoadLocalSuccess fires only when the task had
     * to load cameras from the database. One of the other two follows.
     */
    public interface OnDeviceLoadedListener {
        void onFirstLoadLocalSuccess();
        void onLoadedSuccess();
        void onLoadedFailure();
    }

    /**
     * If the current task has not completed, the listener joins it and no second network round is
     * started. For example, calls from A and then B while A's task is running give one fetch, and
     * both are notified. Only a missing or completed task leads to a new submission.
     */
    public synchronized void requestDeviceList(OnDeviceLoadedListener onDeviceLoadedListener) {
        MLog.i(TAG,"requestDeviceList:" + onDeviceLoadedListener);
        if (requestTask == null) {
            MLog.i(TAG,"task is null, create task");
            requestTask = new RequestTask(onDeviceLoadedListener);
        } else {
            MLog.i(TAG,"requestDeviceList:");
            boolean success = requestTask.tryAddCallback(onDeviceLoadedListener);
            MLog.i(TAG,"tryAddCallback:" + success);
            if (!success) {
                MLog.i(TAG,"add Listener failed, create a new task");
                requestTask = new RequestTask(onDeviceLoadedListener);
            } else {
                return;
            }
        }
        // Reached only for a newly created task. A joined listener returns above without
        // resubmitting.
        App.getInstance().getExecutor().execute(requestTask);
    }

    /**
     * The flag is set first so that a concurrent tryAddCallback is refused. Listeners get
     * onLoadedFailure immediately and the queue is cleared. A run already on the executor is not
     * interrupted, but when it finishes its queue is empty and nothing points at it, so no
     * listener hears from it again.
     */
    public synchronized void cancelRequest() {
        MLog.i(TAG,"cancelRequest:" + requestTask);
        if (requestTask != null) {
            requestTask.setRequestCompleted(true);
            requestTask.onFailureCallback();
            requestTask = null;
        }
    }



    /**
     * Builds one CameraInfo per element, in input order. A null or empty input gives a new empty
     * list, never null.
     */
    public static List<CameraInfo> changeToCameraInfo(List<AliDeviceInfo> list) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        List<CameraInfo> result = new ArrayList<>();
        for (AliDeviceInfo aliDeviceInfo : list) {
            CameraInfo cameraInfo = new CameraInfo(aliDeviceInfo);
            result.add(cameraInfo);
        }
        return result;
    }

    /**
     * 请求电话机账户详情，包括ott设备和朋友家的Ott设备
     */
    public void requestTelephoneCallAccountDetailSync() {
        // Blocks on call.execute(). Within this class it is invoked from RequestTask.run on the
        // executor thread.
        Call<UserResp> call = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().requestTelephoneCallAccountDetail();
        try {
            Response<UserResp> response = call.execute();
            // Two checks must both pass: HTTP 200 and a body code of 200. A non-200 HTTP status
            // returns without logging, and the stored OTT rows are left untouched.
            if (response != null && HttpURLConnection.HTTP_OK == response.code()) {
                UserResp userResp = response.body();
                if (userResp != null && 200 == userResp.getCode()) {
                    UserInfo userInfo = userResp.getUserInfo();
                    if (userInfo == null) {
                        MLog.w(TAG, "requestAccountDetail requestAccountDetail failed. userInfo: null. response: " + response);
                        return;
                    }
                    if (TextUtils.isEmpty(userInfo.getId())) {
                        MLog.w(TAG, "requestAccountDetail requestAccountDetail failed. userInfo.getId(): null. response: " + response);
                        return;
                    }

                    // The table is wiped only after the response has been validated. A failed
                    // request therefore keeps the previous rows, and a successful one leaves
                    // exactly the rows from this response.
                    TbOttDeviceDao tbOttDeviceDao = App.getInstance().getDaoSession().getTbOttDeviceDao();
                    //清除已保存的ott设备数据
                    tbOttDeviceDao.deleteAll();
                    //本人和朋友拥有的ott设备
                    List<TvDeviceInfo> deviceInfos = new ArrayList<>();
                    //本人设备入库
                    deviceInfos.addAll(userInfo.getDevices());
                    // The user's own devices are stored under the user's id. An empty client type
                    // is stored as CALLROOM.
                    for (TvDeviceInfo item : userInfo.getDevices()) {
                        String ottType = item.getClientType();
                        if (TextUtils.isEmpty(ottType)) {
                            ottType = SkyConstants.TYPE_OTT.CALLROOM.value();
                        }
                        TbOttDevice tbTvDevice = new TbOttDevice(
                            item.getDeviceId(),
                            userInfo.getId(),
                            item.getDeviceName(),
                            ottType
                        );
                        MLog.d(TAG, "tbTvDeviceDao insert=" + tbTvDevice.getId());
                        tbOttDeviceDao.insert(tbTvDevice);
                    }
                    //朋友设备入库
                    List<TvFriendInfo> friendsList = userInfo.getFriends();
                    // Friends' devices are stored under the friend's id, always with type
                    // CALLROOMFRIEND. The display name joins the friend name, the R.string.de text
                    // and the device name.
                    for (TvFriendInfo friendInfo : friendsList) {
                        deviceInfos.addAll(friendInfo.getDevices());
                        for (TvDeviceInfo tvDeviceInfo : friendInfo.getDevices()) {
                            String name =  friendInfo.getFriendName() + App.getInstance().getResources().getString(R.string.de) +  tvDeviceInfo.getDeviceName();
                            String type = SkyConstants.TYPE_OTT.CALLROOMFRIEND.value();
                            TbOttDevice tbTvDevice = new TbOttDevice(
                                tvDeviceInfo.getDeviceId(),
                                friendInfo.getFriendId(),
                                name,
                                type
                            );
                            tbOttDeviceDao.insert(tbTvDevice);
                            MLog.d(TAG, "tbTvDeviceDao friendInfo　insert=" + tbTvDevice.getId());
                        }
                    }
                    MLog.d(TAG, "requestTelephoneCallAccountDetail deviceInfos=" + deviceInfos.size());
                    // Only the user's own devices go to the monitor query. The combined
                    // deviceInfos list is used only for the log above.
                    requestMonitorDeviceSync(userInfo.getDevices());
                } else {
                    MLog.w(TAG, "requestAccountDetail requestAccountDetail failed. response: " + response);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求监控Ott设备列表
     * @param otts Ott设备列表
     */
    private void requestMonitorDeviceSync(List<TvDeviceInfo> otts) {
        // A null or empty list means no request is made, and the cached relation is left as it
        // was.
        if (otts == null || otts.isEmpty()) {
            MLog.i(TAG, "user has not monitor device");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        JsonArray deviceIds = new JsonArray();
        for (TvDeviceInfo ottDevice : otts) {
            // Compares the raw client type from the response, not the CALLROOM default applied
            // when storing. For example, own devices typed CALLROOM, empty and another type yield
            // only one id here.
            if (!TextUtils.equals(ottDevice.getClientType(), SkyConstants.TYPE_OTT.CALLROOM.value())) {
                continue;
            }
            deviceIds.add(ottDevice.getDeviceId());
        }
        if (deviceIds.size() <= 0) {
            MLog.i(TAG, "call room size is 0, don't need request");
            return;
        }
        // The request body has the form {"deviceId": [id, ...]}.
        jsonObject.add("deviceId", deviceIds);
        RequestBody requestBody = RequestBodyUtils.getJsonRequestBody(jsonObject);
        Call<MonitorListResp> call = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().queryMonitorList(requestBody);

        try {
            Response<MonitorListResp> response = call.execute();
            if (response != null && HttpURLConnection.HTTP_OK == response.code()) {
                MonitorListResp resp = response.body();
                if (resp != null && 200 == resp.getCode()) {
                    // The cache is rewritten only on HTTP 200 with body code 200. Any other
                    // outcome, including an exception, keeps the previous cache entry.
                    saveOttAndMonitorRelation(resp.getMonitorInfoList());
                } else {
                    MLog.w(TAG, "requestAccountDetail requestAccountDetail failed. response: " + response);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed by the last login phone number. The old entry is deleted before the list is checked,
     * so a null or empty list leaves no entry. Unlike AliDeviceList, the value is stored as plain
     * JSON.
     */
    private void saveOttAndMonitorRelation(List<OttMonitorInfo> monitorInfoList) {
        String accountId = SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance());

        if (TextUtils.isEmpty(accountId)) {
            MLog.e(TAG, "saveCameraListSequence, getLastLoginPhoneNo is null, return");
            return;
        }

        TbContentCacheHelper.getInstance().deleteContentCache(accountId, "OttAndMonitorRelation");

        if(monitorInfoList == null || monitorInfoList.isEmpty()){
            return;
        }

        TbContentCache tbContentCache = new TbContentCache();
        // The same constant is written for the AliDeviceList entry below.
        tbContentCache.setAppVersionCode(40263);
        tbContentCache.setModifyTime(System.currentTimeMillis());

        tbContentCache.setAccountId(accountId);
        tbContentCache.setDataKey("OttAndMonitorRelation");

        Gson gson = new Gson();
        String data = gson.toJson(monitorInfoList);
        tbContentCache.setDataValue(data);

        TbContentCacheHelper.getInstance().insertOrReplaceContentCache(tbContentCache);

    }

    /**
     * One round of loading shared by every listener that joins before completion. Its listener
     * queue and completion flag are the only state it shares with DeviceLoader.
     */
    private class RequestTask implements Runnable {
        /**
         * LinkedBlockingQueue has weakly consistent iterators, so the callback loops do not fail
         * if tryAddCallback adds a listener while they iterate.
         */
        private BlockingQueue<OnDeviceLoadedListener> callbackQueue;
        /**
         * Guards requestCompleted so that the flag check and the enqueue in tryAddCallback act as
         * one step against setRequestCompleted.
         */
        private Object lock = new Object();
        private boolean requestCompleted = false;

        public RequestTask(OnDeviceLoadedListener callback) {
            callbackQueue = new LinkedBlockingQueue<>();
            callbackQueue.add(callback);
        }

        /**
         * Returns false only once the task is marked completed. A listener already queued (by
         * equals) is not added twice, but the method still returns true.
         */
        public boolean tryAddCallback(OnDeviceLoadedListener callback) {
            synchronized (lock) {
                if (requestCompleted) {
                    return false;
                }
                if (!callbackQueue.contains(callback)) {
                    callbackQueue.add(callback);
                }
                return true;
            }
        }

        @Override
        public void run() {
            MLog.i(TAG, "-------------- run");
            boolean success = false;
            // Clears any earlier completion mark so that listeners can keep joining while this run
            // is in progress.
            setRequestCompleted(false);

            MLog.i(TAG, "RequestTask start");

            // Local data is loaded, and onFirstLoadLocalSuccess is reported, only when the manager
            // currently holds no cameras.
            List<CameraInfo> dbCameraInfos = App.getInstance().getCameraInfoManager().getHomeCameraInfoList();
            if (dbCameraInfos == null || dbCameraInfos.isEmpty()) {
                MLog.i(TAG, "load camera from database");
                App.getInstance().getCameraInfoManager().fillManagerCameraWithDb();

                onLoadLocalCallback(); //先去加载数据库里面的数据
            }

            // The OTT refresh runs first, and its outcome never affects the success flag of this
            // run.
            requestTelephoneCallAccountDetailSync(); // 请求ott设备信息，和朋友的ott设备信息

            List<CameraInfo> cameras = new ArrayList<>();
            //同步获取sky设备列表
            List<CameraInfo> list = requestSkyDevices();
            boolean skySuccess;
            List<AliDeviceInfo> skySaveList = new ArrayList<>();
            if (list != null) {
                skySuccess = true;
                cameras.addAll(list);
                // Collects the underlying AliDeviceInfo of each camera from this first list, so
                // both sources can be cached together.
                for (CameraInfo c : list) {
                    skySaveList.add(c.getAliDeviceInfo());
                }
            } else {
                skySuccess = false;
                MLog.i(TAG, "sky camera info is null");
            }

            MLog.d(TAG, "success:" + skySuccess + " saveList.size():" + skySaveList.size());

            // The second list is requested only if the first succeeded. success needs both lists
            // to be non-null.
            if (skySuccess) {
                //同步获取iot平台设备列表
                List<AliDeviceInfo> allDeviceList = ListAccountBindingDevice.requestDeviceList();
                if (allDeviceList != null) {
                    success = true;
                    MLog.i(TAG, "onNext: size :" + allDeviceList.size());
                    cameras.addAll(changeToCameraInfo(allDeviceList));
                    for (int i = 0; i < cameras.size(); i++) {
                        MLog.i(TAG, "camera before:" + cameras.get(i).simpleText() + "\n");
                    }
                    // Sorts in descending gmtModified order. For example, times 5 and 9 give the 9
                    // camera first. Every camera needs a non-null AliDeviceInfo and gmtModified,
                    // or compareTo throws.
                    Collections.sort(cameras, (o, t1) -> {
                        Long time1 = o.getAliDeviceInfo().getGmtModified();
                        Long time2 = t1.getAliDeviceInfo().getGmtModified();
                        return time2.compareTo(time1);
                    });
                    for (int i = 0; i < cameras.size(); i++) {
                        MLog.i(TAG, "camera after:" + cameras.get(i).simpleText() + "\n");
                    }
                    // The manager is replaced only on full success. On failure it keeps its
                    // previous, possibly database-loaded, list.
                    App.getInstance().getCameraInfoManager().updateCameraInfoList(cameras);

                    // Appended after sorting, so the cached list is first-source entries followed
                    // by second-source entries, not the sorted order.
                    skySaveList.addAll(allDeviceList);
                } else {
                    MLog.i(TAG, "onNext: list null");
                }
            }
            MLog.e(TAG, "-------------- success");

            if (success) {
                saveAliDeviceInfoData(skySaveList);
            }

            // Completion is marked before callbacks run. A listener arriving during the callbacks
            // is then refused and starts a new task, instead of joining a queue that is about to
            // be cleared.
            setRequestCompleted(true);
            MLog.i(TAG, "RequestTask stop");
            if (success) {
                onSuccessCallback();
            } else {
                onFailureCallback();
            }
        }


        /**
         * Also called from cancelRequest on another thread, hence the lock.
         */
        public void setRequestCompleted(boolean flag) {
            synchronized (lock) {
                requestCompleted = flag;
            }
        }



        /**
         * Returns null only when the fetch returns null. Otherwise it flattens sub devices,
         * converts them to cameras and subscribes topics for that list, even when the list is
         * empty.
         */
        private List<CameraInfo> requestSkyDevices() {
            List<SkyDeviceInfo> list = ListAccountBindingDevice.requestXptDeviceList();
            MLog.i(TAG, "requestSkyDevices: size :" + (list != null ? list.size() : -1));
            if (list != null) {
                MLog.i(TAG, "onNext: size :" + list.size());

                List<SkyDeviceInfo> listProcessed = processSubDevice(list);

                List<CameraInfo> listCamera = transSdkDeviceToCameraList(listProcessed);

                SubTopicManager.getInstance().subTopic(listCamera);
                return listCamera;
            } else {
                MLog.i(TAG, "onNext: list null");
            }
            return null;
        }

        /**
         * Drops null entries and places the non-null sub devices of each nodeType-1 device right
         * after it. For example, [G(type 1, subs [a, null, b]), c] becomes [G, a, b, c].
         */
        private List<SkyDeviceInfo> processSubDevice(List<SkyDeviceInfo> list) {
            List<SkyDeviceInfo> listProcessed = new ArrayList<>();
            if (list != null) {
                for (SkyDeviceInfo skyDeviceInfo : list) {
                    if (skyDeviceInfo != null) {
                        listProcessed.add(skyDeviceInfo);
                        if (skyDeviceInfo.getNodeType() == 1) {
                            List<SkyDeviceInfo> subDevices = skyDeviceInfo.getSubsetDevices();
                            MLog.i(TAG, "processSubDevice: size subDevices size:" + (subDevices != null ? subDevices.size() : -1));
                            if (subDevices != null) {
                                for (SkyDeviceInfo info : subDevices) {
                                    if (info != null) {
                                        listProcessed.add(info);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            MLog.i(TAG, "processSubDevice: size :" + listProcessed.size());
            return listProcessed;
        }

        /**
         * Null or empty input, or a null bridge result, all produce an empty list. This keeps
         * requestSkyDevices from returning null after a successful fetch.
         */
        private List<CameraInfo> transSdkDeviceToCameraList(List<SkyDeviceInfo> listProcessed) {
            List<CameraInfo> list = null;
            if (listProcessed != null && listProcessed.size() > 0) {
                list = BridgeForSdk.transSdkDeviceToApp(listProcessed);
            } else {
                MLog.d(TAG, "getHomeCameraInfoList: 暂未获取到数据");
            }
            if (null == list) {
                list = new ArrayList<>();
            }
            return list;
        }

        /**
         * Keyed by the refresh token's user id, not by the phone number used for the OTT relation.
         * Without a token, nothing is deleted or written. The old entry is removed before the list
         * is checked, so an empty list leaves no entry.
         */
        private void saveAliDeviceInfoData(List<AliDeviceInfo> aliDeviceInfoList) {
            MLog.e(TAG, "-------------- saveAliDeviceInfoData");
            TbRefreshToken refreshToken = SkyLoginBusiness.getInstance().getRefreshToken();
            MLog.e(TAG, "-------------- refreshToken:" + refreshToken);
            if (refreshToken == null) {
                return;
            }
            String accountId = refreshToken.getUserId();

            TbContentCacheHelper.getInstance().deleteContentCache(accountId, "AliDeviceList");

            if (aliDeviceInfoList == null || aliDeviceInfoList.isEmpty()) {
                return;
            }

            TbContentCache tbContentCache = new TbContentCache();
            tbContentCache.setAppVersionCode(40263);
            tbContentCache.setModifyTime(System.currentTimeMillis());

            tbContentCache.setAccountId(accountId);
            tbContentCache.setDataKey("AliDeviceList");

            Gson gson = new Gson();
            String data = gson.toJson(aliDeviceInfoList);

            // zip - base64
            try {
                // The value is JSON, gzip-compressed and then Base64-encoded. Readers must decode
                // Base64 and unzip before parsing.
                String encodeData = Base64.encode(GzipUtil.zip(data));
                tbContentCache.setDataValue(encodeData);
                TbContentCacheHelper.getInstance().insertOrReplaceContentCache(tbContentCache);
            } catch (UnsupportedEncodingException e) {
                // The old entry was already deleted above, so after this failure no AliDeviceList
                // entry remains for the account.
                MLog.e(TAG, "saveAliDeviceInfoData UnsupportedEncodingException:" + e);
            }
        }

        /**
         * Clearing after notifying means a later success or failure report from the same task
         * notifies no one a second time.
         */
        private void onFailureCallback() {
            MLog.i(TAG, "onFailureCallback size:" + (callbackQueue != null ? callbackQueue.size() : -1));
            Iterator<OnDeviceLoadedListener> iterator = callbackQueue.iterator();
            while (iterator.hasNext()) {
                OnDeviceLoadedListener callback = iterator.next();
                if (callback != null) {
                    callback.onLoadedFailure();
                }
            }
            callbackQueue.clear();
        }
        private void onSuccessCallback() {
            MLog.i(TAG, "onSuccessCallback size:" + (callbackQueue != null ? callbackQueue.size() : -1));
            Iterator<OnDeviceLoadedListener> iterator = callbackQueue.iterator();
            while (iterator.hasNext()) {
                OnDeviceLoadedListener callback = iterator.next();
                if (callback != null) {
                    callback.onLoadedSuccess();
                }
            }
            callbackQueue.clear();
        }

        /**
         * Does not clear the queue, because the same listeners must still receive the final
         * success or failure.
         */
        private void onLoadLocalCallback() {
            Iterator<OnDeviceLoadedListener> iterator = callbackQueue.iterator();
            while (iterator.hasNext()) {
                OnDeviceLoadedListener callback = iterator.next();
                if (callback != null) {
                    callback.onFirstLoadLocalSuccess();
                }
            }
        }

    }

}
