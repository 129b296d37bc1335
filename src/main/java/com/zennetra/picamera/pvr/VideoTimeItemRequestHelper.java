/*
 * Coordinates requests for per-date lists of time items and removes duplicate asynchronous queries
 * that share a date and type. queryTimeItemList either adds the response callback to an unfinished
 * task for that key, or creates a QueryTimeItemListTask and runs it on the executor from the
 * Callback. That task calls the Callback's synchronous query, sorts and caches successful data,
 * then hands the result to each attached callback, on the main thread or inline, through pooled
 * ResponseCallbackRunnable objects. queryTimeItemListSync skips this deduplication but records its
 * key while it runs, so isOnSyncQuerying and isOnQuerying can report it. Each of the two lists is
 * guarded by synchronizing on the list itself.
 */
package com.zennetra.picamera.pvr;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.util.Pools;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.iotbean.IOTRespData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 视频回放时间段列表请求帮助类
 */
public class VideoTimeItemRequestHelper<T extends PVRTimeItem> {
    private static final String TAG = "VideoTimeItemRequestHelper";

    private Callback<T> helperCallback;                                                             //服务回调对象
    private List<QueryInfo> syncQueryInfoList = new ArrayList<>();                                  //同步请求列表
    private List<QueryTimeItemListTask> queryTimeItemListTaskList = new ArrayList<>();              //请求IOT云端任务
    private Handler handler = new Handler(Looper.getMainLooper());                                  //发送事件到主线程
    /**
     * acquire returns null when no released runnable is held, and the caller then makes a new one;
     * at most 10 released runnables are kept.
     */
    private Pools.SynchronizedPool<ResponseCallbackRunnable> responseCallbackRunnablePool =
            new Pools.SynchronizedPool<>(10);                                                       //响应结果回调任务池

    public VideoTimeItemRequestHelper(Callback<T> callback) {
        helperCallback = callback;
    }

    /**
     * 查询指定日期的列表任务是否执行中
     * @param dateText 日期
     * @param type 类型
     * @return true代表已经在请求，false表示无此请求
     */
    public boolean isOnSyncQuerying(String dateText, int type) {
        // Checks only the synchronous queries; asynchronous tasks are covered by isOnQuerying.
        synchronized (syncQueryInfoList) {
            for (QueryInfo queryInfo : syncQueryInfoList) {
                if (TextUtils.equals(queryInfo.getDateText(), dateText)
                        && queryInfo.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 查询指定日期的列表任务是否执行中
     * @param dateText 日期
     * @param type 类型
     * @return true代表已经在请求，false表示无此请求
     */
    public boolean isOnQuerying(String dateText, int type) {
        synchronized (syncQueryInfoList) {
            for (QueryInfo queryInfo : syncQueryInfoList) {
                if (TextUtils.equals(queryInfo.getDateText(), dateText)
                        && queryInfo.getType() == type) {
                    return true;
                }
            }
        }
        // Tasks that have finished but are not yet removed from the list are skipped through
        // isFinish.
        synchronized (queryTimeItemListTaskList) {
            for (QueryTimeItemListTask task : queryTimeItemListTaskList) {
                if (!task.isFinish()) {
                    QueryInfo queryInfo = task.getQueryInfo();
                    if (TextUtils.equals(queryInfo.getDateText(), dateText)
                            && queryInfo.getType() == type) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 同步查询回放列表
     * @param dateText 日期
     * @param type 类型
     * @return
     */
    public IOTRespData<List<T>> queryTimeItemListSync(String dateText, int type) {
        IOTRespData<List<T>> respData;
        synchronized (syncQueryInfoList) {
            // The key is recorded before the blocking call and removed after it, so the query
            // counts as running for its whole duration.
            syncQueryInfoList.add(new QueryInfo(dateText, type));
        }
        respData = helperCallback.queryTimeItemListSync(dateText, type);
        synchronized (syncQueryInfoList) {
            QueryInfo queryInfo = null;
            // Only the first matching entry is removed, so two identical concurrent calls each
            // take out one entry and both are gone once both return.
            for (QueryInfo info : syncQueryInfoList) {
                if (TextUtils.equals(info.getDateText(), dateText) && info.getType() == type) {
                    queryInfo = info;
                    break;
                }
            }
            if (queryInfo != null) {
                syncQueryInfoList.remove(queryInfo);
            }
            return respData;
        }
    }

    /**
     * 请求回放列表
     * @param dateText 日期
     * @param type 类型
     * @param responseCallback 响应结果
     */
    public void queryTimeItemList(String dateText, int type, VideoTimeItemResponseCallback<T> responseCallback) {
        MLog.d(TAG, "dateText: " + dateText + ", type: " + type);
        QueryTimeItemListTask task = null;
        synchronized (queryTimeItemListTaskList) {
            QueryInfo queryInfo;
            for (QueryTimeItemListTask queryTimeItemListTask : queryTimeItemListTaskList) {
                queryInfo = queryTimeItemListTask.getQueryInfo();
                if (TextUtils.equals(queryInfo.getDateText(), dateText) && queryInfo.getType() == type) {
                    task = queryTimeItemListTask;
                    break;
                }
            }
            // No task for this key exists yet, so a new one is created and registered before it is
            // run.
            if (task == null) {
                task = new QueryTimeItemListTask(dateText, type);
                task.addCallback(responseCallback);
                queryTimeItemListTaskList.add(task);
            } else {
                // Holding the task lock stops run from setting finish between the check and
                // addCallback. A callback added while the task is unfinished is therefore in
                // callbackList when run drains it, and a finished task is replaced by a fresh one.
                synchronized (task) {
                    if (task.isFinish()) {
                        task = new QueryTimeItemListTask(dateText, type);
                        task.addCallback(responseCallback);
                        queryTimeItemListTaskList.add(task);
                    } else {
                        task.addCallback(responseCallback);
                        // Returns without running anything new; this callback gets the result of
                        // the task already in flight.
                        return;
                    }
                }
            }
        }
        MLog.d(TAG, "##dateText: " + dateText);
        // The task is handed to the executor outside the list lock, so the blocking query never
        // holds that lock.
        helperCallback.getExecutorService().execute(task);
    }

    /**
     * 设置列表数据回调任务，用于执行结果回调
     */
    private class ResponseCallbackRunnable implements Runnable {

        private VideoTimeItemResponseCallback<T> callback;
        private QueryInfo queryInfo;
        private IOTRespData<List<T>> respData;

        public void init(
                VideoTimeItemResponseCallback<T> callback,
                QueryInfo queryInfo,
                IOTRespData<List<T>> respData
        ) {
            this.callback = callback;
            this.queryInfo = queryInfo;
            this.respData = respData;
        }

        public void reset() {
            callback = null;
            queryInfo = null;
            respData = null;
        }

        @Override
        public void run() {
            // Code 200 counts as success and delivers the data; any other code goes to onFailed
            // with the response's code and message.
            if (200 == respData.getCode()) {
                callback.onSuccess(
                        queryInfo.getDateText(),
                        queryInfo.getType(),
                        respData.getData()
                );
            } else {
                callback.onFailed(
                        queryInfo.getDateText(),
                        queryInfo.getType(),
                        respData.getCode(),
                        respData.getMessage()
                );
            }
            reset();
            // Fields are cleared before release so a pooled object holds no callback or data; when
            // the pool already holds 10, the object is not kept.
            responseCallbackRunnablePool.release(this);
        }
    }

    /**
     * 请求时间段列表任务
     */
    private class QueryTimeItemListTask implements Runnable {

        private QueryInfo queryInfo = null;
        /**
         * addCallback uses contains, so a callback that is already attached is not added again.
         */
        private List<VideoTimeItemResponseCallback<? extends PVRTimeItem>> callbackList = new ArrayList<>();
        private volatile boolean finish = false;

        public QueryTimeItemListTask(String dateText, int type) {
            queryInfo = new QueryInfo(dateText, type);
        }

        public QueryInfo getQueryInfo() {
            return queryInfo;
        }

        public void addCallback(VideoTimeItemResponseCallback<? extends PVRTimeItem> callback) {
            synchronized (callbackList) {
                if (!callbackList.contains(callback)) {
                    callbackList.add(callback);
                }
            }
        }

        public void removeCallback(VideoTimeItemResponseCallback<? extends PVRTimeItem> callback) {
            synchronized (callbackList) {
                callbackList.remove(callback);
            }
        }

        public synchronized boolean isFinish() {
            return finish;
        }

        @Override
        public void run() {
            IOTRespData<List<T>> respData = helperCallback.queryTimeItemListSync(
                    queryInfo.getDateText(), queryInfo.getType());

            // A null response marks the task finished and removes it without calling any attached
            // callback.
            if (respData == null) {
                synchronized (this) {
                    finish = true;
                }
                synchronized (queryTimeItemListTaskList) {
                    queryTimeItemListTaskList.remove(this);
                }
                return;
            }
            MLog.d(TAG, "requestInfo: {" + queryInfo + "}, respData: " + respData);
            // The data is sorted in place with PVRTimeItem.compare before caching, so the cache
            // and every callback see the same sorted list.
            if (200 == respData.getCode()) {
                //排序
                Collections.sort(respData.getData(), PVRTimeItem.compare);
                //更新缓存列表
                helperCallback.updateVideoDataManager(
                        queryInfo.getDateText(), respData.getData());
            }

            //回放结果回调
            synchronized (this) {
                // Setting finish before delivery means a queryTimeItemList call arriving now
                // starts a fresh task instead of joining a list that is being drained.
                finish = true;
            }
            synchronized (callbackList) {
                ResponseCallbackRunnable runnable;
                for (VideoTimeItemResponseCallback callback : callbackList) {
                    runnable = responseCallbackRunnablePool.acquire();
                    if (runnable == null) {
                        runnable = new ResponseCallbackRunnable();
                    }
                    runnable.init(callback, queryInfo, respData);
                    // Main-thread callbacks are posted through the main-looper handler; the others
                    // run at once on the executor thread while the callbackList lock is still
                    // held.
                    if (callback.isPostToMainThread()) { 
                        handler.post(runnable);
                    } else {
                        runnable.run();
                    }
                }
                // Clearing after delivery leaves the finished task holding no callback references
                // until it is removed.
                callbackList.clear();
            }

            //移除当前任务
            synchronized (queryTimeItemListTaskList) {
                // Removal comes last; until then isOnQuerying and queryTimeItemList still see the
                // task but treat it as finished.
                queryTimeItemListTaskList.remove(this);
            }
        }
    }

    /**
     * 请求信息类
     */
    private static class QueryInfo {

        private String dateText;
        private int type;

        public QueryInfo(String dateText, int type) {
            this.dateText = dateText;
            this.type = type;
        }

        public String getDateText() {
            return dateText;
        }

        public void setDateText(String dateText) {
            this.dateText = dateText;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "dateText: " + dateText +
                    ", type: " + type;
        }
    }

    /**
     * 响应结果回调
     */
    public interface VideoTimeItemResponseCallback<T extends PVRTimeItem> {

        /**
         * 请求成功回调
         * @param dateText 日期，请求的参数
         * @param type 视频文件类型，请求的参数
         * @param data 列表数据
         */
        void onSuccess(String dateText, int type, List<T> data);

        /**
         * 请求失败回调
         * @param dateText 日期，请求的参数
         * @param type 视频文件类型，请求的参数
         * @param code 请求失败错误
         * @param message 错误描述
         */
        void onFailed(String dateText, int type, int code, String message);

        /**
         * 是否将回调结果在主线程执行
         */
        boolean isPostToMainThread();

    }

    /**
     * 服务回调对象
     */
    public interface Callback<T extends PVRTimeItem> {

        /**
         * 同步请求时间段列表的请求逻辑
         * @param dateText 日期
         * @param type 视频文件类型
         * @return 请求结果
         */
        IOTRespData<List<T>> queryTimeItemListSync(String dateText, int type);

        /**
         * 更新时间段列表到缓存对象
         * @param dateText 日期
         * @param list 请求结果，在请求成功后调用此方法
         */
        void updateVideoDataManager(String dateText, List<T> list);

        /**
         * 执行异步请求的线程池
         */
        ExecutorService getExecutorService();

    }
}
