/*
 * Connectivity check that, as written, reports connected on every call and ignores the given
 * context.
 */
package com.zennetra.picamera.connectivity;

import android.content.Context;

public class NetConnectivityHelper {
    private static final String TAG = "NetConnectivityHelper";

    public NetConnectivityHelper(Context ctx) {

    }

    public boolean isConnected() {
        //TODO 网络链接实现逻辑
        return true;
    }
}
