/*
 * Java bindings to a native library. Every method is a static native call that returns an int, a
 * String or nothing. init takes service settings as strings, a buffer length in milliseconds, a
 * long context and an XptIotSessionRecvDataCallback. Later calls address a session by the int
 * xpid: connect with a device id and host, then voice, PTZ, record queries and audio or video
 * sending act on that xpid. init must come first.
 */
package com.example.xpt_p2p;

public class IotXptP2p {
    static {
        // Runs once, when the class is first initialised. If the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and none of the native methods can be used.
        System.loadLibrary("xptp2piot-lib");
    }

    /**
     * is_sandbox is passed as a String rather than a boolean. The callback and the long context
     * are passed together to the native side.
     */
    public static native int init(String wss_host, String wss_port, String app_key, String app_secret, String auth_service, String api_host, String brand, String region,
                                  String is_sandbox, int allowbuffer_ms, long context, XptIotSessionRecvDataCallback callback);

    public static native int destory();

    public static native String get_initstring_info();

    public static native String get_version_info();

    public static native void xpt_iot_log_set_level(int level);

    public static native void xpt_iot_log_set_callback(XptIotLogCallback callback);

    public static native int setUsertoken(String user_token);

    public static native int setSessionCallback(int xpid, long context);

    public static native int setSessionCallbacknull(int xpid, long context); //回调为空

    public static native int startVoiceCall(String did, int xpid, String session_param);

    public static native int stopVoiceCall(String did, int xpid);

    public static native int startPTZAction(int xpid, int ptz_type, int ptz_speed);

    public static native int stopPTZAction(int xpid);

    public static native int ptzActionControl(int xpid, int ptz_type, int ptz_speed);

    public static native int queryMonthRecord(int xpid, String year, String month);

    public static native int queryRecordList(int xpid, int record_type, int get_type, int record_index, int record_count, String time_string);

    /**
     * preconnect and sessionConnect take the same arguments: device id, host, session xpid, an int
     * connect mode and a timeout in milliseconds.
     */
    public static native int preconnect(String did, String host, int xpid, int connect_mode, int timeouts_ms);

    public static native int sessionConnect(String did, String host, int xpid, int connect_mode, int timeouts_ms);

    public static native int sessionDisconnect(int xpid);

    public static native int checkSessionConnectType(int xpid);

    public static native int getSession(String did, String host, int xpid);

    /**
     * Media is passed as a raw byte array, with frame details given as separate ints, a boolean
     * key-frame flag and a long timestamp.
     */
    public static native int sendDataVideo(int xpid, int videotype, int timestamp, int mute_flag,  int vn_flag, boolean iskeyframe, long ts, byte[] data);

    public static native int sendDataAudio(int xpid, int audiotype, int audiobitwidth, int audioLen, int mutenum, int voicenum, long ts, byte[] data);
}
