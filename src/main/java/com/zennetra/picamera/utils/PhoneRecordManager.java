/*
 * Finds and groups recorded .mp4 videos for display. getStoragePath picks and creates the
 * recording folder, getFiles lists the mp4 files under it recursively, and updateFilesGroup
 * buckets them by last-modified day into entryGroup, sorting each bucket. getEntryGroup rebuilds
 * the cached grouping only when it is empty, so callers must call updateFilesGroup themselves to
 * see newly recorded files.
 */
package com.zennetra.picamera.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.gallery.MediaSelectableEntry;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PhoneRecordManager extends CameraMediaManager {
    private Context context = null;
    /**
     * Shared zero-length array, returned when the folder is missing and used as the type hint for
     * toArray.
     */
    private File[] EMPTY_FILE = new File[0];
    private DateFormat dateformat = new SimpleDateFormat("yy-MM-dd_HH-mm-ss");
    /**
     * Keys are yyyy-MM-dd strings in the default locale; ArrayMap iterates in key-hash order, not
     * date order.
     */
    private Map<String, List<MediaSelectableEntry>> entryGroup = new ArrayMap<>();
    private List<File> fileList = new ArrayList<>();

    public PhoneRecordManager(Context context) {
        this.context = context;
    }

    public File generateRecordFile(String tag) {
        return SkyFileHelper.generateFileByTime(getStoragePath(), tag, ".mp4");
    }

    @Override
    public String getStoragePath() {
        File file = null;
        // Only when the running package is com.zennetra.picamera are videos kept under
        // record_videos in the public Downloads folder; any other package uses
        // LocalUtils.getRecordVideoDir.
        if (TextUtils.equals("com.zennetra.picamera", context.getPackageName())) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "record_videos");
        } else {
            file = LocalUtils.getRecordVideoDir(context);
        }
        MLog.i("PhoneRecordManager", "PhoneRecord path:" + (file != null ? file.getAbsolutePath() : "null"));
        try {
            // forceMkdir creates the folder and any missing parents. A failure is only printed, so
            // the returned path may not exist, and getFiles then returns the empty array.
            org.apache.commons.io.FileUtils.forceMkdir(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    @Override
    public File[] getFiles() {
        File dir = new File(getStoragePath());
        if (!dir.exists()) {
            return EMPTY_FILE;
        }
        if (!dir.isDirectory()) {
            return EMPTY_FILE;
        }
        // The filter matches the exact suffix mp4, and true makes the search include subfolders.
        return org.apache.commons.io.FileUtils.listFiles(dir, new String[]{"mp4"}, true).toArray(EMPTY_FILE);
    }

    public void updateFilesGroup() {
        entryGroup.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        File[] files = getFiles();
        if (files != null) {
            for (File f : files) {
                String dateStr = sdf.format(f.lastModified());
                List<MediaSelectableEntry> list = entryGroup.get(dateStr);
                if (list == null) {
                    list = new ArrayList<>();
                    entryGroup.put(dateStr, list);
                }
                list.add(new MediaSelectableEntry(f));
            }
        }

        //sort
        Set<String> set = entryGroup.keySet();
        for (String s : set) {
            // Each day's list is sorted by MediaSelectableEntry's natural ordering.
            Collections.sort(entryGroup.get(s));
        }

    }

    public Map<String, List<MediaSelectableEntry>> getEntryGroup() {
        // An empty group triggers a rescan, so with no videos present every call scans the folder
        // again.
        if (entryGroup == null || entryGroup.isEmpty()) {
            updateFilesGroup();
        }
        return entryGroup;
    }

}
