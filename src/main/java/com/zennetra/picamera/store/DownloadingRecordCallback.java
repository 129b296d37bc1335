/*
 * Download callback bound to one DownloadAppInfo; every method body is empty, so download events
 * change nothing.
 */
package com.zennetra.picamera.store;

import com.sky.clientcommon.download.StrongDownloadCallback;

class DownloadingRecordCallback implements StrongDownloadCallback {
    private static final String TAG = "DownloadingRecordCallback";
    private DownloadAppInfo appInfo;

    public DownloadingRecordCallback(DownloadAppInfo downloadAppInfo) {
        this.appInfo = downloadAppInfo;
    }

    /**
     * Has no body, so nothing is written to a database.
     */
    public void saveDownloadAppToDatabase() {
    }

    @Override
    public void onDownloadStart(String url) {
    }

    @Override
    public void onDownloadProgress(String url, long readCount, long totalCount) {
    }

    @Override
    public void onDownloadComplete(String url, String apkPath) {
    }

    @Override
    public void onDownloadFailed(String url, String error) {
    }

    @Override
    public void onDownloadCancel(String url) {
    }

    @Override
    public boolean isPostToMainThread() {
        // Reports false to the download library for its isPostToMainThread check.
        return false;
    }
}
