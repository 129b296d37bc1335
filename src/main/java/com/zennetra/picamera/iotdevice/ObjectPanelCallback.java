/*
 * Abstract receiver of a typed PanelResponse2 that also reports a main-thread flag and an expected
 * data Class.
 */
package com.zennetra.picamera.iotdevice;

public abstract class ObjectPanelCallback<T> {
    private static final String TAG = "ObjectPanelCallback";
    public abstract void onResponse(final PanelResponse2<T> response);

    public abstract boolean isPostToMainThread();

    public abstract Class<?> getDataType();
}
