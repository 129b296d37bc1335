package com.obbetia.lib.push.listener;

/**
 * Every call names its target device by the pk and dk pair. The connect, relay, record, call and
 * query methods return nothing to the caller. Only the playback controls (speed, seek, pause,
 * resume) return a boolean. Units of the int time and size arguments are not fixed here.
 */
public interface IPushBusiness {

    /**
     * 连接到指定的电视
     * @param selectPk
     * @param selectDk
     */
    void skyMqttClientSubTopicByPkDk(String selectPk, String selectDk);

    /**
     * 断开连接到指定的电视
     * @param selectPk
     * @param selectDk
     */
    void skyMqttClientUnSubTopicByPkDk(String selectPk, String selectDk);

    /**
     * 中继请求实时视频播放
     * @param selectPk
     * @param selectDk
     * @param playUrl
     */
    void skyMqttClientRelayPlay(String selectPk, String selectDk, String playUrl);

    /**
     * 中继停止直播播放
     * @param selectPk
     * @param selectDk
     * @param sessionId
     * @param playUrl
     */
    void skyMqttClientRelayStop(String selectPk, String selectDk, String sessionId, String playUrl);

    /**
     * 开始录制设备直播流
     * @param pk
     * @param dk
     * @param streamType
     * @param videoDameSize
     * @param duration
     */
    void skyMqttStartRecord(String pk, String dk, int streamType, int videoDameSize, int duration);

    /**
     * 停止录制设备直播流
     * @param pk
     * @param dk
     */
    void skyMqttStopRecord(String pk, String dk);

    /**
     * 请求云端录制文件
     * @param pk
     * @param dk
     * @param fileId
     */
    void skyMqttClientCloudRecord(String pk, String dk, String fileId);


    /** 开始语音通话 */
    void startVoiceCall(String pk, String dk);

    /** 停止语音通话 */
    void stopVoiceCall(String pk, String dk, String sessionId);

    // 录播查询列表
    void queryRecordList(String pk, String dk, int page, int pageSize, int startTime,
                         int endTime);

    // 按月查询录播列表
    void queryMonthRecord(String pk, String dk, String month);

    // 设置录播播放倍速
    boolean setRecordSpeed(String pk, String dk, String speed);

    // 设置录播进度
    boolean seekRecord(String pk, String dk, int sms, int sme, int status);

    // 录播播放暂停
    boolean pauseRecord(String pk, String dk);

    // 录播播放继续
    boolean resumeRecord(String pk, String dk);
}
