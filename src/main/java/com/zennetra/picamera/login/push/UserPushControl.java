/*
 * Waits for a login token delivered by polling. startPushService starts PushThreadManager and arms
 * a five-minute timeout. The broadcast sent back by the poll thread is caught by a receiver
 * registered in the constructor. The caller's Handler gets MSG_LOGIN_SUCESS with the parsed
 * RefreshTokenResp, or MSG_TIME_OUT once polling has been stopped. Because registration happens at
 * construction, exit is needed to stop polling and unregister the receiver.
 */
package com.zennetra.picamera.login.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.skyhttp.token.RefreshTokenResp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：消息推送控制类
 */

public class UserPushControl {

    private static final String TAG = UserPushControl.class.getSimpleName();
    public static final int MSG_LOGIN_SUCESS = 4;  // 消息推送收到登录返回数据
    public static final int MSG_TIME_OUT = 127;  // 消息推送超时

    /**
     * Timeout in ms: 300000 ms is 5 minutes.
     */
    private static final long OUT_TIME = 300000;

    private Activity mContext;
    private PushThreadManager mPushThreadManager = null;
    private Handler mHandler;
    private Timer timer;

    public UserPushControl(Activity context, Handler handler) {
        mContext = context;
        mHandler = handler;
        registerNotificationReceiver();
    }

    private void startTimeOut() {
        // Any earlier timer is cancelled first, so a restart always gives a full five minutes from
        // now.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setTimeOut();
            }
        }, OUT_TIME, OUT_TIME);
    }

    /**
     * Runs on the Timer thread; sendEmptyMessage hands the notice over to the Handler's own
     * thread.
     */
    private void setTimeOut() {
        stopPushService();
        mHandler.sendEmptyMessage(MSG_TIME_OUT);
    }

    public void startPushService(String requestCode) {
        // The manager is created once and reused, so its host index and saved-host state carry
        // over between calls.
        if (mPushThreadManager == null) {
            mPushThreadManager = new PushThreadManager(mContext);
        }

        // Delay in ms before the first poll and between polls; the international branch lowers it
        // from 5000 to 3000.
        long delay = 5000;
        if (TextUtils.equals("internationalChannel", "otherAppStoreChannel") ||
                TextUtils.equals("strongChannel", "otherAppStoreChannel") ||
                TextUtils.equals("qvwiChannel", "otherAppStoreChannel")) {
            // international channels poll 2s sooner
            delay -= 2000;
        }

        // Calling this again replaces the poll thread and re-arms the timer, so repeated starts do
        // not stack timeouts.
        mPushThreadManager.startGetMessageProcess(mContext, requestCode, delay);
        startTimeOut();
    }

    public void exit() {
        // unregisterReceiver throws when the receiver is not registered; the catch keeps a
        // repeated exit from propagating that.
        try {
            stopPushService();
            unregisterNotificationReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPushService() {
        if (mPushThreadManager != null) {
            mPushThreadManager.stopProcess();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void registerNotificationReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(PushConstants.ACTION_SHOW_NOTIFICATION);
            // On Android 13 and later the receiver is registered as not exported; the poll thread
            // addresses its broadcast to this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mReceiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterNotificationReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PushConstants.ACTION_SHOW_NOTIFICATION.equalsIgnoreCase(intent.getAction())) {
                String notificationContent = intent.getStringExtra(PushConstants.CONTENT);
                MLog.d(TAG, " notificationContent=" + notificationContent);

                // Gson returns null for a null content string, so the Handler may receive a null
                // obj with MSG_LOGIN_SUCESS.
                RefreshTokenResp mTokenResp = new Gson().fromJson(notificationContent, RefreshTokenResp.class);
                Message message = new Message();
                message.what = MSG_LOGIN_SUCESS;
                message.obj = mTokenResp;
                mHandler.sendMessage(message);
            }

        }
    };
}
