/*
 * Wraps the native IotXptP2p library in a lazily created singleton. init registers one receive
 * callback, and most other methods pass straight through to the library. Asynchronous requests
 * (voice call start, month record query, record list query) store a BaseCommonCallback in a map
 * under their id. onReceiveCmd parses incoming command data as P2pMessage, sends it to the
 * callback whose key equals the messageId, and then removes that entry. A state change with code 3
 * fails and removes every pending callback for that session. preConnect calls made before init are
 * queued and replayed at the end of init. The map, the flag and the queue are guarded by the
 * instance monitor.
 */
package com.obbetia.picamera.xpt.p2p;

import android.text.TextUtils;

import com.example.xpt_p2p.AudioBitWidth;
import com.example.xpt_p2p.AudioMode;
import com.example.xpt_p2p.AudioSampleRate;
import com.example.xpt_p2p.AudioType;
import com.example.xpt_p2p.ConnectMode;
import com.example.xpt_p2p.IotXptP2p;
import com.example.xpt_p2p.XptIotSessionRecvDataCallback;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sky.clientcommon.MLog;
import com.obbetia.picamera.xpt.P2pMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XptP2pManager {
    private final String TAG = "XptP2pManager";
    /**
     * Passed to IotXptP2p.init as the pre-connect limit.
     */
    private static final int PRE_CONNECT_LIMIT = 20; //20
    public static final int USER_HANDLE = 4097;
    /**
     * volatile makes the null written by release() visible to threads that later call instance().
     */
    private static volatile XptP2pManager mInstance;
    private Gson gson;
    /**
     * Read and written only through the synchronized accessors, so a preConnect on another thread
     * sees the value set at the end of init.
     */
    private boolean initialized = false;
    /**
     * The key is the request's uniqueId or playId, which must match the reply's messageId. Putting
     * a second request under the same key replaces the first callback, and the replaced callback
     * is never called.
     */
    private Map<String, BaseCommonCallback> callbacks = new LinkedHashMap<>(); //所有的接口返回回调都放在这里，回调处理完成后要移除，为了避免内存泄露

    /**
     * Holds each queued entry only until init replays it.
     */
    private List<PreconnectParam> preconnectParams = new ArrayList<>(); //未初始化之前的预连接设备数据，存放在这里，初始化后对其进行预连接操作

    private XptP2pManager(){
        MLog.d(TAG, "new XptP2pManager()");
        gson = new Gson();
    }

    /**
     * Synchronized, so concurrent first calls still create exactly one instance.
     */
    public static synchronized XptP2pManager instance(){
        if (mInstance == null){
            mInstance = new XptP2pManager();
        }
        return mInstance;
    }

    /**
     * Returns the library's own result code. The flag is set and the queued pre-connects are
     * replayed after the library call, and their return codes are discarded.
     */
    public int init(String xptHost, String accessKeyId, String accessKeySecret, String userId, String devTenantId,
                    String token, String userSecret, String userOnlyId, String sdcardPath){

        MLog.d(TAG, "do--------------init, userId:" + userId + " devTenantId:" + devTenantId
                + " userOnlyId:" + userOnlyId + " filePath:" + sdcardPath);

        //初始化对象
        int ret = IotXptP2p.init(xptHost, accessKeyId, accessKeySecret, userId, devTenantId,
                token, userSecret, userOnlyId, sdcardPath,
                PRE_CONNECT_LIMIT, USER_HANDLE,
                new XptIotSessionRecvDataCallback() {
                    //CMD数据
                    @Override
                    public int onReceiveCmd(long userHandle, int sessionId, String strData, int datalen) {
                        MLog.e(TAG, "onReceiveCmd userHandle:" + userHandle + " sessionId:"
                                + sessionId + " payload:" + strData  + " payloadLen:" + datalen);
                        // Only a JsonSyntaxException is caught here. Any other exception thrown
                        // while parsing or in the callback propagates to the library.
                        try{
                            P2pMessage message = gson.fromJson(strData, P2pMessage.class);
                            // A message with no messageId, or with no registered callback for it,
                            // is dropped without notice.
                            if (message != null && !TextUtils.isEmpty(message.getMessageId())){
                                BaseCommonCallback commonCallback;
                                // Only the lookup holds the lock; onResult runs without it.
                                synchronized (XptP2pManager.this) { commonCallback = callbacks.get(message.getMessageId()); }
                                if (commonCallback != null){
                                    MLog.i(TAG, "callback messageId:" + message.getMessageId());
                                    // A matched reply always reports 200 and "success", and the
                                    // payload is getData().toString(). Because the entry is
                                    // removed straight afterwards, each registered callback gets
                                    // at most one successful result.
                                    commonCallback.onResult(200, "success", message.getData().toString());
                                    removeCallbacks(message.getMessageId()); //回调成功后移除
                                }
                            }
                        }catch (JsonSyntaxException e){
                            MLog.e(TAG, "onReceiveCmd parse error:" + e);
                        }

                        return 0;
                    }

                    //连接状态回调
                    @Override
                    public void onStateChange(long userHandle, int sessionId, int errorCode) {
                        MLog.e(TAG, "onStateChange userHandle:" + userHandle + " sessionId:"
                                + sessionId + " state:" + errorCode);
                        // Other state codes leave the pending callbacks in place.
                        if (errorCode == 3){
                            //CONNECT_STATE_DISCONNECTED
                            removeCallbackBySessionId(sessionId); //连接断开后，移除该会话的回调
                        }

                    }
                });
        MLog.i(TAG, "END=============init, result:" + ret);
        // Set after the library call returns, so queuing stops even when ret reports an error.
        setInitialized(true);

        //处理未预连接的设备
        for (PreconnectParam param : preconnectParams){
            preConnect(param.productKey, param.deviceKey, param.deviceId);
        }
        // Cleared so that a later init does not replay the same devices a second time.
        preconnectParams.clear();

        return ret;
    }

    /**
     * SDK退出时，清空资源，释放内存
     */
    public void destroy(){
        MLog.d(TAG, "do--------------destroy");
        // Leaves the initialized flag, the callback map and the singleton reference as they are;
        // release() is the method that also drops the instance.
        IotXptP2p.destory();
    }

    /**
     * 预连接
     * @param pk
     * @param dn
     * @param num
     * @return
     */
    public int preConnect(String pk, String dn, int num){
        MLog.d(TAG, "preConnect:" + dn);
        // Before init, the request is queued and -1 is returned, so a caller cannot tell this
        // apart from a library failure by the return code alone.
        if (!isInitialized()){
            MLog.i(TAG, "preConnect, but not initialized, do pre connect when initialized");
            addPreconnectParam(new PreconnectParam(pk, dn, num));
            return -1;
        }
        // Uses fast-priority connect mode and a fixed 500, the same values as sessionConnect.
        int rst = IotXptP2p.preconnect(pk, dn, num, ConnectMode.PRIORITY_FAST.getValue(), 500);
        MLog.d(TAG, "preConnect return result:" + rst);
        return rst;
    }

    public int sessionConnect(String pk, String dn, int num){
        MLog.d(TAG, "sessionConnect");
        // Always opens a new connection. Use getSessionId to reuse an existing one.
        int sessionId = IotXptP2p.sessionConnect(pk, dn, num, ConnectMode.PRIORITY_FAST.getValue(), 500);
        MLog.d(TAG, "sessionConnect productKey:" + pk + " deviceKey:" + dn + " deviceId:" + num
                + "\n---------------------------RETURN sessionId:" + sessionId);
        return sessionId;
    }

    /**
     * 释放会话
     * @param session
     * @return
     */
    public int sessionDisconnect(int session){
        MLog.d(TAG, "sessionDisconnect sessionId:" + session);
        return IotXptP2p.sessionDisconnect(session);
    }

    /**
     * 获取会话
     * @param pk
     * @param dn
     * @param num
     * @return
     */
    public int getSessionId(String pk, String dn, int num){
        int sessionId = IotXptP2p.getSession(pk, dn, num);
        // A negative value from getSession means there is no session, so a new one is connected.
        // For example, if getSession returns -1, the result of sessionConnect is returned instead.
        if (sessionId >= 0){
            return sessionId;
        }
        return sessionConnect(pk, dn, num);
    }

    /**
     * 对讲语音打开
     * @param playId 播放ID
     * @param session 会话
     * @param callback 接口回调
     * @return
     */
    public int startVoiceCall(String playId, int session, BaseCommonCallback callback){
        MLog.d(TAG, "startVoiceCall sessionId:" + session + ", playId:" + playId);
        // playId is passed both as the play id and as the last argument. The callback is stored
        // under playId only when the call returns 0.
        int result = IotXptP2p.startVoiceCall(playId, session, playId);
        if (result == 0){
            synchronized (this) { callbacks.put(playId, callback); }
        }else{
            // A failure is reported synchronously with a null json, whereas the query methods pass
            // "".
            callback.onResult(-1, "startVoiceCall failed", null);
        }
        return result;
    }

    /**
     * 对讲语音关闭
     * @param playId 播放ID
     * @param session 会话
     * @return
     */
    public int stopVoiceCall(String playId, int session){
        MLog.d(TAG, "stopVoiceCall sessionId:" + session + ", playId:" + playId);
        // The callback stored under playId is not removed here. It stays until a matching reply
        // arrives or the session disconnects.
        return IotXptP2p.stopVoiceCall(playId, session);
    }

    /**
     * 发送音频数据
     * @param session 会话
     * @param sampleNumPerFrame 每一帧的采样点个数
     * @param pts_ms 当前时间（ms）
     * @param data 数据
     * @return
     */
    public int sendDataAudio(int session, int sampleNumPerFrame, long pts_ms, byte[] data){
        MLog.d(TAG, "sendDataAudio sessionId:" + session + " sampleNumPerFrame:" + sampleNumPerFrame
                + " pts_ms:" + pts_ms + " data:" + data);
        // The audio format is fixed at G.711 A-law, mono, 16-bit, 16000 Hz, so data must already
        // be encoded that way.
        return IotXptP2p.sendDataAudio(session,
                AudioType.G711A.getValue(),
                AudioMode.MONO.getValue(),
                AudioBitWidth.BIT_WIDTH_16.getValue(),
                AudioSampleRate.SAMPLE_RATE_16000.getValue(),
                sampleNumPerFrame, pts_ms, data);
    }

    /**
     * 开始PTZ控制，用于长按控制转动
     * @param session 会话
     * @param action 动作
     * @param speed 速度
     * @return
     */
    public int startPTZAction(int session, int action, int speed){
        MLog.d(TAG, "startPTZAction session" + session + ", actionType:" + action
         + " speed:" + speed);
        int result = IotXptP2p.startPTZAction(session, action, speed);
        MLog.i(TAG, "startPTZAction result:" + result);
        return result;
    }

    /**
     * PTZ停止控制
     * @param session 会话
     * @return
     */
    public int stopPTZAction(int session){
        MLog.d(TAG, "stopPTZAction session:" + session);
        int result = IotXptP2p.stopPTZAction(session);
        MLog.i(TAG, "stopPTZAction result:" + result);
        return result;
    }

    /**
     * PTZ控制-点按控制
     * @param session 会话
     * @param action 动作
     * @param step 效果变换长度
     * @return
     */
    public int ptzActionControl(int session, int action, int step){
        MLog.d(TAG, "ptzActionControl session:" + session + ", actionType:" + action + " step:" + step);
        int result = IotXptP2p.ptzActionControl(session, action, step);
        MLog.i(TAG, "ptzActionControl result:" + result);
        return result;
    }

    /**
     * 发送视频帧
     * @param session 会话
     * @param videoType     视频类型
     * @param width         视频帧宽度
     * @param heigth        视频帧高度
     * @param framRate      视频帧率
     * @param isKeyFrame    是否为关键帧
     * @param pts_ms        时间戳，单位毫秒
     * @param data 数据
     * @return
     */
    public int sendDataVideo(int session, int videoType, int width, int heigth, int framRate,
                             boolean isKeyFrame, long pts_ms, byte[] data){
        // A plain pass-through with no logging, unlike the other calls.
        return IotXptP2p.sendDataVideo(session, videoType, width, heigth, framRate, isKeyFrame, pts_ms, data);
    }

    /**
     * 查询月记录
     * @param session 会话
     * @param yearMonth 年月
     * @param uniqueId 唯一ID
     * @param callback 接口回调
     */
    public void queryMonthRecord(int session, String yearMonth, String uniqueId, BaseCommonCallback callback){
        MLog.i(TAG, "queryMonthRecord session:" + session + " yearMonth:" + yearMonth);
        // The device's reply reaches the callback only if its messageId equals uniqueId.
        int result = IotXptP2p.queryMonthRecord(session, yearMonth, uniqueId);
        MLog.w(TAG, "================== result:" + result);
        if (result == 0){
            synchronized (this) { callbacks.put(uniqueId, callback); }
        }else{
            // On failure the callback runs on the caller's thread before this method returns.
            callback.onResult(-1, "queryMonthRecord failed", "");
        }
    }

    /**
     * 查询记录列表
     * @param session 会话
     * @param beginTime_s 开始时间(秒)
     * @param endTime_s 结束时间(秒)
     * @param querySize 条数
     * @param type 类型
     * @param uniqueId 唯一ID
     * @param callback 接口回调
     */
    public void queryRecordList(int session, int beginTime_s, int endTime_s, int querySize, int type, String uniqueId, BaseCommonCallback callback){
        MLog.i(TAG, "queryRecordList session:" + session + " beginTime_s:" + beginTime_s
                + " endTime_s:" + endTime_s + " querySize:" + querySize + " type:" + type);
        int result = IotXptP2p.queryRecordList(session, beginTime_s, endTime_s, querySize, type, uniqueId);
        MLog.w(TAG, "------------------- result:" + result);
        if (result == 0){
            // Stored only after the library accepts the request. A reply arriving before this put
            // has no callback to find and is dropped.
            synchronized (this) { callbacks.put(uniqueId, callback); }
        }else{
            callback.onResult(-1, "queryRecordList failed", "");
        }
    }

    /**
     * 获取设备当前会话的连接类型，无会话时返回-1
     */
    public int getConnectType(String pk, String dn, int deviceId){
        //通过deviceid获取session
        int sessionId = IotXptP2p.getSession(pk, dn, deviceId);
        // A negative session means there is no connection, which gives the -1 return.
        if (sessionId >= 0){
            return IotXptP2p.checkSessionConnectType(sessionId);
        }
        return -1;
    }

    /**
     * Called after a successful result so the map does not keep growing with answered requests.
     */
    private synchronized void removeCallbacks(String uniqueId){
        callbacks.remove(uniqueId);
    }

    /**
     * 连接断开并释放时，把对应的callbacks也移除
     * @param sessionId
     */
    private synchronized void removeCallbackBySessionId(int sessionId){
        if (callbacks == null || callbacks.isEmpty()){
            return;
        }
        Iterator<Map.Entry<String, BaseCommonCallback>> it = callbacks.entrySet().iterator();
        while (it.hasNext()){
            Map.Entry<String, BaseCommonCallback> entry = it.next();
            // Null entries are skipped. Unlike onReceiveCmd, onResult here runs while the lock is
            // held.
            if (entry.getValue() != null && entry.getValue().getSessionId() == sessionId){
                entry.getValue().onResult(-1, "session disconnect", "");
                // Removing through the iterator allows deleting during the loop without a
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }

    /**
     * 嵌入云存储token
     * @param token
     * @return
     */
    public int setUsertoken(String token){
        MLog.d(TAG, "setUsertoken");
        int result = IotXptP2p.setUsertoken(token);
        MLog.i(TAG, "setUsertoken result:" + result);
        return result;
    }

    /**
     * 判断是否已初始化
     * @return
     */
    private synchronized boolean isInitialized() {
        return initialized;
    }

    private synchronized void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * 添加需要提起预连接的设备数据
     * @param param
     */
    private synchronized void addPreconnectParam(PreconnectParam param){
        preconnectParams.add(param);
    }

    /**
     * 用于单例的数据清空，内存释放
     */
    public void release(){
        // Nulling the singleton makes the next instance() build a new manager with an empty map,
        // an empty queue and initialized false. Code still holding the old reference keeps using
        // that old object.
        if (mInstance != null){
            IotXptP2p.destory();
            mInstance = null;
        }
    }

    /**
     * Holds the arguments of a preConnect call so init can replay it later.
     */
    public static class PreconnectParam {
        public String productKey; //产品Key
        public String deviceKey; //设备Key
        public int deviceId; //设备ID

        public PreconnectParam(String productKey, String deviceKey, int deviceId) {
            this.productKey = productKey;
            this.deviceKey = deviceKey;
            this.deviceId = deviceId;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getDeviceKey() {
            return deviceKey;
        }

        public void setDeviceKey(String deviceKey) {
            this.deviceKey = deviceKey;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

    }
}
