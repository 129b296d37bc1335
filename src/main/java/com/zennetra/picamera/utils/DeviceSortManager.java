/*
 * Keeps the user's camera order and device groups in step between the server and the local
 * database. Camera order is stored as a JSON array string of ids under the "ListSequence" key for
 * the last logged-in phone number, and groups go to the group cache table keyed by user id.
 * getCameraSortSync pulls both from the server and writes them locally. saveCameraListSequence
 * pushes a new order to the server and writes it locally only after a 200 reply, and
 * removeDeviceFromSequence drops one id and pushes the result through it. The one shared instance
 * holds the subscription of the latest save.
 */
package com.zennetra.picamera.utils;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.callback.group.OnRequestGroupSortCallback;
import com.zennetra.picamera.database.TbContentCache;
import com.zennetra.picamera.database.TbContentCacheHelper;
import com.zennetra.picamera.database.group.DeviceGroupInfo;
import com.zennetra.picamera.database.group.TbDeviceGroupCacheHelper;
import com.zennetra.picamera.model.DeviceGroupModel;
import com.zennetra.picamera.rxjava.RxResponse;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.XptResponse;
import com.zennetra.picamera.skyhttp.bean.DeviceSort;
import com.zennetra.picamera.skyhttp.retrofit.AutoRefreshTokenInterface;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceSortManager {
    private static final String TAG = "DeviceSortManager";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static DeviceSortManager instance = new DeviceSortManager();
    /**
     * Subscription of the most recent server save; set in onSubscribe and disposed when a newer
     * save starts.
     */
    private Disposable disposable;

    public static DeviceSortManager getInstance() {
        return instance;
    }

    /**
     * Uses each camera's device name in list order; a null or empty list yields an empty array,
     * which saveCameraListSequence then rejects without any request.
     */
    public static JsonArray createJsonArray(List<CameraInfo> list) {
        JsonArray jsonArray = new JsonArray();
        if (!(list == null || list.isEmpty())) {
            for (int i = 0; i < list.size(); i++) {
                jsonArray.add(list.get(i).getDeviceName());
            }
        }
        return jsonArray;
    }

    /**
     * Synchronized so callers cannot race on the disposable field; an earlier save still running
     * is disposed first, so only the latest order's reply is acted on.
     */
    public synchronized void saveCameraListSequence(JsonArray jsonArray) {
        if (disposable != null && !disposable.isDisposed()) {
            MLog.i(TAG, "disposable dispose");
            disposable.dispose();
        }
        // Null or empty input stops here: nothing is sent to the server and nothing is written
        // locally.
        if (jsonArray == null || jsonArray.isEmpty()) {
            MLog.e(TAG, "json array is empty!");
        } else {
            MLog.i(TAG, "camera list requence list:" + jsonArray.toString());
            if (jsonArray.size() != 0) {
                // save to server
                AutoRefreshTokenInterface autoRefreshTokenInterface = RetrofitInterfaceFactory.getAutoRefreshTokenInterface();
                Observable<BaseResponseInfo> saveSort = autoRefreshTokenInterface.saveUpdateSort(RequestBodyUtils.getJsonRequestBody(jsonArray));
                // The local write happens only for code 200, so a rejected save leaves the stored
                // order unchanged; any other code becomes a failed RxResponse that is only logged.
                saveSort.flatMap(rpcRes -> {
                            MLog.i(TAG, "saveUpdateSort:" + rpcRes);
                            RxResponse response = new RxResponse();
                            if (rpcRes.getCode() != 200) {
                                response.setCode(rpcRes.getCode());
                                response.setMessage(rpcRes.getMsg());
                                response.setSuccess(false);
                            } else {
                                saveDeviceSequence2Db(jsonArray.toString());
                                response.setCode(200);
                                response.setMessage("success");
                                response.setSuccess(true);
                            }

                            return Observable.just(response);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<RxResponse>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(RxResponse rxResponse) {
                                MLog.i(TAG, "rxResponse:" + rxResponse);
                            }

                            @Override
                            public void onError(Throwable e) {
                                MLog.e(TAG, "saveUpdateSort error:" + e);
                                e.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    /**
     * Blocks the calling thread until the server replies, so it belongs on a background thread. A
     * thrown error is logged and leaves deviceSortRes null, so nothing is written.
     */
    public void getCameraSortSync() {
        AutoRefreshTokenInterface autoRefreshTokenInterface = RetrofitInterfaceFactory.getAutoRefreshTokenInterface();
        XptResponse<DeviceSort> deviceSortRes = null;
        try {
            deviceSortRes = autoRefreshTokenInterface.getListSort().blockingSingle();
        } catch (Exception error) {
            MLog.i(TAG, "getCameraSortSync error:" + error.toString());
            error.printStackTrace();
        }
        MLog.i(TAG, "getCameraSortSync:" + deviceSortRes);
        // Only a 200 reply touches the local cache; any other code keeps the stored order and
        // groups.
        if (deviceSortRes != null && deviceSortRes.getCode() == 200) {
            DeviceSort deviceSort = deviceSortRes.getData();
            MLog.i(TAG, "getCameraSortSync:" + deviceSort);

            // camera
            JsonArray jsonArray = new JsonArray();
            if (!(deviceSort == null || deviceSort.getAllDeviceListSort() == null)) {
                List<DeviceSort.SortBean> sortBeanList = deviceSort.getAllDeviceListSort();
                if (!sortBeanList.isEmpty()) {
                    // Orders by SortBean's own comparison and stores serial numbers in that order,
                    // so beans X and Y where Y compares first are saved as ["Y","X"]. An empty
                    // list leaves the stored order as it was.
                    Collections.sort(sortBeanList);
                    for (int i = 0; i < sortBeanList.size(); i++) {
                        jsonArray.add(sortBeanList.get(i).getDeviceSerialNumber());
                    }
                    saveDeviceSequence2Db(jsonArray.toString());
                }
            }

            //group
            if (!(deviceSort == null || deviceSort.getDeviceGroups() == null)) {
                List<DeviceSort.GroupsBean> groupsBeanList = deviceSort.getDeviceGroups();

                // Checked here because saveDeviceGroup2Db reads the user id from the first
                // element.
                if (!groupsBeanList.isEmpty()) {
                    saveDeviceGroup2Db(groupsBeanList);
                }

            }
        }
    }

    /**
     * Sorts by DeviceGroupInfo's own ordering, moves each later type-1 group to the front,
     * renumbers sort to match positions and sends that order to the server. The list is changed in
     * place and also returned; an empty list comes back untouched.
     */
    private List<DeviceGroupInfo> sortDeviceGroup(List<DeviceGroupInfo> deviceGroupCacheList) {
        MLog.i(TAG, "sortDeviceGroup: The deviceGroupCacheList size is: " + deviceGroupCacheList.size());
        if (deviceGroupCacheList == null || deviceGroupCacheList.isEmpty()) {
            MLog.e(TAG, "sortDeviceGroup: The deviceGroupCacheList is null. ");
            return deviceGroupCacheList;
        }
        //sort deviceGroups
        Collections.sort(deviceGroupCacheList);
        //Find out the favourite group and put it to 0
        for (int i = 0; i < deviceGroupCacheList.size(); i++) {
            // Index 0 is skipped since a type-1 group there is already in place. Removing at i and
            // inserting at 0 shifts entries 0..i-1 up by one, so the loop next checks i+1; [A, B,
            // F] with F of type 1 becomes [F, A, B].
            if (i > 0 && deviceGroupCacheList.get(i).getGroupType() == 1) {
                MLog.e(TAG, "sortDeviceGroup: The favouriteGroup index is: " + i);
                DeviceGroupInfo deviceGroupInfo = deviceGroupCacheList.get(i);
                deviceGroupCacheList.remove(i);
                deviceGroupInfo.setSort(0);
                deviceGroupCacheList.add(0, deviceGroupInfo);
            }
        }
        //reset the group sort
        for (int i = 0; i < deviceGroupCacheList.size(); i++) {
            deviceGroupCacheList.get(i).setSort(i);
        }
        DeviceGroupModel deviceGroupModel = new DeviceGroupModel();
        // Both callbacks are empty, so the server's answer changes neither the returned list nor
        // the cache.
        deviceGroupModel.updateDeviceGroupSort(deviceGroupCacheList, new OnRequestGroupSortCallback() {
            @Override
            public void onRequestGroupSorSuccess(List<String> groups) {

            }

            @Override
            public void onRequestGroupSorFailed(int errorCode, String desc) {

            }
        });


        return deviceGroupCacheList;
    }

    /**
     * Skips any group whose name equals the localized "all" string, reorders the rest and replaces
     * every cached group for the user id of the first server group. The list must not be empty; if
     * only the "all" group arrives, that user's cache is replaced with an empty list.
     */
    public void saveDeviceGroup2Db(List<DeviceSort.GroupsBean> groupsBeanList) {
        List<DeviceGroupInfo> groupCacheList = new ArrayList<>();
        for (DeviceSort.GroupsBean groupsBean : groupsBeanList) {
            // Skip All group
            if (App.getInstance().getString(R.string.all).equals(groupsBean.getGroupName())) {
                continue;
            }
            DeviceGroupInfo cache = new DeviceGroupInfo();
            cache.setId(groupsBean.getId());
            cache.setParentId(groupsBean.getParentId());
            cache.setGroupName(groupsBean.getGroupName());
            cache.setDescription(groupsBean.getDescription());
            cache.setUserId(groupsBean.getUserId());
            cache.setDevTenantId(groupsBean.getDevTenantId());
            cache.setCreateTime(groupsBean.getCreateTime());
            cache.setUpdateTime(groupsBean.getUpdateTime());
            cache.setGroupType(groupsBean.getGroupType());
            cache.setSort(groupsBean.getSort());
            cache.setAppVersionCode(40263);
            groupCacheList.add(cache);
        }
        MLog.i(TAG, "saveDeviceGroup2Db: The groupCacheList.size() is:" + groupCacheList.size());

        // The return value is not needed because the list is reordered in place.
        sortDeviceGroup(groupCacheList);
        TbDeviceGroupCacheHelper.getInstance().replaceGroupCacheByUserId(groupsBeanList.get(0).getUserId(), groupCacheList);

    }

    /**
     * Without a last-login phone number nothing is saved, since the record is keyed by it. An
     * existing record keeps its id and gets the new value and time; otherwise a new "ListSequence"
     * record is built.
     */
    private void saveDeviceSequence2Db(String jsonString) {
        String phone = SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance());
        if (TextUtils.isEmpty(phone)) {
            MLog.e(TAG, "saveCameraListSequence, getLastLoginPhoneNo is null, return");
            return;
        }
        TbContentCache cache = TbContentCacheHelper.getInstance().queryRecentlyContentCaches(phone, "ListSequence");
        if (cache == null) {
            cache = new TbContentCache();
            cache.setAppVersionCode(40263);

            cache.setAccountId(phone);
            cache.setDataKey("ListSequence");
        } else {
            MLog.i(TAG, "recordId:" + cache.getId());
        }
        cache.setModifyTime(System.currentTimeMillis());
        cache.setDataValue(jsonString);
        long insertId = TbContentCacheHelper.getInstance().insertOrReplaceContentCache(cache);
        MLog.i(TAG, "save camera list sequence list finish, insertId:" + insertId);
    }

    /**
     * On an io thread, loads the stored order, removes the first entry equal to cameraId and
     * passes the array to saveCameraListSequence. ["A","B","C"] with "B" becomes ["A","C"]. An
     * absent id resends the array unchanged; with no phone, record or parsable value an empty
     * array is passed and the save is skipped.
     */
    public void removeDeviceFromSequence(String cameraId) {
        Single.create((SingleOnSubscribe<JsonArray>) emitter -> {
            JsonArray jsonArray = null;
            String phone = SharedPreferenceManager.getLastLoginPhoneNo(App.getInstance());
            if (!TextUtils.isEmpty(phone)) {
                TbContentCache cache = TbContentCacheHelper.getInstance().queryRecentlyContentCaches(phone, "ListSequence");
                if (cache != null) {
                    String sequenceStr = cache.getDataValue();
                    MLog.i(TAG, "sequence:" + sequenceStr);
                    if (!TextUtils.isEmpty(sequenceStr)) {
                        try {
                            jsonArray = JsonParser.parseString(sequenceStr).getAsJsonArray();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String id = jsonArray.get(i).getAsString();
                                if (TextUtils.equals(cameraId, id)) {
                                    MLog.i(TAG, "found device in sequence");
                                    // Stops at the first match so shifted indices are not walked;
                                    // a later duplicate id stays.
                                    jsonArray.remove(i);
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            MLog.i(TAG, "parse sequence error:" + e);
                        }
                    }
                }
            }

            emitter.onSuccess(jsonArray == null ? new JsonArray() : jsonArray);
        }).subscribeOn(Schedulers.io())
                .subscribe(jsonArray -> {
                            MLog.i(TAG, "sequence after remove device:" + cameraId + ", jsonArray:" + jsonArray);
                            saveCameraListSequence(jsonArray);
                        },
                        error -> MLog.e(TAG, "removeFromSequenceByThread error:" + error));
    }
}
