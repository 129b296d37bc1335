/*
 * Runs an MQTT client session on one background HandlerThread. Most public methods pack their
 * arguments into a Serializable MessageUtils inside a Message, tag it with a numeric what code and
 * post it to mProcessHandler. processHanderCallback then unpacks each message on that thread and
 * calls the matching private or wrapper method, which calls the native MqttHelper. A connect has
 * to be handled first, because it builds the InputData that the later subscribe, unsubscribe and
 * publish steps fill in and hand back to MqttHelper. Since one looper handles every message, they
 * run one at a time in the order posted, with a delayed connect waiting out its delay. Subscribe,
 * unsubscribe, publish and disconnect report to an optional StateCallBack on the worker thread,
 * while the connect call hands the shared ClientMessageCallback to MqttHelper.
 */
package com.zennetra.cloud.skymqtt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.zennetra.cloud.jnilib.InputData;
import com.zennetra.cloud.jnilib.MqttHelper;
import com.zennetra.cloud.jnilib.PublishData;
import com.zennetra.cloud.jnilib.RETURN_CODES;
import com.zennetra.cloud.jnilib.TopicInfo;
import com.zennetra.cloud.jnilib.TopicInfoData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zennetra.cloud.skymqtt.Utils.FileUtil;
import com.zennetra.cloud.skymqtt.Utils.MessageUtils;
import com.zennetra.cloud.skymqtt.Utils.SkyMqttMessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class PushAgent {
    
    private final static String TAG = PushAgent.class.getSimpleName();
    
    /**
     * Static, so there is one worker handler however the class is reached. It is created in init,
     * and every posting method dereferences it; that works because the only way to get an instance
     * is getInstance, which runs init first.
     */
    private static Handler mProcessHandler;

    /* mqtt接入参数 */
    private InputData mInputData;

    /**
     * Doubles as the run-once flag for init: while it is null no worker exists yet, and once set,
     * later init calls do nothing.
     */
    private static HandlerThread mProcessThread;

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private PushAgent(){}

    /**
     * The context is not read; this overload behaves exactly like getInstance().
     */
    public static PushAgent getInstance(Context context) {
        return getInstance();
    }


    /**
     * The nested holder is initialized by the JVM only on first access to instance, and class
     * initialization is thread-safe, so the singleton is created exactly once without explicit
     * locking.
     */
    private static class SingletonHolder {
        private static PushAgent instance = new PushAgent();
    }

    /**
     * Runs init on every call, not only the first. After the worker thread exists, the null check
     * in init turns the later calls into no-ops.
     */
    public static PushAgent getInstance() {
        SingletonHolder.instance.init();
        return SingletonHolder.instance;
    }

    /**
     * Starts the HandlerThread before asking for its looper, because getLooper needs a started
     * thread. The Handler is bound to that looper, so every posted message runs on mProcessThread
     * rather than on the caller's thread.
     */
    private void init(){
        if(mProcessThread == null){
            Log.d(TAG, "PushAgent init");
            mProcessThread = new HandlerThread("mProcessThread");
            mProcessThread.start();
            mProcessHandler = new Handler(mProcessThread.getLooper(), processHanderCallback);
        }
    }
    /**
     * Dispatches on msg.what alone. The name stored with setMsgName is never read here, so two
     * senders with the same name but different codes still reach different cases.
     */
    private Handler.Callback processHanderCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle data;
            MessageUtils messageUtils;
            Log.d(TAG, "接收到handleMessage");
            // Codes 4 and 8 have no case and fall through to default, as does any other value not
            // listed.
            switch (msg.what) {
                case 1:
                    // Code 1 unpacks the parameters as packed by skyMqttClientConnect: param0 is
                    // the product key, param1 the device key, param2 the secret key and param3 the
                    // client id. They are passed on reordered as (clientId, deviceKey, productKey,
                    // secretKey). The boolean that skyMqttConnect returns is dropped here.
                    data = msg.getData();

                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");

                    String param0 = (String) messageUtils.getMsgParam0();
                    String param1 = (String) messageUtils.getMsgParam1();
                    String param2 = (String) messageUtils.getMsgParam2();
                    String param3 = (String) messageUtils.getMsgParam3();

                    skyMqttConnect(param3, param1, param0, param2);
                    break;
                case 2:
                    data = msg.getData();

                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");

                    String topic = (String) messageUtils.getMsgParam0();
                    StateCallBack mCallbackT = messageUtils.getmCallback();

                    // The empty second argument is not read by skyMtqqSubTopic. The callback fires
                    // with the result even when the topic was empty or no connect had run, in
                    // which case the result is false.
                    boolean resultT = skyMtqqSubTopic(topic, "");

                    if(mCallbackT != null){
                        mCallbackT.onMessage(resultT, topic);
                    }
                    break;
                case 3:
                    data = msg.getData();

                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");

                    String pTopic = (String) messageUtils.getMsgParam0();
                    String pData = (String) messageUtils.getMsgParam1();
                    StateCallBack mCallbackP = messageUtils.getmCallback();

                    // The topic is the raw one the caller gave, while pData is already the JSON
                    // envelope built by skyMqttClientPublishTopic.
                    boolean result = skyMqttPublishTopic(pTopic, pData);

                    if(mCallbackP != null){
                        mCallbackP.onMessage(result, pTopic);
                    }
                    break;
                case 5:
                    //重新连接MQTT
                    skyMqttClientReconnect(null);
                    break;
                case 6:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    StateCallBack mCallbackDis = messageUtils.getmCallback();
                    boolean resultDis;

                    resultDis = skyMqttDisconnect();

                    if(mCallbackDis != null){
                        // A disconnect has no topic, so the callback receives null as its second
                        // argument.
                        mCallbackDis.onMessage(resultDis, null);
                    }
                    break;
                case 7:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    String topicU = (String) messageUtils.getMsgParam0();
                    String dataU = (String) messageUtils.getMsgParam1();
                    StateCallBack mCallbackU = messageUtils.getmCallback();
                    // dataU holds the product key that skyMqttClientDeleteAlias stored in param1.
                    // The single-topic unsubscribe overload takes it but does not read it.
                    boolean resultU = skyMqttUnsubTopic(topicU, dataU);

                    if(mCallbackU != null){
                        mCallbackU.onMessage(resultU, topicU);
                    }
                    break;
                case 9:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    // From code 9 onward a message without a MessageUtils payload is skipped
                    // silently instead of being dispatched.
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        String data1 = (String) messageUtils.getMsgParam4();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id+","+data1);
                        skyMqttRelayPlay(product_key,device_key,request_id,user_id,data1);
                    }
                    break;
                case 10:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id);
                        skyMqttRelayStop(product_key,device_key,request_id,user_id);
                    }
                    break;
                case 11:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        String data1 = (String) messageUtils.getMsgParam4();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id+","+data1);
                        skyMqttCloudRecord(product_key,device_key,request_id,user_id,data1);
                    }
                    break;
                case 12:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        String data1 = (String) messageUtils.getMsgParam4();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id+","+data1);
                        skyMqttQueryMonthRecord(product_key,device_key,request_id,user_id,data1);
                    }
                    break;
                case 13:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        // The int array is unpacked in the order QueryRecordList packed it. For
                        // example, QueryRecordList(pk, dk, rid, uid, 1, 20, 0, 5) packs {1, 20, 0,
                        // 5}, so pageno is 1, pagesize 20, type 0 and data2 5. Changing the
                        // packing order without this one would silently swap the fields.
                        int[] data1 = (int[]) messageUtils.getMsgParam4();
                        int pageno = data1[0];
                        int pagesize = data1[1];
                        int type = data1[2];
                        int data2 = data1[3];
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id+","+pageno+","+pagesize+","+type+","+data2);
                        skyMqttQueryRecordList(product_key,device_key,request_id,user_id,pageno,pagesize,type,data2);
                    }
                    break;
                case 14:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        // Packed by StartRecord as {tp, systemid, offset}. Index 0 becomes type,
                        // index 1 ssystemid and index 2 the offset, here named data2.
                        int[] data1 = (int[]) messageUtils.getMsgParam4();
                        int type = data1[0];
                        int ssystemid = data1[1];
                        int data2 = data1[2];
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id+","+type+","+ssystemid+","+data2);
                        skyMqttStartRecord(product_key,device_key,request_id,user_id,type,ssystemid,data2);
                    }
                    break;
                case 15:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id);
                        skyMqttStopRecord(product_key,device_key,request_id,user_id);
                    }
                    break;
                case 16:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        String data1 = (String) messageUtils.getMsgParam4();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id);
                        skyMqttSetRecordSpeed(product_key,device_key,request_id,user_id,data1);
                    }
                    break;
                case 17:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id);
                        skyMqttPauseRecord(product_key,device_key,request_id,user_id);
                    }
                    break;
                case 18:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id);
                        skyMqttResumeRecord(product_key,device_key,request_id,user_id);
                    }
                    break;
                case 19:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        // Packed by SeekRecord as {systemid, seek, data}, so {7, 120, 0} becomes
                        // ssystemid 7, seek 120 and data2 0.
                        int[] data1 = (int[]) messageUtils.getMsgParam4();
                        int ssystemid = data1[0];
                        int seek = data1[1];
                        int data2 = data1[2];
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id+","+ssystemid+","+seek+","+data2);
                        skyMqttSeekRecord(product_key,device_key,request_id,user_id,ssystemid,seek,data2);
                    }
                    break;
                case 20:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+",");
                        skyMqttSubtopic_ByPkDk(product_key,device_key);
                    }
                    break;
                case 21:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+",");
                        skyMqttUnSubtopic_ByPkDk(product_key,device_key);
                    }
                    break;
                case 22:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        // param1 was stored from an int, so it comes back boxed as an Integer and
                        // the (int) cast unboxes it. Any other stored type would throw
                        // ClassCastException here.
                        String[] topic_array = (String[]) messageUtils.getMsgParam0();
                        int qos = (int) messageUtils.getMsgParam1();
                        Log.d(TAG, "handleMessage: "+topic_array+","+qos+",");
                        skyMqttSubtopic_Batch(topic_array,qos);
                    }
                    break;

                case 23:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String[] topic_array = (String[]) messageUtils.getMsgParam0();
                        int qos = (int) messageUtils.getMsgParam1();
                        Log.d(TAG, "handleMessage: "+topic_array+","+qos+",");
                        skyMqttUnSubtopic_Batch(topic_array,qos);
                    }
                    break;
                case 24:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id);
                        skyMqttStartVoicecall(product_key,device_key,request_id,user_id);
                    }
                    break;

                case 25:
                    data = msg.getData();
                    messageUtils = (MessageUtils) data.getSerializable("MessageUtils");
                    if(messageUtils != null){
                        String product_key = (String) messageUtils.getMsgParam0();
                        String device_key = (String) messageUtils.getMsgParam1();
                        String request_id = (String) messageUtils.getMsgParam2();
                        String user_id = (String) messageUtils.getMsgParam3();
                        String data1 = (String) messageUtils.getMsgParam4();
                        Log.d(TAG, "handleMessage: "+product_key+","+device_key+","+request_id+","+user_id);
                        skyMqttStopVoicecall(product_key,device_key,request_id,user_id,data1);
                    }
                    break;
                default:
                    Log.w(TAG, "错误的msg，请检查");
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards; for a plain
            // Handler like this one that method does nothing.
            return false;
        }
    };

    /**
     * Adds the listener to the shared static callback before queuing the connect, so the listener
     * is in place by the time MqttHelper is given that callback. The connect is posted with no
     * delay, and the same callback also receives any parameter error.
     */
    public void register(ISkyRegisterCallback mCallback){
        clientMsgCallback.registerListener(mCallback);
        skyMqttClientConnect(mCallback, 0);
    }

    /**
     * Static, so listeners added by register accumulate across calls on the single instance. It is
     * the object handed to MqttHelper.mqttClientConnect.
     */
    private static ClientMessageCallback clientMsgCallback = new ClientMessageCallback();

    /**
     * Checks the stored keys and certificate files first and, on failure, reports the error code
     * through onError without queuing anything. On success it posts code 1 after connectDelayMs
     * milliseconds, reading the four values from MqttClient at call time rather than when the
     * message is handled.
     */
    public void skyMqttClientConnect(ISkyRegisterCallback mCallback, int connectDelayMs) {
        int result = checkMqttParam("");

        if(result != 0){
            if(mCallback != null){
                // The error code comes from checkMqttParam, ranging from 3001 to 3006; both string
                // arguments are empty.
                mCallback.onError(result, "", "");
            }
            return;
        }

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();

        messageUtils.setMsgName("skyMqttClientConnect");
        messageUtils.setMsgParam0(MqttClient.getProductKey());
        messageUtils.setMsgParam1(MqttClient.getDeviceKey());
        messageUtils.setMsgParam2(MqttClient.getSecretKey());
        messageUtils.setMsgParam3(MqttClient.getClientId());

        msgLocal.what = 1;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);


        // sendMessageDelayed treats 0 as no delay. register passes 0, while reconnect passes 2000.
        mProcessHandler.sendMessageDelayed(msgLocal, connectDelayMs);
    }

    /**添加别名**/
    public void skyMqttClientAddAlias(final String productKey, final String deviceKey, StateCallBack mCallback) {
        // Builds the topic on the calling thread from the alias that MqttHelper reports and the
        // given product and device keys. It then posts code 2, so subscribing to that topic
        // happens on the worker thread and the callback receives the built topic.
        Message msg = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        // The alias is read at call time, so a change to it after posting does not affect the
        // topic already queued.
        String alias = MqttHelper.mqttClientGetAlias();

        String realTopic = MqttClient.defaultTopicNameInstead(
                alias, null, null,
                productKey, deviceKey);

        messageUtils.setMsgName("skyMqttClientAddAlias");
        messageUtils.setMsgParam0(realTopic);
        messageUtils.setmCallback(mCallback);
        msg.what = 2;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msg.setData(data);

        mProcessHandler.sendMessage(msg);
    }

    /**删除别名**/
    public void skyMqttClientDeleteAlias(final String productKey, final String deviceKey, StateCallBack mCallback) {
        // Mirrors skyMqttClientAddAlias: the same alias and key combination gives the same topic.
        // It posts code 7, so the worker unsubscribes from that topic and the callback receives
        // it.
        Message msg = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        String alias = MqttHelper.mqttClientGetAlias();
        String realTopic = MqttClient.defaultTopicNameInstead(
                alias, null, null,
                productKey, deviceKey);

        messageUtils.setMsgName("skyMqttClientDeleteAlias");
        messageUtils.setMsgParam0(realTopic);
        messageUtils.setMsgParam1(productKey);
        messageUtils.setmCallback(mCallback);
        msg.what = 7;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msg.setData(data);

        mProcessHandler.sendMessage(msg);
    }


    /**发布topic**/
    public void skyMqttClientPublishTopic(final String topic, String publishData, StateCallBack mCallback) {

        // Wraps the caller's payload in an envelope that records the device as sender, then
        // serializes it to JSON on the calling thread. Only the finished JSON string travels to
        // the worker, which publishes it under the topic given.
        SkyMqttMessageEntity msg = new SkyMqttMessageEntity();

        msg.setUserType("Device");
        // The sender id is the device key as MqttClient holds it at call time, and the product key
        // on the next lines is read the same way.
        msg.setUserId(MqttClient.getDeviceKey());
        msg.setTopic(topic);
        msg.setTenantId("");
        msg.setProductKey(MqttClient.getProductKey());
        // A random UUID with its four dashes removed leaves 32 hexadecimal characters, giving each
        // message its own id.
        msg.setMessageId(UUID.randomUUID().toString().replace("-", ""));
        // The time is in milliseconds since the epoch, taken when the call is made rather than
        // when the worker publishes.
        msg.setTime(System.currentTimeMillis());
        msg.setAppName("OTT");
        msg.setData(publishData);

        Gson gson = new Gson();
        // Gson writes an object as at least "{}", so msgString is never empty and passes the
        // empty-content check in skyMqttPublishTopic.
        String msgString = gson.toJson(msg);
        Log.d(TAG, "msgString : "+msgString);

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientPublishTopic");
        messageUtils.setMsgParam0(topic);
        messageUtils.setMsgParam1(msgString);
        messageUtils.setmCallback(mCallback);
        msgLocal.what = 3;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);

    }


    /**
     * Writes the action into the caller's own map, replacing any existing "action" key, and
     * serializes the whole map. That JSON becomes the payload passed to skyMqttClientPublishTopic,
     * which wraps it once more in the envelope. The map is raw, so any key and value types are
     * accepted.
     */
    private void skyMqttClientPublishDeviceThing(final String topic, String action, HashMap actionstatus, StateCallBack mCallback) {

        actionstatus.put("action",action);
        GsonBuilder gsonBuilder1 = new GsonBuilder();
        // With complex map key serialization, Gson writes a map whose keys are not simple values
        // as an array of key and value pairs rather than using each key's toString. String keys
        // still come out as an ordinary JSON object.
        Gson gson1 = gsonBuilder1.enableComplexMapKeySerialization().create();
        // Key order in the output follows HashMap iteration, not insertion. For example,
        // {"power":1} with action "property" yields those two entries in whatever order the map
        // holds them.
        String str = gson1.toJson(actionstatus);
        Log.d(TAG, "content string : "+str);

        skyMqttClientPublishTopic(topic,str,mCallback);
    }
    /**
     * Publishes the map with action "property" to a fixed upstream topic; the next two methods
     * differ only in topic and action word.
     */
    public void skyDeviceThingProperty(HashMap data, StateCallBack mCallback) {
        final String topic = "/sdt/up/iot/data/property";
        skyMqttClientPublishDeviceThing(topic,"property",data,mCallback);
    }

    public void skyDeviceThingEvent(HashMap data, StateCallBack mCallback) {
        final String topic = "/sdt/up/iot/data/event";
        skyMqttClientPublishDeviceThing(topic,"event",data,mCallback);
    }

    public void skyDeviceThingCommandUp(HashMap data, StateCallBack mCallback) {
        final String topic = "/sdt/up/iot/data/command";
        skyMqttClientPublishDeviceThing(topic,"command",data,mCallback);
    }


    /**
     * Posts code 6. The handler calls MqttHelper's disconnect and passes the result, with a null
     * topic, to the callback on the worker thread.
     */
    public void skyMqttClientDisconnect(StateCallBack mCallback) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientDisconnect");
        messageUtils.setmCallback(mCallback);
        msgLocal.what = 6;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);

    }

    /**
     * Posts code 20 with the two keys. The handler passes them to skyMqttSubtopic_ByPkDk, whose
     * MqttHelper result is discarded, so the caller gets no success or failure report.
     */
    public void skyMqttClientSubTopicByPkDk(String pk,String dk) {
        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientSubTopicByPkDk");
        messageUtils.setMsgParam0(pk);
        messageUtils.setMsgParam1(dk);

        msgLocal.what = 20;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Posts code 21. The reused message name does not matter because the handler dispatches on
     * what alone, which routes this to the unsubscribe wrapper.
     */
    public void skyMqttClientUnSubTopicByPkDk(String pk,String dk) {
        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientSubTopicByPkDk");
        messageUtils.setMsgParam0(pk);
        messageUtils.setMsgParam1(dk);

        msgLocal.what = 21;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Posts code 22. The array reference is stored as is, so the worker reads it when the message
     * is handled.
     */
    public void skyMqttClientSubTopicBatch(String[] topic_array,int qos) {
        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientSubTopicBatch");
        messageUtils.setMsgParam0(topic_array);
        // The int qos is boxed to an Integer here, which is why case 22 casts it back with (int).
        messageUtils.setMsgParam1(qos);

        msgLocal.what = 22;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Same packing as the batch subscribe, but with code 23, which routes to the unsubscribe
     * wrapper.
     */
    public void skyMqttClientUnSubTopicBatch(String[] topic_array,int qos) {
        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientUnSubTopicBatch");
        messageUtils.setMsgParam0(topic_array);
        messageUtils.setMsgParam1(qos);

        msgLocal.what = 23;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Like the relay, record and voice-call senders after it, this puts product key, device key,
     * request id and user id into params 0 to 3 and any extra data into param4. Code 9 sends it to
     * skyMqttRelayPlay on the worker, and no result is reported back.
     */
    public void skyMqttClientRelayPlay(String product_key,String device_key,String request_id,String user_id,String data) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientRelayPlay");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        messageUtils.setMsgParam4(data);
        msgLocal.what = 9;
        Bundle data2 = new Bundle();
        data2.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data2);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Code 10. There is no extra data, so param4 stays unset, and case 10 never reads it.
     */
    public void skyMqttClientRelayStop(String product_key,String device_key,String request_id,String user_id) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientRelayPlay");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        msgLocal.what = 10;
        Bundle data2 = new Bundle();
        data2.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data2);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Code 11. The string data goes as param4 and is passed through unchanged to
     * MqttHelper.mqttClientCloudRecord.
     */
    public void skyMqttClientCloudRecord(String product_key,String device_key,String request_id,String user_id,String data) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        messageUtils.setMsgParam4(data);
        msgLocal.what = 11;
        Bundle data2 = new Bundle();
        data2.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data2);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Code 12. As with the other record senders, the name set next is not read by the handler,
     * which routes on what alone.
     */
    public void QueryMonthRecord(String product_key,String device_key,String request_id,String user_id,String data) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        messageUtils.setMsgParam4(data);
        msgLocal.what = 12;
        Bundle data2 = new Bundle();
        data2.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data2);

        mProcessHandler.sendMessage(msgLocal);
    }

    public void QueryRecordList(String product_key,String device_key,String request_id,String user_id,int pageno,int pagesize,int type,int data) {

        // The order here is the contract with case 13, which reads index 0 as pageno, 1 as
        // pagesize, 2 as type and 3 as data.
        int[] data2 = {pageno,pagesize,type,data};
        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        messageUtils.setMsgParam4(data2);
        msgLocal.what = 13;
        Bundle data3 = new Bundle();
        data3.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data3);

        mProcessHandler.sendMessage(msgLocal);
    }

    public void StartRecord(String product_key,String device_key,String request_id,String user_id,int tp,int systemid,int offset) {

        // Case 14 reads these three back by index as type, system id and offset, so the array
        // order must stay as is.
        int[] data1 = {tp,systemid,offset};
        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        messageUtils.setMsgParam4(data1);
        msgLocal.what = 14;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    public void StopRecord(String product_key,String device_key,String request_id,String user_id) {
        // The Throwable is never thrown. Passing it to Log.d makes the debug log include the stack
        // trace of whoever called StopRecord.
        Throwable throwable = new Throwable();
        Log.d(TAG, "StopRecordThrowable, +++++++++", throwable);
        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        msgLocal.what = 15;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    public void SeekRecord(String product_key,String device_key,String request_id,String user_id,int systemid,int seek,int data) {

        // Case 19 reads index 0 as the system id, 1 as the seek value and 2 as the extra data.
        int[] data2 = {systemid,seek,data};
        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        messageUtils.setMsgParam4(data2);
        msgLocal.what = 19;
        Bundle data3 = new Bundle();
        data3.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data3);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Code 16. The speed is passed as a string in param4 and handed unparsed to the native call.
     */
    public void SetRecordSpeed(String product_key,String device_key,String request_id,String user_id,String data) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        messageUtils.setMsgParam4(data);
        msgLocal.what = 16;
        Bundle data2 = new Bundle();
        data2.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data2);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Code 17. It carries only the four id strings; code 18 below has the same shape and differs
     * only in its code.
     */
    public void PauseRecord(String product_key,String device_key,String request_id,String user_id) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        msgLocal.what = 17;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    public void ResumeRecord(String product_key,String device_key,String request_id,String user_id) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        msgLocal.what = 18;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * Code 24 starts a call and code 25 below ends one; only the stop carries extra data in
     * param4.
     */
    public void StartVoicecall(String product_key,String device_key,String request_id,String user_id) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        msgLocal.what = 24;
        Bundle data = new Bundle();
        data.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data);

        mProcessHandler.sendMessage(msgLocal);
    }

    public void StopVoicecall(String product_key,String device_key,String request_id,String user_id,String data) {

        Message msgLocal = Message.obtain();
        MessageUtils messageUtils = new MessageUtils();
        messageUtils.setMsgName("skyMqttClientCloudRecord");
        messageUtils.setMsgParam0(product_key);
        messageUtils.setMsgParam1(device_key);
        messageUtils.setMsgParam2(request_id);
        messageUtils.setMsgParam3(user_id);
        messageUtils.setMsgParam4(data);
        msgLocal.what = 25;
        Bundle data2 = new Bundle();
        data2.putSerializable("MessageUtils", messageUtils);
        msgLocal.setData(data2);

        mProcessHandler.sendMessage(msgLocal);
    }

    /**
     * The disconnect is posted at once and the connect 2000 ms later on the same looper, so the
     * disconnect, and its callback, are handled before the connect. Because the connect's callback
     * is null, a failed parameter check during reconnect reports nothing.
     */
    public void skyMqttClientReconnect(StateCallBack mCallback){
        skyMqttClientDisconnect(mCallback);
        skyMqttClientConnect(null,2000);
    }

    /**
     * Runs on the worker thread. It replaces mInputData with a fresh object, which drops any
     * subscribe or publish data held by the previous one. Every later subscribe, publish and
     * unsubscribe builds on this object, so those must run after a connect has been handled, or
     * they return false.
     */
    private boolean skyMqttConnect(String clientId, String deviceKey, String productKey, String secretKey) {


        mInputData = new InputData();
        mInputData.deviceKey = deviceKey;
        mInputData.deviceSecret = secretKey;
        // An empty domain name is passed; the native layer gets whatever default it applies to
        // that.
        mInputData.domainName = "";
        mInputData.productKey = productKey;
        mInputData.appName = MqttClient.getAppName();
        mInputData.clientId = clientId;
        // Evaluates to 60000 and is passed as is.
        mInputData.userKeepAliveInterval = 60 * 1000;
        Log.d(TAG, "######## parent:"+ MqttClient.getClientRootCertificate());
        // The three certificate paths are the same ones checkMqttParam checked with
        // FileUtil.checkIsFile before the connect was queued.
        mInputData.setCrtPath(MqttClient.getClientCertificate());
        mInputData.setKeyPath(MqttClient.getClientKeyCertificate());
        mInputData.setTrustStorePath(MqttClient.getClientRootCertificate());

        // Any return code other than SK_SUCCESS counts as failure. The shared clientMsgCallback is
        // handed over here, which is how register's listeners get attached to this connection.
        return MqttHelper.mqttClientConnect(mInputData, clientMsgCallback) == RETURN_CODES.SK_SUCCESS;
    }


    /**订阅**/
    private boolean skyMqttSubTopic(List<String> SubTopic, String topicQos) {
        // Starts as SK_FAILED, so when no usable topic remains the method returns false without
        // calling MqttHelper.
        RETURN_CODES code = RETURN_CODES.SK_FAILED;
        TopicInfoData mTopicInfoData = new TopicInfoData();
        TopicInfo info;

        List<TopicInfo> mSubTopicInfo = new ArrayList<>();
        // Null and empty entries are dropped but still logged. For example, ["a", "", null, "b"]
        // yields two TopicInfo entries, both at QoS 1, and a topic count of 2.
        for (int i = 0; i < SubTopic.size(); i++) {
            String topic = SubTopic.get(i);
            if (topic != null && !topic.isEmpty()) {
                info = new TopicInfo();
                info.setQosLevel(1);
                info.setSubTopic(SubTopic.get(i));
                mSubTopicInfo.add(info);
            }
            Log.e("####", "订阅:" + topic);
        }
        // The new TopicInfoData replaces whatever subscribe data mInputData held, so only this
        // call's topics are sent.
        if (mSubTopicInfo.size() > 0) {
            mTopicInfoData.setTopicInfo(mSubTopicInfo);
            mTopicInfoData.setTopicNum(mSubTopicInfo.size());
            mInputData.setSubData(mTopicInfoData);
            Log.e("####", "订阅前线程id：" + Thread.currentThread().getId() + " name：" + Thread.currentThread().getName());
            code = MqttHelper.mqttClientSubTopic(mInputData);
        }
        return code == RETURN_CODES.SK_SUCCESS;
    }


    /**
     * Subscribes to one topic at QoS 1. It returns false without any native call when the topic is
     * null or empty or no connect has built mInputData yet; the second parameter is not read.
     */
    private boolean skyMtqqSubTopic(String topic, String s) {
        boolean result = false;
        Log.e("####", "订阅:" + topic);
        if (topic != null && !topic.isEmpty() && mInputData != null) {
            TopicInfoData topicInfoData = new TopicInfoData();
            TopicInfo topicInfo;
            List<TopicInfo> subTopicInfoList = new ArrayList<>();
            topicInfo = new TopicInfo();
            topicInfo.setQosLevel(1);
            topicInfo.setSubTopic(topic);
            subTopicInfoList.add(topicInfo);
            topicInfoData.setTopicInfo(subTopicInfoList);
            topicInfoData.setTopicNum(subTopicInfoList.size());
            // Overwrites the subscribe data left by any earlier call before MqttHelper reads it
            // from mInputData.
            mInputData.setSubData(topicInfoData);
            Log.e("####", "订阅前线程id：" + Thread.currentThread().getId() + " name：" + Thread.currentThread().getName());
            result = MqttHelper.mqttClientSubTopic(mInputData) == RETURN_CODES.SK_SUCCESS;
        }
        return result;
    }

    /**
     * Publishes with the duplicate flag 0, QoS 1 and retain 0. Any success code is turned into a
     * boolean for the StateCallBack.
     */
    private boolean skyMqttPublishTopic(String topic, String pubData) {
        Log.d("####", "发布:" + topic);
        boolean result = false;
        // A missing topic, missing content or a connect that has not yet been handled all return
        // false before anything is built, so the callback in case 3 sees false.
        if(topic == null || topic.isEmpty() || pubData == null || pubData.isEmpty() || mInputData == null){
            return result;
        }
        PublishData publishData = new PublishData();
        publishData.setDupFlag(0);
        publishData.setQosLevel(1);
        publishData.setRetain(0);
        publishData.setPublishTopic(topic);
        publishData.setPublishContent(pubData);
        // Only the publish slot of the shared InputData is replaced; the subscribe and unsubscribe
        // data set by earlier calls stay in place.
        mInputData.setPubData(publishData);

        result = MqttHelper.mqttClientPublishTopic(mInputData) == RETURN_CODES.SK_SUCCESS;

        return result;
    }

    /**
     * Builds one TopicInfo per non-empty topic with no QoS set, since unsubscribing takes none,
     * and stores them as the unsubscribe data. If every entry is null or empty it returns false
     * without calling MqttHelper.
     */
    private boolean skyMqttUnsubTopic(List<String> SubTopic, String topicQos) {
        RETURN_CODES code = RETURN_CODES.SK_FAILED;
        TopicInfoData mTopicInfoData = new TopicInfoData();
        TopicInfo info;

        List<TopicInfo> mSubTopicInfo = new ArrayList<>();
        for (int i = 0; i < SubTopic.size(); i++) {
            String topic = SubTopic.get(i);
            if (topic != null && !topic.isEmpty()) {
                info = new TopicInfo();
                info.setSubTopic(topic);
                mSubTopicInfo.add(info);
            }
            Log.e("####", "取消订阅:" + topic);
        }
        // The count is set from the filtered list, so for ["x", null] it is 1, matching the single
        // TopicInfo.
        if (mSubTopicInfo.size() > 0) {
            mTopicInfoData.setTopicNum(mSubTopicInfo.size());
            mTopicInfoData.setTopicInfo(mSubTopicInfo);
            mInputData.setUnSubData(mTopicInfoData);
            code = MqttHelper.mqttClientUnSubTopic(mInputData);
        }
        return code == RETURN_CODES.SK_SUCCESS;
    }

    /**
     * Unsubscribes from one topic. It returns false with no native call for a null or empty topic
     * or before any connect, and the second parameter is not read.
     */
    private boolean skyMqttUnsubTopic(String topic, String s) {
        RETURN_CODES code = RETURN_CODES.SK_FAILED;
        Log.e("####", "取消订阅:" + topic);
        if (topic != null && !topic.isEmpty() && mInputData != null) {
            TopicInfoData topicInfoData = new TopicInfoData();
            TopicInfo topicInfo;
            List<TopicInfo> subTopicInfoList = new ArrayList<>();
            topicInfo = new TopicInfo();
            topicInfo.setSubTopic(topic);
            subTopicInfoList.add(topicInfo);
            topicInfoData.setTopicNum(subTopicInfoList.size());
            topicInfoData.setTopicInfo(subTopicInfoList);
            mInputData.setUnSubData(topicInfoData);
            code = MqttHelper.mqttClientUnSubTopic(mInputData);
        }
        return code == RETURN_CODES.SK_SUCCESS;
    }

    /**
     * Leaves mInputData as it is, so subscribe and publish calls made after a disconnect still
     * pass their null checks and reach MqttHelper.
     */
    private boolean skyMqttDisconnect(){
        return MqttHelper.mqttClientDisconnect() == RETURN_CODES.SK_SUCCESS;
    }

     /**
      * These public wrappers run on whichever thread calls them. Through the handler that is the
      * worker thread, but calling one directly bypasses the queue and its ordering, and each
      * discards the MqttHelper result.
      */
     public void skyMqttSubtopic_ByPkDk(String product_key,String device_key) {
        MqttHelper.mqttClientSubtopicByPkDk(product_key,device_key);
    }

    public void skyMqttUnSubtopic_ByPkDk(String product_key,String device_key) {
        MqttHelper.mqttClientUnSubtopicByPkDk(product_key,device_key);
    }

    public void skyMqttSubtopic_Batch(String[] topic_array,int qos) {
        MqttHelper.mqttClientSubtopicBatch(topic_array,qos);
    }

    public void skyMqttUnSubtopic_Batch(String[] topic_array,int qos) {
        MqttHelper.mqttClientUnSubtopicBatch(topic_array,qos);
    }

    /**
     * Unlike most entry points here, the two v2 calls are not posted to the handler; they run
     * synchronously on the caller's thread.
     */
    public void skyMqttConnectMqtt_v2(){
        MqttHelper.mqttClientConnectMqtt_v2();
    }
    public void skyMqttDisconnectMqtt_v2(){
        MqttHelper.mqttClientDisconnectMqtt_v2();
    }

    /**
     * The relay, record and voice-call wrappers below forward their arguments unchanged, in the
     * same order, to the matching MqttHelper call.
     */
    public void skyMqttRelayPlay(String product_key,String device_key,String request_id,String user_id,String data){
        MqttHelper.mqttClientRelayPlay(product_key,device_key,request_id,user_id,data);
    };

    public void skyMqttRelayStop(String product_key,String device_key,String request_id,String user_id){
        MqttHelper.mqttClientRelayStop(product_key,device_key,request_id,user_id);
    };

    public void skyMqttCloudRecord(String product_key,String device_key,String request_id,String user_id,String data){
        MqttHelper.mqttClientCloudRecord(product_key,device_key,request_id,user_id,data);
    };

    public void skyMqttQueryMonthRecord(String product_key,String device_key,String request_id,String user_id,String data){
        MqttHelper.mqttClientQueryMonthRecord(product_key,device_key,request_id,user_id,data);
    };

    public void skyMqttQueryRecordList(String product_key,String device_key,String request_id,String user_id,int pageno,int pagesize,int type,int data){
        MqttHelper.mqttClientskyMqttQueryRecordList(product_key,device_key,request_id,user_id,pageno,pagesize,type,data);
    };

    public void skyMqttStartRecord(String product_key,String device_key,String request_id,String user_id,int tp,int systemid,int offset){
        MqttHelper.mqttClientskyMqttStartRecord(product_key,device_key,request_id,user_id,tp,systemid,offset);
    };

    public void skyMqttStopRecord(String product_key,String device_key,String request_id,String user_id){
        // The debug line marks each time a stop request reaches the wrapper, whether it came
        // through the handler or a direct call.
        Log.d(TAG, "skyMqttStopRecord test");
        MqttHelper.mqttClientskyMqttStopRecord(product_key,device_key,request_id,user_id);
    };

    public void skyMqttSeekRecord(String product_key,String device_key,String request_id,String user_id,int systemid,int seek,int data){
        MqttHelper.mqttClientskyMqttSeekRecord(product_key,device_key,request_id,user_id,systemid,seek,data);
    };

    public void skyMqttSetRecordSpeed(String product_key,String device_key,String request_id,String user_id,String data){
        MqttHelper.mqttClientskyMqttSetRecordSpeed(product_key,device_key,request_id,user_id,data);
    };

    public void skyMqttPauseRecord(String product_key,String device_key,String request_id,String user_id){
        MqttHelper.mqttClientskyMqttPauseRecord(product_key,device_key,request_id,user_id);
    };

    public void skyMqttResumeRecord(String product_key,String device_key,String request_id,String user_id){
        MqttHelper.mqttClientskyMqttResumeRecord(product_key,device_key,request_id,user_id);
    };

    public void skyMqttStartVoicecall(String product_key,String device_key,String request_id,String user_id){
        MqttHelper.mqttClientskyMqttStartVoicecall(product_key,device_key,request_id,user_id);
    };

    public void skyMqttStopVoicecall(String product_key,String device_key,String request_id,String user_id,String data){
        MqttHelper.mqttClientskyMqttStopVoicecall(product_key,device_key,request_id,user_id,data);
    };

    /**
     * Returns 0 when every check passes. Each failing check overwrites result, so the last failure
     * decides the code: with an empty device key (3001) and an empty secret key (3003), the method
     * returns 3003. skyMqttClientConnect passes a nonzero result to onError.
     */
    private int checkMqttParam(String defaultPath){
        int result = 0;
        String fail = defaultPath;
        // A null key and an empty key are treated the same, each producing the code for that key.
        if(MqttClient.getDeviceKey() == null || MqttClient.getDeviceKey().isEmpty()){
            fail += "Device key is error;  \n";
            result = 3001;
        }
        if(MqttClient.getProductKey() == null || MqttClient.getProductKey().isEmpty()){
            fail += "Product key is error;  \n";
            result = 3002;
        }
        if(MqttClient.getSecretKey() == null || MqttClient.getSecretKey().isEmpty()){
            fail += "Secret key is error  \n";
            result = 3003;
        }

        // Each of the three certificate checks relies on FileUtil.checkIsFile, using the same path
        // that skyMqttConnect later hands to InputData.
        if(!FileUtil.checkIsFile(MqttClient.getClientCertificate())){
            fail += "Client certificate is error  \n";
            result = 3004;
        }

        if(!FileUtil.checkIsFile(MqttClient.getClientKeyCertificate())){
            fail += "Client Key certificate is error  \n";
            result = 3005;
        }

        // The root certificate is checked last, so its 3006 takes precedence over every other
        // failure.
        if(!FileUtil.checkIsFile(MqttClient.getClientRootCertificate())){

            result = 3006;
        }

        return result;
    }
}
