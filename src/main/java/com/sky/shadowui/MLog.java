/*
 * Forwards debug messages to the Android log under the caller's tag.
 */
package com.sky.shadowui;

import android.util.Log;

public class MLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
