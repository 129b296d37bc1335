/*
 * Verifies a downloaded file against its expected size and MD5.
 */
package com.sky.clientcommon.download;

import com.sky.clientcommon.CommonUtils;
import com.sky.clientcommon.MD5Utils;

import java.io.File;

public class DownloadUtils {
    /**
     * True when the file exists, has totalSize bytes (when totalSize > 0) and its MD5 is md5.
     */
    public static boolean checkMd5sum(String filePath, String md5, long totalSize) {
        if (CommonUtils.isStringInvalid(filePath) || CommonUtils.isStringInvalid(md5)) return false;
        File file = new File(filePath);
        // Fails for a missing path and for a directory.
        if (!file.isFile()) return false;
        // The cheap length check runs before hashing, so a truncated file is rejected without
        // reading it; a totalSize of 0 skips this check.
        if (totalSize > 0 && file.length() != totalSize) return false;
        // The expected md5 is trimmed and compared ignoring case, so an upper-case hex digest also
        // matches.
        return md5.trim().equalsIgnoreCase(MD5Utils.getFileMD5(file));
    }
}
