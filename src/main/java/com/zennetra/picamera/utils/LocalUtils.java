/*
 * Small helpers for day boundaries, locale, device type and the per-account media folder.
 */
package com.zennetra.picamera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennetra.picamera.App;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import java.io.File;
import java.util.TimeZone;

public class LocalUtils {
    /**
     * Shifts into local time by the raw offset, drops the part past a whole day, and shifts back
     * to get local midnight. For UTC+8 (28,800,000 ms), 57,600,000 becomes 86,400,000, a whole
     * day, and returns 57,600,000. Daylight saving is ignored since only the raw offset is used.
     */
    public static long truncateToDateMillSec(TimeZone timeZone, long timeMillSec) {
        return (timeMillSec + (long) timeZone.getRawOffset()) / (1000L * 60L * 60L * 24L) * (1000L * 60L * 60L * 24L) - timeZone.getRawOffset();
    }

    public static boolean isOverseaVersion() {
        return false;
    }

    public static File getRecordVideoDir(Context context) {
        return new File(getVideoPicatureParentFile(context), "video");
    }

    /**
     * Prefers "media" beside the external cache dir when its parent exists and is writable, else
     * inside it; if that cannot be created the cache dir is used. A non-empty open id adds a
     * per-account subfolder that is not created here.
     */
    private static File getVideoPicatureParentFile(Context context) {
        File parentFile;
        File cacheRoot = context.getExternalCacheDir();
        File mediaCacheRoot;
        if (cacheRoot.getParentFile().exists() && cacheRoot.getParentFile().canWrite()) {
            mediaCacheRoot = new File(cacheRoot.getParent(), "media");
        } else {
            mediaCacheRoot = new File(cacheRoot, "media");
        }
        if (!mediaCacheRoot.exists()) {
            try {
                com.zennetra.picamera.uploadlog.utils.FileUtils.mkdirs(mediaCacheRoot);
            } catch (com.zennetra.picamera.uploadlog.utils.FileUtils.CreateDirectoryException e) {
                e.printStackTrace();
            }
        }
        if (mediaCacheRoot.exists()) {
            parentFile = mediaCacheRoot;
        } else {
            parentFile = cacheRoot;
        }
        String openId = SkyLoginBusiness.getInstance().getOpenId();
        if (!TextUtils.isEmpty(openId)) {
            // 各个帐号独立路径区分
            parentFile = new File(parentFile, openId);
        }
        return parentFile;
    }

    /**
     * True only when the product key equals the fixed key string; a null camera gives false.
     */
    public static boolean isOttMonitorDevice(CameraInfo cameraInfo) {
        boolean ottMonitorDevice = false;
        if (cameraInfo == null) {
            ottMonitorDevice = false;
        } else {
            if (!TextUtils.equals(cameraInfo.getProductKey(), "YOUR_OTT_PRODUCT_KEY")) {

                ottMonitorDevice = false;
            } else {
                ottMonitorDevice = true;
            }
        }
        return ottMonitorDevice;
    }

    /**
     * Compares only the language code, so every "zh" region counts.
     */
    public static boolean isChineseLanguage() {
        return TextUtils.equals("zh", App.getInstance().getResources().getConfiguration().locale.getLanguage());
    }
}
