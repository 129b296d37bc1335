// Stand-in for vivo push's PushClient on a device without the vivo push service: every call fails.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.listener.IPushQueryActionListener;
import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static final int NOT_SUPPORTED = 101;

    public static PushClient getInstance(Context context) {
        return new PushClient();
    }

    public void initialize(PushConfig config) throws VivoPushException {
        throw new VivoPushException("vivo push service is not installed");
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(NOT_SUPPORTED);
    }

    public void getRegId(IPushQueryActionListener listener) {
        listener.onFail(NOT_SUPPORTED);
    }
}
