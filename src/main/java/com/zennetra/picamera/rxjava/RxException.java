/*
 * An exception whose message, when it wraps a cause, carries the cause's message appended to its
 * own.
 */
package com.zennetra.picamera.rxjava;

import android.text.TextUtils;

public class RxException extends Exception {

    private static final String TAG = "RxException";

    public RxException(String message) {
        super(message);
    }

    public RxException(String message, Throwable e) {
        super(mergeThrowable(message, e), e);
    }

    private static String mergeThrowable(String message, Throwable t) {
        // For example, "load failed" with cause "timeout" gives "load failed--prev
        // message-->timeout". An empty or null cause message leaves the message unchanged. A null
        // t throws here.
        return (TextUtils.isEmpty(t.getMessage()) ? message : message + "--prev message-->" + t.getMessage());
    }


}
