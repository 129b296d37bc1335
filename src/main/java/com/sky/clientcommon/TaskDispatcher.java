/*
 * A single shared dispatcher that runs HttpTask objects on a thread pool and gives them one
 * OkHttpClient. dispatch records each task in taskMap under its id before handing it to the pool,
 * so cancel and get can find it while it runs; remove takes it out again. postToHandler moves work
 * onto the main thread. taskMap is guarded by its own lock because dispatch, get and remove may
 * run on different threads.
 */
package com.sky.clientcommon;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class TaskDispatcher {
    private static final String TAG = "TaskDispatcher";
    private Handler handler = null;
    private static TaskDispatcher mInstance = null;

    private SparseArray<HttpTask> taskMap;

    private OkHttpClient okHttpClient = null;

    protected ThreadPoolExecutor threadPool = null;

    private TaskDispatcher() {
        handler = new Handler(Looper.getMainLooper());
        taskMap = new SparseArray<>();
        // Core size 10 and maximum 128, but the LinkedBlockingQueue is unbounded, so the pool
        // stays at 10 threads and extra tasks wait in the queue.
        threadPool = new ThreadPoolExecutor(
                10, 128, 12,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()
        );

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // TLS-compatible socket factory for HTTPS connections
        final TlsCompatSocketFactory sslSocketFactory = SslUtils.getSslSocketFactory();
        final X509TrustManager trustManager = SslUtils.getDefaultTrustManager();
        // If either piece is null, the builder keeps OkHttp's default TLS setup.
        if(null != sslSocketFactory && null != trustManager){
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        // The client waits 15 s to connect and 20 s for each read and each write.
        okHttpClient = builder.connectTimeout(15000L, TimeUnit.MILLISECONDS)
                .readTimeout(20000L, TimeUnit.MILLISECONDS)
                .writeTimeout(20000L, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * Creates the instance on the first call, under the class lock, so concurrent first calls all
     * get the same instance.
     */
    public static TaskDispatcher getInstance() {
        synchronized (TaskDispatcher.class) {
            if (mInstance != null) return mInstance;

            if (mInstance == null) {
                mInstance = new TaskDispatcher();
            }
            return mInstance;
        }
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public OkHttpClient httpClient() {
        return okHttpClient;
    }

    public void dispatch(HttpTask task) {
        synchronized (taskMap) {
            // Attached and registered before execute, so both are in place before the task's run
            // starts.
            task.setDispatcher(this);
            taskMap.put(task.id, task);
        }
        threadPool.execute(task);
    }

    public void postToHandler(Runnable r) {
        handler.post(r);
    }

    /**
     * Unknown ids are ignored; the lookup takes the lock, but cancel itself runs outside it.
     */
    public void cancel(int id) {
        final HttpTask task = get(id);
        if (task != null)
            task.cancel();
    }

    protected void remove(int id) {
        synchronized (taskMap) {
            taskMap.remove(id);
        }
    }
    
    public HttpTask get(int id) {
        synchronized (taskMap) {
            return taskMap.get(id);
        }
    }

    /**
     * Reads the size without taking the taskMap lock.
     */
    public void dump() {
        MLog.d(TAG, "taskMap size: " + taskMap.size());
    }
}
