/*
 * Delivers Handler messages to a callback held only through a weak reference, so a queued message
 * does not keep the callback reachable; once it is collected, messages are silently dropped.
 */
package com.sky.shadowui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {
    private WeakReference<IHandlerCallback> reference = null;

    public WeakReferenceHandler(IHandlerCallback callback) {
        super();
        reference = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandlerCallback callback = reference.get();
        if (callback != null) callback.handleMessage(msg);
    }

    public interface IHandlerCallback {
        void handleMessage(Message msg);
    }
}
