package com.zennetra.picamera.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss.SSS" for log lines.
 */
public class TimestampDebugHelper {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public synchronized void setTimeZone(TimeZone timeZone) {
        format.setTimeZone(timeZone);
    }

    public synchronized String format(long timeMillSec) {
        return format.format(timeMillSec);
    }
}
