/*
 * Receives Alibaba push SDK callbacks and surfaces pushed text as a top-of-screen toast. Every
 * callback first returns early when the app runs in low-memory mode. A notification's summary or a
 * message's content is shown only when the show-message preference is on and a user is logged in.
 * onMessage also drops the message while a toast is already visible. The other callbacks only log
 * what they receive.
 */
package com.zennetra.picamera.receiver;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.App;
import com.zennetra.picamera.utils.SharedPreferenceManager;
import com.zennetra.picamera.view.SkyTopMessage;

import java.util.Map;

public class PushReceiver extends MessageReceiver {

    public static final String TAG = "PushReceiver";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        if (isIgnoreNotification()) {
            return;
        }

        MLog.e(TAG, "onNotification, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        // The preference is checked before login, so with messages turned off the login state is
        // never queried.
        if (SharedPreferenceManager.isShowMessage(context)) {
            boolean isLogin = LoginBusiness.isLogin();
            if (isLogin){
                MLog.d(TAG,"isLogin !!!!");
                // Unlike onMessage, this path does not check whether a toast is already showing
                // before calling showToast. The duration argument is 12 * 1000 = 12000.
                SkyTopMessage.showToast(context,summary,12* 1000);
            }
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        if (isIgnoreNotification()) {
            return;
        }

        MLog.d(TAG, "onMessage: title = " + cPushMessage.getTitle() + ",content = " + cPushMessage.getContent()
                + ",appId = " + cPushMessage.getAppId() + ",messageId = " + cPushMessage.getMessageId()
                + ",TraceInfo = " + cPushMessage.getTraceInfo());
        // A message that arrives while a toast is up is dropped, not queued, so only the first of
        // two quick messages is shown.
        if (SkyTopMessage.isIsShow()) {
            MLog.d(TAG, " isshowing return");
            return;
        }
        if (SharedPreferenceManager.isShowMessage(context)) {
            boolean isLogin = LoginBusiness.isLogin();
            if (isLogin){
                MLog.d(TAG,"isLogin !!!!");
                SkyTopMessage.showToast(context,cPushMessage.getContent(), 12* 1000);
            }
        }

    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        if (isIgnoreNotification()) {
            return;
        }

        MLog.e(TAG, "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        if (isIgnoreNotification()) {
            return;
        }

        MLog.e(TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        if (isIgnoreNotification()) {
            return;
        }

        MLog.e(TAG, "onNotificationReceivedInApp, title: " + title + ", summary: " + summary
                + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        if (isIgnoreNotification()) {
            return;
        }

        MLog.e(TAG, "onNotificationRemoved" + messageId);
    }

    /**
     * Returns the App's low-memory flag. Every callback in this class checks it first, so on a
     * low-memory model all push events are dropped before any logging.
     */
    private boolean isIgnoreNotification() {
        boolean isLowMemoryModel = App.getInstance().isLowMemoryModel();
        return isLowMemoryModel;
    }
}
