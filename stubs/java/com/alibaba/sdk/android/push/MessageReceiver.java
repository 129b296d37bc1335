// Stand-in for Alibaba push's MessageReceiver: turns the push broadcasts into the callbacks (extras named here).
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * ACTION_RECEIVE carries EXTRA_TYPE "message" (a custom message) or "notification"; the other
 * extras are the message's fields, and EXTRA_EXTRA_MAP a Bundle of strings.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_APP_ID = "appId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_TRACE_INFO = "traceInfo";
    public static final String EXTRA_EXTRA_MAP = "extraMap";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra(EXTRA_TITLE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        Map<String, String> extraMap = new HashMap<>();
        Bundle extras = intent.getBundleExtra(EXTRA_EXTRA_MAP);
        if (extras != null) {
            for (String key : extras.keySet()) {
                extraMap.put(key, extras.getString(key));
            }
        }
        if (ACTION_RECEIVE.equals(action)) {
            if ("message".equals(intent.getStringExtra(EXTRA_TYPE))) {
                onMessage(context, new CPushMessage(intent.getStringExtra(EXTRA_MESSAGE_ID), intent.getStringExtra(EXTRA_APP_ID),
                        title, content, intent.getStringExtra(EXTRA_TRACE_INFO)));
            } else {
                onNotification(context, title, content, extraMap);
            }
        } else if (ACTION_OPENED.equals(action)) {
            onNotificationOpened(context, title, content, extraMap.toString());
        } else if (ACTION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra(EXTRA_MESSAGE_ID));
        }
    }

    public abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    public abstract void onMessage(Context context, CPushMessage message);

    public abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /**
     * This stub's onReceive never calls this method, unlike the SDK, which calls it when a
     * notification that has no open action is tapped.
     */
    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    /**
     * This stub's onReceive never calls this method either, unlike the SDK, which calls it when a
     * notification arrives while the app is in the foreground and is set to be shown in-app.
     */
    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
