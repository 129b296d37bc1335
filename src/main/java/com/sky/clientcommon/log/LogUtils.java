/*
 * Static logging front. debug goes through an IPrinter that defaults to Log.d, while info, warn
 * and error write straight to android.util.Log. Every message passes through String.valueOf, so a
 * null msg is logged as "null" instead of throwing.
 */
package com.sky.clientcommon.log;

import android.util.Log;

/**
 * Writes log lines to android.util.Log, or to a given printer.
 */
public class LogUtils {
    /**
     * Lets a caller send debug lines somewhere other than Log.d.
     */
    public interface IPrinter {
        void write(String tag, String msg);
    }

    private static final IPrinter DEBUG_PRINTER = new IPrinter() {
        @Override
        public void write(String tag, String msg) {
            Log.d(tag, msg);
        }
    };

    /**
     * cls is the class that logs; the line goes out under tag.
     */
    public static void debug(Class<?> cls, String tag, String msg) {
        debug(cls, tag, msg, DEBUG_PRINTER);
    }

    /**
     * A null printer falls back to Log.d.
     */
    public static void debug(Class<?> cls, String tag, String msg, IPrinter printer) {
        (printer != null ? printer : DEBUG_PRINTER).write(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
