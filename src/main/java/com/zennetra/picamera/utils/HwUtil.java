/*
 * Returns the first traceNumber lines of the current stack, newline-joined. Line one is the
 * Throwable itself and line two is getPathTraceInfo, so 3 adds its direct caller; zero or less
 * gives "".
 */
package com.zennetra.picamera.utils;

import android.text.TextUtils;
import android.util.Log;

public class HwUtil {
    public static String getPathTraceInfo(int traceNumber) {
        Throwable ex = new Throwable();
        String stackTrace = Log.getStackTraceString(ex);
        String[] stackTraceArray = stackTrace.split("\n");
        String pathTrace = "";
        int count = 0;
        for (String perStack : stackTraceArray) {
            if (count++ < traceNumber) {
                if (TextUtils.isEmpty(pathTrace)) {
                    pathTrace += perStack;
                } else {
                    pathTrace += "\n" + perStack;
                }
            } else {
                break;
            }
        }
        return pathTrace;
    }
}
