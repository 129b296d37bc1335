/*
 * Wraps an MQTT push agent as a process-wide singleton. initConfig must succeed first. Then
 * connect logs in on a worker thread and registers a callback that sets the connected flag and
 * fans push, media, status, property and intercom events out to observers. That flag gates each
 * playback, recording, subscription and intercom request. Most of these are sent to the agent with
 * the tenant id and a client device key built from the play prefix and the user name.
 * changePushConfig swaps the identity, disConnect clears it, and release drops agent and config,
 * so initConfig is needed again.
 */
package com.obbetia.lib.push;

import android.content.Context;
import android.util.Log;

import com.obbetia.lib.push.bean.PushConfig;
import com.obbetia.lib.push.listener.IPushBusiness;
import com.obbetia.lib.push.listener.IPushObservable;
import com.obbetia.lib.push.util.ThingConfigUtil;
import com.zennetra.cloud.jnilib.MqttHelper;
import com.zennetra.cloud.skymqtt.ISkyRegisterCallback;
import com.zennetra.cloud.skymqtt.MqttClient;
import com.zennetra.cloud.skymqtt.PushAgent;
import com.zennetra.cloud.skymqtt.StateCallBack;

/**
 * Callers issue commands through the IPushBusiness methods and receive agent events by observing
 * this same instance.
 */
public class PushServer extends IPushObservable implements IPushBusiness {

    private final static String TAG = "PushServer";

    /**
     * Set true only in onConnected. Set false in onError, in disConnect's callback and in release.
     */
    private boolean connected; //连接状态
    /**
     * Holds the application context when one was given; a null argument keeps the earlier one.
     * connect passes it to MqttClient.init.
     */
    private Context context;
    /**
     * Replaced only by a config that passes isValid. changePushConfig and disConnect mutate its
     * client id and user name, and connect stores the fetched password on it.
     */
    private PushConfig pushConfig; //配置
    /**
     * Source of the play prefix used to build the client device key. It is created once and kept
     * across release.
     */
    private ThingConfigUtil thingConfigUtil; //配置
    /**
     * 推流连接客户端
     */
    private PushAgent pushAgent;

    private volatile static PushServer mInstance;
    /**
     * True until a valid config supplies its own flag. It gates the verbose logs only; the Log.i
     * and Log.e lines print regardless.
     */
    private boolean isDebug = true;

    private PushServer () {
    }

    /**
     * The whole method is synchronized, so concurrent first calls still produce a single instance.
     */
    public static synchronized PushServer instance() {
        if (mInstance == null) {
            mInstance = new PushServer();
        }
        return mInstance;
    }

    @Override
    public boolean initConfig(Context context, PushConfig config) {

        // A null context leaves any earlier stored context in place, yet the raw argument still
        // goes to PushAgent.getInstance and ThingConfigUtil.instance below.
        if (context != null) {
            this.context = context.getApplicationContext();
        }

        // The agent is fetched only while the field is null, so later calls keep the first agent
        // until release clears it.
        if (pushAgent == null) {
            pushAgent = PushAgent.getInstance(context);
        }

        // A null or invalid config is ignored rather than clearing the current one. The return
        // value therefore reflects whatever config is held: for example, a valid first call
        // followed by a call with null still returns true.
        if (isValid(config)) {
            this.pushConfig = config;
            isDebug = config.isDebug();
        }

        if (thingConfigUtil == null) {
            thingConfigUtil = ThingConfigUtil.instance(context);
        }

        if (pushConfig != null) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe front for PushConfig.isValidConfig; null counts as invalid.
     */
    private boolean isValid (PushConfig config) {

        if (config != null) {
            return PushConfig.isValidConfig(config);
        }

        return false;
    }

    @Override
    public boolean changePushConfig(String iccid) {
        if (pushConfig == null) {
            return false;
        }

        // Both values become the iccid. The user name feeds the password lookup and the client
        // device key, and the client id goes into the subscribe key. They take effect on the next
        // connect and in later key-carrying requests. Returns false only when no config has been
        // accepted yet.
        pushConfig.setClientId(iccid);
        pushConfig.setUserName(iccid);
        return true;
    }

    @Override
    public boolean isInit() {
        // thingConfigUtil is not checked here; it is assigned in the same initConfig call that
        // obtains the agent.
        return pushAgent != null && pushConfig != null;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void connect() {

        // Before initConfig has succeeded this does nothing, and no observer is notified.
        if (!isInit()) {
            return;
        }

        // Local copies keep the worker on this call's config and agent even if release nulls the
        // fields meanwhile. context and thingConfigUtil are still read from the fields.
        final PushConfig pushConfig = this.pushConfig;
        final PushAgent pushAgent = this.pushAgent;
        // A new thread is started per call, so connect returns at once. The outcome arrives
        // through the register callbacks, except an empty password, which is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run pushConfig:getHost " + pushConfig.getHost());

                // Client options are applied with the configured host and connect timeout before
                // the password is requested.
                MqttClient.MqttClientOption(0, 1, pushConfig.getHost(), pushConfig.getDelayConnectTimeOutMs());
                String pass = MqttClient.MqttClientGetPassword(pushConfig.getUserName());
                // Only whether a password came back is logged, masked as ***; a null result logs
                // null.
                Log.i(TAG, "run MqttClientGetPassword: 【"+ pushConfig.getUserName() +"】【"+ (pass == null ? null : "***") + "】");

                // A null or empty password ends the attempt without touching connected or
                // notifying observers, so connect has to be called again.
                if (pass == null || pass.isEmpty()) {
                    // 网络处于断开状态
                    if (isDebug) {
                        Log.e(TAG, "网络异常");
                    }
                    return;
                }
                // Stored on the config so that later reads of it see the fresh password.
                pushConfig.setPassWord(pass);

                // For example, prefix P and user name U give PU. The same concatenation is
                // recomputed from the current user name in the request methods below.
                final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();

                // Joined with double slashes: pre-client id a, client id b and app name c give
                // a//b//c.
                final String subKey = pushConfig.getPreClientId() + "//" + pushConfig.getClientId() + "//" + pushConfig.getAppName();

                MqttClient.init(context, subKey,
                        pushConfig.getTenantId(), clientDeviceKey, pushConfig.getAppName(),
                        pass, pushConfig.getSecretPath());

                // onConnected and onError drive the connected flag. The other callbacks forward
                // payloads to observers, each with a fixed integer tag for its kind.
                pushAgent.register(new ISkyRegisterCallback() {
                    @Override
                    public void onConnected(String deviceToken) {
                        Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
                        connected = true;
                        // The device token reaches observers only through this notification; it is
                        // not stored here.
                        notifyObserversConnected(deviceToken);
                    }

                    @Override
                    public void onError(int err, String s, String s1) {
                        Log.e(TAG, "错误：-------->  err:" + err + " s:" + s + ", s1:" + s1);
                        // Cleared before any recovery step, so request methods refuse work until
                        // onConnected fires again.
                        connected = false;

                        //密码过期
                        if (err == 4004) {
                            // Fetches a new password, re-inits with the same subscribe and device
                            // keys, and then asks the agent to reconnect.
                            String newPass = MqttClient.MqttClientGetPassword(pushConfig.getUserName());
                            MqttClient.init(context, subKey,
                                    pushConfig.getTenantId(), clientDeviceKey, pushConfig.getAppName(),
                                    newPass, pushConfig.getSecretPath());

                            pushAgent.skyMqttClientReconnect(new StateCallBack() {
                                @Override
                                public void onMessage(boolean state, String message) {
                                    Log.d(TAG, "onMessage: state =" + state + ",message:" + message);
                                }
                            });
                        }
                        // Observers hear of the disconnect in every error case, including the
                        // reconnect path, whose result is only logged.
                        notifyObserversDisConnected(err, s, s1);
                    }

                    @Override
                    public void onMessage(final String msg) {
                        if (isDebug) {
                            Log.d(TAG, msg);
                        }
                        // Plain messages carry tag 2 and the whole message. The callbacks below
                        // pass only their second string and drop the first.
                        setChanged();
                        notifyObservers(2, msg);
                    }

                    @Override
                    public void onMedia(String s, String s1) {
                        if (isDebug) {
                            Log.d(TAG, "onMedia: " + s + ", msg = " + s1);
                        }
                        setChanged();
                        // Each kind uses its own bit: 1 media, 2 message, 4 status, 8 properties,
                        // 16 media peer, 32 intercom and 64 intercom peer. This keeps the kinds
                        // distinguishable.
                        notifyObservers(1, s1);
                    }

                    @Override
                    public void onMediaPeer(String s, String s1) {
                        if (isDebug) {
                            Log.d(TAG, "onMediaPeer: " + s + ", msg = " + s1);
                        }
                        setChanged();
                        notifyObservers(16, s1);
                    }

                    @Override
                    public void onStatus(String s, String s1) {
                        if (isDebug) {
                            Log.d(TAG, "onStatus: " + s + ", msg = " + s1);
                        }
                        setChanged();
                        notifyObservers(4, s1);
                    }

                    @Override
                    public void onProperties(String s, String s1) {

                        if (isDebug) {
                            Log.d(TAG, "onProperties: " + s + ", msg = " + s1);
                        }
                        setChanged();
                        notifyObservers(8, s1);
                    }

                    @Override
                    public void onIntercom(String s, String s1) {
                        if (isDebug) {
                            Log.d(TAG, "onIntercom: " + s + ", msg = " + s1);
                        }
                        setChanged();
                        notifyObservers(32, s1);
                    }

                    @Override
                    public void onIntercomPeer(String s, String s1) {
                        if (isDebug) {
                            Log.d(TAG, "onIntercomPeer: " + s + ", msg = " + s1);
                        }
                        setChanged();
                        notifyObservers(64, s1);
                    }
                });
            }
        }).start();
    }

    @Override
    public void disConnect() {
        // Unlike the private disconnect, this runs whenever init holds, even when not connected.
        if (!isInit()) {
            return;
        }
        final PushConfig pushConfig = this.pushConfig;
        // Ids and flag are cleared only when the agent reports back, whatever its success flag
        // says; until then, requests can still pass the guard.
        pushAgent.skyMqttClientDisconnect(new StateCallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                // Both ids become null, so changePushConfig has to supply them again before the
                // next connect builds its keys.
                pushConfig.setClientId(null);
                pushConfig.setUserName(null);
                connected = false;
                if (isDebug) {
                    Log.d(TAG, "disConnect: isSuccess=" + b + ",---->" + s);
                }
            }
        });
    }

    /**
     * Calls straight into MqttHelper with no init or connection check, and leaves the connected
     * flag unchanged.
     */
    public void skyMqttConnectMqttV2(){
        MqttHelper.mqttClientConnectMqtt_v2();
    }

    public void skyMqttDisconnectMqttV2() {
        // Like the method above, but for the disconnect side; connected is left as it was.
        MqttHelper.mqttClientDisconnectMqtt_v2();
    }

    @Override
    public void skyMqttClientRelayPlay(String productKey, String devicekey, String msgId) {

        // Every request method below starts with this guard. Before initConfig, before
        // onConnected, or after an error or disconnect, the call is dropped with at most a debug
        // warning.
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        // The agent receives the tenant id and this client's device key ahead of the target
        // product key, device key and message id.
        pushAgent.skyMqttClientRelayPlay(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey, msgId);
    }

    @Override
    public void skyMqttClientRelayStop(String productKey, String devicekey, String msgId, String JSessionId) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayStop: unInit or disConnect");
            }
            return;
        }
        // No client key is needed here. The agent takes the session id before the message id, the
        // reverse of this method's parameter order.
        pushAgent.skyMqttClientRelayStop(productKey, devicekey, JSessionId, msgId);
    }

    @Override
    public void skyMqttClientCloudRecord(String productKey, String devicekey, String msgId) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientCloudRecord: unInit or disConnect");
            }
            return;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        pushAgent.skyMqttClientCloudRecord(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey, msgId);
    }

    @Override
    public void skyMqttClientSubTopicByPkDk(String productKey, String deviceKey) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "sk skyMqttClientSubTopicByPkDk: unInit or disConnect");
            }
            return;
        }
        // Subscription changes pass only the product key and device key to the agent.
        pushAgent.skyMqttClientSubTopicByPkDk(productKey, deviceKey);
    }

    @Override
    public void skyMqttClientUnSubTopicByPkDk(String productKey, String deviceKey) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientUnSubTopicByPkDk: unInit or disConnect");
            }
            return;
        }
        pushAgent.skyMqttClientUnSubTopicByPkDk(productKey, deviceKey);
    }

    public void skyMqttClientSubTopicBatch(String[] topic, int num) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientSubTopicBatch: unInit or disConnect");
            }
            return;
        }
        // The topic array and num are forwarded unchanged to the agent.
        pushAgent.skyMqttClientSubTopicBatch(topic, num);
    }

    public void skyMqttClientUnSubTopicBatch(String[] topic, int num) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientUnSubTopicBatch: unInit or disConnect");
            }
            return;
        }
        pushAgent.skyMqttClientUnSubTopicBatch(topic, num);
    }


    @Override
    public void queryMonthRecord(String productKey, String devicekey, String msgId) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        // Recording calls use the same tenant and client-key prefix as playback.
        pushAgent.QueryMonthRecord(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey, msgId);
    }

    @Override
    public void queryRecordList(String productKey, String devicekey, int param1, int param2, int param3, int param4) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        // The four integers are passed through in the order received.
        pushAgent.QueryRecordList(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey, param1, param2, param3, param4);
    }

    @Override
    public void skyMqttStartRecord(String productKey, String devicekey, int param1, int param2, int param3) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        pushAgent.StartRecord(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey, param1, param2, param3);
    }

    @Override
    public void skyMqttStopRecord(String productKey, String devicekey) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        pushAgent.StopRecord(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey);
    }

    @Override
    public boolean seekRecord(String productKey, String devicekey, int param1, int param2, int param3) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return false;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        pushAgent.SeekRecord(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey, param1, param2, param3);

        // true only means the request was handed to the agent; its outcome is not read. The speed,
        // pause and resume methods return the same way.
        return true;
    }

    @Override
    public boolean setRecordSpeed(String productKey, String devicekey, String param1) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return false;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        pushAgent.SetRecordSpeed(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey, param1);
        return true;
    }

    @Override
    public boolean pauseRecord(String productKey, String devicekey) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return false;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        pushAgent.PauseRecord(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey);
        return true;
    }

    @Override
    public boolean resumeRecord(String productKey, String devicekey) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return false;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        pushAgent.ResumeRecord(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey);
        return true;
    }

    // 信令对讲
    @Override
    public void startVoiceCall(String productKey, String devicekey) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        // Intercom start and stop share this key layout; stop adds one extra string after the
        // device key.
        pushAgent.StartVoicecall(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey);
    }

    @Override
    public void stopVoiceCall(String productKey, String devicekey, String param1) {
        if (!(isInit() && isConnected())) {
            if (isDebug) {
                Log.w(TAG, "skyMqttClientRelayPlay: unInit or disConnect");
            }
            return;
        }

        final String clientDeviceKey = thingConfigUtil.getPushPlayPrefix() + pushConfig.getUserName();
        pushAgent.StopVoicecall(pushConfig.getTenantId(), clientDeviceKey, productKey, devicekey, param1);
    }

    /**
     * Unlike disConnect, this acts only while connected, keeps the config ids intact and only logs
     * the agent's reply.
     */
    private void disconnect() {

        Log.i(TAG, "disconnect:" + isConnected() + ", pushAgent:" + pushAgent);
        if (pushAgent == null || !isConnected()) {
            return;
        }

        pushAgent.skyMqttClientDisconnect(new StateCallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                Log.i(TAG, "mqtt disconnect:" + b + ", message:" + s);
            }
        });

    }

    public void release() {
        // Runs first because it needs the agent and the connected flag. The state below is reset
        // at once, without waiting for the agent's reply.
        disconnect();
        connected = false;
        // With agent and config null, isInit fails, so initConfig must run again before connect.
        // context and thingConfigUtil survive and are reused.
        pushAgent = null;
        pushConfig = null;
    }

}
