/*
 * Fetches, pages, deletes and marks read the alarm messages of a camera, sending each request down
 * one of two back ends: SkyNetThingManager calls for cameras flagged by isSkyBranch, and
 * IOTRequestHelper requests for the rest. An instance holds a Condition built from a camera's
 * master CameraInfo, with device ids, time range, page number and paging token. loadMoreMessage
 * reads and advances the Condition, requestMessages rewinds it first, and each loaded page
 * replaces mMessageList. Static methods serve callers without an instance: unread counts are
 * written into MessageUnreadCounter, marking one message read lowers that count, and the last
 * message per camera goes into the shared cacheLastMessageMap. Results come back through the three
 * callback interfaces at the end.
 */
package com.zennetra.picamera.home.tabmessage;

import com.sky.clientcommon.MLog;
import com.obbetia.lib.iot.base.listener.IotStateListener;
import com.obbetia.lib.iot.thing.SkyNetThingManager;
import com.obbetia.lib.iot.thing.bean.request.DeleteAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.ModifyAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.ModifyAllAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.QueryAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.request.QueryUnReadAlarmMessageRequest;
import com.obbetia.lib.iot.thing.bean.response.AlarmMessageData;
import com.obbetia.lib.iot.thing.bean.response.AlarmMessageInfo;
import com.obbetia.lib.iot.thing.bean.response.ModifyAlarmMessageInfo;
import com.obbetia.lib.iot.thing.bean.response.UnReadAlarmMessageInfo;
import com.obbetia.lib.iot.thing.listener.ModifyAlarmMessageListener;
import com.obbetia.lib.iot.thing.listener.QueryAlarmMessageListener;
import com.obbetia.lib.iot.thing.listener.QueryUnReadAlarmMessageListener;
import com.zennetra.picamera.App;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.home.tabcamera.MessageUnreadCounter;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotrequest.message.DeleteBatchMessageRecordRequestInfo;
import com.zennetra.picamera.iotrequest.message.DeleteMessageRecordRequestInfo;
import com.zennetra.picamera.iotrequest.message.MessageRecordCountRequestInfo;
import com.zennetra.picamera.iotrequest.message.MessageRequestDTO;
import com.zennetra.picamera.iotrequest.message.ModifyRecordRequestInfo;
import com.zennetra.picamera.iotrequest.message.QueryPushMessageRequestInfo;
import com.zennetra.picamera.iotrequest.message.UpdateAllMessageRequestInfo;
import com.zennetra.picamera.iotresponse.message.AlarmPushMessage;
import com.zennetra.picamera.iotresponse.message.MessageRecordCountResponse;
import com.zennetra.picamera.iotresponse.message.MessageRecordResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Instance fields are read and written without locks. The Ali-branch callbacks ask to run on the
 * main thread through isPostToMainThread, while the thread used by SkyNetThingManager callbacks is
 * not set here.
 */
public class AlarmMessageManager {

    /**
     * Passed to setTimeout for the Ali-branch list query, the last-message query and both
     * mark-read requests; the unread-count and delete requests don't call setTimeout.
     */
    public static final int DEFAULT_TIMEOUT = 10000;
    private static final String TAG = "AlarmMessageManager";
    /**
     * Static and shared by all instances: it maps the first iot id of a camera's list to the
     * message fetched by requestAliLastMessage or requestSkyLastMessage, and only
     * clearCacheLastMessage empties it. It is a plain HashMap written from request callbacks.
     */
    public static Map<String, TbAlarmMessage> cacheLastMessageMap = new HashMap<>();
    /**
     * Holds only the page returned by the latest load, because loadMoreMessage clears it before
     * each request; getMessageList hands out a copy.
     */
    private List<TbAlarmMessage> mMessageList = new ArrayList<>();
    /**
     * Paging and filter state for list queries. It stays null until initCondition runs with a
     * non-null camera, and every list or delete call fails at once while it is null.
     */
    private Condition mCondition;
    /**
     * Always the master CameraInfo of what the caller passed, or null.
     */
    private CameraInfo mCameraInfo;

    /**
     * Leaves mCondition null, so list and delete calls fail with "mCondition is null" until a
     * setCameraInfo overload supplies a camera.
     */
    public AlarmMessageManager() {

    }

    /**
     * Stores the master info, then builds a Condition with no time bounds; a null camera leaves
     * mCondition null.
     */
    public AlarmMessageManager(CameraInfo cameraInfo) {
        if (cameraInfo != null) {
            this.mCameraInfo = cameraInfo.getMasterCameraInfo();
        } else {
            this.mCameraInfo = null;
        }
        initCondition();
    }

    /**
     * Start 0 and end 0 give a range from 0 up to the moment each request is sent, since the
     * loaders replace an end of 0 with System.currentTimeMillis().
     */
    private void initCondition() {
        initCondition(null, 0, 0);
    }

    //获取查询告警消息的消息总数
    public int getRequestAlarmMsgCount() {
        // Number of messages already paged past. pageStart counts from 1 and is raised after each
        // loaded page, so pageStart 3 with pageSize 50 gives (3 - 1) * 50 = 100; without a
        // Condition the result is 0.
        int ret = 0;
        if (mCondition != null) {
            ret = (mCondition.pageStart - 1) * mCondition.pageSize;
        }
        return ret;
    }

    public int getRequestAlarmMsgPageIndex() {
        // The 1-based number of the page the next load will request, or 1 when there is no
        // Condition.
        int ret = 1;
        if (mCondition != null) {
            ret = mCondition.pageStart;
        }
        return ret;
    }

    /**
     * Rebuilds the Condition for the current camera with a new time range, which also rewinds
     * paging to page 1 and token 0.
     */
    public void initCondition(long startTime, long endTime) {
        initCondition(null, startTime, endTime);
    }

    /**
     * A null iotid list means the ids are derived from the camera. If mCameraInfo is null this
     * only logs, and any earlier Condition stays in place.
     */
    private void initCondition(List<String> iotid, long startTime, long endTime) {
        if (this.mCameraInfo == null) {
            MLog.e(TAG, "initCondition: mCameraInfo is null");
            return;
        }
        // A fresh object each time, so nothing of earlier paging carries over.
        mCondition = new Condition();
        if (iotid != null) {
            mCondition.iotIds = iotid;
        } else {
            mCondition.iotIds = new ArrayList<>();
            // A device type with sub-devices queries every id in the camera's list; any other type
            // queries its single iot id.
            if (this.mCameraInfo.getDeviceType().isHasSubDevice()) {
                mCondition.iotIds.addAll(this.mCameraInfo.getIotIdList());
            } else {
                mCondition.iotIds.add(this.mCameraInfo.getIotId());
            }
        }
        // Fixes the back end for this Condition; later list and delete calls branch on this flag,
        // not on the camera.
        mCondition.isSkyDevice = this.mCameraInfo.isSkyBranch();
        // Paging restarts at page 1 with pageSize 50, and token 0 is the first-request value the
        // Ali branch sends as nextToken.
        mCondition.pageStart = 1;
        mCondition.pageSize = 50;
        mCondition.token = 0;
        mCondition.start = startTime;
        mCondition.end = endTime;
    }

    // 加载更多消息
    public void loadMoreMessage(OnMessageCallback onMessageCallback) {
        // Cleared up front, so after a success mMessageList holds only this page, and after a
        // failure or a rejected condition it is empty.
        mMessageList.clear();
        if (mCondition == null) {
            MLog.e(TAG, "requestMessages: mCondition is null");
            if (onMessageCallback != null) {
                onMessageCallback.onFail("mCondition is null");
            }
            return;
        }
        // Rejects negative bounds and an end at or before the start; end 0 is allowed since the
        // loaders read it as now. For example start 5000 with end 3000 fails, while start 5000
        // with end 0 passes.
        if (mCondition.start < 0 || mCondition.end < 0 || (mCondition.end != 0 && mCondition.end <= mCondition.start)) {
            MLog.e(TAG, "requestMessages: start or end is invalid, mCondition : " + mCondition.toString());
            if (onMessageCallback != null) {
                onMessageCallback.onFail("start or end is invalid");
            }
            return;
        }
        // The Sky branch pages by pageStart; the Ali branch pages by the token returned with the
        // previous page.
        if (mCondition.isSkyDevice) {
            loadSkyMessages(onMessageCallback);
        } else {
            loadAliMessages(onMessageCallback);
        }
    }

    //加载消息列表
    public void requestMessages(OnMessageCallback onMessageCallback) {
        // Rewinds to the first page and token 0 before loading, so this always yields page 1
        // whatever was loaded before.
        resetRequest();
        loadMoreMessage(onMessageCallback);
    }

    //请求最新一条消息
    public static void requestLastMessage(CameraInfo cameraInfo, OnLastMessageCallback onLastMessageCallback) {
        if (cameraInfo == null) {
            MLog.e(TAG, "requestLastMessage: cameraInfo is null");
            if (onLastMessageCallback != null) {
                onLastMessageCallback.onFail("cameraInfo is null");
            }
            return;
        }
        // The branch is chosen on the camera passed in, while the ids come from its master info.
        // Either path asks for a single message and caches it under the first id of that list.
        if (cameraInfo.isSkyBranch()) {
            requestSkyLastMessage(cameraInfo.getMasterCameraInfo().getIotIdList(), onLastMessageCallback);
        } else {
            requestAliLastMessage(cameraInfo.getMasterCameraInfo().getIotIdList(), onLastMessageCallback);
        }
    }

    /**
     * Drops the cached last message of every camera at once.
     */
    public static void clearCacheLastMessage() {
        cacheLastMessageMap.clear();
    }

    // 重置请求信息
    private void resetRequest() {
        // Only paging is rewound; the device ids and the time range stay as they were.
        if (mCondition != null) {
            mCondition.token = 0;
            mCondition.pageStart = 1;
        }
        mMessageList.clear();
    }

    //删除某条消息
    public void deleteMessage(TbAlarmMessage tbAlarmMessage, OnMessageCallback onMessageCallback) {
        // The Condition is needed here only for its back-end flag; the message itself is not used
        // to pick the branch.
        if (mCondition == null) {
            MLog.e(TAG, "requestMessages: mCondition is null");
            if (onMessageCallback != null) {
                onMessageCallback.onFail("mCondition is null");
            }
            return;
        }
        if (tbAlarmMessage == null) {
            MLog.e(TAG, "deleteMessage: tbAlarmMessage is null");
            if (onMessageCallback != null) {
                onMessageCallback.onFail("tbAlarmMessage is null");
            }
            return;
        }
        // The Sky branch deletes by a list of string ids, here holding one; the Ali branch sends a
        // single-record request with type NOTICE.
        if (mCondition.isSkyDevice) {
            List<String> deleteList = new ArrayList<>();
            deleteList.add(String.valueOf(tbAlarmMessage.getId()));
            deleteSkyMessage(deleteList, onMessageCallback);
        } else {
            deleteAliMessage(tbAlarmMessage, onMessageCallback);
        }
    }

    //删除多条消息
    public void deleteMessage(List<String> deletedMessageList, OnMessageCallback onMessageCallback) {
        if (mCondition == null) {
            MLog.e(TAG, "requestMessages: mCondition is null");
            if (onMessageCallback != null) {
                onMessageCallback.onFail("mCondition is null");
            }
            return;
        }
        // Requires a loaded page in mMessageList; only its being non-empty is checked, and the ids
        // in deletedMessageList are passed on as given.
        if (mMessageList == null || mMessageList.isEmpty()) {
            MLog.e(TAG, "deleteSelesctedMessage: mMessageList is empty");
            if (onMessageCallback != null) {
                onMessageCallback.onFail("mMessageList is empty");
            }
            return;
        }
        if (deletedMessageList == null || deletedMessageList.isEmpty()) {
            MLog.e(TAG, "deleteSelesctedMessage: deletedMessageList is empty");
            if (onMessageCallback != null) {
                onMessageCallback.onFail("deletedMessageList is empty");
            }
            return;
        }
        // The ids go unchanged to either back end: as message ids for the Sky branch, and as
        // record ids of a batch delete for the Ali branch.
        if (mCondition.isSkyDevice) {
            deleteSkyMessage(deletedMessageList, onMessageCallback);
        } else {
            deleteAliMessage(deletedMessageList, onMessageCallback);
        }
    }

    //阅读某条消息
    public static void markMessageRead(TbAlarmMessage tbAlarmMessage, OnMessageCallback callback) {
        if (tbAlarmMessage == null) {
            MLog.e(TAG, "markMessageRead: tbAlarmMessage is null");
            if (callback != null) {
                callback.onFail("tbAlarmMessage is null");
            }
            return;
        }
        // Finds the camera from the message's iot id through the app's CameraInfoManager, so a
        // message from an unknown device fails with "CameraInfo is null".
        CameraInfo cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(tbAlarmMessage.getIotId());
        if (cameraInfo == null) {
            MLog.e(TAG, "markMessageRead: CameraInfo is null");
            if (callback != null) {
                callback.onFail("CameraInfo is null");
            }
            return;
        }
        // Branches on the master info of that camera. The null latch means only the callback
        // reports the result.
        if (cameraInfo.getMasterCameraInfo().isSkyBranch()) {
            markSkyMessageRead(tbAlarmMessage, callback, null);
        } else {
            markAliMessageRead(tbAlarmMessage, callback, null);
        }
    }

    //阅读全部消息
    public static void markAllMessageRead(OnMessageCallback callback) {
        // Runs on a new thread so that waiting on the latch does not block the caller. If the wait
        // is interrupted, the stack trace is printed and the callback is never called.
        new Thread(() -> {
            // The count of 2 matches the two requests below. Each of them counts down once on
            // every outcome, and both are sent with a null callback, so their individual failures
            // are not reported.
            CountDownLatch countDownLatch = new CountDownLatch(2);
            try {
                markAliAllMessageRead(null, countDownLatch);
                markSkyAllMessageRead(null, countDownLatch);
                // Returns once both requests have finished, and callback.onSuccess then runs on
                // this worker thread whatever their outcomes were.
                countDownLatch.await();
                if (callback != null) {
                    callback.onSuccess();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    // 更新消息列表
    private void updateMessage(List<TbAlarmMessage> messages) {
        // Appends; the clearing that makes the list a single page happens in loadMoreMessage and
        // resetRequest.
        mMessageList.addAll(messages);
    }

    public List<TbAlarmMessage> getMessageList() {
        // Returns a new list so callers can't change mMessageList, though the message objects in
        // it are the same ones.
        return new ArrayList<>(mMessageList);
    }

    /**
     * Each setCameraInfo overload rebuilds the Condition, so paging restarts at page 1; this one
     * sets the time range to start 0 and end 0.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        if (cameraInfo != null) {
            this.mCameraInfo = cameraInfo.getMasterCameraInfo();
        } else {
            this.mCameraInfo = null;
        }
        initCondition();
    }

    /**
     * Keeps the derived device ids but applies the given time range.
     */
    public void setCameraInfo(CameraInfo cameraInfo, long startTime, long endTime) {
        if (cameraInfo != null) {
            this.mCameraInfo = cameraInfo.getMasterCameraInfo();
        } else {
            this.mCameraInfo = null;
        }
        initCondition(startTime, endTime);
    }

    /**
     * Uses iotId as given for the query's device list instead of deriving it from the camera; null
     * falls back to the derived list.
     */
    public void setCameraInfo(CameraInfo cameraInfo, List<String> iotId, long startTime, long endTime) {
        if (cameraInfo != null) {
            this.mCameraInfo = cameraInfo.getMasterCameraInfo();
        } else {
            this.mCameraInfo = null;
        }
        initCondition(iotId, startTime, endTime);
    }

    //ui request unread message count
    public static void requestUnReadMessages(CameraInfo cameraInfo, OnUnReadMessageCallback callback) {
        if (cameraInfo == null) {
            MLog.e(TAG, "requestUnReadMessages: cameraInfo is null");
            if (callback != null) {
                callback.onFail("cameraInfo is null");
            }
            return;
        }
        // Three paths: Sky cameras sum per-entry counts, Ali cameras with sub-devices count one
        // page of unread messages across all ids, and other Ali cameras ask the count endpoint for
        // one id. Each path stores the result in MessageUnreadCounter and reports through
        // onSuccess whether the stored number changed.
        if (cameraInfo.isSkyBranch()) {
            requestSkyUnReadMessage(cameraInfo.getMasterCameraInfo().getIotIdList(), callback);
        } else {
            if (cameraInfo.getDeviceType().isHasSubDevice()) {
                requestAliAllSubDeviceUnreadNumber(cameraInfo.getMasterCameraInfo().getIotIdList(), callback);
            } else {
                requestAliUnReadMessage(cameraInfo.getIotId(), callback);
            }
        }
    }

    private static void requestAliUnReadMessage(final String iotId, OnUnReadMessageCallback callback) {
        IOTRequestHelper<MessageRecordCountRequestInfo, MessageRecordCountResponse> helper = new IOTRequestHelper<>();
        // Asks the count endpoint for unread records (isRead 0) of type NOTICE for one device.
        MessageRecordCountRequestInfo messageRecordCountRequestInfo = new MessageRecordCountRequestInfo();
        MessageRequestDTO dto = new MessageRequestDTO();
        dto.setMessageType("device");
        dto.setIotId(iotId);
        dto.setType("NOTICE");
        dto.setIsRead(0);
        messageRecordCountRequestInfo.setMessageRequestDTO(dto);
        helper.setRequestInfo(messageRecordCountRequestInfo)
                .send(new IOTCallback<MessageRecordCountRequestInfo, MessageRecordCountResponse>() {
                    @Override
                    public Class<MessageRecordCountResponse> getDataType() {
                        return MessageRecordCountResponse.class;
                    }

                    @Override
                    public void onFailed(IOTRequest<MessageRecordCountRequestInfo> iotRequest, Exception e) {
                        if (callback != null) {
                            callback.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(IOTRequest<MessageRecordCountRequestInfo> iotRequest, IOTResponse<MessageRecordCountResponse> iotResponse) {
                        // Only code 200 is read as data; any other code fails with the response's
                        // message.
                        if (iotResponse.getCode() == 200) {
                            MessageRecordCountResponse messageRecordCountResponse = iotResponse.getData();
                            boolean isSuccess = false;
                            // A null device count is taken as 0.
                            int currentUreadCount = messageRecordCountResponse.getDevice() == null ?
                                    0 : messageRecordCountResponse.getDevice();
                            // onSuccess(true) means the counter changed: a stored 3 and a fresh 5
                            // give true and store 5, while a fresh 3 gives false and still stores
                            // 3.
                            if (MessageUnreadCounter.getInstance().getUnreadCount(iotId) != currentUreadCount) {
                                isSuccess = true;
                            }
                            MessageUnreadCounter.getInstance().update(iotId, currentUreadCount);
                            if (callback != null) {
                                callback.onSuccess(isSuccess);
                            }
                        } else {
                            MLog.d(TAG, "onResponse: " + iotResponse.getCode());
                            if (callback != null) {
                                callback.onFail(iotResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onTimeout(IOTRequest<MessageRecordCountRequestInfo> iotRequest) {
                        if (callback != null) {
                            callback.onFail("timeout");
                        }
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return true;
                    }
                });
    }

    //获取全部子设备的未读数
    private static void requestAliAllSubDeviceUnreadNumber(List<String> iotId, OnUnReadMessageCallback callback) {
        IOTRequestHelper<QueryPushMessageRequestInfo, MessageRecordResponse> helper = new IOTRequestHelper<>();
        // Unlike the single-device count, this asks the list endpoint for up to 100 unread records
        // of type MESSAGE across all ids, starting from nextToken 0, and uses the size of the
        // returned list as the count.
        QueryPushMessageRequestInfo requestInfo = new QueryPushMessageRequestInfo();
        requestInfo.setIotIds(iotId);
        requestInfo.setNextToken(0);
        requestInfo.setMaxResults(100);
        requestInfo.setType("MESSAGE"); // 告警消息查询
        requestInfo.setMessageType("device");
        requestInfo.setIsRead(0);
        helper.setRequestInfo(requestInfo)
                .send(new IOTCallback<QueryPushMessageRequestInfo, MessageRecordResponse>() {
                    @Override
                    public Class<MessageRecordResponse> getDataType() {
                        return MessageRecordResponse.class;
                    }

                    @Override
                    public void onFailed(IOTRequest<QueryPushMessageRequestInfo> iotRequest, Exception e) {
                        if (callback != null) {
                            // The exception text is dropped; the caller only sees a fixed message.
                            callback.onFail("request failed");
                        }
                    }

                    @Override
                    public void onResponse(IOTRequest<QueryPushMessageRequestInfo> iotRequest, IOTResponse<MessageRecordResponse> iotResponse) {
                        boolean isSuccess = false;
                        if (iotResponse.getCode() == 200) {
                            MessageRecordResponse messageRecordResponse = iotResponse.getData();
                            List<AlarmPushMessage> alarmPushMessages = messageRecordResponse.getAlarmPushMessage();
                            // Only the one returned list is counted, with no further paging; a
                            // null list counts as 0.
                            int currentUreadCount = alarmPushMessages != null ? alarmPushMessages.size() : 0;
                            // The total for all sub-devices is stored under the first id only, so
                            // iotId must not be empty.
                            if (MessageUnreadCounter.getInstance().getUnreadCount(iotId.get(0)) != currentUreadCount) {
                                isSuccess = true;
                            }
                            MessageUnreadCounter.getInstance().update(iotId.get(0), currentUreadCount);
                            if (callback != null) {
                                callback.onSuccess(isSuccess);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail("request failed");
                            }
                        }
                    }

                    @Override
                    public void onTimeout(IOTRequest<QueryPushMessageRequestInfo> iotRequest) {
                        if (callback != null) {
                            callback.onFail("onTimeout");
                        }
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return true;
                    }
                });
    }

    private static void requestSkyUnReadMessage(List<String> iotId, OnUnReadMessageCallback callback) {
        QueryUnReadAlarmMessageRequest queryUnReadAlarmMessageRequest = new QueryUnReadAlarmMessageRequest(iotId);
        SkyNetThingManager.instance().queryUnReadAlarmMessageCount(queryUnReadAlarmMessageRequest, new QueryUnReadAlarmMessageListener() {
            @Override
            public void onSuccess(List<UnReadAlarmMessageInfo> unReadAlarmMessageInfoList) {
                // Sums the count of every returned entry: entries of 2 and 3 give 5, and a null or
                // empty list gives 0.
                int currentUreadCount = 0;
                if (unReadAlarmMessageInfoList != null && !unReadAlarmMessageInfoList.isEmpty()) {
                    for (UnReadAlarmMessageInfo unreadAlarmMessageInfo : unReadAlarmMessageInfoList) {
                        currentUreadCount += unreadAlarmMessageInfo.getCount();
                    }
                }
                boolean isSuccess = false;
                // Stored under the first id, like the sub-device path, with the same
                // changed-or-not result.
                if (MessageUnreadCounter.getInstance().getUnreadCount(iotId.get(0)) != currentUreadCount) {
                    isSuccess = true;
                }
                MessageUnreadCounter.getInstance().update(iotId.get(0), currentUreadCount);
                if (callback != null) {
                    callback.onSuccess(isSuccess);
                }
            }

            @Override
            public void onFail(int code, String error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    private void loadSkyMessages(OnMessageCallback onMessageCallback) {
        MLog.d(TAG, "loadSkyMessages: load condition = " + this.mCondition);
        // End 0 becomes the current time, so an open range follows the clock each time a page is
        // requested.
        long endTime = mCondition.end == 0 ? System.currentTimeMillis() : mCondition.end;
        // Pages by number: pageStart and pageSize go straight into the query.
        QueryAlarmMessageRequest queryAlarmMessageRequest = new QueryAlarmMessageRequest(mCondition.iotIds,
                mCondition.start, endTime, mCondition.pageStart, mCondition.pageSize);
        SkyNetThingManager.instance().queryAlarmMessage(queryAlarmMessageRequest, new QueryAlarmMessageListener() {
            @Override
            public void onFail(int code, String error) {
                MLog.e(TAG, "onFail: " + code + "，" + error);
                if (onMessageCallback != null) {
                    onMessageCallback.onFail(error);
                }
            }

            @Override
            public void onSuccess(AlarmMessageData alarmMessageData) {
                // A null result is treated as an empty page: the list stays empty, pageStart is
                // not advanced, and onSuccess still fires.
                if (alarmMessageData == null) {
                    MLog.i(TAG, "onSuccess: alarmMessageData is null");
                    List<TbAlarmMessage> messages = new ArrayList<>();
                    updateMessage(messages);
                    if (onMessageCallback != null) {
                        onMessageCallback.onSuccess();
                    }
                    return;
                }
                List<AlarmMessageInfo> list = alarmMessageData.getMessageList();
                if (list != null) {
                    List<TbAlarmMessage> messages = new ArrayList<>();
                    for (AlarmMessageInfo alarmMessageInfo : list) {
                        // Each entry is converted and unselected, and its createDate is the text
                        // of createTime before the first space.
                        TbAlarmMessage TbAlarmMessage = new TbAlarmMessage(alarmMessageInfo);
                        TbAlarmMessage.setSelected(false);
                        //create day
                        TbAlarmMessage.setCreateDate(alarmMessageInfo.getCreateTime().split(" ")[0]);
                        messages.add(TbAlarmMessage);
                    }
                    updateMessage(messages);
                    // Advanced whenever the message list is non-null, so an empty list still moves
                    // on to the next page number.
                    mCondition.pageStart += 1;
                    if (onMessageCallback != null) {
                        onMessageCallback.onSuccess();
                    }
                } else {
                    // A result with no message list fails with "no data", leaving pageStart
                    // unchanged.
                    if (onMessageCallback != null) {
                        onMessageCallback.onFail("no data");
                    }
                }
            }
        });
    }

    private void loadAliMessages(OnMessageCallback onMessageCallback) {
        MLog.d(TAG, "loadAliMessages: load condition = " + mCondition);
        // A null token marks the end of the pages. It is set after a response whose nextToken is
        // 0, and further loads fail here until requestMessages or an initCondition call sets it
        // back to 0.
        if (mCondition.token == null) {
            MLog.d(TAG, "loadMessage: token = null");
            if (onMessageCallback != null) {
                onMessageCallback.onFail("token is null");
            }
            return;
        }
        MLog.d(TAG, "loadMessage:  token = " + mCondition.token);
        IOTRequestHelper<QueryPushMessageRequestInfo, MessageRecordResponse> helper = new IOTRequestHelper<>();
        QueryPushMessageRequestInfo requestInfo = new QueryPushMessageRequestInfo();
        requestInfo.setStartCreateTime(mCondition.start);
        // End 0 means up to now.
        requestInfo.setEndCreateTime(mCondition.end == 0 ? System.currentTimeMillis() : mCondition.end);
        requestInfo.setIotIds(mCondition.iotIds);
        // Paging here is by token: 0 on the first request, then the nextToken of the previous
        // response. pageStart is kept in step only for the count and index getters.
        requestInfo.setNextToken(mCondition.token);
        requestInfo.setMaxResults(mCondition.pageSize);
        requestInfo.setType("NOTICE"); // 告警消息查询
        requestInfo.setMessageType("device");
        helper.setRequestInfo(requestInfo)
                .setTimeout(DEFAULT_TIMEOUT)
                .send(new IOTCallback<QueryPushMessageRequestInfo, MessageRecordResponse>() {
                    @Override
                    public Class<MessageRecordResponse> getDataType() {
                        return MessageRecordResponse.class;
                    }

                    @Override
                    public void onFailed(IOTRequest<QueryPushMessageRequestInfo> iotRequest, Exception e) {
                        if (onMessageCallback != null) {
                            onMessageCallback.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(IOTRequest<QueryPushMessageRequestInfo> iotRequest, IOTResponse<MessageRecordResponse> iotResponse) {
                        // Only code 200 is read as data; any other code fails with that code in
                        // the message.
                        if (iotResponse.getCode() == 200) {
                            MessageRecordResponse messageRecordResponse = iotResponse.getData();
                            List<AlarmPushMessage> alarmPushMessages = messageRecordResponse.getAlarmPushMessage();
                            List<TbAlarmMessage> messages = new ArrayList<>();
                            if (alarmPushMessages != null) {
                                // Day strings come from gmtCreate, formatted in the default locale
                                // and time zone.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                for (AlarmPushMessage alarmPushMessage : alarmPushMessages) {
                                    TbAlarmMessage message = new TbAlarmMessage(alarmPushMessage);
                                    message.setSelected(false);
                                    messages.add(message);
                                    message.setCreateDate(dateFormat.format(alarmPushMessage.getGmtCreate()));
                                }
                                // Both branches store the page, advance pageStart and take the
                                // next token. A nextToken of 0 becomes null, so the next load
                                // stops at the token check.
                                updateMessage(messages);
                                mCondition.pageStart += 1;
                                mCondition.token = messageRecordResponse.getNextToken();
                                if (mCondition.token == 0) {
                                    mCondition.token = null;
                                }
                                if (onMessageCallback != null) {
                                    onMessageCallback.onSuccess();
                                }
                            } else {
                                // A null message list counts as an empty page that still succeeds
                                // and still advances paging.
                                updateMessage(messages);
                                mCondition.pageStart += 1;
                                mCondition.token = messageRecordResponse.getNextToken();
                                if (mCondition.token != null && mCondition.token == 0) {
                                    mCondition.token = null;
                                }
                                if (onMessageCallback != null) {
                                    onMessageCallback.onSuccess();
                                }
                            }
                        } else {
                            if (onMessageCallback != null) {
                                onMessageCallback.onFail("error, code : " + iotResponse.getCode());
                            }
                        }
                    }

                    @Override
                    public void onTimeout(IOTRequest<QueryPushMessageRequestInfo> iotRequest) {
                        if (onMessageCallback != null) {
                            onMessageCallback.onFail("onTimeout");
                        }
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return true;
                    }
                });
    }

    /**
     * Batch delete by record ids. A failure, a timeout or a non-200 code all report the same fixed
     * text, and the exception is not passed on.
     */
    private void deleteAliMessage(List<String> messageIdList, OnMessageCallback callback) {
        IOTRequestHelper<DeleteBatchMessageRecordRequestInfo, Object> helper = new IOTRequestHelper<>();
        DeleteBatchMessageRecordRequestInfo deleteBatchMessageRecordRequestInfo = new DeleteBatchMessageRecordRequestInfo();
        deleteBatchMessageRecordRequestInfo.setIds(messageIdList);
        helper.setRequestInfo(deleteBatchMessageRecordRequestInfo).send(new IOTCallback<DeleteBatchMessageRecordRequestInfo, Object>() {
            @Override
            public Class<Object> getDataType() {
                return Object.class;
            }

            @Override
            public void onFailed(IOTRequest<DeleteBatchMessageRecordRequestInfo> iotRequest, Exception e) {
                if (callback != null) {
                    callback.onFail("deleteAliMessage failed");
                }
            }

            @Override
            public void onResponse(IOTRequest<DeleteBatchMessageRecordRequestInfo> iotRequest, IOTResponse<Object> iotResponse) {
                if (iotResponse.getCode() == 200) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("deleteAliMessage failed");
                    }
                }
            }

            @Override
            public void onTimeout(IOTRequest<DeleteBatchMessageRecordRequestInfo> iotRequest) {
                if (callback != null) {
                    callback.onFail("deleteAliMessage failed");
                }
            }

            @Override
            public boolean isPostToMainThread() {
                return true;
            }
        });
    }

    /**
     * Deletes one record by id with type NOTICE. Nothing here removes the message from
     * mMessageList; the caller learns only whether the request succeeded.
     */
    private void deleteAliMessage(TbAlarmMessage TbAlarmMessage, OnMessageCallback callback) {
        IOTRequestHelper<DeleteMessageRecordRequestInfo, Object> helper = new IOTRequestHelper<>();
        MessageRequestDTO dto = new MessageRequestDTO();
        dto.setId(TbAlarmMessage.getId());
        dto.setType("NOTICE");
        DeleteMessageRecordRequestInfo deleteBatchMessageRecordRequestInfo = new DeleteMessageRecordRequestInfo();
        deleteBatchMessageRecordRequestInfo.setMessageRequestDTO(dto);
        helper.setRequestInfo(deleteBatchMessageRecordRequestInfo).send(new IOTCallback<DeleteMessageRecordRequestInfo, Object>() {
            @Override
            public Class<Object> getDataType() {
                return Object.class;
            }

            @Override
            public void onFailed(IOTRequest<DeleteMessageRecordRequestInfo> iotRequest, Exception e) {
                MLog.d(TAG, "onFailed: ");
                if (callback != null) {
                    callback.onFail("deleteAliMessage failed");
                }
            }

            @Override
            public void onResponse(IOTRequest<DeleteMessageRecordRequestInfo> iotRequest, IOTResponse<Object> iotResponse) {
                if (iotResponse.getCode() == 200) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("deleteAliMessage failed");
                    }
                }
            }

            @Override
            public void onTimeout(IOTRequest<DeleteMessageRecordRequestInfo> iotRequest) {
                MLog.d(TAG, "onTimeout: ");
                if (callback != null) {
                    callback.onFail("deleteAliMessage failed");
                }
            }

            @Override
            public boolean isPostToMainThread() {
                return true;
            }
        });
    }

    /**
     * Deletes the listed message ids through SkyNetThingManager. The error text goes to the
     * callback, while the numeric code only goes to the log.
     */
    private void deleteSkyMessage(List<String> messageKeyList, OnMessageCallback onMessageCallback) {
        DeleteAlarmMessageRequest deleteAlarmMessageRequest = new DeleteAlarmMessageRequest();
        deleteAlarmMessageRequest.setMessageIdList(messageKeyList);
        SkyNetThingManager.instance().deleteAlarmMessage(deleteAlarmMessageRequest, new IotStateListener() {
            @Override
            public void onSuccess() {
                if (onMessageCallback != null) {
                    onMessageCallback.onSuccess();
                }
            }

            @Override
            public void onFail(int code, String error) {
                MLog.d(TAG, error + "[" + code + "]");
                if (onMessageCallback != null) {
                    onMessageCallback.onFail(error);
                }
            }
        });
    }

    /**
     * Marks one record read by id with isRead 1 and type NOTICE. On a response it sets the message
     * read locally and lowers that device's unread count by one, but not below zero: a stored 4
     * becomes 3, and a stored 0 stays 0.
     */
    private static void markAliMessageRead(TbAlarmMessage tbAlarmMessage, OnMessageCallback callback, CountDownLatch countDownLatch) {
        IOTRequestHelper<ModifyRecordRequestInfo, Object> helper = new IOTRequestHelper<>();
        ModifyRecordRequestInfo requestInfo = new ModifyRecordRequestInfo();
        if (tbAlarmMessage != null) {
            MessageRequestDTO dto = new MessageRequestDTO();
            dto.setId(tbAlarmMessage.getId());
            dto.setType("NOTICE"); // 告警消息查询
            dto.setIsRead(1);
            requestInfo.setMessageRequestDTO(dto);
        }
        helper.setRequestInfo(requestInfo)
                .setTimeout(DEFAULT_TIMEOUT)
                .send(new IOTCallback<ModifyRecordRequestInfo, Object>() {
                    @Override
                    public Class<Object> getDataType() {
                        return Object.class;
                    }

                    @Override
                    public void onFailed(IOTRequest<ModifyRecordRequestInfo> iotRequest, Exception e) {
                        if (callback != null) {
                            callback.onFail(e.getMessage());
                        }
                        // When a latch is given, it is counted down on every outcome, so a thread
                        // waiting in markAllMessageRead is always released.
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onResponse(IOTRequest<ModifyRecordRequestInfo> iotRequest, IOTResponse<Object> iotResponse) {
                        if (tbAlarmMessage != null) {
                            tbAlarmMessage.setIsRead(1);
                        }
                        int currentCount = MessageUnreadCounter.getInstance().getUnreadCount(tbAlarmMessage.getIotId()) - 1;
                        if (currentCount < 0) {
                            currentCount = 0;
                        }
                        MessageUnreadCounter.getInstance().update(tbAlarmMessage.getIotId(), currentCount);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onTimeout(IOTRequest<ModifyRecordRequestInfo> iotRequest) {
                        if (callback != null) {
                            callback.onFail("timeout");
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return true;
                    }
                });
    }

    /**
     * Sends an UpdateAllMessageRequestInfo with no fields set. It does not touch
     * MessageUnreadCounter, and it handles the callback and latch as markAliMessageRead does.
     */
    private static void markAliAllMessageRead(OnMessageCallback callback, CountDownLatch countDownLatch) {
        IOTRequestHelper<UpdateAllMessageRequestInfo, Object> helper = new IOTRequestHelper<>();
        UpdateAllMessageRequestInfo requestInfo = new UpdateAllMessageRequestInfo();
        helper.setRequestInfo(requestInfo)
                .setTimeout(DEFAULT_TIMEOUT)
                .send(new IOTCallback<UpdateAllMessageRequestInfo, Object>() {
                    @Override
                    public Class<Object> getDataType() {
                        return Object.class;
                    }

                    @Override
                    public void onFailed(IOTRequest<UpdateAllMessageRequestInfo> iotRequest, Exception e) {
                        if (callback != null) {
                            callback.onFail(e.getMessage());
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onResponse(IOTRequest<UpdateAllMessageRequestInfo> iotRequest, IOTResponse<Object> iotResponse) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void onTimeout(IOTRequest<UpdateAllMessageRequestInfo> iotRequest) {
                        if (callback != null) {
                            callback.onFail("timeout");
                        }
                        if (countDownLatch != null) {
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return true;
                    }
                });
    }

    private static void markSkyMessageRead(TbAlarmMessage tbAlarmMessage, OnMessageCallback callback, CountDownLatch countDownLatch) {
        // The message id is sent as a one-element list of strings.
        List<String> messageIdList = new ArrayList<>();
        if (tbAlarmMessage != null) {
            messageIdList.add(String.valueOf(tbAlarmMessage.getId()));
        }
        ModifyAlarmMessageRequest modifyAlarmMessageRequest = new ModifyAlarmMessageRequest();
        modifyAlarmMessageRequest.setMessageIdList(messageIdList);
        SkyNetThingManager.instance().modifyAlarmMessage(modifyAlarmMessageRequest, new ModifyAlarmMessageListener() {
            @Override
            public void onSuccess(ModifyAlarmMessageInfo modifyAlarmMessageInfo) {
                MLog.e(TAG, "onSuccess: " + modifyAlarmMessageInfo.getCode() + "，" + modifyAlarmMessageInfo.getMsg() + "; modifyAlarmMessageInfo : " + modifyAlarmMessageInfo);
                // Success is read from the result's isSuccess, not from which listener method ran:
                // a failed result calls onFail with its message. On success the message is marked
                // read and its device's unread count is lowered by one, with 0 as the floor.
                if (modifyAlarmMessageInfo.isSuccess()) {
                    if (tbAlarmMessage != null) {
                        tbAlarmMessage.setIsRead(1);
                    }
                    int currentCount = MessageUnreadCounter.getInstance().getUnreadCount(tbAlarmMessage.getIotId()) - 1;
                    if (currentCount < 0) {
                        currentCount = 0;
                    }
                    MessageUnreadCounter.getInstance().update(tbAlarmMessage.getIotId(), currentCount);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(modifyAlarmMessageInfo.getMsg());
                    }
                }
                // Counted down once, after either outcome of the result check.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onFail(int code, String error) {
                MLog.e(TAG, "onFail: " + code + "，" + error);
                if (callback != null) {
                    callback.onFail(error);
                }
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    private static void markSkyAllMessageRead(OnMessageCallback callback, CountDownLatch countDownLatch) {
        // The request goes out with empty deviceKeys and iotIds lists, and MessageUnreadCounter is
        // left unchanged.
        ModifyAllAlarmMessageRequest modifyAllAlarmMessageRequest = new ModifyAllAlarmMessageRequest();
        modifyAllAlarmMessageRequest.setDeviceKeys(new ArrayList<>());
        modifyAllAlarmMessageRequest.setIotIds(new ArrayList<>());
        SkyNetThingManager.instance().modifyAllAlarmMessage(modifyAllAlarmMessageRequest, new IotStateListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onFail(int code, String error) {
                MLog.e(TAG, "onFail: " + code + "，" + error);
                if (callback != null) {
                    callback.onFail(error);
                }
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        });
    }

    private static void requestAliLastMessage(List<String> iotIds, OnLastMessageCallback onLastMessageCallback) {
        IOTRequestHelper<QueryPushMessageRequestInfo, MessageRecordResponse> helper = new IOTRequestHelper<>();
        // Asks for one NOTICE record from start 0 to now, starting at nextToken 0; the first
        // returned record is taken as the last message.
        QueryPushMessageRequestInfo requestInfo = new QueryPushMessageRequestInfo();
        requestInfo.setStartCreateTime(0L);
        requestInfo.setEndCreateTime(System.currentTimeMillis());
        requestInfo.setIotIds(iotIds);
        requestInfo.setNextToken(0);
        requestInfo.setMaxResults(1);
        requestInfo.setType("NOTICE"); // 告警消息查询
        requestInfo.setMessageType("device");
        helper.setRequestInfo(requestInfo)
                .setTimeout(DEFAULT_TIMEOUT)
                .send(new IOTCallback<QueryPushMessageRequestInfo, MessageRecordResponse>() {
                    @Override
                    public Class<MessageRecordResponse> getDataType() {
                        return MessageRecordResponse.class;
                    }

                    @Override
                    public void onFailed(IOTRequest<QueryPushMessageRequestInfo> iotRequest, Exception e) {
                        if (onLastMessageCallback != null) {
                            onLastMessageCallback.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(IOTRequest<QueryPushMessageRequestInfo> iotRequest, IOTResponse<MessageRecordResponse> iotResponse) {
                        if (iotResponse.getCode() == 200) {
                            MessageRecordResponse messageRecordResponse = iotResponse.getData();
                            List<AlarmPushMessage> alarmPushMessage = messageRecordResponse.getAlarmPushMessage();
                            if (alarmPushMessage != null && !alarmPushMessage.isEmpty()) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                TbAlarmMessage message = new TbAlarmMessage(alarmPushMessage.get(0));
                                message.setSelected(false);
                                message.setCreateDate(dateFormat.format(message.getGmtCreate()));
                                // Cached under the first iot id, replacing any earlier entry; the
                                // callback then gets the same object.
                                cacheLastMessageMap.put(iotIds.get(0), message);
                                if (onLastMessageCallback != null) {
                                    onLastMessageCallback.onSuccess(message);
                                }
                            } else {
                                // An empty list and a non-200 code both fail with "no data".
                                if (onLastMessageCallback != null) {
                                    onLastMessageCallback.onFail("no data");
                                }
                            }
                        } else {
                            if (onLastMessageCallback != null) {
                                onLastMessageCallback.onFail("no data");
                            }
                        }
                    }

                    @Override
                    public void onTimeout(IOTRequest<QueryPushMessageRequestInfo> iotRequest) {
                        if (onLastMessageCallback != null) {
                            onLastMessageCallback.onFail("onTimeout");
                        }
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return true;
                    }
                });
    }

    private static void requestSkyLastMessage(List<String> iotIds, OnLastMessageCallback onLastMessageCallback) {
        // Page 1 with page size 1, over the range from 0 to now.
        QueryAlarmMessageRequest queryAlarmMessageRequest = new QueryAlarmMessageRequest(iotIds,
                0L, System.currentTimeMillis(), 1, 1);
        SkyNetThingManager.instance().queryAlarmMessage(queryAlarmMessageRequest, new QueryAlarmMessageListener() {
            @Override
            public void onFail(int code, String error) {
                MLog.e(TAG, "onFail: " + code + "，" + error);
                if (onLastMessageCallback != null) {
                    onLastMessageCallback.onFail(error);
                }
            }

            @Override
            public void onSuccess(AlarmMessageData alarmMessageData) {
                // Unlike the list loader, a null result here is a failure.
                if (alarmMessageData == null) {
                    MLog.e(TAG, "onSuccess: alarmMessageData is null");
                    if (onLastMessageCallback != null) {
                        onLastMessageCallback.onFail("alarmMessageData is null");
                    }
                    return;
                }
                List<AlarmMessageInfo> list = alarmMessageData.getMessageList();
                if (list != null && !list.isEmpty()) {
                    AlarmMessageInfo alarmMessageInfo = list.get(0);
                    // Built the same way as a list entry: unselected, with the day taken from the
                    // text before the first space, then cached under the first id.
                    TbAlarmMessage TbAlarmMessage = new TbAlarmMessage(alarmMessageInfo);
                    TbAlarmMessage.setSelected(false);
                    //create day
                    TbAlarmMessage.setCreateDate(alarmMessageInfo.getCreateTime().split(" ")[0]);
                    cacheLastMessageMap.put(iotIds.get(0), TbAlarmMessage);
                    if (onLastMessageCallback != null) {
                        onLastMessageCallback.onSuccess(TbAlarmMessage);
                    }
                } else {
                    if (onLastMessageCallback != null) {
                        onLastMessageCallback.onFail("no data");
                    }
                }
            }
        });
    }

    //callback
    public interface OnMessageCallback {
        void onFail(String error);

        void onSuccess();
    }

    /**
     * onSuccess carries whether the stored unread count changed, not whether the request worked; a
     * failed request uses onFail.
     */
    public interface OnUnReadMessageCallback {
        void onFail(String error);

        void onSuccess(boolean isSuccess);
    }

    /**
     * onSuccess gets the same message that was put into cacheLastMessageMap.
     */
    public interface OnLastMessageCallback {
        void onFail(String error);

        void onSuccess(TbAlarmMessage tbAlarmMessage);
    }

    /**
     * Mutable query state owned by one manager instance: initCondition replaces it, resetRequest
     * rewinds it, and the loaders advance it.
     */
    private class Condition {
        boolean isSkyDevice = false;
        /**
         * Declared as Integer so that null can mark the last page; resetRequest and initCondition
         * set it back to 0.
         */
        Integer token = 0; // 第一次请求需要为0.
        /**
         * Device ids sent with every list query.
         */
        List<String> iotIds;
        /**
         * The 1-based page number. Sky queries send it; Ali queries only advance it.
         */
        int pageStart;
        /**
         * Start and end of the time range; an end of 0 is replaced by the current time when a
         * request is sent.
         */
        long start;
        long end;
        /**
         * Set to 50 by initCondition, and used as the Sky page size and as the Ali maxResults.
         */
        int pageSize;

        /**
         * Used in the log lines of the loaders and of the range check in loadMoreMessage.
         */
        @Override
        public String toString() {
            return "Condition{" +
                    "isSkyDevice=" + isSkyDevice +
                    ", token=" + token +
                    ", iotIds=" + iotIds +
                    ", pageStart=" + pageStart +
                    ", start=" + start +
                    ", end=" + end +
                    ", pageSize=" + pageSize +
                    '}';
        }
    }

}
