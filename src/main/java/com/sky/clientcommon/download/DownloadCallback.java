/*
 * Listener for one download: a start, progress updates, then a complete, cancel or failure for the
 * url, and isPostToMainThread, which the manager reads to pick the thread each event is delivered
 * on.
 */
package com.sky.clientcommon.download;

/**
 * Events of one download. isPostToMainThread tells the manager whether to deliver them on the
 * main thread.
 */
public interface DownloadCallback {
    void onDownloadStart(String url);

    void onDownloadProgress(String url, long downloaded, long total);

    void onDownloadComplete(String url, String filePath);

    void onDownloadCancel(String url);

    void onDownloadFailed(String url, String errMsg);

    boolean isPostToMainThread();
}
