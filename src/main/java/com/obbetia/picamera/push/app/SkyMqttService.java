/*
 * Android service that receives push messages from PushServer, forwards them to a bound UI
 * callback and shows them on screen. It registers itself as an observer in onCreate, unregisters
 * in onDestroy, and runs in the foreground with a notification once started. Each incoming message
 * is unwrapped from its "data" field, decoded into an MqttMessage, re-serialized and handed to the
 * callback. While no callback is set, messages wait in a bounded queue that setCallback drains.
 * Clients reach the instance through MqttBinder to set the callback or to check the connection.
 */
package com.obbetia.picamera.push.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.obbetia.lib.push.PushServer;
import com.obbetia.lib.push.listener.IPushMessageObserver;
import com.obbetia.lib.push.listener.IPushObservable;
import com.zennetra.picamera.R;
import com.zennetra.picamera.push.bean.MqttMessage;
import com.zennetra.picamera.utils.SharedPreferenceManager;
import com.zennetra.picamera.view.SkyTopMessage;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * mqtt service
 */
public class SkyMqttService extends Service implements IPushMessageObserver, WeakReferenceHandler.IHandlerCallback {

    /**
     * TAG
     */
    private final static String TAG = "SkyMqttService";
    private static final int MSG_GET_TELEPHONE_CALL = 1;
    private static final String CHANNEL_ID = "SkyMqttServiceChannel";
    private static final int NOTIFICATION_ID = 1;
    private final WeakReferenceHandler handler = new WeakReferenceHandler(this);
    private MqttBinder binder = new MqttBinder();
    public Callback callback;
    /**
     * Holds up to QUEUE_SIZE messages that arrived while callback was null.
     */
    private ArrayBlockingQueue<String> queue;
    public static final int QUEUE_SIZE = 100;
    private Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        MLog.i(TAG, "onCreate, connectMqtt");
        queue = new ArrayBlockingQueue<>(QUEUE_SIZE);
        gson = new Gson();
        // Registers this service with PushServer for onReceiveMessage; onDestroy removes the same
        // registration.
        PushServer.instance().addObserver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MLog.i(TAG, "onStartCommand");
        // On Android 8.0 and later the channel must exist before a notification that uses
        // CHANNEL_ID can be shown, so it is created before the notification is built.
        createNotificationChannel();
        Notification notification =
                new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setContentTitle("服务运行中")
                        .setContentText("服务正在前台运行")
                        .setSmallIcon(R.drawable.transparent)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .build();

        startForeground(NOTIFICATION_ID, notification);
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // onStartCommand gets a null intent.
        return START_STICKY;
    }

    private void createNotificationChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "My Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PushServer.instance().deleteObserver(this);
        MLog.i(TAG, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        MLog.i(TAG, "onBind");
        return binder;
    }

    @Override
    public void onReceiveMessage(IPushObservable iPushSever, int messageType, String message) {
        MLog.i(TAG, "onMessage:" + message + ", messageType:" + messageType);
        if (TextUtils.isEmpty(message)) {
            MLog.e(TAG, "onMessage, message is empty");
            return;
        }
        MqttMessage mMessage = null;
        try {

            // Expects an envelope object whose "data" member is a string that holds a second JSON
            // document with the MqttMessage fields.
            JsonElement jsonElement = JsonParser.parseString(message);

            if (jsonElement.isJsonObject()) {
                String dataJson = null;
                JsonObject jsonObject = jsonElement.getAsJsonObject();

                if (jsonObject.has("data") && jsonObject.get("data").isJsonPrimitive()) {
                    JsonPrimitive dataPrimitive = jsonObject.get("data").getAsJsonPrimitive();
                    dataJson = dataPrimitive.getAsString();
                }

                if (!TextUtils.isEmpty(dataJson)) {
                    mMessage = gson.fromJson(dataJson, MqttMessage.class);
                }
            } else {
                MLog.e(TAG, "message is not json object");
            }
        } catch (Exception e) {
            // Any parse failure leaves mMessage null, so the message is only logged and then
            // dropped.
            MLog.e(TAG, "message parse error:" + e);
            e.printStackTrace();
        }
        if (mMessage != null) {
            // The UI receives Gson's re-encoding of the decoded MqttMessage, not the raw push
            // text.
            dispatchPushMessage(gson.toJson(mMessage));
            if (isSpecialMessage(mMessage.getMessageType())) {
                // 特殊消息交由SkySpecialMsgManager展示
                SkySpecialMsgManager.getInstance(this).showSpecialMessage(mMessage.getMessageText(), mMessage.getMessageType());
            } else {
                // Other types appear as a top toast for 12000 ms, but only when the stored
                // preference allows it.
                if (SharedPreferenceManager.isShowMessage(this))
                    SkyTopMessage.showToast(this, mMessage.getMessageText(), 12000);
            }
        }
    }

    /**
     * 分发推送消息给UI
     */
    private void dispatchPushMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            MLog.i(TAG, "dispatchPushMessage, message is empty");
            return;
        }
        if (callback != null) {
            callback.handlePushMessage(message);
        } else {
            // With no callback, the message is parked for setCallback; if 100 messages are already
            // waiting, offer returns false and this one is lost.
            queue.offer(message);
        }
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_GET_TELEPHONE_CALL:
                break;
            default:
                break;
        }
    }

    /**
     * 判断mqtt是连接状态
     *
     * @return true 连接， false 未连接
     */
    public boolean isMqttConnected() {
        return PushServer.instance().isConnected();
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;

        // Draining here delivers everything received before a UI was bound. Setting null still
        // drains the queue, but each posted runnable then finds no callback and logs an error.
        deQueue();
    }

    private void deQueue() {
        if (queue.isEmpty()) {
            MLog.i(TAG, "queue is empty");
            return;
        }

        while (true) {
            final String msg = queue.poll();
            if (msg == null) {
                break;
            }

            // Each message is posted separately, and the runnable reads callback again when it
            // runs, because the callback may have changed since posting.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.handlePushMessage(msg);
                    } else {
                        MLog.e(TAG, "deQueue， callback is null");
                    }
                }
            });
        }

    }

    private boolean isSpecialMessage(int type) {

        // Types 7, 8 and 9 are routed to SkySpecialMsgManager instead of the toast path.
        return type == 7 || type == 8 || type == 9;
    }

    @Override
    public int getMessageType() {
        return 2;
    }


    public class MqttBinder extends Binder {

        /**
         * Gives bound clients direct access to this service so they can call setCallback.
         */
        public SkyMqttService getService() {
            return SkyMqttService.this;
        }
    }

    public interface Callback {
        /**
         * 处理推送消息回调方法
         *
         * @param message 消息内容
         * @return 是否处理成功
         */
        boolean handlePushMessage(String message);
    }

}
