/*
 * Stores one international host string in the private "pushConfig" preferences and reads it back,
 * logging the value it returns. initHost puts the two together: inside a channel check, it reads
 * the saved host and, only when it is non-empty, hands it to
 * SkyHttpConstants.setInternationalHost. A host must therefore be saved before initHost can apply
 * it.
 */
package com.zennetra.picamera.login.push.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.skyhttp.SkyHttpConstants;

public class HostInitUtil {

    private static final String SP_PUSH_NAME = "pushConfig";

    private static final String HostInternational = "InternationalHost";

    public static String getLocalInternationalHost(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_PUSH_NAME, Context.MODE_PRIVATE);
        // The default is the empty string, so callers get "" rather than null when nothing has
        // been saved.
        String host = sp.getString(HostInternational, "");
        MLog.d("HostInitUtil", "getLocalInternationalHost return:" + host);
        return host;
    }

    /**
     * The value given as pushInfo is stored as the host under the same key that
     * getLocalInternationalHost reads.
     */
    public static void saveLocalInternationalHost(Context context, String pushInfo) {
        SharedPreferences sp = context.getSharedPreferences(SP_PUSH_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = sp.edit();
        edit.putString(HostInternational, pushInfo);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // this call does not block on I/O.
        edit.apply();
    }

    public static void initHost(Context context) {
        if (TextUtils.equals("internationalChannel", "otherAppStoreChannel")
            || TextUtils.equals("strongChannel", "otherAppStoreChannel")
            || TextUtils.equals("qvwiChannel", "otherAppStoreChannel")) {
            String localInternationalHost = getLocalInternationalHost(context);
            // An empty value means nothing was saved, so the current host in SkyHttpConstants is
            // left unchanged.
            if(!TextUtils.isEmpty(localInternationalHost)) {
                SkyHttpConstants.setInternationalHost(localInternationalHost);
            }
        }
    }

}
