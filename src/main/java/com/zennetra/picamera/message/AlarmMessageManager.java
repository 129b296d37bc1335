/*
 * Keeps a local greenDAO table of alarm messages in step with the cloud message service and
 * answers filtered queries over it. A sync starts at requestMessageData, or at
 * requestIncrementalMessage, which picks the time window from the newest stored row. A count
 * request sizes the job, then one paging request per page of 100 is sent; each page stores its
 * records on success and counts down the shared countDownLatch, which also blocks a second sync
 * and backs isLoadingData. Registered DataObservers hear when a sync starts, when each page
 * arrives and when it ends. Mark-read and delete methods change local rows only when the server
 * answers with code 200, and several block their caller until callbacks arrive. Read methods
 * filter by alarm type, device iotId and creation-time ranges, newest first.
 */
package com.zennetra.picamera.message;

import android.net.Uri;

import androidx.core.util.Pair;

import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.database.TbAlarmMessage;
import com.zennetra.picamera.database.TbAlarmPicture;
import com.zennetra.picamera.greendao.database.DaoSession;
import com.zennetra.picamera.greendao.database.TbAlarmMessageDao;
import com.zennetra.picamera.greendao.database.TbAlarmPictureDao;
import com.zennetra.picamera.iotclient.IOTCallback;
import com.zennetra.picamera.iotclient.IOTRequest;
import com.zennetra.picamera.iotclient.IOTRequestHelper;
import com.zennetra.picamera.iotclient.IOTResponse;
import com.zennetra.picamera.iotrequest.linkvisual.GetPictureUrlByEventIdRequestInfo;
import com.zennetra.picamera.iotrequest.message.DeleteMessageRecordRequestInfo;
import com.zennetra.picamera.iotrequest.message.MessageRecordCountRequestInfo;
import com.zennetra.picamera.iotrequest.message.MessageRequestDTO;
import com.zennetra.picamera.iotrequest.message.ModifyRecordRequestInfo;
import com.zennetra.picamera.iotrequest.message.QueryMessageRecordRequestInfo;
import com.zennetra.picamera.iotresponse.linkvisual.PictureList;
import com.zennetra.picamera.iotresponse.message.AlarmMessageRecord;
import com.zennetra.picamera.iotresponse.message.MessageRecordCountResponse;
import com.zennetra.picamera.iotresponse.message.MessageRecordListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class AlarmMessageManager {

    private static final String TAG = "AlarmMessageManager";

    /**
     * Values of the isRead flag, both stored on TbAlarmMessage rows and sent to the server through
     * MessageRequestDTO.setIsRead; getUnreadCount counts rows equal to UNREAD.
     */
    public static final int UNREAD = 0;
    public static final int READ = 1;

    /**
     * Marks a missing time bound: requestMessageData, requestPagingData and LoadPageTask turn a
     * start or end of -1 into null on the request DTO instead of sending -1.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Created lazily by getInstance; LoadPageTask also reaches the manager through it.
     */
    private static AlarmMessageManager sInstance;

    /**
     * Taken once from App in the constructor; every local read and write in this class, including
     * those made by LoadPageTask, goes through this session.
     */
    private DaoSession daoSession;

    /**
     * Page size sent with every paging request; requestMessageData divides the server's record
     * count by it to get the number of pages.
     */
    private static final int PAGE_SIZE = 100;

    /**
     * Progress latch for the current sync. requestMessageData creates it with one count per page,
     * and each paging callback counts it down in every outcome. A non-null latch whose count is
     * above zero means a sync is running, which both sync entry points and isLoadingData check.
     */
    private CountDownLatch countDownLatch;

    private PriorityQueue<LoadPageTask> taskPriorityQueue;

    /**
     * Listeners for sync progress; being a HashSet, registering the same observer twice keeps one
     * entry, so it is notified once.
     */
    private Set<DataObserver> dataObservers = new HashSet<>();

    /**
     * App must already hold its DaoSession before the first getInstance call, because the session
     * is read here.
     */
    private AlarmMessageManager() {
        daoSession = App.getInstance().getDaoSession();
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * second test inside the class lock keeps a thread that waited for the lock from building
     * another instance.
     */
    public static AlarmMessageManager getInstance() {
        if (sInstance == null) {
            synchronized (AlarmMessageManager.class) {
                if (sInstance == null) {
                    sInstance = new AlarmMessageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sync progress callbacks, called from inside the request callbacks rather than by the caller
     * of requestMessageData. onStartLoadPage fires once the page count is known, onPageLoaded
     * fires for each page answered with code 200, and onLoadFinish fires after the pages finish or
     * the one-minute wait ends, or with 0 when the count was zero or not answered with 200.
     */
    interface DataObserver {
        void onStartLoadPage(int totalPage);
        void onPageLoaded(int pageNum);
        void onLoadFinish(int totalPage);
    }

    /**
     * Fetches only messages newer than what is stored: the window runs from the gmtCreate of the
     * newest local row to now. With an empty table the start is 0, so everything up to now is
     * requested.
     */
    public void requestIncrementalMessage() {

        MLog.d(TAG, "requestIncrementalMessage: ");


        // Skips the call while a sync is still counting down; requestMessageData repeats this
        // check.
        if (countDownLatch != null && countDownLatch.getCount() > 0) {
            return;
        }

        // End bound is the current time in epoch milliseconds from Date.getTime.
        long endCreateTime = new Date().getTime();

        TbAlarmMessageDao messageDao = daoSession.getTbAlarmMessageDao();

        // Newest row by creation time; limit(1) with unique() yields that single row, or null when
        // the table has no rows.
        TbAlarmMessage dao = messageDao
                .queryBuilder()
                .orderDesc(TbAlarmMessageDao.Properties.GmtCreate)
                .limit(1)
                .unique();

        long startCreateTime = dao == null ? 0 : dao.getGmtCreate();


        requestMessageData(startCreateTime, endCreateTime);

    }

    /**
     * Marks messages read on the server and then locally, blocking the calling thread until the
     * request reports back. Unlike markRead, the DTO sets only type and read state, with no id. On
     * code 200 every local row is loaded, flagged READ and written back in one transaction by
     * updateInTx. Every outcome unparks the caller, so the method returns the same way after
     * success, failure or timeout, and the caller cannot tell which happened.
     */
    public void markAllRead() {

        // Captured before sending so the callbacks know which thread to unpark.
        final Thread currentThread = Thread.currentThread();
        IOTRequestHelper<ModifyRecordRequestInfo, Object> requestHelper
                = new IOTRequestHelper<>();

        MessageRequestDTO dto = new MessageRequestDTO();
        dto.setType("MESSAGE");
        dto.setIsRead(READ);

        ModifyRecordRequestInfo modifyInfo = new ModifyRecordRequestInfo();
        modifyInfo.setMessageRequestDTO(dto);

        requestHelper.setRequestInfo(modifyInfo).send(
                new IOTCallback<ModifyRecordRequestInfo, Object>() {
                    @Override
                    public void onResponse(
                            IOTRequest<ModifyRecordRequestInfo> request,
                            IOTResponse<Object> response) {

                        if (response.getCode() == 200) {

                            // 更新为已读状态
                            TbAlarmMessageDao messageDao = daoSession.getTbAlarmMessageDao();

                            // Loads every row whatever its current state, so rows that are already
                            // read are rewritten as well.
                            List<TbAlarmMessage> messages = messageDao.queryBuilder().list();

                            for (TbAlarmMessage message : messages) {
                                message.setIsRead(READ);
                            }

                            messageDao.updateInTx(messages);

                        }

                        // An unpark that lands before the caller reaches park is not lost:
                        // LockSupport keeps one permit for the thread, and the later park returns
                        // at once.
                        LockSupport.unpark(currentThread);
                    }

                    @Override
                    public void onTimeout(
                            IOTRequest<ModifyRecordRequestInfo> request) {
                        MLog.d(TAG, "onTimeout: ");
                        LockSupport.unpark(currentThread);
                    }

                    @Override
                    public void onFailed(
                            IOTRequest<ModifyRecordRequestInfo> request,
                            Exception e) {
                        MLog.d(TAG, "onFailed: ");
                        LockSupport.unpark(currentThread);
                    }

                    @Override
                    public Class<Object> getDataType() {
                        return Object.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }
                });

        // Waits for one of the three callbacks; no timeout is given, so the caller stays here
        // until the request helper calls back.
        LockSupport.park();
    }

    /**
     * Sends one read-mark request per unread message, all in flight together, and waits up to 30
     * seconds for every callback. Messages already read are skipped, and a local row is flagged
     * READ and updated only when its own response code is 200. The result says whether every
     * callback arrived in time, not whether each change was accepted: a null array returns true,
     * and with no unread messages the latch starts at zero, so await returns true at once.
     */
    public boolean markRead(TbAlarmMessage... messages) {


        if (messages == null) {
            return true;
        }

        List<TbAlarmMessage> unreadMessage = new ArrayList<>();

        for (TbAlarmMessage message : messages) {
            if (message.getIsRead() == UNREAD) {
                unreadMessage.add(message);
            }
        }

        // 可以并发的请求，这里使用CountDownLatch来等待请求完成
        final CountDownLatch latch = new CountDownLatch(unreadMessage.size());

        // Each message needs its own helper, DTO and callback, because the callback closes over
        // that message to update it.
        for (final TbAlarmMessage message : unreadMessage) {

            IOTRequestHelper<ModifyRecordRequestInfo, Object> requestHelper
                    = new IOTRequestHelper<>();

            MessageRequestDTO dto = new MessageRequestDTO();
            dto.setId(message.getId());
            dto.setType("MESSAGE");
            dto.setIsRead(READ);

            ModifyRecordRequestInfo modifyInfo = new ModifyRecordRequestInfo();
            modifyInfo.setMessageRequestDTO(dto);

            requestHelper.setRequestInfo(modifyInfo).send(
                    new IOTCallback<ModifyRecordRequestInfo, Object>() {
                        @Override
                        public void onResponse(
                                IOTRequest<ModifyRecordRequestInfo> request,
                                IOTResponse<Object> response) {

                            if (response.getCode() == 200) {
                                // 更新为已读状态
                                message.setIsRead(READ);
                                message.update();
                            }

                            // Counted down in every outcome so one failed or rejected request does
                            // not hold up the await below.
                            latch.countDown();
                        }

                        @Override
                        public void onTimeout(
                                IOTRequest<ModifyRecordRequestInfo> request) {
                            MLog.d(TAG, "onTimeout: ");
                            latch.countDown();
                        }

                        @Override
                        public void onFailed(
                                IOTRequest<ModifyRecordRequestInfo> request,
                                Exception e) {
                            MLog.d(TAG, "onFailed: ");

                            latch.countDown();
                        }

                        @Override
                        public Class<Object> getDataType() {
                            return Object.class;
                        }

                        @Override
                        public boolean isPostToMainThread() {
                            return false;
                        }
                    });

        }

        boolean success;
        try {
            // await returns false if the 30 seconds pass with callbacks still outstanding; an
            // interrupt is also reported as false.
            success = latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    /**
     * Removes local messages whose device iotId is not in the given list, without any server
     * request; a null list leaves the table untouched. The delete runs as one SQL statement, and
     * executeDeleteWithoutDetachingEntities leaves entity objects already loaded into greenDAO's
     * identity scope in memory, so those copies can outlive their rows.
     */
    public void deleteMessageOfNotExist(List<String> existDeviceIotId) {



        if (existDeviceIotId == null) {
            return;
        }

        // 删除告警列表不存在的设备的消息
        daoSession.getTbAlarmMessageDao().queryBuilder()
                .where(TbAlarmMessageDao.Properties.IotId.notIn(existDeviceIotId))
                .buildDelete()
                .forCurrentThread()
                .executeDeleteWithoutDetachingEntities();

    }


    /**
     * Asks the server to delete every device message of one iotId and returns without waiting.
     * Local rows for that iotId are deleted only when the response code is 200; a timeout or
     * failure changes nothing locally and is not reported to the caller.
     */
    public void deleteMessage(final String iotId) {

        IOTRequestHelper<DeleteMessageRecordRequestInfo, Object> requestHelper
                = new IOTRequestHelper<>();

        MessageRequestDTO dto = new MessageRequestDTO();
        dto.setIotId(iotId);
        dto.setType("MESSAGE");
        dto.setMessageType("device");

        DeleteMessageRecordRequestInfo deleteInfo = new DeleteMessageRecordRequestInfo();
        deleteInfo.setMessageRequestDTO(dto);

        requestHelper.setRequestInfo(deleteInfo).send(
                new IOTCallback<DeleteMessageRecordRequestInfo, Object>() {
                    @Override
                    public void onResponse(
                            IOTRequest<DeleteMessageRecordRequestInfo> request,
                            IOTResponse<Object> response) {

                        if (response.getCode() == 200) {
                            // 删除相关消息
                            daoSession.getTbAlarmMessageDao().queryBuilder()
                                    .where(TbAlarmMessageDao.Properties.IotId.eq(iotId))
                                    .buildDelete()
                                    .forCurrentThread()
                                    .executeDeleteWithoutDetachingEntities();

                        }

                    }

                    @Override
                    public void onTimeout(
                            IOTRequest<DeleteMessageRecordRequestInfo> request) {

                    }

                    @Override
                    public void onFailed(
                            IOTRequest<DeleteMessageRecordRequestInfo> request,
                            Exception e) {

                    }

                    @Override
                    public Class<Object> getDataType() {
                        return Object.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }
                });

    }

    /**
     * Deletes the given messages with one request each, all in flight together, and returns the
     * ones the server accepted. Each accepted message is removed from the database through its own
     * delete() and added to the result from its callback. A null array returns null rather than an
     * empty list.
     */
    public List<TbAlarmMessage> deleteMessage(TbAlarmMessage... messages) {

        if (messages == null) {
            return null;
        }

        final CountDownLatch latch = new CountDownLatch(messages.length);

        // Filled from the callbacks while this thread waits, so the order follows the arrival of
        // responses, not the order of the arguments.
        final List<TbAlarmMessage> deleteMessage = new LinkedList<>();

        for (final TbAlarmMessage message : messages) {

            IOTRequestHelper<DeleteMessageRecordRequestInfo, Object> requestHelper
                    = new IOTRequestHelper<>();

            MessageRequestDTO dto = new MessageRequestDTO();
            dto.setId(message.getId());
            dto.setType("MESSAGE");

            DeleteMessageRecordRequestInfo deleteInfo = new DeleteMessageRecordRequestInfo();
            deleteInfo.setMessageRequestDTO(dto);

            requestHelper.setRequestInfo(deleteInfo).send(
                    new IOTCallback<DeleteMessageRecordRequestInfo, Object>() {
                        @Override
                        public void onResponse(
                                IOTRequest<DeleteMessageRecordRequestInfo> request,
                                IOTResponse<Object> response) {

                            MLog.d(TAG, "onResponse: ");

                            if (response.getCode() == 200) {
                                message.delete();
                                deleteMessage.add(message);
                            }

                            latch.countDown();
                        }

                        @Override
                        public void onTimeout(
                                IOTRequest<DeleteMessageRecordRequestInfo> request) {
                            MLog.d(TAG, "onTimeout: ");

                            latch.countDown();
                        }

                        @Override
                        public void onFailed(
                                IOTRequest<DeleteMessageRecordRequestInfo> request,
                                Exception e) {
                            MLog.d(TAG, "onFailed: ");

                            latch.countDown();
                        }

                        @Override
                        public Class<Object> getDataType() {
                            return Object.class;
                        }

                        @Override
                        public boolean isPostToMainThread() {
                            // Unlike the other requests in this class, this callback asks to be
                            // posted to the main thread.
                            return true;
                        }
                    });

        }

        try {
            // The boolean from await is discarded; after at most 10 seconds the method returns
            // whatever has been collected, so a response that arrives later is missing from the
            // result.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return deleteMessage;
    }

    /**
     * Deletes all device messages on the server, then clears the whole local table when the
     * response code is 200, blocking the caller with park until a callback unparks it. The result
     * is false after a timeout or failure and true once onResponse has run.
     */
    public boolean deleteAllMessage() {

        final Thread currentThread = Thread.currentThread();

        final AtomicBoolean success = new AtomicBoolean(false);

        MessageRequestDTO dto = new MessageRequestDTO();
        dto.setType("MESSAGE");
        dto.setMessageType("device");

        IOTRequestHelper<DeleteMessageRecordRequestInfo, Object> requestHelper
                = new IOTRequestHelper<>();

        DeleteMessageRecordRequestInfo deleteInfo = new DeleteMessageRecordRequestInfo();
        deleteInfo.setMessageRequestDTO(dto);

        requestHelper.setRequestInfo(deleteInfo).send(
                new IOTCallback<DeleteMessageRecordRequestInfo, Object>() {
                    @Override
                    public void onResponse(
                            IOTRequest<DeleteMessageRecordRequestInfo> request,
                            IOTResponse<Object> response) {

                        if (response.getCode() == 200) {
                            App.getInstance().getUserInfo();
                            daoSession.getTbAlarmMessageDao().deleteAll();
                        }

                        success.set(true);

                        LockSupport.unpark(currentThread);
                    }

                    @Override
                    public void onTimeout(
                            IOTRequest<DeleteMessageRecordRequestInfo> request) {
                        MLog.d(TAG, "onTimeout: ");

                        LockSupport.unpark(currentThread);
                    }

                    @Override
                    public void onFailed(
                            IOTRequest<DeleteMessageRecordRequestInfo> request,
                            Exception e) {
                        MLog.d(TAG, "onFailed: ");

                        LockSupport.unpark(currentThread);
                    }

                    @Override
                    public Class<Object> getDataType() {
                        return Object.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }
                });

        // Blocks until one of the callbacks unparks this thread; the permit rule above also covers
        // an early unpark here.
        LockSupport.park();

        return success.get();
    }

    /**
     * Two-step sync of a time window. A count request returns the number of device messages, and
     * if it is non-zero a fresh latch sized to the page count is installed, observers get
     * onStartLoadPage, and one paging request per page is sent. The count callback itself then
     * waits up to one minute on that latch before calling onLoadFinish, so the wait happens on the
     * callback's thread and this method returns right after sending.
     */
    public void requestMessageData(final long startCreateTime,
                                   final long endCreateTime) {

        MLog.d(TAG, "requestMessageData: ");


        // Only one sync at a time: while the previous latch still has pages outstanding, the call
        // is dropped, not queued.
        if (countDownLatch != null && countDownLatch.getCount() > 0) {
            return ;
        }

        // 先请求分页的数量
        IOTRequestHelper<MessageRecordCountRequestInfo, MessageRecordCountResponse> requestHelper
                = new IOTRequestHelper<>();

        MessageRecordCountRequestInfo requestInfo = new MessageRecordCountRequestInfo();
        MessageRequestDTO dto = new MessageRequestDTO();
        dto.setMessageType("device");
        dto.setType("MESSAGE");
        // INVALID_VALUE (-1) for either bound becomes null, leaving that side of the window unset
        // in the request.
        dto.setStartCreateTime(startCreateTime == INVALID_VALUE ? null : startCreateTime);
        dto.setEndCreateTime(endCreateTime == INVALID_VALUE ? null : endCreateTime);

        requestInfo.setMessageRequestDTO(dto);

        requestHelper.setRequestInfo(requestInfo).
                send(new IOTCallback<MessageRecordCountRequestInfo, MessageRecordCountResponse>() {
                    @Override
                    public void onResponse(
                            IOTRequest<MessageRecordCountRequestInfo> request,
                            IOTResponse<MessageRecordCountResponse> response) {

                        // Stays 0 when the code is not 200 or the total is null or zero, so
                        // onLoadFinish(0) reports that no pages were loaded.
                        int countOfPage=0;

                        if (response.getCode() == 200) {
                            MessageRecordCountResponse recordCount = response.getData();


                            Integer pageTotal = recordCount.getDevice();

                            if (pageTotal != null && pageTotal != 0) {

                                // Integer division plus one: a total of 250 gives 250 / 100 + 1 =
                                // 3 pages.
                                int pageNum = pageTotal / PAGE_SIZE + 1;

                                countOfPage=pageNum;

                                // Installed before any paging request goes out, because every
                                // paging callback counts down this field.
                                countDownLatch = new CountDownLatch(pageNum);

                                if (dataObservers != null) {
                                    for (DataObserver observer : dataObservers) {
                                        observer.onStartLoadPage(pageNum);
                                    }
                                }

                                for (int pageNo = 1; pageNo <= pageNum; pageNo++) {
                                    requestPagingData(pageNo, PAGE_SIZE, startCreateTime, endCreateTime);
                                }

                                try {
                                    // Ends when every page has counted down or after one minute,
                                    // whichever comes first; pages that finish later still store
                                    // their records, but only after onLoadFinish has fired.
                                    countDownLatch.await(1, TimeUnit.MINUTES);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }

                        // Reached for non-200 responses too; a timeout or failure of the count
                        // request never gets here, so observers receive no onLoadFinish in that
                        // case.
                        if (dataObservers != null) {
                            for (DataObserver observer : dataObservers) {
                                observer.onLoadFinish(countOfPage);
                            }
                        }

                    }

                    @Override
                    public void onTimeout(
                            IOTRequest<MessageRecordCountRequestInfo> request) {
                        MLog.d(TAG, "onTimeout: ");
                    }

                    @Override
                    public void onFailed(
                            IOTRequest<MessageRecordCountRequestInfo> request,
                            Exception e) {

                        MLog.d(TAG, "onFailed: requestMessageData failed:" + e.getLocalizedMessage());

                    }

                    @Override
                    public Class<MessageRecordCountResponse> getDataType() {
                        return MessageRecordCountResponse.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }
                });

    }

    /**
     * 请求分页的数据并保存
     *
     * @param pageNo
     * @param pageSize
     * @param startCreateTime
     * @param endCreateTime
     */
    private void requestPagingData(final int pageNo, final int pageSize,
                                   final long startCreateTime, final long endCreateTime) {

        // Fetches one page for the account identity given by the credential manager and stores
        // each record as a TbAlarmMessage stamped with the current user's id, or null when App has
        // no user. insertOrReplace lets a record fetched again overwrite the row with the same key
        // instead of failing on it.
        MLog.d(TAG, "requestPagingData: ");


        IOTRequestHelper<QueryMessageRecordRequestInfo, MessageRecordListResponse> requestHelper
                = new IOTRequestHelper<>();

        QueryMessageRecordRequestInfo recordRequestInfo = new QueryMessageRecordRequestInfo();

        MessageRequestDTO dto = new MessageRequestDTO();
        dto.setPageNo(pageNo);
        dto.setPageSize(PAGE_SIZE);
        dto.setAppKey("YOUR_IOT_APP_KEY");
        dto.setTarget("ACCOUNT");
        dto.setMessageType("device");
        dto.setType("MESSAGE");
        dto.setTargetValue(IoTCredentialManageImpl.getInstance(App.getInstance()).getIoTIdentity());

        dto.setStartCreateTime(startCreateTime == INVALID_VALUE ? null : startCreateTime);
        dto.setEndCreateTime(endCreateTime == INVALID_VALUE ? null : endCreateTime);
        recordRequestInfo.setMessageRequestDTO(dto);

        requestHelper
                .setRequestInfo(recordRequestInfo)
                .send(new IOTCallback<QueryMessageRecordRequestInfo, MessageRecordListResponse>() {
                    @Override
                    public void onResponse(
                            IOTRequest<QueryMessageRecordRequestInfo> request,
                            IOTResponse<MessageRecordListResponse> response) {

                        if (response.getCode() == 200) {
                            MessageRecordListResponse recordResponse = response.getData();

                            for (AlarmMessageRecord record : recordResponse.getRecordList()) {

                                UserInfo userInfo = App.getInstance().getUserInfo();

                                TbAlarmMessageDao dao = daoSession.getTbAlarmMessageDao();

                                TbAlarmMessage alarmMessage = new TbAlarmMessage(record);

                                alarmMessage.setUserId(userInfo == null ? null : userInfo.getId());

                                dao.insertOrReplace(alarmMessage);

                            }

                            // Observers hear only about pages answered with code 200; a failed
                            // page just counts down.
                            for (DataObserver observer : dataObservers) {
                                if (observer != null) {
                                    observer.onPageLoaded(pageNo);
                                }
                            }

                        }

                        // Every outcome counts down the shared latch so the wait in
                        // requestMessageData can end; requestMessageData, the only caller,
                        // installs the latch before sending.
                        countDownLatch.countDown();

                    }

                    @Override
                    public void onTimeout(
                            IOTRequest<QueryMessageRecordRequestInfo> request) {
                        MLog.d(TAG, "onFailed:request timeout, page = " + pageNo);

                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFailed(
                            IOTRequest<QueryMessageRecordRequestInfo> request,
                            Exception e) {

                        MLog.d(TAG, "onFailed: page = " + pageNo + ",error = " + e);

                        countDownLatch.countDown();

                    }

                    @Override
                    public Class<MessageRecordListResponse> getDataType() {
                        return MessageRecordListResponse.class;
                    }

                    @Override
                    public boolean isPostToMainThread() {
                        return false;
                    }
                });

    }

    /**
     * Looks up the pictures of one alarm event by device iotId and event id and stores each
     * picture with an expiry time read from its URL. Nothing is returned: results land in the
     * TbAlarmPicture table, replacing rows with the same key, and errors are only logged.
     */
    public void requestPictureByMessageInfo(final TbAlarmMessage message) {

        MLog.d(TAG, "requestPictureByMessageInfo: ");

        IOTRequestHelper<GetPictureUrlByEventIdRequestInfo, PictureList> helper = new IOTRequestHelper<>();
        GetPictureUrlByEventIdRequestInfo requestInfo = new GetPictureUrlByEventIdRequestInfo();
        requestInfo.setIotId(message.getIotId());
        requestInfo.addEventId(message.getEventId());

        helper.setRequestInfo(requestInfo).send(new IOTCallback<GetPictureUrlByEventIdRequestInfo, PictureList>() {
            @Override
            public Class<PictureList> getDataType() {
                return PictureList.class;
            }

            @Override
            public void onResponse(IOTRequest<GetPictureUrlByEventIdRequestInfo> request, IOTResponse<PictureList> response) {

                if (response.getCode() == 200) {
                    PictureList pictureList = response.getData();

                    List<TbAlarmPicture> pictures = pictureList.getPictureList();

                    if (pictures != null && !pictures.isEmpty()) {

                        TbAlarmPictureDao dao = daoSession.getTbAlarmPictureDao();

                        for (TbAlarmPicture picture : pictures) {

                            String pictureUrl = picture.getPicUrl();

                            // A picture with no URL, or whose URL lacks an Expires query
                            // parameter, gets Long.MAX_VALUE, the largest expiry possible.
                            // Otherwise the parameter's number is stored as it is, so a URL ending
                            // in ?Expires=1234 stores 1234.
                            if (pictureUrl == null) {
                                picture.setExpire(Long.MAX_VALUE);
                            } else {
                                Uri uri = Uri.parse(pictureUrl);
                                String expire = uri.getQueryParameter("Expires");

                                if (expire != null) {
                                    picture.setExpire(Long.parseLong(expire));
                                } else {
                                    picture.setExpire(Long.MAX_VALUE);
                                }
                            }

                            dao.insertOrReplace(picture);
                        }

                    }

                    MLog.d(TAG, "onResponse: " + pictureList);

                } else {
                    MLog.w(TAG, "onResponse: retrieve picture info error : " + response.getMessage());
                }

            }

            @Override
            public void onTimeout(IOTRequest<GetPictureUrlByEventIdRequestInfo> request) {
                MLog.w(TAG, "onResponse: retrieve picture info time out");
            }

            @Override
            public void onFailed(IOTRequest<GetPictureUrlByEventIdRequestInfo> request, Exception e) {
                MLog.w(TAG, "onResponse: retrieve picture info error :" + e);
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });

    }

    /**
     * Counts rows matching the same filters the first two loadAlarmMessage overloads use, without
     * loading them.
     */
    public long getAlarmMessageCount(List<Integer> type,
                                     List<String> iotIdList, long start, long end) {


        return createQueryBuilder(type, iotIdList, start, end)
                .buildCount()
                .forCurrentThread()
                .count();
    }

    /**
     * 获取未读消息的个数
     *
     * @return
     */
    public long getUnreadCount() {
        // Counts by the isRead column alone, across all devices and users.
        return daoSession.getTbAlarmMessageDao().queryBuilder()
                .where(TbAlarmMessageDao.Properties.IsRead.eq(UNREAD)).buildCount()
                .forCurrentThread()
                .count();
    }

    /**
     * Per-day counts for rows whose Date column starts with the given string, matched with SQL
     * LIKE, so a % or _ inside month also acts as a wildcard. A new DailyCountDao is built on each
     * call over the session's existing Database, so it reads through the same connection as the
     * message tables.
     */
    public List<DailyCount> getDayCountByMonth(String month) {

        Database database = daoSession.getDatabase();

        DaoConfig dailyCountsDB = new DaoConfig(database, DailyCountDao.class);

        DailyCountDao dailyCountDao = new DailyCountDao(dailyCountsDB);

        return dailyCountDao.queryBuilder()
                .where(DailyCountDao.Properties.Date.like(month + "%")).build()
                .forCurrentThread().list();

    }

    /**
     * 创建一个筛选消息的Builder
     * @param type
     * @param iotIdList
     * @param start
     * @param end
     * @return
     */
    private QueryBuilder<TbAlarmMessage> createQueryBuilder(List<Integer> type,
                                                            List<String> iotIdList,
                                                            long start,
                                                            long end) {
        // A null type or iotId list adds no filter; the time range is always applied, and BETWEEN
        // includes both ends, so a row created exactly at start or at end matches.
        QueryBuilder<TbAlarmMessage> queryBuilder = daoSession.getTbAlarmMessageDao().queryBuilder();

        if (type != null) {
            queryBuilder.where(TbAlarmMessageDao.Properties.AlarmType.in(type));
        }

        if (iotIdList != null) {
            queryBuilder.where(TbAlarmMessageDao.Properties.IotId.in(iotIdList));
        }

        queryBuilder.where(TbAlarmMessageDao.Properties.GmtCreate.between(start, end));
        return queryBuilder;
    }

    /**
     * 是否正在从服务器分页加载消息
     * @return
     */
    public boolean isLoadingData() {
        // Stays true after requestMessageData's one-minute wait has timed out, until the late
        // pages have counted down.
        return countDownLatch != null && countDownLatch.getCount() > 0;
    }

    /**
     * Every matching row, newest first.
     */
    public List<TbAlarmMessage> loadAlarmMessage(List<Integer> type,
                                                 List<String> iotIdList,
                                                 long start,
                                                 long end) {
        return createQueryBuilder(type, iotIdList, start, end)
                .orderDesc(TbAlarmMessageDao.Properties.GmtCreate)
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * Same filters and order, one page at a time: offset rows are skipped and at most limit rows
     * returned, so offset 20 and limit 10 give the 21st to 30th newest rows.
     */
    public List<TbAlarmMessage> loadAlarmMessage(List<Integer> type,
                                                 List<String> iotIdList,
                                                 long start,
                                                 long end,
                                                 int offset,
                                                 int limit) {
        return createQueryBuilder(type, iotIdList, start, end)
                .offset(offset)
                .limit(limit)
                .orderDesc(TbAlarmMessageDao.Properties.GmtCreate)
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * Filters by type and device like createQueryBuilder but accepts several time ranges joined
     * with OR, and treats null or empty lists as no filter. Null entries are removed from the
     * caller's lists in place, and ranges with a null start or end are dropped, so the caller sees
     * those lists changed. With no usable range left, no time filter is applied.
     */
    public List<TbAlarmMessage> loadAlarmMessage(List<Integer> type,
                                                 List<String> iotIdList,
                                                 List<Pair<Long, Long>> dateParis) {

        MLog.d(TAG, "loadAlarmMessage: ");

        QueryBuilder<TbAlarmMessage> queryBuilder = daoSession.getTbAlarmMessageDao().queryBuilder();

        if (type != null && !type.isEmpty()) {
            // 去掉所有的null
            type.removeAll(Collections.singleton(null));
            queryBuilder.where(TbAlarmMessageDao.Properties.AlarmType.in(type));
        }

        if (iotIdList != null && !iotIdList.isEmpty()) {

            iotIdList.removeAll(Collections.singleton(null));

            queryBuilder.where(TbAlarmMessageDao.Properties.IotId.in(iotIdList));
        }

        if (dateParis != null) {

            dateParis.removeAll(Collections.singleton(null));

            if (!dateParis.isEmpty()) {

                // Removing through the iterator avoids the ConcurrentModificationException that
                // list.remove inside a for-each loop would throw.
                Iterator<Pair<Long, Long>> it = dateParis.iterator();

                while (it.hasNext()) {

                    Pair<Long, Long> pair = it.next();

                    if (pair.first == null || pair.second == null) {
                        it.remove();
                    }

                }

                // Checked again because dropping half-null pairs may have emptied the list.
                if (!dateParis.isEmpty()) {
                    final int count = dateParis.size();
                    WhereCondition firstCondition =
                            TbAlarmMessageDao.Properties.GmtCreate.between(dateParis.get(0).first,
                                    dateParis.get(0).second);

                    // greenDAO's or() takes two conditions plus varargs, so the first two ranges
                    // are passed separately and the rest, from index 2, go into the array. Three
                    // ranges give or(r0, r1, [r2]), two give an empty array, and a single range is
                    // applied directly.
                    if (count > 1) {
                        WhereCondition secondCondition =
                                TbAlarmMessageDao.Properties.GmtCreate.between(dateParis.get(1).first,
                                        dateParis.get(1).second);

                        // 其余的进行or连接
                        List<WhereCondition> conditions = new ArrayList<>();
                        for(int i = 2; i < count; i++) {
                            conditions.add(TbAlarmMessageDao.Properties.GmtCreate.between(dateParis.get(i).first,
                                    dateParis.get(i).second));
                        }

                        queryBuilder.where(queryBuilder.or(firstCondition, secondCondition,
                                conditions.toArray(new WhereCondition[0])));
                    } else {
                        queryBuilder.where(firstCondition);
                    }
                }


            }

        }

        // Newest first, like the other loadAlarmMessage overloads.
        return queryBuilder.orderDesc(TbAlarmMessageDao.Properties.GmtCreate)
                .build()
                .forCurrentThread()
                .list();
    }

    /**
     * Runnable form of a single page fetch. It sends the same query as requestPagingData, but
     * instead of using the shared latch it blocks the running thread on the task object until a
     * callback calls notifyAll or 60 seconds pass. Records are stored through the singleton's
     * DaoSession, and observers get onPageLoaded for pages answered with code 200.
     */
    public static class LoadPageTask implements Runnable {

        private int pageNo;

        private int pageSize;

        private AlarmMessageManager manager;

        private long startTime;
        private long endTime;


        public LoadPageTask(int pageNo, int pageSize, long startTime, long endTime) {
            this.pageNo = pageNo;
            this.pageSize = pageSize;
            this.startTime = startTime;
            this.endTime = endTime;
            // Taken from the singleton so this static nested class can reach its DaoSession and
            // observers.
            this.manager = AlarmMessageManager.getInstance();
        }

        @Override
        public void run() {

            MLog.d(TAG, "run LoadPageTask: pageNo = " + pageNo + ",pageSize = " + pageSize +
                    ",startTime = " + startTime + ",endTime = " + endTime);

            IOTRequestHelper<QueryMessageRecordRequestInfo, MessageRecordListResponse> requestHelper
                    = new IOTRequestHelper<>();

            QueryMessageRecordRequestInfo recordRequestInfo = new QueryMessageRecordRequestInfo();

            MessageRequestDTO dto = new MessageRequestDTO();
            dto.setPageNo(pageNo);
            dto.setPageSize(PAGE_SIZE);
            dto.setAppKey("YOUR_IOT_APP_KEY");
            dto.setTarget("ACCOUNT");
            dto.setMessageType("device");
            dto.setType("MESSAGE");
            dto.setTargetValue(IoTCredentialManageImpl.getInstance(App.getInstance()).getIoTIdentity());

            dto.setStartCreateTime(startTime == INVALID_VALUE ? null : startTime);
            dto.setEndCreateTime(endTime == INVALID_VALUE ? null : endTime);
            recordRequestInfo.setMessageRequestDTO(dto);

            requestHelper
                    .setRequestInfo(recordRequestInfo)
                    .send(new IOTCallback<QueryMessageRecordRequestInfo, MessageRecordListResponse>() {
                        @Override
                        public void onResponse(
                                IOTRequest<QueryMessageRecordRequestInfo> request,
                                IOTResponse<MessageRecordListResponse> response) {

                            if (response.getCode() == 200) {
                                MessageRecordListResponse recordResponse = response.getData();

                                for (AlarmMessageRecord record : recordResponse.getRecordList()) {

                                    UserInfo userInfo = App.getInstance().getUserInfo();

                                    TbAlarmMessageDao dao = manager.daoSession.getTbAlarmMessageDao();

                                    TbAlarmMessage alarmMessage = new TbAlarmMessage(record);

                                    alarmMessage.setUserId(userInfo == null ? null : userInfo.getId());

                                    dao.insertOrReplace(alarmMessage);

                                }

                                for (DataObserver observer : manager.dataObservers) {
                                    if (observer != null) {
                                        observer.onPageLoaded(pageNo);
                                    }
                                }

                            }

                            // notifyAll needs the task's monitor; every outcome notifies so the
                            // waiting run() can return before its timeout.
                            synchronized (LoadPageTask.this) {
                                LoadPageTask.this.notifyAll();
                            }

                        }

                        @Override
                        public void onTimeout(
                                IOTRequest<QueryMessageRecordRequestInfo> request) {
                            MLog.d(TAG, "onFailed:request timeout, page = " + pageNo);
                            synchronized (LoadPageTask.this) {
                                LoadPageTask.this.notifyAll();
                            }
                        }

                        @Override
                        public void onFailed(
                                IOTRequest<QueryMessageRecordRequestInfo> request,
                                Exception e) {

                            MLog.d(TAG, "onFailed: page = " + pageNo + ",error = " + e);
                            synchronized (LoadPageTask.this) {
                                LoadPageTask.this.notifyAll();
                            }
                        }

                        @Override
                        public Class<MessageRecordListResponse> getDataType() {
                            return MessageRecordListResponse.class;
                        }

                        @Override
                        public boolean isPostToMainThread() {
                            return false;
                        }
                    });
            // wait requires holding the monitor and releases it while waiting, which lets the
            // callbacks enter their synchronized blocks; the 60000 ms limit bounds how long run()
            // stays here.
            synchronized (LoadPageTask.this) {
                try {
                    LoadPageTask.this.wait(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public void registerObserver(DataObserver observer) {
        dataObservers.add(observer);
    }

    /**
     * Removing an observer that was never registered leaves the set unchanged.
     */
    public void unregisterObserver(DataObserver observer) {
        dataObservers.remove(observer);
    }

}
