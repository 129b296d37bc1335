/*
 * Defines the contract for playing a camera's cloud recordings, on top of the shared IVodPlayer
 * interface. A caller sets CameraInfo, queries a month of recording time items synchronously on a
 * worker thread, attaches a TextureView, then drives pause, restore, restart and speed. Listeners
 * report preparation, first frame, completion, state changes and errors. Local recording reports
 * its duration both in seconds and as text. The TimeZone region converts between device time and
 * phone-local time, as yyyy-MM-dd HH:mm:ss text or as epoch milliseconds.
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
import com.zennetra.picamera.cloudvideo.CloudRecordFileTimeItem;
import com.zennetra.picamera.cloudvideo.CloudVideoDataManager;
import com.zennetra.picamera.iotbean.IOTRespData;

import java.io.File;
import java.util.List;
import java.util.TimeZone;

public interface ICloudPlayerHelper extends IVodPlayer {

    void init();

    /**
     * 是否有效，参考AliPlayBaseHelper的CameraInfo
     *
     * @return
     */
    boolean isValid();

    /**
     * 释放播放器使用的资源
     */
    void release();

    /**
     * isValid is documented as depending on this CameraInfo, so set it before relying on isValid.
     */
    void setCameraInfo(CameraInfo cameraInfo);

    /**
     * Exposes the data manager for cloud recording data; getTimeItemList separately returns the
     * player's internal list of time items.
     */
    CloudVideoDataManager getVideoDataManager();

    /**
     * 查询当前设备日历的云录制数据(同步),需要在子线程执行
     *
     * @param monthDateTime “yyyy-MM”
     * @param returnSessionId 0  不过滤NoneRecord数据　　1 过滤NoneRecord数据
     * @return
     */
    IOTRespData<List<CloudRecordFileTimeItem>> queryCloudTimeItemListSync(String monthDateTime, int returnSessionId);

    /**
     * setTextureView前，如需设置写SD卡权限码
     * 用于区别Activity的onRequestPermissionsResult请求的授权码
     * 仅调用一次
     *
     * @param intCode
     */
    void setWriteExternalStoragePermissionCode(int intCode);

    //region 播放控制

    void pause();

    void restore();

    /**
     * 重新打开流
     */
    void restart();

    /**
     * Per the note on setWriteExternalStoragePermissionCode, set that code before this call
     * whenever storage permission is needed.
     */
    void setTextureView(TextureView textureView);

    void clearTextureView();

    boolean isPause();

    boolean isVideoImageLoadComplete();

    /**
     * 截图本地路径
     *
     * @return
     */
    Bitmap snapShot();

    /**
     * 获取快照的Bitmap
     *
     * @return
     */
    Bitmap getLastSnapshotBitmap();

    /**
     * 录像
     *
     * @param context
     * @return
     */
    boolean startRecord(Context context);

    /**
     * 停止录像,返回录像地址
     *
     * @return
     */
    File stopRecord();

    /**
     * The text form renders the same duration that getStreamRecordingDuration gives in seconds;
     * for example 3725 seconds reads 01:02:05.
     */
    boolean isStreamRecording();

    /**
     * 录像时长(秒)
     *
     * @return
     */
    long getStreamRecordingDuration();

    /**
     * 更新录制时长
     */
    void updateStreamRecordingDuration();

    /**
     * 获取录制时长,"00:00:00"格式
     *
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

    /**
     * Returns a boolean, so check it rather than assume the new speed took effect.
     */
    boolean setSpeed(float speed);

    float getSpeed();

    long getRestorePlayPosition();

    long setRestorePlayPosition(long position);

    boolean isOnRestartState();

    long resolveRestartPosition();

    long getCurrentPosition();

    //endregion

    void setMute(boolean mute);

    int getDownloadSpeed();

    /**
     * 获取播放器内部的时间集合
     *
     * @return
     */
    @Override
    List<CloudRecordFileTimeItem> getTimeItemList();

    //region TimeZone

    TimeZone getIPCTimeZone();

    /**
     * 解析设备时间输出yyyy-MM-dd HH:mm:ss时间为long,利用设置的时区获取
     *
     * @param dateTime yyyy-MM-dd HH:mm:ss
     * @return
     */
    long parse2IPCDateTimeMillSec(String dateTime);

    /**
     * Reads the same yyyy-MM-dd HH:mm:ss text as parse2IPCDateTimeMillSec, but in the phone's
     * zone. With a UTC+8 device and a UTC phone, the same text parsed as device time comes out
     * 28,800,000 ms smaller than when parsed as local time.
     */
    long parse2LocalDateTimeMillSec(String dateTime);

    /**
     * 格式化long类型到设备对象时间yyyy-MM-dd HH:mm:ss
     *
     * @param dateTimeMillSec
     * @return
     */
    String format2IPCDateText(long dateTimeMillSec);

    /**
     * 格式化long类型到本地时间yyyy-MM-dd HH:mm:ss
     *
     * @param dateTimeMillSec
     * @return
     */
    String format2LocalDateText(long dateTimeMillSec);


    //endregion

    String getAppInterpolation();
}
