/*
 * Defines the contract for playing a camera's PVR recordings, typed to PVRTimeItem and
 * PVRVideoDataManager. A caller supplies CameraInfo with a buy-source index and queries a month of
 * time items synchronously on a worker thread. It can push a new list in with
 * updatePVRTimeItemList, then starts playback at a given time on a TextureView. Calendar-time
 * accessors and the TimeZone region move between device time and local time, as text or
 * milliseconds. Most snapshot, recording, speed, mute and restart members match those of the cloud
 * helper, so similar call sequences apply.
 */
package com.obbetia.picamera.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.callback.IVodPlayer;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.pvr.PVRTimeItem;
import com.zennetra.picamera.pvr.PVRVideoDataManager;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

public interface IPVRPlayerHelper extends IVodPlayer{

    /**
     * 是否有效，参考AliPlayBaseHelper的CameraInfo
     * @return
     */
    boolean isValid();
    void init();
    /**
     * 释放播放器使用的资源
     */
    void release();
    /**
     * Unlike the cloud helper, this takes a buy-source index together with the CameraInfo.
     */
    void setCameraInfo(CameraInfo cameraInfo, int indexBuySourceType);
    @Override
    CameraInfo getCameraInfo();

    /**
     * These overrides come from IVodPlayer and expose the selected calendar time as text and as
     * milliseconds, together with the current PVRTimeItem.
     */
    @Override
    String getCurrentCalendarTime();
    @Override
    void setCurrentCalendarTime(String calendarTime);
    @Override
    long getCurrentCalendarTimeMillSec();
    @Override
    PVRTimeItem getCurrentPVRTimeItem();

    /**
     * Typed to PVRTimeItem, the same element type as getTimeItemList and queryPVRTimeItemListSync,
     * so items from either fit updatePVRTimeItemList.
     */
    PVRVideoDataManager<PVRTimeItem> getVideoDataManager();

    /**
     * 查询当前设备日历的PVR录制数据(同步),需要在子线程执行
     * @param monthDateTime “yyyy-MM”
     * @param returnSessionId 0  不过滤NoneRecord数据　　1 过滤NoneRecord数据
     * @return respObjData为List<PVRTimeItem>类型
     */
    IOTRespData<List<PVRTimeItem>> queryPVRTimeItemListSync(String monthDateTime, int returnSessionId);
    /**
     * setTextureView前，如需设置写SD卡权限码
     * 用于区别Activity的onRequestPermissionsResult请求的授权码
     * 仅调用一次
     * @param intCode
     */
    void setWriteExternalStoragePermissionCode(int intCode);

    //region 播放控制

    /**
     * 开始播放 从头开始播放
     * @return mTextureView为null返回false,其他返回true
     */
    @Override
    boolean start(long startTime);
    void pause();
    void restore();
    /** 重新打开流 */
    void restart();
    /** 停止播放 */
    @Override
    void stop();
    void setTextureView(TextureView textureView);
    void clearTextureView();
    boolean isPause();
    @Override
    boolean isPlaying();
    /**
     * Declared here and on the live helper, but not on the cloud helper.
     */
    boolean isBuffering();
    boolean isVideoImageLoadComplete();
    /**
     * 截图本地路径
     * @return
     */
    Bitmap snapShot();
    /**
     * 获取快照的Bitmap
     * @return
     */
    Bitmap getLastSnapshotBitmap();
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
     更新录制时长
     */
    void updateStreamRecordingDuration();
    /**
     * 获取录制时长,"00:00:00"格式
     * @return
     */
    String getStreamRecordingDurationTimeText();
    boolean isPreparing();
    void setPlayerOnErrorAction(AliPlayerOnErrorAction playerOnErrorAction);
    void setOnPreparedListener(OnPreparedListener listener);
    void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener);
    void setOnCompletionListener(OnCompletionListener listener);
    void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener);
    void setUndoneStartPlayTime(long time);
    long getUndoneStartPlayTime();
    boolean setSpeed(float speed);
    float getSpeed();
    /**
     * With restart, these members follow the same restart contract as the cloud helper;
     * setRestorePlayPosition returns a long rather than void.
     */
    long getRestorePlayPosition();
    long setRestorePlayPosition(long position);
    boolean isOnRestartState();
    long resolveRestartPosition();
    long getCurrentPosition();
    void setMute(boolean mute);
    int getDownloadSpeed();
    /**
     * 获取播放器内部的时间集合
     * @return
     */
    @Override
    List<PVRTimeItem> getTimeItemList();
    /**
     * 更新PVR时间集合
     */
    void updatePVRTimeItemList(List<PVRTimeItem> timeItemList);
    //region TimeZone

    TimeZone getIPCTimeZone();

    /** 解析设备时间输出yyyy-MM-dd HH:mm:ss时间为long,利用设置的时区获取 yyyy-MM-dd HH:mm:ss*/
    long parse2IPCDateTimeMillSec(String dateTime);
    /** 解析本地时间yyyy-MM-dd HH:mm:ss为long*/
    long parse2LocalDateTimeMillSec(String dateTime);
    /** 格式化long类型到设备对象时间yyyy-MM-dd HH:mm:ss*/
    String format2IPCDateText(long dateTimeMillSec);
    /** 格式化long类型到本地时间yyyy-MM-dd HH:mm:ss*/
    String format2LocalDateText(long dateTimeMillSec);

    //endregion

}
