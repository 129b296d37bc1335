/*
 * Drives device audio in two modes, a phone call and one-way speaking, tracked as one of three int
 * states returned by getState. init takes the live player helper. setCameraInfo and the
 * record-audio permission request code configure the helper, and isSpeakPrepared reports whether
 * initialization passed. OnStateChangedListener events carry the mode as an int type.
 */
package com.obbetia.picamera.video.base;

import com.zennetra.picamera.bean.CameraInfo;

public interface ISpeakerHelper {

    int STATE_IDLE = 0;//空闲

    int STATE_SPEAKING = 1;//设备录音

    int STATE_PHONE_CALL = 2;//语音通话

    void setOnStateChangedListener(OnStateChangedListener listener);

    void setOnAudioListener(OnAudioListener listener);

    void startPhoneCall();

    void stopPhoneCall();

    void startSpeaking();

    void stopSpeaking();

    void stop();

    /**
     * 释放播放器使用的资源
     */
    void release();

    long getDuration();

    void increaseDuration();

    boolean isPhoneCallState();

    void setCameraInfo(CameraInfo cameraInfo, int indexBuySourceType);

    void init(ILivePlayerHelper livePlayerHelper);

    void setRecordAudioPermissionRequestCode(int code);

    /**
     * 返回当前模式：空闲态，语音通话，对讲
     * @return
     */
    int getState();

    boolean isSpeaking();

    /**
     * 是否处于通话呼叫中状态
     * @return
     */
    boolean isPhoneCallConnecting();

    /**
     * 初始化是否通过，使用前需要申请权限
     * @return
     */
    boolean isSpeakPrepared();

    interface OnAudioListener {
        void onDecibel(double decibel);
    }

    interface OnStateChangedListener {
        void onPrepared(int type);

        void onStart(int type);

        void onStop(int type);

        /**
         * Has an empty default body, so implementers only override it when hang-up needs handling.
         */
        default void onHangup() {
        }

        /**
         * Reports a top-level errorCode plus a finer subErrorCode, tagged with the mode type.
         */
        void onError(int type, int errorCode, int subErrorCode);
    }

}
