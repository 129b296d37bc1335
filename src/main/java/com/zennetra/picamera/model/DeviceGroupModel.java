/*
 * Wraps the device-group server calls: listing groups, creating, renaming, deleting and reordering
 * them, and adding, removing, listing and reordering the devices in a group. Each instance method
 * builds a JSON body or id list, sends at most one request through the auto-refresh-token
 * interface on the IO scheduler, and reports to a caller-supplied callback on the Android main
 * thread. Code 200 means success, with non-null data also required by the two add calls. Any other
 * code goes to the failure callback with the server's code and message, and a thrown error goes
 * there with -1 and a localized string. The private helpers turn group and camera lists into
 * ordered id lists, and the static createGroupJsonArray serializes them as request bodies.
 */
package com.zennetra.picamera.model;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.callback.group.OnRequestAddDeviceCallback;
import com.zennetra.picamera.callback.group.OnRequestAddGroupCallback;
import com.zennetra.picamera.callback.group.OnRequestDeleteGroupCallback;
import com.zennetra.picamera.callback.group.OnRequestDeviceGroupCallback;
import com.zennetra.picamera.callback.group.OnRequestDeviceOfGroupCallback;
import com.zennetra.picamera.callback.group.OnRequestEditGroupNameCallback;
import com.zennetra.picamera.callback.group.OnRequestGroupSortCallback;
import com.zennetra.picamera.callback.group.OnRequestRemoveDeviceCallback;
import com.zennetra.picamera.callback.group.OnRequestUpdateGroupSortCallback;
import com.zennetra.picamera.database.group.DeviceGroupInfo;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.XptResponse;
import com.zennetra.picamera.skyhttp.RequestBodyUtils;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.bean.DeviceSort;
import com.zennetra.picamera.skyhttp.retrofit.AutoRefreshTokenInterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * Holds no fields beyond the log tag, so one instance can serve any number of overlapping
 * requests. The Disposable returned by each subscribe is not kept, so a callback can still arrive
 * after its caller has finished.
 */
public class DeviceGroupModel {

    private static final String TAG = "DeviceGroupModel";

    /**
     * Copies the strings into a JSON array in list order, so a sort request body carries the new
     * order; for example ids "3" and "7" become ["3","7"]. A null or empty list yields an empty
     * array rather than null.
     */
    public static JsonArray createGroupJsonArray(List<String> deviceGroupIds){

        JsonArray deviceGroupIdsJson = new JsonArray();
        if(deviceGroupIds!=null&&!deviceGroupIds.isEmpty()){
            for (int i = 0; i < deviceGroupIds.size(); i++) {
                deviceGroupIdsJson.add(deviceGroupIds.get(i));
            }
        }

        return deviceGroupIdsJson;

    }
    // Collects group ids, skipping the built-in "all" and "favorite" groups
    private List<String> getDeviceGroupIdSorts(List<DeviceGroupInfo> deviceGroupInfos) {

        // An empty result tells the sort and delete callers there is nothing to send, and they
        // return without calling their callback.
        List<String> deviceGroupIds=new ArrayList<>();
        if(deviceGroupInfos==null||deviceGroupInfos.isEmpty()){
            return deviceGroupIds;
        }

        for (int i = 0; i < deviceGroupInfos.size(); i++) {
            // The all group is matched only by its localized display name, whatever its type, so a
            // user group given the same name is dropped too.
            if(App.getInstance().getString(R.string.all).equals(deviceGroupInfos.get(i).getGroupName())){
                MLog.w(TAG, "getDeviceGroupIdSorts: The all index is: "+i);
                continue;
            }
            // The favorite group is dropped only when its type is 0; a group with that name and
            // another type stays. Example: entries named all, favorite with type 0, and a plain
            // group with id "7" give ["7"].
            if(App.getInstance().getString(R.string.favorite).equals(deviceGroupInfos.get(i).getGroupName())&&deviceGroupInfos.get(i).getGroupType()==0){
                MLog.w(TAG, "getDeviceGroupIdSorts: The favourite index is: "+i);
                continue;

            }
            // Groups with a null or empty id are left out, so the result can be shorter than the
            // input and its positions no longer match the input's indexes.
            if(!TextUtils.isEmpty(deviceGroupInfos.get(i).getId())){
                deviceGroupIds.add(deviceGroupInfos.get(i).getId());
            }

        }
        return deviceGroupIds;
    }
    /**
     * Maps each camera to its device name in list order; unlike the group helper nothing is
     * filtered, so n cameras give n names, which are sent as the device ids of a group's sort
     * request.
     */
    private List<String> getCameraIdSorts(List<CameraInfo> deviceGroupInfos) {

        List<String> cameraIds=new ArrayList<>();
        if(deviceGroupInfos==null||deviceGroupInfos.isEmpty()){
            return cameraIds;
        }
        for (int i = 0; i < deviceGroupInfos.size(); i++) {

            cameraIds.add(deviceGroupInfos.get(i).getDeviceName());

        }
        return cameraIds;
    }



    /**
     * Requests the group list with the fixed arguments 0, 0 and 100 and hands the response's
     * getData().getRecords() to the callback; no further request is made.
     */
    public void getDeviceGroup(OnRequestDeviceGroupCallback onRequestDeviceGroupCallback) {
        MLog.i(TAG, "getDeviceGroup: The getDeviceGroup is invoked.");
        // The request runs on the IO scheduler and both consumers run on the main thread, so
        // callbacks may update views directly.
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().getDeviceGroup(0, 0, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceGroupInfoListResponse -> {
                    MLog.i(TAG, "getDeviceGroup: The response.getCode() is: "+deviceGroupInfoListResponse.getCode());
                    // Only code 200 counts as success; a null or empty record list is replaced by
                    // a new empty list so the success callback never receives null. Any other code
                    // goes to the failure callback with the server's code and message.
                    if (deviceGroupInfoListResponse.getCode() == 200) {
                        List<DeviceGroupInfo> deviceGroupInfos= deviceGroupInfoListResponse.getData().getRecords();
                        if (deviceGroupInfos!=null&&!deviceGroupInfos.isEmpty()){
                            onRequestDeviceGroupCallback.onRequestDeviceGroupSuccess(deviceGroupInfos);
                        }else {
                            onRequestDeviceGroupCallback.onRequestDeviceGroupSuccess(new ArrayList<>());
                        }

                    } else {
                        onRequestDeviceGroupCallback.onRequestDeviceGroupFailed(deviceGroupInfoListResponse.getCode(), deviceGroupInfoListResponse.getMsg());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "getDeviceGroup: The throwable.getMessage() is: "+throwable.getMessage());
                        throwable.printStackTrace();
                        // Network or parsing errors land here instead; -1 sets them apart from
                        // server codes, and the message is a localized string rather than the
                        // throwable's text.
                        onRequestDeviceGroupCallback.onRequestDeviceGroupFailed(-1, App.getInstance().getString(R.string.get_info_failed));

                    }
                });
    }

    /**
     * Same request arguments, threading and result handling as getDeviceGroup, against the
     * endpoint that returns groups together with their devices; it also logs the record count on
     * success.
     */
    public void getGroupWithDevice(OnRequestDeviceGroupCallback onRequestDeviceGroupCallback) {
        MLog.i(TAG, "getGroupWithDevice: The getGroupWithDevice is invoked.");

        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().getGroupWithDevice( 0, 0, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceGroupInfoListResponse -> {
                    MLog.i(TAG, "getGroupWithDevice: The response.getCode() is: "+deviceGroupInfoListResponse.getCode());
                    if (deviceGroupInfoListResponse.getCode() == 200) {
                        List<DeviceGroupInfo> deviceGroupInfos= deviceGroupInfoListResponse.getData().getRecords();
                        if (deviceGroupInfos!=null&&!deviceGroupInfos.isEmpty()){
                            MLog.i(TAG, "onRequestDeviceGroupSuccess: The deviceGroupInfos.size() is: "+deviceGroupInfos.size());

                            onRequestDeviceGroupCallback.onRequestDeviceGroupSuccess(deviceGroupInfos);

                        }else {
                            onRequestDeviceGroupCallback.onRequestDeviceGroupSuccess(new ArrayList<>());
                        }

                    } else {
                        onRequestDeviceGroupCallback.onRequestDeviceGroupFailed(deviceGroupInfoListResponse.getCode(), deviceGroupInfoListResponse.getMsg());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.e(TAG, "getGroupWithDevice: The throwable.getMessage() is: "+throwable.getMessage());
                        throwable.printStackTrace();
                        onRequestDeviceGroupCallback.onRequestDeviceGroupFailed(-1, App.getInstance().getString(R.string.get_info_failed));

                    }
                });
    }

    /**
     * The order of the given list is the new group order. Built-in and id-less groups are removed
     * first; the remaining ids are sent as a JSON array and, on 200, that filtered id list rather
     * than the input is handed to the callback.
     */
    public void updateDeviceGroupSort(List<DeviceGroupInfo> deviceGroupInfoList, OnRequestGroupSortCallback onRequestGroupSorCallback) {

        // The list must be non-null, as its size is read here before the helper's null check.
        MLog.i(TAG, "updateDeviceGroupSort: The deviceGroupInfoList.size() is: "+deviceGroupInfoList.size());
        List<String> deviceGroupIds= getDeviceGroupIdSorts(deviceGroupInfoList);
        // When nothing remains after filtering, no request is sent and neither callback runs, so a
        // caller waiting on the result is not told.
        if (deviceGroupIds.isEmpty()){
            MLog.e(TAG, "updateDeviceGroupSort: The deviceGroupIds is empty.");
            return;
        }
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().updateDeviceGroupSort(RequestBodyUtils.getJsonRequestBody(createGroupJsonArray(deviceGroupIds)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceSortBaseResponseInfo -> {

                    MLog.i(TAG, "updateDeviceGroupSort: The response.getCode() is: "+deviceSortBaseResponseInfo.getCode());
                    if (deviceSortBaseResponseInfo.getCode() == 200) {

                        onRequestGroupSorCallback.onRequestGroupSorSuccess(deviceGroupIds);
                    } else {
                        onRequestGroupSorCallback.onRequestGroupSorFailed(deviceSortBaseResponseInfo.getCode(), deviceSortBaseResponseInfo.getMsg());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "updateDeviceGroupSort: The throwable.getMessage() is: "+throwable.getMessage());
                        throwable.printStackTrace();
                        onRequestGroupSorCallback.onRequestGroupSorFailed(-1, App.getInstance().getString(R.string.get_info_failed));

                    }
                });
    }

    /**
     * Deletes the given groups by sending their filtered ids as a JSON array. On 200 the callback
     * gets the caller's original list, which may still include the built-in groups that were not
     * sent.
     */
    public void deleteDeviceGroup(List<DeviceGroupInfo> deviceGroupInfoList, OnRequestDeleteGroupCallback deleteGroupCallback) {

        MLog.i(TAG, "deleteDeviceGroup: The deviceGroupInfoList.size() is: "+deviceGroupInfoList.size());
        List<String> deviceGroupIds= getDeviceGroupIdSorts(deviceGroupInfoList);
        // An empty id list ends the call with no request and no callback, as in
        // updateDeviceGroupSort.
        if (deviceGroupIds.isEmpty()){
            MLog.e(TAG, "deleteDeviceGroup: The deviceGroupIds is empty.");
            return;
        }
        MLog.i(TAG, "deleteDeviceGroup: The deviceGroupIds.size() is: "+deviceGroupIds.size());

        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().deleteDeviceGroup(RequestBodyUtils.getJsonRequestBody(createGroupJsonArray(deviceGroupIds)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceSortBaseResponseInfo -> {
                    MLog.i(TAG, "deleteDeviceGroup: The response.getCode() is: "+deviceSortBaseResponseInfo.getCode());

                    if (deviceSortBaseResponseInfo.getCode() == 200) {

                        deleteGroupCallback.onRequestDeleteGroupSuccess(deviceGroupInfoList);
                    } else {
                        deleteGroupCallback.onRequestDeleteGroupFailed(deviceSortBaseResponseInfo.getCode(), deviceSortBaseResponseInfo.getMsg());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "deleteDeviceGroup: The throwable.getMessage() is: "+throwable.getMessage());
                        // Thrown errors report -1 with the delete-failed string rather than the
                        // get-info-failed string the other calls use.
                        deleteGroupCallback.onRequestDeleteGroupFailed(-1, App.getInstance().getString(R.string.delete_failed));
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Creates a group with the given name under parent 0, using index as its sort position; the
     * group object returned by the server is what the success callback receives.
     */
    public void addDeviceGroup(String groupName, OnRequestAddGroupCallback addGroupCallback, int index) {
        MLog.i(TAG, "addDeviceGroup: The groupName is: "+groupName);
        AutoRefreshTokenInterface autoRefreshTokenInterface =  RetrofitInterfaceFactory.getAutoRefreshTokenInterface();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupName",groupName);
        jsonObject.addProperty("sort",index);
        jsonObject.addProperty("parentId",0);
        // When no user info is loaded the user id is sent as an empty string rather than omitted.
        jsonObject.addProperty("userId", App.getInstance().getUserInfo()==null?"":App.getInstance().getUserInfo().getId());
        jsonObject.addProperty("devTenantId", "YOUR_DEV_TENANT_ID");
        autoRefreshTokenInterface.addDeviceGroup(RequestBodyUtils.getJsonRequestBody(jsonObject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseInfo<DeviceGroupInfo>>() {
                    @Override
                    public void accept(BaseResponseInfo<DeviceGroupInfo> deviceGroupInfoBaseResponseInfo) throws Exception {
                        MLog.i(TAG, "addDeviceGroup: The response.getCode() is: "+deviceGroupInfoBaseResponseInfo.getCode());

                        // Success needs both code 200 and non-null data; a 200 response without
                        // data takes the failure path and reports code 200 with the server
                        // message.
                        if (deviceGroupInfoBaseResponseInfo.getCode() == 200&& deviceGroupInfoBaseResponseInfo.getData()!=null) {

                            addGroupCallback.onRequestAddGroupSuccess(deviceGroupInfoBaseResponseInfo.getData());
                        } else {
                            addGroupCallback.onRequestAddGroupFailed(deviceGroupInfoBaseResponseInfo.getCode(), deviceGroupInfoBaseResponseInfo.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "addDeviceGroup: The throwable.getMessage() is: "+throwable.getMessage());
                        addGroupCallback.onRequestAddGroupFailed(-1, App.getInstance().getString(R.string.add_device_failed));
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Sends each camera's device name in a deviceSerialNumbers array; there is no empty-list
     * check, so an empty list still sends a request with an empty array. Example: cameras named A
     * and B give {"deviceSerialNumbers":["A","B"]}.
     */
    public void addDeviceToGroup(List<CameraInfo> addDeviceList, String groupId, int groupType, OnRequestAddDeviceCallback addDeviceCallback) {
        MLog.i(TAG, "addDeviceToGroup: The addDeviceList.size() is: "+addDeviceList.size()+"; The groupId is: "+groupId);

        // Names are gathered into a list and then copied into the JSON array in the same order, so
        // the body keeps the caller's order.
        List<String> serialNumbers=new ArrayList<>();
        for (CameraInfo cameraInfo : addDeviceList) {
            serialNumbers.add(cameraInfo.getDeviceName());
        }


        AutoRefreshTokenInterface autoRefreshTokenInterface =  RetrofitInterfaceFactory.getAutoRefreshTokenInterface();
        JsonObject jsonObjectTem = new JsonObject();
        JsonArray jsonObject = new JsonArray();
        for (String serialNumber : serialNumbers) {
            jsonObject.add(serialNumber);
        }
        jsonObjectTem.add("deviceSerialNumbers",jsonObject);
        // Group type 1 is sent without a group id
        autoRefreshTokenInterface.addDeviceToGroup(RequestBodyUtils.getJsonRequestBody(jsonObjectTem),groupType==1?null:groupId,groupType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<XptResponse<DeviceGroupInfo>>() {
                    @Override
                    public void accept(XptResponse<DeviceGroupInfo> baseResponseInfo) throws Exception {
                        MLog.i(TAG, "addDeviceToGroup: The response.getCode() is: "+baseResponseInfo.getCode());

                        // Success also needs non-null data, and that returned group is passed to
                        // the callback with the caller's device list.
                        if (baseResponseInfo.getCode() == 200&& baseResponseInfo.getData()!=null) {

                            addDeviceCallback.onRequestAddDeviceSuccess(addDeviceList,baseResponseInfo.getData());
                        } else {
                            addDeviceCallback.onRequestAddDeviceFailed(baseResponseInfo.getCode(), baseResponseInfo.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "addDeviceToGroup: The throwable.getMessage() is: "+throwable.getMessage());
                        // Thrown errors report -1 with the add-device-failed string, the same one
                        // addDeviceGroup uses.
                        addDeviceCallback.onRequestAddDeviceFailed(-1, App.getInstance().getString(R.string.add_device_failed));
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Builds the same deviceSerialNumbers body as addDeviceToGroup but always sends groupId and no
     * group type. On 200 the caller's camera list is handed back to the success callback.
     */
    public void removeDeviceToGroup(List<CameraInfo> removeDeviceList, String groupId, OnRequestRemoveDeviceCallback removeDeviceCallback) {

        MLog.i(TAG, "removeDeviceToGroup: The removeDeviceList.size() is: "+removeDeviceList.size()+"; The groupId is: "+groupId);

        List<String> serialNumbers=new ArrayList<>();
        for (CameraInfo cameraInfo : removeDeviceList) {
            serialNumbers.add(cameraInfo.getDeviceName());
        }

        AutoRefreshTokenInterface autoRefreshTokenInterface =  RetrofitInterfaceFactory.getAutoRefreshTokenInterface();
        JsonObject jsonObjectTem = new JsonObject();
        JsonArray jsonObject = new JsonArray();
        for (String serialNumber : serialNumbers) {
            jsonObject.add(serialNumber);
        }
        jsonObjectTem.add("deviceSerialNumbers",jsonObject);
        // The response is read as a raw BaseResponseInfo, so only its code and message are used.
        autoRefreshTokenInterface.removeDeviceToGroup(RequestBodyUtils.getJsonRequestBody(jsonObjectTem),groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseInfo>() {
                    @Override
                    public void accept(BaseResponseInfo baseResponseInfo) throws Exception {
                        MLog.i(TAG, "removeDeviceToGroup: The response.getCode() is: "+baseResponseInfo.getCode());

                        if (baseResponseInfo.getCode() == 200) {

                            removeDeviceCallback.onRequestRemoveDeviceSuccess(removeDeviceList);
                        } else {
                            removeDeviceCallback.onRequestRemoveDeviceFailed(baseResponseInfo.getCode(), baseResponseInfo.getMsg());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "removeDeviceToGroup: The throwable.getMessage() is: "+throwable.getMessage());
                        removeDeviceCallback.onRequestRemoveDeviceFailed(-1, App.getInstance().getString(R.string.delete_failed));
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fetches the devices of one group and passes groupId back with the result, on success as well
     * as when the list is empty.
     */
    public void getDeviceOfGroup(String groupId, OnRequestDeviceOfGroupCallback deviceOfGroupCallback) {
        MLog.i(TAG, "getDeviceOfGroup: The groupId is: "+groupId);
        // An empty id, or one equal to the localized all or favorite label, fails at once with -1
        // and an empty message; this callback then runs synchronously on the caller's thread, with
        // no request sent.
        if(TextUtils.isEmpty(groupId)||App.getInstance().getString(R.string.all).equals(groupId)||App.getInstance().getString(R.string.favorite).equals(groupId)){
            MLog.i(TAG, "getDeviceOfGroup: The groupId is error.");
            deviceOfGroupCallback.onRequestDeviceOfGroupFailed(-1, "");
            return;
        }
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().getDeviceOfGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceSortBaseResponseInfo -> {
                    MLog.i(TAG, "getDeviceOfGroup: The response.getCode() is: "+deviceSortBaseResponseInfo.getCode());
                    if (deviceSortBaseResponseInfo.getCode() == 200) {
                        List<DeviceSort.SortBean> deviceSorts= deviceSortBaseResponseInfo.getData();

                        // A null or empty data list is turned into a new empty list, so success
                        // always carries a non-null list.
                        if (deviceSorts!=null&&!deviceSorts.isEmpty()){
                            deviceOfGroupCallback.onRequestDeviceOfGroupSuccess(groupId,deviceSorts);
                        }else {
                            deviceOfGroupCallback.onRequestDeviceOfGroupSuccess(groupId,new ArrayList<>());
                        }


                    } else {
                        deviceOfGroupCallback.onRequestDeviceOfGroupFailed(deviceSortBaseResponseInfo.getCode(), deviceSortBaseResponseInfo.getMsg());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "getDeviceOfGroup: The throwable.getMessage() is: "+throwable.getMessage());
                        throwable.printStackTrace();
                        deviceOfGroupCallback.onRequestDeviceOfGroupFailed(-1, App.getInstance().getString(R.string.get_info_failed));

                    }
                });

    }

    /**
     * Sends the camera device names in list order as the new device order of groupId. The list
     * must be non-null because its size is logged first; an empty list sends nothing and calls no
     * callback. On 200 the callback gets groupId and the name list.
     */
    public void updateDeviceOfGroupSort(List<CameraInfo> cameraInfos,String groupId, OnRequestUpdateGroupSortCallback updateGroupSortCallback) {

        MLog.i(TAG, "updateDeviceOfGroupSort: The addDeviceList.size() is: "+cameraInfos.size()+"; The groupId is: "+groupId);
        List<String> deviceIds= getCameraIdSorts(cameraInfos);
        if (deviceIds.isEmpty()){
            MLog.e(TAG, "updateDeviceOfGroupSort: The deviceGroupIds is empty.");
            return;
        }
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().updateDeviceOfGroupSort(RequestBodyUtils.getJsonRequestBody(createGroupJsonArray(deviceIds)),groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceSortBaseResponseInfo -> {

                    MLog.i(TAG, "updateDeviceOfGroupSort: The response.getCode() is: "+deviceSortBaseResponseInfo.getCode());
                    if (deviceSortBaseResponseInfo.getCode() == 200) {

                        updateGroupSortCallback.onRequestUpdateGroupSortSuccess(groupId,deviceIds);
                    } else {
                        updateGroupSortCallback.onRequestUpdateGroupSortFailed(deviceSortBaseResponseInfo.getCode(), deviceSortBaseResponseInfo.getMsg());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "updateDeviceOfGroupSort: The throwable.getMessage() is: "+throwable.getMessage());
                        throwable.printStackTrace();
                        updateGroupSortCallback.onRequestUpdateGroupSortFailed(-1, App.getInstance().getString(R.string.get_info_failed));

                    }
                });
    }


    /**
     * Renames the group with id groupId under parent 0; on 200 the success callback receives the
     * name that was sent, not a value read from the response.
     */
    public void editDeviceName(String groupName, String groupId, OnRequestEditGroupNameCallback editGroupNameCallback) {

        MLog.i(TAG, "editDeviceName: The groupName is: "+groupName+"; The groupId is: "+groupId);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupName", groupName);
        jsonObject.addProperty("id", groupId);
        jsonObject.addProperty("parentId", 0);
        jsonObject.addProperty("devTenantId", "YOUR_DEV_TENANT_ID");
        RequestBody requestBody =RequestBodyUtils.getJsonRequestBody(jsonObject);
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface().editGroupDeviceName(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(deviceSortBaseResponseInfo -> {
                    MLog.i(TAG, "updateDeviceOfGroupSort: The response.getCode() is: "+deviceSortBaseResponseInfo.getCode());
                    if (deviceSortBaseResponseInfo.getCode() == 200) {
                        editGroupNameCallback.onRequestEditGroupNameSuccess(groupName);
                    }else {
                        editGroupNameCallback.onRequestEditGroupNameFailed(deviceSortBaseResponseInfo.getCode(), deviceSortBaseResponseInfo.getMsg());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "updateDeviceOfGroupSort: The throwable.getMessage() is: "+throwable.getMessage());
                        throwable.printStackTrace();
                        editGroupNameCallback.onRequestEditGroupNameFailed(-1, App.getInstance().getString(R.string.get_info_failed));
                    }
                });
    }
}
