// Stand-in for Xiaomi MiPush on a device without the MiPush service: registering gives no ID.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /**
     * Does nothing here; MiPush would start registering with its service.
     */
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static String getRegId(Context context) {
        return null;
    }
}
