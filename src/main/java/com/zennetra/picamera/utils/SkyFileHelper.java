package com.zennetra.picamera.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names of new local files.
 */
public class SkyFileHelper {
    /** A file in dir named tag_yyyyMMdd_HHmmss plus ext (e.g. ".mp4"); dir is created when missing. */
    public static File generateFileByTime(String dir, String tag, String ext) {
        File parent = new File(dir);
        if (!parent.exists()) {
            parent.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(parent, tag + "_" + time + ext);
    }
}
