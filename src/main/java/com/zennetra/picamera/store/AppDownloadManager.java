/*
 * Provides one process-wide download manager for store APKs on top of BaseDownloadManager, with a
 * schedule size of 1. Files go to downloadStoreApk under the app's files dir, and the folders on
 * that path are opened for reading by other users when it is created. Downloading straight from a
 * URL always throws, and the app list is built from the tasks in the base class's taskMap.
 */
package com.zennetra.picamera.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sky.clientcommon.download.BaseDownloadManager;
import com.sky.clientcommon.download.DownloadCallback;
import com.sky.clientcommon.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppDownloadManager extends BaseDownloadManager {
    private static final String TAG = "AppDownloadManager";
    private static AppDownloadManager mInstance = null;


    /***
     * @return a instance of DownloadManager
     */
    public static AppDownloadManager getInstance(Context context) {
        // The context from the first call is kept; contexts passed on later calls are ignored.
        if (mInstance == null) {
            mInstance = new AppDownloadManager(context);
        }
        return mInstance;
    }

    private static int getScheduleSize(Context context) {
        // The context is not used; the base constructor always receives 1.
        return 1;
    }

    /***
     * @param context The context of the DownloadManager.
     */
    private AppDownloadManager(Context context) {
        super(context, getScheduleSize(context));
    }

    public List<DownloadAppInfo> getDownloadAppList() {
        ArrayList<DownloadAppInfo> infoList = new ArrayList<>();
        Iterator<Map.Entry<String, DownloadTask>> iterator = taskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, DownloadTask> next = iterator.next();
            // The cast expects every task's concern object to be a DownloadAppInfo, or null.
            DownloadAppInfo appInfo = (DownloadAppInfo) next.getValue().getConcernObject();
            infoList.add(appInfo);
        }
        return infoList;
    }

    public void stop(DownloadAppInfo downloadAppInfo) {
    }

    @Override
    public String getDownloadDir() {
        File downloadDir = new File(context.getFilesDir(), "downloadStoreApk");

        String absolutePath = downloadDir.getAbsolutePath();
        // Permissions are only changed on the call that finds the directory missing.
        if (!downloadDir.exists()) {
            Log.i(TAG, "getDownloadDir downloadDir: " + absolutePath + ", not exits, try to make it");
            boolean mkdirsSuccess = downloadDir.mkdirs();
            if (!mkdirsSuccess) {
                Log.e(TAG, "getDownloadDir make downloadDir: " + absolutePath + " failed. return super path: " + super.getDownloadDir());
            }

            // open every directory up to filesDir for other readers
            File filesDir = context.getFilesDir();
            File dir = downloadDir;
            // For filesDir/downloadStoreApk the loop runs once, on downloadStoreApk. The false
            // owner-only flag grants read and execute to all users.
            while (!TextUtils.equals(dir.getAbsolutePath(), filesDir.getAbsolutePath())) {
                dir.setExecutable(true, false);
                dir.setReadable(true, false);
                dir = dir.getParentFile();
            }

            // The loop stops before filesDir, so it is opened here.
            filesDir.setExecutable(true, false);
            filesDir.setReadable(true, false);
        }

        return absolutePath;
    }

    @Override
    public String download(String url, String fileName, String filePathLocal, long fileMD5Size, DownloadCallback... downloadCallbacks) {
        throw new RuntimeException("download from url directly is permit.");
    }

}
