/*
 * Debug helpers: JSON dumps of objects, list sizes that tolerate null, and the caller's stack
 * written to the warning log.
 */
package com.sky.clientcommon;

import com.google.gson.Gson;

import java.util.List;

public class DebugUtils {
    /**
     * Gson instances are thread-safe, so this one shared instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    /**
     * The object as JSON, "null" for null; toString() when it can't be serialised.
     */
    public static String dumpObject(Object o) {
        if (o == null) return "null";
        try {
            return GSON.toJson(o);
        } catch (Exception e) {
            return String.valueOf(o);
        }
    }

    /**
     * Logs the caller's stack, at most depth frames.
     */
    public static void dumpStackTrace(String tag, int depth) {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // Starts at 1 because frame 0 is dumpStackTrace itself; depth 3 logs trace[1] to trace[3].
        for (int i = 1; i < trace.length && i <= depth; i++) {
            MLog.w(tag, "    at " + trace[i]);
        }
    }

    public static String dumpListSize(List<?> list) {
        return list == null ? "null" : String.valueOf(list.size());
    }
}
