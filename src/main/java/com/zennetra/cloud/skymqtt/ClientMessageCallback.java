/*
 * Receives MQTT callbacks as a topic name, a payload and an integer type code, packs them into a
 * Serializable MessageUtils inside a Message, and posts it to a private HandlerThread. On that
 * thread the handler switches on the type code and calls the matching ISkyRegisterCallback method,
 * so all listener calls run on one background thread in posting order. A listener must be set with
 * registerListener before messages arrive, and MqttClient.init must have run first because the
 * connected case reads its keys.
 */
package com.zennetra.cloud.skymqtt;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.zennetra.cloud.jnilib.MessageCallback;
import com.zennetra.cloud.skymqtt.Utils.MessageUtils;

public class ClientMessageCallback extends MessageCallback{
    private static final String TAG = PushAgent.class.getSimpleName();
    private static int test_msg_count = 0;
    private ISkyRegisterCallback skyRegisterCallback;

    /**
     * Runs on mMqttMessageThread and reads MessageUtils back under the same "MessageUtils" key
     * that onCallback stores it with. In every case except 50 and 1, param0 holds the topic name
     * and param1 the payload, so each listener receives the topic name as its first string and the
     * payload as its second.
     */
    private Handler.Callback processMqttMessageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "processMqttMessageCallback");

            // A message that arrives with no listener is logged and dropped; it is not kept for a
            // listener registered later.
            if (skyRegisterCallback == null) {
                Log.e(TAG, "processMqttMessageCallback MessageListener is null");
                return false;
            }

            // Type codes not listed here, such as 2 or 53, fall to default and are ignored.
            switch (msg.what) {

                // inbox message
                case 50: {
                    String msgTxt;
                    MessageUtils messageUtils =  (MessageUtils) msg.getData().getSerializable("MessageUtils");
                    // Only the payload reaches onMessage; the topic name in param0 is discarded.
                    msgTxt = (String) messageUtils.getMsgParam1();
                    skyRegisterCallback.onMessage(msgTxt);
                }
                break;

                // media message
                case 51: {
                    MessageUtils messageUtils = (MessageUtils) msg.getData().getSerializable("MessageUtils");
                    String MediaPayload = (String) messageUtils.getMsgParam0();
                    String MediaTopic = (String) messageUtils.getMsgParam1();
                    skyRegisterCallback.onMedia(MediaPayload, MediaTopic);

                }
                break;

                // media peer message
                case 52: {
                    MessageUtils messageUtils = (MessageUtils) msg.getData().getSerializable("MessageUtils");
                    String MediaPeerPayload = (String) messageUtils.getMsgParam0();
                    String MediaPeerTopic = (String) messageUtils.getMsgParam1();
                    skyRegisterCallback.onMediaPeer(MediaPeerPayload,MediaPeerTopic);

                }
                break;

                // properties message
                case 57: {
                    MessageUtils messageUtils = (MessageUtils) msg.getData().getSerializable("MessageUtils");
                    String PropertiesPayLoad = (String) messageUtils.getMsgParam0();
                    String PropertiesTopic = (String) messageUtils.getMsgParam1();
                    skyRegisterCallback.onProperties(PropertiesPayLoad, PropertiesTopic);

                }
                break;

                // intercom message
                case 58: {
                    MessageUtils messageUtils = (MessageUtils) msg.getData().getSerializable("MessageUtils");
                    String topicPayLoad = (String) messageUtils.getMsgParam0();
                    String IntercomTopic = (String) messageUtils.getMsgParam1();
                    skyRegisterCallback.onIntercom(topicPayLoad, IntercomTopic);
                }
                break;

                // intercom peer message
                case 59: {
                    MessageUtils messageUtils = (MessageUtils) msg.getData().getSerializable("MessageUtils");
                    String topicPayLoad = (String) messageUtils.getMsgParam0();
                    String IntercomPeerTopic = (String) messageUtils.getMsgParam1();
                    skyRegisterCallback.onIntercomPeer(topicPayLoad, IntercomPeerTopic);

                }
                break;

                // status message
                case 56:{
                    MessageUtils messageUtils = (MessageUtils) msg.getData().getSerializable("MessageUtils");
                    String topicPayLoad = (String) messageUtils.getMsgParam0();
                    String StatusTopic = (String) messageUtils.getMsgParam1();
                    skyRegisterCallback.onStatus(topicPayLoad, StatusTopic);
                }
                break;

                // error message, the original type code is in param2
                case 1000:{
                    MessageUtils messageUtils = (MessageUtils) msg.getData().getSerializable("MessageUtils");
                    String ErrorPayLoad = (String) messageUtils.getMsgParam0();
                    String ErrorTopic = (String) messageUtils.getMsgParam1();
                    // Example: onCallback(t, p, 4004) posts what 1000, and onError then receives
                    // 4004, t, p in that order.
                    int ErrorCode = (Integer) messageUtils.getMsgParam2();
                    skyRegisterCallback.onError(ErrorCode,ErrorPayLoad,ErrorTopic);
                }
                break;

                // connected
                case 1: {
                    // The client ID is built at delivery time from MqttClient's static keys, e.g.
                    // product key "pk" and device key "dk" give "pk_dk"; before init both are
                    // null, giving "null_null".
                    skyRegisterCallback.onConnected(MqttClient.getProductKey()+"_"+MqttClient.getDeviceKey());

                }
                break;

                default:
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage, which a plain
            // Handler leaves empty, so the value has no effect here.
            return false;
        }
    };
    /**
     * One thread per instance; its Looper runs the listener calls one at a time.
     */
    private HandlerThread mMqttMessageThread = new HandlerThread("mMqttMessageThread");
    private Handler mMqttMessageHandler;

    public ClientMessageCallback() {

        // The thread must start before getLooper, which returns null for an unstarted
        // HandlerThread and otherwise blocks until the Looper is ready.
        mMqttMessageThread.start();
        mMqttMessageHandler = new Handler(mMqttMessageThread.getLooper(),processMqttMessageCallback);

    }

    public void registerListener(ISkyRegisterCallback l) {
        // Replaces any earlier listener; passing null makes the handler drop later messages.
        skyRegisterCallback = l;
    }

    @Override
    public void onCallback(String topicName,String payload,int topictype)
    {
        Log.d("##########","topicName:" +topicName);
        Log.d("#########","payload:" +payload);
        Log.d("##########","topictype:" +topictype);
        Message msg = Message.obtain();

        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttMessageProcess");
        messageUtils.setMsgParam0(topicName);
        messageUtils.setMsgParam1(payload);
        messageUtils.setMsgParam2(topictype);
        // every type code from 1000 up is reported as an error
        if (topictype >= 1000) {
            // E.g. type 4302 is posted as what 1000, while param2 keeps 4302 for onError.
            msg.what = 1000;
        } else {
            msg.what = topictype;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("MessageUtils", messageUtils);
        msg.setData(bundle);
        // Returns at once, so the caller never waits on listener code; delivery happens later on
        // mMqttMessageThread.
        mMqttMessageHandler.sendMessage(msg);
    }



}
