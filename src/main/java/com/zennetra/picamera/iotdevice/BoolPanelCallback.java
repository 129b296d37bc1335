/*
 * Reduces a panel completion to plain success or failure: onComplete calls onSuccess with empty
 * text when isComplete is true, and otherwise calls onFailed with -1 and empty text. The response
 * object itself is only logged.
 */
package com.zennetra.picamera.iotdevice;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.sky.clientcommon.DebugUtils;
import com.sky.clientcommon.MLog;

public abstract class BoolPanelCallback implements IPanelCallback {

    private final static String TAG = BasePanelCallback.class.getSimpleName();

    abstract void onSuccess( final String data );

    abstract void onFailed( final int errorCode, final String msg );

    abstract boolean isPostToMainThread();

    @Override
    public final void onComplete( boolean isComplete, Object o ) {
        MLog.d( TAG, "getPanelSetPropertiesOnClick getProps(), request complete,"
                + isComplete + ", o --> " + DebugUtils.dumpObject( o ) );
        if ( isComplete ) {
            onSuccess("");
        } else {
            onFailed( -1, "" );
        }
    }


}
