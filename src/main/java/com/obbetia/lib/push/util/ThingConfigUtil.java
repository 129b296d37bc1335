/*
 * Process-wide holder of a SharedPreferences file that supplies a long prefix value. The value is
 * created once from the clock and stored, so later runs reuse it.
 */
package com.obbetia.lib.push.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ThingConfigUtil {
    final String PREF_NAME = "skyThingSp";
    final String PUSH_PLAY_PREFIX = "pushPlayPrefix";
    final SharedPreferences sharedPreferences;
    private static volatile ThingConfigUtil mInstance = null;

    /**
     * Synchronized lazy singleton that keeps only the application context; the first caller's
     * context opens the preferences file.
     */
    public static synchronized ThingConfigUtil instance (Context context) {
        if (mInstance == null) {
            mInstance = new ThingConfigUtil(context.getApplicationContext());
        }
        return mInstance;
    }

    private ThingConfigUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private long pushPlayPrefixId;

    /**
     * The value is cached in memory after the first read, and 0 means unset, so a stored 0 is
     * replaced by the clock; apply() writes asynchronously.
     */
    public long getPushPlayPrefix() {
        if (pushPlayPrefixId == 0 ){
            pushPlayPrefixId = sharedPreferences.getLong(PUSH_PLAY_PREFIX, 0L);
            if (pushPlayPrefixId == 0) {
                // 初始化 极大概率在不同时间产生不同的    id 前缀
                pushPlayPrefixId = System.currentTimeMillis();
                sharedPreferences.edit().putLong(PUSH_PLAY_PREFIX, pushPlayPrefixId).apply();
            }
        }
        return pushPlayPrefixId;
    }
    
    
}
