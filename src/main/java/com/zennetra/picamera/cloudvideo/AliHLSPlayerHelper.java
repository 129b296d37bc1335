/*
 * Plays a camera's cloud-recorded files through an LVVodPlayer and answers the client's questions
 * about dates, record lists, speed, mute and play position. Callers construct it, call init() to
 * create the player, then start a PVRTimeItem with an optional millisecond position. Starting
 * stops any ready or buffering playback, installs lvPlayerListener, picks a decoder strategy from
 * shared preferences and hands the item's file name and seek offset to the player. Player
 * callbacks go through lvPlayerListener to the client listeners, and errors go through
 * onErrorListener into playerOnErrorHelper, which init() gives playerOnErrorAction. Date text is
 * handled by formatters that are locked on themselves and use Date objects borrowed from a small
 * pool.
 */
package com.zennetra.picamera.cloudvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.LVVodPlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnVideoSizeChangedListener;
import com.sky.clientcommon.MLog;
import com.obbetia.picamera.video.base.ICloudPlayerHelper;
import com.zennetra.picamera.App;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.aliprotocol.CloudRecordFileInfo;
import com.zennetra.picamera.bean.aliprotocol.CloudRecordFileList;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.camera.AliPlayerOnErrorHelper;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.pvr.PVRTimeItem;
import com.zennetra.picamera.utils.DatePools;
import com.zennetra.picamera.utils.SharedPreferenceManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class AliHLSPlayerHelper implements ICloudPlayerHelper {
    public static final String DATE_FORMAT_QUERY_MONTH_RECORD = "yyyyMM";
    public static final String DATE_FORMAT_QUERY_RECORD_TIME_LIST = "yyyyMMdd";
    private static final String TAG = "AliHLSPlayerHelper";

    /**
     * Set true at the top of every start overload, before any argument check, and false by pause()
     * and stop(); unlike isPlaying(), which asks the player whether it is in STATE_READY.
     */
    public boolean isPlaying = false;

    private LVVodPlayer player = null;
    private CameraInfo cameraInfo = null;
    private int writeExternalStoragePermissionCode = 0;

    /**
     * Set true only when the first frame is rendered; cleared by each start, by stop(), by IDLE or
     * ENDED states and by both error actions.
     */
    private boolean isVideoImageLoadComplete = false;
    /**
     * Cleared by stop() and after each error is dispatched.
     */
    private boolean isPreparingState = false;


    /**
     * The item given to the last start call; restart() replays it first.
     */
    private PVRTimeItem currentTimeItem;

    /**
     * Requested start time in ms of the last start call; stop() resets it to -1.
     */
    private long undoneStartPlayTime = -1;
    private long streamRecordStartTime = 0;
    private String streamRecordingFilePath = null;
    private boolean isStreamRecording = false;

    /**
     * 缩放倍速时用于检测时间缓存区域的改变
     */
    private long limitMinPlayTime = -1;
    /**
     * Together with limitMinPlayTime this bounds the playable window; both stay -1 until
     * updateLimitationTime sets them.
     */
    private long limitMaxPlayTime = -1;
    /**
     * Calendar day as yyyyMMdd text, kept in step with currentCalendarTimeMillSec.
     */
    private String currentCalendarTime = "";
    // 当前日历项的时间戳(精确到毫秒)
    private long currentCalendarTimeMillSec = -1;
    /**
     * -1 or 0 means no saved position; start(long, PVRTimeItem) and seekTo store it, and restart()
     * and resolveRestartPosition use it only when it is above 0.
     */
    private long restorePlayPosition = -1;

    /////////////////////////////////////////////////////////////////////////////////////////////////
    private CloudVideoDataManager videoDataManager = new CloudVideoDataManager();

    /**
     * Last known position; seekTo writes it and getCurrentPosition refreshes it while the player
     * is ready.
     */
    private long currentPosition = 0;
    private long playerStartOffset = 0;
    /**
     * Read by resolveRestartPosition and updateLimitationTime; the helper keeps its own list,
     * filled by copying in updatePVRTimeItemList.
     */
    private List<CloudRecordFileTimeItem> timeItemList = new ArrayList<>();
    private CloudRecordFileTimeItem curTimeItem = null;


    /**
     * Three reusable Date objects, so formatting does not allocate a new Date on every call.
     */
    private DatePools datePools = new DatePools(3);
    /**
     * Parses and formats yyyyMMdd in ipcTimeZone; SimpleDateFormat is not thread-safe, so every
     * use locks on this instance.
     */
    private SimpleDateFormat ipcDateFormat = new SimpleDateFormat(DATE_FORMAT_QUERY_RECORD_TIME_LIST);
    private SimpleTimeZone ipcTimeZone = null;


    /**
     * Uses the JVM default time zone, so local dates follow its daylight-saving rules.
     */
    private SimpleDateFormat localDateFormat = new SimpleDateFormat(DATE_FORMAT_QUERY_RECORD_TIME_LIST);

    private AliPlayerOnErrorHelper playerOnErrorHelper = new AliPlayerOnErrorHelper(TAG);
    /**
     * Last speed the player accepted; stop() puts it back to 1.
     */
    private float speed = 1;
    private Context context = null;

    /**
     * Only the time zone is built here; init() must run before any method that touches the player.
     */
    public AliHLSPlayerHelper(Context context, CameraInfo cameraInfo) {
        this.context = context;
        this.cameraInfo = cameraInfo;
        this.initTimeZoneV2(cameraInfo);
    }

    /**
     * The zone takes the phone's raw offset with the device's IoT id as its ID and no
     * daylight-saving rules. For a phone at UTC+8 the offset is 28800000 ms, so "20180517" parses
     * to midnight 05-17 at UTC+8 all year, while localDateFormat can differ by an hour during
     * daylight saving.
     */
    protected void initTimeZoneV2(CameraInfo cameraInfo) {
        // 手机所在时区的时差
        int phoneTimeOffset = TimeZone.getDefault().getRawOffset();
        ipcTimeZone = new SimpleTimeZone(phoneTimeOffset, cameraInfo.getAliDeviceInfo().getIotId());
        synchronized (ipcDateFormat) {
            ipcDateFormat.setTimeZone(ipcTimeZone);
        }
    }

    /**
     * The player is built on the application context rather than the one passed in. Completion
     * goes straight to the client listener and does not pass through lvPlayerListener. Giving the
     * error helper playerOnErrorAction here links its decisions back to this class.
     */
    @Override
    public void init() {
        player = new LVVodPlayer(context.getApplicationContext());
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.setVodCompletionListener(() -> {
            if (null != clientCompletionListener) clientCompletionListener.onCompletion();
        });

        playerOnErrorHelper.setPlayerOnErrorAction(playerOnErrorAction);
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        initTimeZoneV2(cameraInfo);
    }

    /**
     * The listener is removed before release so that no callback arrives halfway through.
     * Afterwards player is null, so only the methods that check for null (isPlaying(), isMute,
     * setMute, reset) can still be called.
     */
    @Override
    public void release() {
        MLog.d(TAG, "release()");

        player.setPlayerListener(null);
        player.release();
        player = null;
    }


    /**
     * The formatter and the field change under the same lock, so parsing and getIPCTimeZone agree.
     * currentCalendarTimeMillSec is not recomputed here.
     */
    public void setIPCTimeZone(SimpleTimeZone ipcTimeZone) {
        synchronized (ipcDateFormat) {
            ipcDateFormat.setTimeZone(ipcTimeZone);
            this.ipcTimeZone = ipcTimeZone;
        }
    }


    /**
     * The speed is clamped to the range 1/16 to 16, so 32 becomes 16 and 0.01 becomes 0.0625. It
     * is applied and stored only in STATE_READY; in any other state it returns false and the
     * stored speed stays as it was.
     */
    @Override
    public boolean setSpeed(float speed) {
        float realSpeed = Math.max(1f / 16f, Math.min(16, speed));
        MLog.d(TAG, "setSpeed. speed: "+speed+", realSpeed: "+realSpeed+", player state: "+player.getPlayerState());

        if (player.getPlayerState() == LVPlayerState.STATE_READY) {
            this.speed = realSpeed;
            player.setPlaybackSpeed(realSpeed);
            return true;
        }

        return false;
    }

    @Override
    public float getSpeed() {
        MLog.d(TAG, "current speed:"+this.speed);

        return this.speed;
    }


    public SimpleTimeZone getIPCTimeZone() {
        return ipcTimeZone;
    }

    /**
     * Needs init() first, because player is null until then.
     */
    public void setTextureView(TextureView textureView) {
        player.setTextureView(textureView);
    }

    public void clearTextureView() {
    }

    public int getWriteExternalStoragePermissionCode() {
        return writeExternalStoragePermissionCode;
    }

    public void setWriteExternalStoragePermissionCode(int writeExternalStoragePermissionCode) {
        this.writeExternalStoragePermissionCode = writeExternalStoragePermissionCode;
    }

    public long getUndoneStartPlayTime() {
        return undoneStartPlayTime;
    }

    public void setUndoneStartPlayTime(long undoneStartPlayTime) {
        this.undoneStartPlayTime = undoneStartPlayTime;
    }

    public boolean isVideoImageLoadComplete() {
        return isVideoImageLoadComplete;
    }

    public void setVideoImageLoadComplete(boolean videoImageLoadComplete) {
        isVideoImageLoadComplete = videoImageLoadComplete;
    }

    public boolean isPreparingState() {
        return isPreparingState;
    }

    private void setPreparingState(boolean preparingState) {
        isPreparingState = preparingState;
    }


    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public boolean isStreamRecording() {
        return isStreamRecording;
    }

    public String getAppInterpolation() {
        return null;
    }

    /**
     * @return 当前显示的日历日期(如20181215)
     */
    public String getCurrentCalendarTime() {
        return currentCalendarTime;
    }

    /**
     * @return 返回当前日历时间的时间戳(精确到毫秒)
     */
    public long getCurrentCalendarTimeMillSec() {
        return currentCalendarTimeMillSec;
    }

    /**
     * Text equal to the current one returns at once. Otherwise the milliseconds are parsed in the
     * IPC zone, and text that will not parse yields 0.
     */
    public void setCurrentCalendarTime(String calendarTime) {
        MLog.d(TAG, "calendarTime: "+calendarTime);

        if (TextUtils.equals(currentCalendarTime, calendarTime)) {
            return;
        }

        if (-1 != getRestorePlayPosition() && TextUtils.equals(currentCalendarTime, calendarTime)) {
            setRestorePlayPosition(-1);
        }

        this.currentCalendarTime = calendarTime;
        this.currentCalendarTimeMillSec = parse2IPCDateTimeMillSec(calendarTime);
    }

    /**
     * Returns midnight of the given yyyyMMdd day in ipcTimeZone, or 0 when the text will not
     * parse.
     */
    public long parse2IPCDateTimeMillSec(String dateText) {
        synchronized (ipcDateFormat) {
            try {
                return ipcDateFormat.parse(dateText).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * The pooled Date is borrowed and returned inside the lock, so no other caller can use it
     * meanwhile.
     */
    public String format2IPCDateText(long timeMillSec) {
        synchronized (ipcDateFormat) {
            Date date = datePools.obtain();
            date.setTime(timeMillSec);
            String str = ipcDateFormat.format(date);
            datePools.recycle(date);
            return str;
        }
    }

    /**
     * Same as parse2IPCDateTimeMillSec but in the JVM default zone, with its own lock.
     */
    public long parse2LocalDateTimeMillSec(String dateText) {
        synchronized (localDateFormat) {
            try {
                return localDateFormat.parse(dateText).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String format2LocalDateText(long timeMillSec) {
        synchronized (localDateFormat) {
            Date date = datePools.obtain();
            date.setTime(timeMillSec);
            String str = localDateFormat.format(date);
            datePools.recycle(date);
            return str;
        }
    }

    /**
     * 查询指定日期(从前一天12点起)的云端录制文件, 只保留与该日期重叠的项
     * @param dateTimeText 查询日期格式{@link #DATE_FORMAT_QUERY_RECORD_TIME_LIST}(20180517)
     * @param type 录制文件查询类型
     * @return 返回该条件下的录制文件信息列表
     */
    public IOTRespData<List<CloudRecordFileTimeItem>> queryCloudTimeItemListSync(String dateTimeText, int type) {
        MLog.d(TAG, "dateTimeText: "+dateTimeText);

        IOTRespData<List<CloudRecordFileTimeItem>> iotRespData = new IOTRespData<>();

        int pageNo = 0;
        // 一次请求分页50条
        int pageSize = 50;

        // Example: "20180517" gives startTime at midnight 05-17 in the IPC zone and endTime
        // 86400000 ms later. The query starts 12 hours earlier, at noon on 05-16, so recordings
        // that began the day before and run past midnight are also returned.
        long startTime = parse2IPCDateTimeMillSec(dateTimeText);
        long endTime = startTime + 24 * 60 * 60 * 1000;
        long queryStartTime = startTime - 12 * 60 * 60 * 1000;

        // A device object is created on each call from the current cameraInfo.
        BaseIOTDevice device = IOTDeviceFactory.createIOTDevice(cameraInfo);

        List<CloudRecordFileTimeItem> foundItemResult = new ArrayList<>();
        // Pages are requested from 0 upward until one holds no records. The status fields are
        // overwritten on each page, so the result carries the status of the last request. A
        // response with no data also ends the loop.
        int size = 0;
        // 逐页查询, 直到返回空页
        do {
            MLog.d(TAG, "dateText: "+dateTimeText+", pageStart: "+pageNo+", pageSize: "+pageSize);
            IOTRespData<CloudRecordFileList> iotRespData1 =
                    device.queryCloudRecordFileListSync(queryStartTime, endTime, type, pageNo, pageSize);
            iotRespData.setSuccess(iotRespData1.isSuccess());
            iotRespData.setCode(iotRespData1.getCode());
            iotRespData.setMessage(iotRespData1.getMessage());
            iotRespData.setLocalizedMessage(iotRespData1.getLocalizedMsg());

            CloudRecordFileList cloudRecordFileList;
            size = 0;

            if (null != iotRespData1.getData()) {
                cloudRecordFileList = iotRespData1.getData();

                CloudRecordFileInfo cloudRecordFileInfo;
                if (null != cloudRecordFileList.getRecordList()) {
                    // Each raw entry is cast to CloudRecordFileInfo and wrapped as a time item.
                    for (Object data : cloudRecordFileList.getRecordList()) {
                        cloudRecordFileInfo = (CloudRecordFileInfo) data;
                        foundItemResult.add(new CloudRecordFileTimeItem(cloudRecordFileInfo));
                        size++;
                    }
                }
            }
            pageNo++;
        } while (size > 0);

        // 去除overlay查询结果中跨天的时间区域, 比如去除20180517文件查找结果中时间为20180518的时区项
        List<CloudRecordFileTimeItem> resultTimeItemList = new ArrayList<>();
        boolean isContain;

        // An item is kept when its start lies in [startTime, endTime) or its end lies in
        // (startTime, endTime]. For example, 23:30 on 05-16 to 00:10 on 05-17 is kept because of
        // its end.
        for (CloudRecordFileTimeItem resultItem : foundItemResult) {
            if (resultItem.getStartTime() >= startTime && resultItem.getStartTime() < endTime
                    || resultItem.getEndTime() > startTime && resultItem.getEndTime() <= endTime) {
                isContain = false;

                // Items with the same start and end as one already kept are dropped, so the first
                // copy found wins.
                for (CloudRecordFileTimeItem item : resultTimeItemList) {
                    if (resultItem.getStartTime() == item.getStartTime() && item.getEndTime() == resultItem.getEndTime()) {
                        isContain = true;
                        break;
                    }
                }

                if (!isContain) {
                    resultTimeItemList.add(resultItem);
                }
            }
        }

        // Sorted with PVRTimeItem.compare before it is returned.
        Collections.sort(resultTimeItemList, PVRTimeItem.compare);
        iotRespData.setData(resultTimeItemList);
        return iotRespData;
    }

    /**
     * @return 手机当前流录制的时间. 格式为HH:mm:ss
     */
    public String getPhoneRecordTime() {
        // Returns an empty string when no stream recording is running.
        if (!isStreamRecording) {
            Log.w(TAG, "updatePhoneRecordTime isPhoneRecord: " + isStreamRecording + ". Please start phone record.");
            return "";
        }

        // Elapsed time since streamRecordStartTime, split by division and remainder. For example,
        // 3725000 ms gives h=1, leaves 125000, then m=2, s=5, so the result is "01:02:05".
        long millis = SystemClock.elapsedRealtime() - streamRecordStartTime;
        long h = millis / (3600 * 1000l);
        millis = millis % (3600 * 1000l);
        long m = millis / (60 * 1000);
        millis = millis % (60 * 1000);
        long s = millis / 1000;
        String timeText = String.format("%02d:%02d:%02d", h, m, s);
        return timeText;
    }

    @Override
    public long getStreamRecordingDuration() {
        return 0;
    }

    @Override
    public void updateStreamRecordingDuration() {
    }

    public String getStreamRecordingDurationTimeText() {
        return null;
    }

    public Bitmap getLastSnapshotBitmap() {
        return null;
    }

    public boolean startRecord(Context context) {
        return false;
    }

    public File stopRecord() {
        return null;
    }

    public Bitmap snapShot() {
        return player.snapShot();
    }

    /**
     * Returns -1 when the player is not ready or has no play info with a non-negative bit rate.
     * Otherwise the bit rate is divided by 8, so 1600 gives 200.
     */
    public int getDownloadSpeed() {
        // 非播放状态下网速为-1
        if (player.getPlayerState() != LVPlayerState.STATE_READY) {
            return -1;
        }

        LVPlayInfo lvPlayInfo = player.getCurrentPlayInfo();
        if (null != lvPlayInfo && lvPlayInfo.bitRate >= 0) {
            return lvPlayInfo.bitRate / 8;
        }

        return -1;
    }

    /**
     * 播放器是否处于READY状态
     */
    public boolean isPlaying() {
        if (player == null) {
            Log.w(TAG, "isPlaying player is null" );
            return false;
        }
        return player.getPlayerState() == LVPlayerState.STATE_READY;
    }

    @Override
    public boolean isPause() {
        return false;
    }

    @Override
    public boolean isPreparing() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * @param timeMillSec 指定的播放时间(为服务器时区的时间戳(精确到毫秒))
     */
    public long setRestorePlayPosition(long timeMillSec) {
        this.restorePlayPosition = timeMillSec;
        return this.restorePlayPosition;
    }

    public long getRestorePlayPosition() {
        return restorePlayPosition;
    }

    /**
     * Order of choice: a saved restore position above 0 first, then curTimeItem's start held
     * inside the limit window, then the first list item's start raised to at least
     * limitMinPlayTime, else -1. For example, with limits 1000 to 5000 and a curTimeItem starting
     * at 8000, min gives 5000 and max keeps 5000.
     */
    public long resolveRestartPosition() {
        if (restorePlayPosition > 0) {
            return restorePlayPosition;
        } else if (null != curTimeItem) {
            return Math.max(limitMinPlayTime, Math.min(limitMaxPlayTime, curTimeItem.getStartTime()));
        } else if (timeItemList.size() > 0) {
            return Math.max(limitMinPlayTime, timeItemList.get(0).getStartTime());
        } else {
            return -1;
        }
    }

    public CloudRecordFileTimeItem getCurrentPVRTimeItem() {
        return curTimeItem;
    }

    public List<CloudRecordFileTimeItem> getTimeItemList() {
        return timeItemList;
    }

    public CloudVideoDataManager getVideoDataManager() {
        return videoDataManager;
    }

    @Deprecated
    private long getLimitMinPlayTime() {
        return this.limitMinPlayTime;
    }

    /**
     * A saved restore position below the new minimum is cleared to -1.
     */
    @Deprecated
    private void setLimitMinPlayTime(long limitMinPlayTime) {
        this.limitMinPlayTime = limitMinPlayTime;
        if (getRestorePlayPosition() < limitMinPlayTime) {
            setRestorePlayPosition(-1);
        }
    }

    @Deprecated
    private long getLimitMaxPlayTime() {
        return limitMaxPlayTime;
    }

    /**
     * The stored maximum is capped at two hours after the current wall-clock time. The restore
     * position is checked against the argument before that cap is applied.
     */
    @Deprecated
    private void setLimitMaxPlayTime(long limitMaxPlayTime) {
        this.limitMaxPlayTime = Math.min(limitMaxPlayTime, System.currentTimeMillis() + 2*60*60*1000);
        if (getRestorePlayPosition() > limitMaxPlayTime) {
            setRestorePlayPosition(-1);
        }
    }

    /**
     * Bounds are exclusive. It returns false whenever isLimitationChanged is set, which
     * updateLimitationTime does after widening the window.
     */
    public boolean isUnderLimitation(long timeMillSec) {
        if (isLimitationChanged) {
            return false;
        }

        return timeMillSec > limitMinPlayTime && timeMillSec < limitMaxPlayTime;
    }

    private boolean isLimitationChanged = false;

    /**
     * Each view edge is snapped outward to the bounds of any item containing it. If the existing
     * window already covers the snapped range, nothing changes. Otherwise the window is centred on
     * the range and covers at least 12 hours each side. For example, a range of 10:00 to 14:00 has
     * its centre at 12:00, giving min(10:00, 00:00)=00:00 and max(14:00, 24:00)=24:00.
     */
    public void updateLimitationTime(long viewLeftTime, long viewRightTime) {
        if (timeItemList.isEmpty()) {
            Log.w(TAG, "updateLimitationTime timeItemList is empty.");
            return;
        }

        long tempLeftTime = viewLeftTime, tempRightTime = viewRightTime;
        for (PVRTimeItem item : timeItemList) {
            if (item.isContainTime(viewLeftTime)) {
                tempLeftTime = item.getStartTime();
            }

            if (item.isContainTime(viewRightTime)) {
                tempRightTime = item.getEndTime();
            }
        }

        if (-1 != limitMinPlayTime && limitMinPlayTime <= tempLeftTime
                && -1 != limitMaxPlayTime && limitMaxPlayTime >= tempRightTime) {
            return;
        }

        // Each edge is halved before adding, so an odd value loses under 1 ms.
        long calendarTime = tempLeftTime / 2 + tempRightTime / 2;

        limitMinPlayTime = Math.min(tempLeftTime, calendarTime - 12 * 60 * 60 * 1000);
        limitMaxPlayTime = Math.max(tempRightTime, calendarTime + 12 * 60 * 60 * 1000);


        isLimitationChanged = true;
    }

    @Deprecated
    private void updatePVRTimeItemList(List<CloudRecordFileTimeItem> timeItemList) {
        this.timeItemList.clear();
        if (null != timeItemList) {
            this.timeItemList.addAll(timeItemList);
        }
    }

    @Deprecated
    private void clearPVRTimeItemList() {
        this.timeItemList.clear();
    }

    /**
     * Reports muted when the player is muted or does not hold audio focus.
     */
    public boolean isMute() {
        if (player == null) {
            Log.w(TAG, "isMute player is null" );
            return false;
        }
        MLog.i(TAG, "isMute:"+player.isMute()+", isAudioFocus:"+player.isAudioFocus());
        return player.isMute() || !player.isAudioFocus();
    }

    /**
     * Unmuting also asks for audio focus, which isMute takes into account.
     */
    public void setMute(boolean mute) {
        MLog.d(TAG, "setMute mute: "+mute);
        if (player == null) {
            Log.w(TAG, "setMute player is null" );
            return;
        }
        player.mute(mute);
        if (!mute) {
            // 取消静音时获取音频焦点
            player.audioFocus();
        }
    }

    @Override
    public boolean start(long timeMillSec) {
        MLog.i(TAG,"start timeMillSec:"+timeMillSec);
        return start(timeMillSec, null);
    }

    /**
     * Needs a non-negative time that lies inside pvrTimeItem. Even a failed call has already set
     * isPlaying and currentTimeItem. The time is saved as the restore position before playback is
     * retargeted.
     */
    public boolean start(long timeMillSec, PVRTimeItem pvrTimeItem) {
        MLog.i(TAG,"start timeMillSec:"+timeMillSec+ " PVRTimeItem:"+pvrTimeItem);
        this.isPlaying = true;
        this.currentTimeItem = pvrTimeItem;
        if (timeMillSec < 0) {
            Log.w(TAG, "start failed. invalid argument timeMillSec: " + timeMillSec);
            return false;
        }

        if (null == pvrTimeItem) {
            Log.w(TAG, "start failed. Invalid position: " + timeMillSec + ", not contain in itemItemList");
            return false;
        }

        if (!pvrTimeItem.isContainTime(timeMillSec)) {
            return false;
        }

        setRestorePlayPosition(timeMillSec);

        // A playing or buffering stream, and any content recording, is stopped before the new data
        // source is set.
        if (player.getPlayerState() == LVPlayerState.STATE_READY
                || player.getPlayerState() == LVPlayerState.STATE_BUFFERING) {
            player.stop();
            player.stopRecordingContent();
        }

        // The error helper's state is reset so that errors from the earlier stream do not count
        // against this one.
        playerOnErrorHelper.resetState();

        player.setPlayerListener(lvPlayerListener);
        if(SharedPreferenceManager.isHardwareDecoder(App.getInstance())) {
            MLog.w(TAG, " ----------start(timeMillSec, PVRTimeItem), setDecoderStrategy HARDWARE_FIRST");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        }
        else {
            MLog.w(TAG, " ----------start(timeMillSec, PVRTimeItem), setDecoderStrategy FORCE_SOFTWARE");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        }
        // The begin time is rounded up to whole seconds and the end time rounded down, and the end
        // is only logged. For example, an item starting at 1000500 ms gives 1001 s, and
        // timeMillSec 1030000 then gives a seek of 29000 ms into the file.
        int streamBeginTime = (int) ((currentTimeItem.getStartTime() + 999) / 1000);
        int streamEndTime = (int) (currentTimeItem.getEndTime() / 1000);
        long seekToPositionInMs = timeMillSec - streamBeginTime * 1000L;
        MLog.d(TAG, "timeMillSec: "+timeMillSec+", beginTimeInS: "+streamBeginTime+
                ", endTimeInS: "+streamEndTime+", encryptType: "+0+
                ", seekToPositionInMs: "+seekToPositionInMs+", fileName: "+currentTimeItem.getFileName());

        player.setDataSourceByLocalRecordFileName(cameraInfo.getAliDeviceInfo().getIotId(),
                currentTimeItem.getFileName(), seekToPositionInMs);
        setUndoneStartPlayTime(timeMillSec);
        setVideoImageLoadComplete(false);
        player.start();
        return true;
    }

    /**
     * Plays the item from its start: offset 0, no restore position written, and the undone start
     * time set to the item's start.
     */
    public boolean start(PVRTimeItem pvrTimeItem) {
        if (null == pvrTimeItem) {
            return false;
        }

        this.isPlaying = true;

        this.currentTimeItem = pvrTimeItem;

        if (player.getPlayerState() == LVPlayerState.STATE_READY
                || player.getPlayerState() == LVPlayerState.STATE_BUFFERING) {
            player.stop();
            player.stopRecordingContent();
        }

        playerOnErrorHelper.resetState();

        player.setPlayerListener(lvPlayerListener);
        if(SharedPreferenceManager.isHardwareDecoder(App.getInstance())) {
            MLog.w(TAG, " ----------start(PVRTimeItem), setDecoderStrategy HARDWARE_FIRST");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        }
        else {
            MLog.w(TAG, " ----------start(PVRTimeItem), setDecoderStrategy FORCE_SOFTWARE");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        }
        int streamBeginTime = (int)((currentTimeItem.getStartTime() + 999) / 1000);
        int streamEndTime = (int)(currentTimeItem.getEndTime() / 1000);
        player.setDataSourceByLocalRecordFileName(cameraInfo.getAliDeviceInfo().getIotId(),
                currentTimeItem.getFileName(), 0);
        setUndoneStartPlayTime(pvrTimeItem.getStartTime());
        setVideoImageLoadComplete(false);
        player.start();
        return true;
    }

    /**
     * True only when the player is not ready, the error helper reports a restart state and the
     * camera is online.
     */
    public boolean isOnRestartState() {
        if (isPlaying()) {
            Log.i(TAG, "isOnRestartState, isPlaying: "+isPlaying());
            return false;
        }

        if (!playerOnErrorHelper.isOnRestartState()) {
            Log.i(TAG, "isOnRestartState, playerOnErrorHelper.isOnRestartState(): "+playerOnErrorHelper.isOnRestartState());
            return false;
        }

        if (!cameraInfo.isOnline()) {
            Log.i(TAG, "isOnRestartState, cameraInfo.isOnline: "+cameraInfo.isOnline());
            return false;
        }

        return true;
    }

    /**
     * currentTimeItem is replayed from the saved restore position when it is above 0, otherwise
     * from its start. The curTimeItem path sets only the data source by file name and starts,
     * without installing the listener or choosing a decoder.
     */
    public void restart() {
        if (null != currentTimeItem) {
            if (this.restorePlayPosition > 0) {
                start(restorePlayPosition, currentTimeItem);
            } else {
                start(currentTimeItem);
            }
        }
        else if (null != curTimeItem) {
            player.setDataSourceByLocalRecordFileName(cameraInfo.getAliDeviceInfo().getIotId(),
                    curTimeItem.getData().getFileName());
            player.start();
        }
    }


    @Override
    public void restore() {
    }

    /**
     * @param position 指定的播放时间(为服务器时区间的时间戳(精确到毫秒))
     */
    public boolean seekTo(long position) {
        MLog.d(TAG, "position: "+position);

        if (position < 0) {
            Log.w(TAG, "seekTo failed. invalid argument position: " + position);
            return false;
        }

        setRestorePlayPosition(position);

        player.seekTo(position);
        this.currentPosition = position;
        return true;
    }

    /**
     * @return 获得当前播放的录制文件位置为时间点(服务器时区时间戳(精确到毫秒))
     */
    public long getCurrentPosition() {
        if (null != player && LVPlayerState.STATE_READY == player.getPlayerState()) {
            currentPosition = player.getCurrentPositionMs();
            MLog.d(TAG, "player.getCurrentPosition(): "+player.getCurrentPositionMs() +", currentPosition: "+currentPosition);
            return currentPosition;
        } else {
            return -1;
        }
    }

    /**
     * Only pauses; the data source and restore position stay, so start() resumes.
     */
    public void pause() {
        MLog.i(TAG,"pause");
        this.isPlaying = false;
        player.pause();
    }

    /**
     * Resumes the current data source and does not set a new one.
     */
    public void start() {
        MLog.i(TAG,"start");
        this.isPlaying = true;
        player.start();
    }

    public long getDuration() {
        return player.getDurationMs();
    }

    /**
     * The listener is removed first, so the stop produces no state callbacks to the client. The
     * restore position is kept, so restart() can resume from it.
     */
    public void stop() {
        MLog.i(TAG,"stop");

        this.isPlaying = false;

        player.setPlayerListener(null);
        player.stopRecordingContent();
        player.stop();
        this.speed = 1;
        setUndoneStartPlayTime(-1);
        setVideoImageLoadComplete(false);
        setPreparingState(false);
    }

    /**
     * Safe to call before init() or after release().
     */
    public void reset() {
        if (player != null) {
            player.reset();
        }
    }


    /**
     * Used only to add camera details to error logs.
     */
    private String getCameraSimpleInfo() {
        if (null != cameraInfo) {
            return cameraInfo.simpleText();
        }

        return "CameraInfo == NULL ???";
    }

    /**
     * 视频画面第一帧渲染完成监听
     */
    @Override
    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        this.clientRenderedFirstFrameListener = listener;
    }

    /**
     * 播放器准备完成监听
     */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.clientPreparedListener = listener;
    }

    /**
     * 播放出现故障时的操作
     */
    @Override
    public void setPlayerOnErrorAction(AliPlayerOnErrorAction playerOnErrorAction) {
        this.clientPlayerOnErrorAction = playerOnErrorAction;
    }

    /**
     * 播放器状态监听
     */
    @Override
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        this.clientPlayerStateChangedListener = listener;
    }

    /**
     * 播放结束监听
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.clientCompletionListener = listener;
    }

    /**
     * 视频大小改变时回调
     */
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.clientVideoSizeChangedListener = listener;
    }

    /**
     * Installed by each start overload and removed by stop() and release().
     */
    private ILVPlayerListener lvPlayerListener = new ILVPlayerListener() {

        /**
         * 错误监听
         */
        @Override
        public void onError(LVPlayerError lvPlayerError) {
            MLog.e(TAG, "onError code: " + lvPlayerError.getCode() + ", subCode: "+lvPlayerError.getSubCode());
            // The error goes to the error helper through onErrorListener, which picks a restart
            // or the client's onFatalError.
            onErrorListener.onError(new PlayerException(lvPlayerError));
            // Cleared after the error is dispatched.
            setPreparingState(false);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            MLog.d(TAG, "onPlayerStateChange:" + lvPlayerState);
            // Callbacks that arrive after release() are ignored.
            if (player == null) {
                return;
            }
            // IDLE and ENDED clear the first-frame flag, so the next stream's first frame is
            // reported again.
            if (LVPlayerState.STATE_IDLE == lvPlayerState || LVPlayerState.STATE_ENDED == lvPlayerState)
                setVideoImageLoadComplete(false);
            if (clientPlayerStateChangedListener == null) {
                return;
            }
            // The client receives the state's int value, not the enum.
            clientPlayerStateChangedListener.onPlayerStateChange(lvPlayerState.getValue());
        }

        @Override
        public void onRenderedFirstFrame(int i) {
            MLog.d(TAG, "onRenderedFirstFrame");
            // Set before the client is told, so the client sees the flag as already true.
            setVideoImageLoadComplete(true);
            if (clientRenderedFirstFrameListener != null) {
                clientRenderedFirstFrameListener.onRenderedFirstFrame();
            }

            if (null != player && null != player.getStatisticsInfo())
                MLog.d(TAG, "state: LVPlayerState.STATE_READY, player.getStatisticsInfo(): " + player.getStatisticsInfo());
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            MLog.i(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
            if (clientVideoSizeChangedListener == null) {
                return;
            }
            clientVideoSizeChangedListener.onVideoSizeChanged(width, height);

        }

        @Override
        public void onSeiInfoUpdate(byte[] seiData, int length, long pts) {
            MLog.d(TAG, "onSeiInfoUpdate");
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] seiData, int length, long pts) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {
            MLog.d(TAG, "onVideoJitterBufferEmpty");
        }

    };

    /**
     * Client listeners stay null until set; each call site checks for null before using one.
     */
    private OnPreparedListener clientPreparedListener = null;
    private OnRenderedFirstFrameListener clientRenderedFirstFrameListener = null;
    private OnPlayerStateChangedListener clientPlayerStateChangedListener = null;
    private OnCompletionListener clientCompletionListener = null;
    private OnVideoSizeChangedListener clientVideoSizeChangedListener = null;
    private AliPlayerOnErrorAction clientPlayerOnErrorAction = null;

    /**
     * 定义播放器异常后的处理动作
     */
    private AliPlayerOnErrorAction playerOnErrorAction = new AliPlayerOnErrorAction() {
        @Override
        public void onFatalError(PlayerException playException) {
            setVideoImageLoadComplete(false);

            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.onFatalError(playException);
            }
        }

        @Override
        public void tryRestartPlayer(PlayerException preError, long delayTimeMillSec) {
            setVideoImageLoadComplete(false);

            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.tryRestartPlayer(preError, delayTimeMillSec);
            }
        }

        /**
         * 更新物模型参数
         */
        @Override
        public void updateThingInfo() {
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.updateThingInfo();
            }
        }
    };

    /**
     * 错误监听
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException playerException) {
            MLog.e(TAG, "super_hw onError code:" + playerException.getCode() + ", subCode:" + playerException.getSubCode() +" "+getCameraSimpleInfo());

            // The helper chooses a restart or a fatal error; the preparing flag is cleared after
            // it has run.
            if (null != playerOnErrorHelper) {
                playerOnErrorHelper.onError(playerException);
            }

            setPreparingState(false);
        }
    };
}
