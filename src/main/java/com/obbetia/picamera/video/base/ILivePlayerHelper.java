/*
 * Defines the contract for playing a camera's live stream. A caller supplies CameraInfo with a
 * buy-source type, attaches a view, then starts and stops playback, picks a resolution from
 * getResolutionList, and toggles mute. Snapshot and local recording members report the recording
 * duration in seconds and as text. Listeners report preparation, first frame, state changes and
 * errors. ISpeakerHelper.init takes an instance of this interface, alongside the four call and
 * speaking hooks declared at the end.
 */
package com.obbetia.picamera.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamConnectType;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.camera.OnPlayTimeControlListener;

import java.io.File;
import java.util.List;

public interface ILivePlayerHelper {

    /**
     * @return 是否处在等待状态
     */
    boolean isBuffering();
    boolean isPlaying();
    boolean isPreparingState();
    boolean isOnRestartState();
    /**
     * 释放播放器使用的资源
     */
    void release();
    /**
     * 重新打开流
     */
    void restart();
    /**
     * 设置cameraInfo,buySourceType
     * @param cameraInfo
     * @param buySourceType
     */
    void setCameraInfo(CameraInfo cameraInfo, int buySourceType);

    /**
     * There is a getter for the CameraInfo only; the buySourceType passed with it has none.
     */
    CameraInfo getCameraInfo();

    /**
     * 设置播放时间控制监听
     * @param listener
     */
    void setPlayTimeControlListener(OnPlayTimeControlListener listener);

    /**
     * 开始播放 从头开始播放
     * @return mTextureView为null返回false,其他返回true
     */
    boolean start();

    /**
     * 停止播放
     */
    void stop();

    /**
     * Takes an int, while changeResolution takes a ResolutionInfo; getSelectResolutionIndex
     * reports the current choice as an int index.
     */
    void setResolution(int resolution);

    int getSelectResolutionIndex();

    int getDownloadSpeed();

    List<ResolutionInfo> getResolutionList();

    /**
     * 切换分辨率
     * @param resolutionInfo 新的分辨率
     */
    void changeResolution(ResolutionInfo resolutionInfo);

    void setMute(boolean mute);

    boolean isMute();

    //region 播放控制

    void setTextureView(View textureView);

    /**
     * Paired with setVideoImageLoadComplete below; unlike the cloud and PVR helpers, this
     * interface lets callers set the flag as well as read it.
     */
    boolean isVideoImageLoadComplete();

    /**
     * 旋转角度等配置图层是否加载完成
     * @param loadComplete
     */
    void setVideoImageLoadComplete(boolean loadComplete);

    /**
     * 设置写SD卡权限码
     * @param intCode
     */
    void setWriteExternalStoragePermissionCode(int intCode);

    /**
     * 播放时获取截图
     * @return
     */
    Bitmap snapShot();

    /**
     * 录像
     * @param context
     * @return
     */
    boolean startRecord(Context context);

    /**
     * 停止录像,返回录像地址
     * @return
     */
    File stopRecord();

    boolean isStreamRecording();

    /**
     * 录像时长(秒)
     * @return
     */
    long getStreamRecordingDuration();

    /**
     * 更新录制时长
     */
    void updateStreamRecordingDuration();

    /**
     * 获取录制时长,"00:00:00"格式
     * @return
     */
    String getStreamRecordingDurationTimeText();

    void setPlayerOnErrorAction(AliPlayerOnErrorAction playerOnErrorAction);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener);

    void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener);

    LVStreamConnectType getStreamConnectType();

    //endregion


    /**
     * 语音通话开始
     */
    void onPhoneCallStart();

    /**
     * 语音通话结束，包含挂机，完成
     */
    void onPhoneCallStop();

    /**
     * 设备端对讲开始，进行录音
     */
    void onSpeakingStart();

    /**
     * 设备端对讲结束
     */
    void onSpeakingStop();
}
