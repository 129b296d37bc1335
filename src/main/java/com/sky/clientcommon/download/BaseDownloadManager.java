/*
 * Download scheduler keyed by URL. download builds a DownloadTask whose only callback is a FanOut,
 * records the task in taskMap and runs it on a fixed thread pool. FanOut relays each event to the
 * caller's callbacks: it resolves weak references when the event happens and posts to the main
 * looper for callbacks that ask for it. Complete, cancel and failed events remove the key from
 * taskMap, so the same URL can be downloaded again afterwards.
 */
package com.sky.clientcommon.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sky.clientcommon.CommonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs DownloadTasks on scheduleSize threads, keyed by url. Callbacks are held weakly, except a
 * StrongDownloadCallback, and each is called on the main thread when it asks for that.
 */
public class BaseDownloadManager {
    protected Context context;
    /**
     * Concurrent map because download adds entries on the caller's thread while FanOut removes
     * them from whatever thread the task reports on.
     */
    protected Map<String, DownloadTask> taskMap = new ConcurrentHashMap<>();
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected BaseDownloadManager(Context context, int scheduleSize) {
        // Keeps the application context, so a manager that outlives an Activity does not hold on
        // to it; falls back to the given context when there is none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // At least one thread, so a scheduleSize of 0 or less still gives a working pool.
        this.executor = Executors.newFixedThreadPool(Math.max(1, scheduleSize));
    }

    public String getDownloadDir() {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * Downloads url to filePathLocal, or to fileName in getDownloadDir() when no local path is
     * given. totalSize is the expected size (0 when unknown). Returns the task key (the url); a url
     * that is already downloading keeps its running task.
     */
    public String download(String url, String fileName, String filePathLocal, long totalSize, DownloadCallback... cbs) {
        final String key = url;
        // A second request for a url that is still running returns at once: its callbacks are not
        // attached, and its file name, path and size are ignored.
        if (taskMap.containsKey(key)) return key;
        // Example: with no local path and fileName "a.apk", the file goes to <cache dir>/a.apk.
        String dst = CommonUtils.isStringInvalid(filePathLocal) ? new File(getDownloadDir(), fileName).getAbsolutePath() : filePathLocal;
        DownloadTask task = new DownloadTask(key, url, dst, null, true, totalSize, new FanOut(key, cbs));
        // Put before execute, so the entry exists before a fast-finishing task tries to remove it.
        taskMap.put(key, task);
        executor.execute(task);
        return key;
    }

    private class FanOut implements DownloadCallback {
        private final String key;
        private final List<Object> refs = new ArrayList<>();

        FanOut(String key, DownloadCallback... cbs) {
            this.key = key;
            if (cbs == null) return;
            for (DownloadCallback cb : cbs) {
                // Null entries are dropped. Other callbacks are wrapped in a WeakReference, so a
                // listener such as an Activity can be collected mid-download; a
                // StrongDownloadCallback is stored as is.
                if (cb != null) refs.add(cb instanceof StrongDownloadCallback ? cb : new WeakReference<>(cb));
            }
        }

        private void each(final Event event) {
            for (Object ref : refs) {
                final DownloadCallback cb = ref instanceof WeakReference ? (DownloadCallback) ((WeakReference<?>) ref).get() : (DownloadCallback) ref;
                // Callbacks that have been collected are skipped silently; refs itself is never
                // pruned.
                if (cb == null) continue;
                if (cb.isPostToMainThread()) {
                    // The posted lambda holds cb strongly until it runs on the main thread, which
                    // may be after the task has moved on.
                    mainHandler.post(() -> event.on(cb));
                } else {
                    event.on(cb);
                }
            }
        }

        @Override
        public void onDownloadStart(final String url) {
            each(cb -> cb.onDownloadStart(url));
        }

        @Override
        public void onDownloadProgress(final String url, final long downloaded, final long total) {
            each(cb -> cb.onDownloadProgress(url, downloaded, total));
        }

        @Override
        public void onDownloadComplete(final String url, final String filePath) {
            taskMap.remove(key);
            each(cb -> cb.onDownloadComplete(url, filePath));
        }

        @Override
        public void onDownloadCancel(final String url) {
            taskMap.remove(key);
            each(cb -> cb.onDownloadCancel(url));
        }

        @Override
        public void onDownloadFailed(final String url, final String errMsg) {
            taskMap.remove(key);
            each(cb -> cb.onDownloadFailed(url, errMsg));
        }

        @Override
        public boolean isPostToMainThread() {
            // FanOut itself is always called directly; the thread is chosen per callback in each.
            return false;
        }
    }

    /**
     * Lets each event method pass its call as a lambda, so the reference lookup and thread choice
     * in each live in one place.
     */
    private interface Event {
        void on(DownloadCallback cb);
    }
}
