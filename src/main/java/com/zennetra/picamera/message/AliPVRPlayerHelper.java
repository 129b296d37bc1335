/*
 * Plays back a camera's recorded video by time through an LVVodPlayer, and turns yyyyMMdd day text
 * in the camera's zone into millisecond ranges for querying a day's record list from the IoT
 * device. The constructor fixes the camera zone and binds the time-item list to the data manager.
 * init() must run before any player call, and release() nulls the player again. Each start variant
 * attaches lvPlayerListener, picks a decoder strategy, sets a record-time data source and starts.
 * Player events then go to the client listeners, and errors pass from onErrorListener to
 * playerOnErrorHelper, which calls back through playerOnErrorAction to the client's error action.
 */
package com.zennetra.picamera.message;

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
import com.obbetia.picamera.video.base.IPVRPlayerHelper;
import com.zennetra.picamera.App;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.camera.AliPlayerOnErrorHelper;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotbean.QueryRecordList;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.pvr.PVRTimeItem;
import com.zennetra.picamera.pvr.PVRVideoDataManager;
import com.zennetra.picamera.utils.DatePools;
import com.zennetra.picamera.utils.SharedPreferenceManager;
import com.zennetra.picamera.utils.TimestampDebugHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class AliPVRPlayerHelper implements IPVRPlayerHelper {
    private static final String TAG = AliPVRPlayerHelper.class.getSimpleName();

    /**
     * Null until init() and again after release(); most methods dereference it without a check, so
     * they need init() to have run first.
     */
    private LVVodPlayer player = null;
    private CameraInfo cameraInfo = null;
    private int writeExternalStoragePermissionCode = 0;

    /**
     * Public flag kept by this helper, separate from isPlaying(), which asks the player whether it
     * is in STATE_READY.
     */
    public boolean isPlaying = false; // 调用了start后为true，pause或stop后为false
    /**
     * Set true only in onRenderedFirstFrame; cleared when a new source is set, on stop, on IDLE or
     * ENDED states, and in the fatal and restart error actions.
     */
    private boolean isVideoImageLoadComplete = false; // 视频图像加载完成
    /**
     * Cleared after each reported error, both in lvPlayerListener.onError and in onErrorListener.
     */
    private boolean isPreparingState = false;
    /**
     * Each start variant stores its requested start time here, and stop() resets it to -1.
     */
    private long undoneStartPlayTime = -1; // 记录还没有开始播放的时间

    /**
     * Base value in SystemClock.elapsedRealtime() milliseconds that getPhoneRecordTime subtracts
     * from the current elapsed time.
     */
    private long streamRecordStartTime = 0;
    private String streamRecordingFilePath = null;
    private boolean isStreamRecording = false;

    /**
     * Set by updateLimitationTime when it widens the window and cleared by each start variant;
     * while set, isUnderLimitation reports false for every time.
     */
    private boolean isLimitationChanged = false;
    /**
     * Lower and upper bounds of the playback window in milliseconds, with -1 meaning not yet set;
     * used as the offset in getCurrentPosition and as clamps in resolveRestartPosition.
     */
    private long limitMinPlayTime = -1;
    private long limitMaxPlayTime = -1;

    /**
     * Day text last given to setCurrentCalendarTime, with the parsed start of that day in the
     * camera zone stored beside it (0 if parsing failed).
     */
    private String currentCalendarTime = "";
    private long currentCalendarTimeMillSec = -1;
    /**
     * -1 means no position to restore; start(long) and seekTo store their time here, and
     * resolveRestartPosition prefers it when positive.
     */
    private long restorePlayPosition = -1;

    // 播放时间轴
    private PVRVideoDataManager<PVRTimeItem> videoDataManager = new PVRVideoDataManager("PVRTimeItem");
    /**
     * The same list object the data manager returns as its total list, so clearing or refilling it
     * here changes the manager's contents.
     */
    private final List<PVRTimeItem> timeItemList;
    /**
     * Set only by start(PVRTimeItem); getCurrentPosition returns -1 until it is non-null, and
     * restart replays it first.
     */
    private PVRTimeItem curTimeItem = null; // 当前播放的时间段

    /**
     * Reused Date objects for the format methods; each is obtained and recycled inside the
     * synchronized block that uses it.
     */
    private DatePools datePools = new DatePools(3);
    /**
     * SimpleDateFormat is not thread-safe, so every parse, format and zone change on it here is
     * done while synchronized on this instance.
     */
    private SimpleDateFormat ipcDateFormat = new SimpleDateFormat("yyyyMMdd");
    private SimpleTimeZone ipcTimeZone = null;
    /**
     * Uses the default zone, unlike ipcDateFormat, so its day boundaries follow the phone.
     */
    private SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyyMMdd", new Locale("zh", "CN"));

    /**
     * Receives every PlayerException through onErrorListener and reacts through the action
     * installed in init().
     */
    private AliPlayerOnErrorHelper playerOnErrorHelper = new AliPlayerOnErrorHelper(TAG);

    //当前播放的时间轴位置.
    private long currentPosition = 0;

    /**
     * Formats timestamps only for log output.
     */
    private TimestampDebugHelper timeDebugHelper = new TimestampDebugHelper();

    /**
     * Requires cameraInfo with Ali device info, because initTimeZoneV2 reads its iot id; the
     * player itself is created later by init().
     */
    public AliPVRPlayerHelper(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        this.timeItemList = videoDataManager.getTotalItemList();
        initTimeZoneV2(cameraInfo);
    }

    /**
     * Builds the camera zone from the phone's current raw offset with the iot id as its ID; a
     * SimpleTimeZone made from an offset alone has no daylight-saving rules, so for a phone at
     * UTC+8 it is a fixed +28,800,000 ms.
     */
    protected void initTimeZoneV2(CameraInfo cameraInfo) {
        int platTimeZoneOffset = TimeZone.getDefault().getRawOffset();
        ipcTimeZone = new SimpleTimeZone(platTimeZoneOffset, cameraInfo.getAliDeviceInfo().getIotId());

        synchronized(ipcDateFormat) {
            ipcDateFormat.setTimeZone(ipcTimeZone);
        }
    }

    @Override
    public void init() {
        // The completion lambda reads clientCompletionListener when completion fires, so a
        // listener set after init() still gets the call.
        player = new LVVodPlayer(App.getInstance().getApplicationContext());
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        player.setVodCompletionListener(() -> {
            if (null != clientCompletionListener) clientCompletionListener.onCompletion();
        });

        // Links the error helper to the forwarding action, so helper decisions reach
        // clientPlayerOnErrorAction.
        playerOnErrorHelper.setPlayerOnErrorAction(playerOnErrorAction);
    }

    /**
     * Changes the raw offset of the zone object returned by getIPCTimeZone; it has no
     * daylight-saving rules, so this sets the whole offset.
     */
    public void updateIpcTimeZone(int offsetMillSec) {
        ipcTimeZone.setRawOffset(offsetMillSec);
    }

    @Override
    public TimeZone getIPCTimeZone() {
        return ipcTimeZone;
    }

    @Override
    public void setTextureView(TextureView textureView) {
        player.setTextureView(textureView);
    }

    @Override
    public void release() {
        // The listener is detached before release so no callbacks reach this helper while the
        // player shuts down; init() is needed again afterwards.
        player.setPlayerListener(null);
        player.release();
        player = null;
    }

    public int getWriteExternalStoragePermissionCode() {
        return this.writeExternalStoragePermissionCode;
    }

    @Override
    public void setWriteExternalStoragePermissionCode(int writeExternalStoragePermissionCode) {
        this.writeExternalStoragePermissionCode = writeExternalStoragePermissionCode;
    }

    @Override
    public long getUndoneStartPlayTime() {
        return undoneStartPlayTime;
    }

    @Override
    public void setUndoneStartPlayTime(long undoneStartPlayTime) {
        this.undoneStartPlayTime = undoneStartPlayTime;
    }

    @Override
    public boolean isVideoImageLoadComplete() {
        return this.isVideoImageLoadComplete;
    }

    public void setVideoImageLoadComplete(boolean isVideoImageLoadComplete) {
        this.isVideoImageLoadComplete = isVideoImageLoadComplete;
    }

    public boolean isPreparingState() {
        return isPreparingState;
    }

    private void setPreparingState(boolean preparingState) {
        isPreparingState = preparingState;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    @Override
    public boolean isStreamRecording() {
        return isStreamRecording;
    }

    @Override
    public String getCurrentCalendarTime() {
        return currentCalendarTime;
    }

    @Override
    public long getCurrentCalendarTimeMillSec() {
        return currentCalendarTimeMillSec;
    }

    @Override
    public void setCurrentCalendarTime(String calendarTime) {
        MLog.d(TAG, "calendarTime: " + calendarTime);
        // Identical text returns early, so the stored milliseconds are not parsed again.
        if (TextUtils.equals(this.currentCalendarTime, calendarTime)) {
            return;
        }

        if (-1 != getRestorePlayPosition() && TextUtils.equals(this.currentCalendarTime, calendarTime)) {
            this.setRestorePlayPosition(-1);
        }

        this.currentCalendarTime = calendarTime;
        // An unparsable text stores 0 here, the value parse2IPCDateTimeMillSec returns on failure.
        this.currentCalendarTimeMillSec = parse2IPCDateTimeMillSec(calendarTime);
    }

    @Override
    public long parse2IPCDateTimeMillSec(String dateText) {
        long calendarTimeMillSec = 0;

        synchronized(ipcDateFormat) {
            try {
                Date date = ipcDateFormat.parse(dateText);
                calendarTimeMillSec = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                calendarTimeMillSec = 0;
            }
        }

        return calendarTimeMillSec;
    }

    @Override
    public String format2IPCDateText(long timeMillSec) {
        synchronized(ipcDateFormat) {
            Date date = datePools.obtain();
            date.setTime(timeMillSec);
            String text = ipcDateFormat.format(date);
            datePools.recycle(date);

            return text;
        }
    }

    // yyyyMMdd
    public long parse2LocalDatTimeMillSec(String dateText) {
        long calendarTimeMillSec = 0;

        synchronized(localDateFormat) {
            try {
                Date date = localDateFormat.parse(dateText);
                calendarTimeMillSec = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
                calendarTimeMillSec = 0;
            }
        }

        return calendarTimeMillSec;
    }

    @Override
    public String format2LocalDateText(long timeMillSec) {
        synchronized(localDateFormat) {
            Date date = datePools.obtain();
            date.setTime(timeMillSec);
            String text = localDateFormat.format(date);
            datePools.recycle(date);

            return text;
        }
    }

    @Override
    public IOTRespData<List<PVRTimeItem>> queryPVRTimeItemListSync(String dateText, int streamType) {
        IOTRespData<List<PVRTimeItem>> timeItemList = new IOTRespData<>();

        long beginTime = parse2IPCDateTimeMillSec(dateText);
        long oneDayMillSec = 24 * 60 * 60 * 1000;
        long endTime = beginTime + oneDayMillSec;

        MLog.d(TAG, "dateTimeText: " + dateText + ", beginTime: " + beginTime + ", endTime: " + endTime);
        IOTRespData<QueryRecordList> queryRecordListResp = IOTDeviceFactory.createIOTDevice(cameraInfo).queryPVRRecordListSync(beginTime, endTime, streamType);
        // Status fields are copied before the data checks, so a result without data still reports
        // the device's success flag, code and messages.
        timeItemList.setSuccess(queryRecordListResp.isSuccess());
        timeItemList.setCode(queryRecordListResp.getCode());
        timeItemList.setMessage(queryRecordListResp.getMessage());
        timeItemList.setLocalizedMessage(queryRecordListResp.getLocalizedMsg());
        // With no record list the response's data stays null while its status is filled in.
        if (null == queryRecordListResp.getData()) {
            return timeItemList;
        }

        QueryRecordList queryRecordList = queryRecordListResp.getData();
        if (null == queryRecordList) {
            return timeItemList;
        }

        List<QueryRecordList.RecordVideoInfo> videoInfoList = queryRecordList.getRecordVideoList();
        if (null != videoInfoList) {
            List<PVRTimeItem> pvrTimeItemList = new ArrayList<>();

            // One PVRTimeItem per RecordVideoInfo, in the device's order.
            for (QueryRecordList.RecordVideoInfo videoInfo : videoInfoList) {
                PVRTimeItem pvrTimeItem = new PVRTimeItem(videoInfo);
                pvrTimeItemList.add(pvrTimeItem);
            }

            timeItemList.setData(pvrTimeItemList);
        }

        return timeItemList;
    }

    /**
     * Queries the same one-day window but returns only the device's raw record list: null if the
     * factory gives no device or the reply carries no data.
     */
    public QueryRecordList queryPVRRecordVideoListSync(String dateTimeText, int streamType) {
        IOTRespData<QueryRecordList> timeItemList = new IOTRespData<>();

        long beginTime = parse2IPCDateTimeMillSec(dateTimeText);

        long oneDayMillSec = 24 * 60 * 60 * 1000;
        long endTime = beginTime + oneDayMillSec;

        MLog.d(TAG, "dateTimeText: " + dateTimeText + ", beginTime: " + beginTime + ", endTime: " + endTime);
        BaseIOTDevice baseIOTDevice = IOTDeviceFactory.createIOTDevice(cameraInfo);
        if (null == baseIOTDevice) {
            return null;
        }

        IOTRespData<QueryRecordList> queryRecordListResp = baseIOTDevice.queryPVRRecordListSync(beginTime, endTime, streamType);
        timeItemList.setSuccess(queryRecordListResp.isSuccess());
        timeItemList.setCode(queryRecordListResp.getCode());
        timeItemList.setMessage(queryRecordListResp.getMessage());
        timeItemList.setLocalizedMessage(queryRecordListResp.getLocalizedMsg());
        return queryRecordListResp.getData();
    }

    // 00:00:00 格式
    public String getPhoneRecordTime() {
        long tmpTime = 0;
        long hours = 0;
        long minutes = 0;
        long seconds = 0;

        if (!isStreamRecording) {
            Log.w(TAG, "updatePhoneRecordTime isPhoneRecord: " + false + ". Please start phone record.");
            return "";
        } else {
            tmpTime = SystemClock.elapsedRealtime() - streamRecordStartTime;

            hours = tmpTime / (1000 * 60 * 60);
            minutes = (tmpTime % (1000 * 60 * 60)) / (1000 * 60);
            seconds = (tmpTime % (1000 * 60 * 60) % (1000 * 60)) / 1000;
        }

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public boolean isPlaying() {
        if (null == player) {
            Log.w(TAG, "isPlaying player is null");
            return false;
        }

        // Only STATE_READY counts, so buffering or preparing reads as not playing;
        // isOnRestartState depends on this.
        return (player.getPlayerState() == LVPlayerState.STATE_READY);
    }

    @Override
    public Bitmap snapShot() {
        return player.snapShot();
    }

    @Override
    public int getDownloadSpeed() {
        // The rate is read only in STATE_READY; -1 covers any other state, missing play info and a
        // negative bitRate.
        if (player.getPlayerState() != LVPlayerState.STATE_READY) {
            return -1;
        }
        LVPlayInfo currentPlayInfo = player.getCurrentPlayInfo();
        if (currentPlayInfo != null && currentPlayInfo.bitRate >= 0) {
            // bitRate divided by 8, so 2,000,000 gives 250,000.
            return currentPlayInfo.bitRate / 8;
        }
        return -1;
    }

    @Override
    public void clearTextureView() {
    }

    @Override
    public Bitmap getLastSnapshotBitmap() {
        return null;
    }

    @Override
    public boolean startRecord(Context context) {
        return false;
    }

    @Override
    public File stopRecord() {
        return null;
    }

    @Override
    public void updateStreamRecordingDuration() {
    }

    @Override
    public long getStreamRecordingDuration() {
        return 0;
    }

    @Override
    public String getStreamRecordingDurationTimeText() {
        return null;
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo, int index) {
    }

    @Override
    public void setMute(boolean mute) {
        MLog.d(TAG, "setMute mute: " + mute);
        // Without a player the call is logged and ignored.
        if (null == player) {
            Log.w(TAG, "setMute player is null");
            return;
        }

        player.mute(mute);
        // Unmuting also requests audio focus from the player; muting does not give it up here.
        if (!mute) {
            player.audioFocus();
        }
    }

    public boolean isMute() {
        if (null == player) {
            return false;
        }

        return false;
    }

    @Override
    public long setRestorePlayPosition(long restorePlayPosition) {
        this.restorePlayPosition = restorePlayPosition;
        return this.restorePlayPosition;
    }

    @Override
    public long getRestorePlayPosition() {
        return restorePlayPosition;
    }

    @Override
    public long resolveRestartPosition() {
        if (restorePlayPosition > 0) {
            return restorePlayPosition;
        }

        if (null != curTimeItem) {
            return Math.max(limitMinPlayTime, Math.min(limitMaxPlayTime, curTimeItem.getStartTime()));
        }

        List<PVRTimeItem> timeItemList = getTimeItemList();
        if (timeItemList.size() > 0) {
            return Math.max(limitMinPlayTime, timeItemList.get(0).getStartTime());
        }

        return -1;
    }

    @Override
    public long getCurrentPosition() {
        // 播放器位置加上时间轴下限即为时间轴位置
        if (null == player
                || null == curTimeItem
                || LVPlayerState.STATE_READY != player.getPlayerState()) {
            return -1;
        }

        currentPosition = limitMinPlayTime + (player.getCurrentPositionMs());
        MLog.d(TAG, "player.getCurrentPosition(): " + player.getCurrentPositionMs() + ", currentPosition: " + currentPosition);

        return currentPosition;
    }

    @Override
    public PVRTimeItem getCurrentPVRTimeItem() {
        return curTimeItem;
    }

    @Override
    public List<PVRTimeItem> getTimeItemList() {
        return timeItemList;
    }

    @Override
    public PVRVideoDataManager getVideoDataManager() {
        return videoDataManager;
    }

    @Deprecated
    private long getLimitMinPlayTime() {
        return limitMinPlayTime;
    }

    @Deprecated
    private void setLimitMinPlayTime(long limitMinPlayTime) {
        this.limitMinPlayTime = limitMinPlayTime;
        if (getRestorePlayPosition() < limitMinPlayTime) {
            setRestorePlayPosition(-1);
        }
    }

    @Override
    public boolean isUnderLimitation(long time) {
        if (isLimitationChanged) {
            return false;
        }
        return (time > limitMinPlayTime && time < limitMaxPlayTime);
    }

    @Override
    public void updateLimitationTime(long leftTime, long rightTime) {
        final long objLeftTime = leftTime;
        final long objRightTime = rightTime;

        // Without time items the window is left unchanged.
        if (timeItemList.isEmpty()) {
            Log.w(TAG, "updateLimitationTime timeItemList is empty.");
            return;
        }

        long leftRealTime = objLeftTime;
        long rightRealTime = objRightTime;
        for (PVRTimeItem item : timeItemList) {
            if (item.isContainTime(objLeftTime)) {
                leftRealTime = item.getStartTime();
            }
            if (item.isContainTime(objRightTime)) {
                rightRealTime = item.getEndTime();
            }
        }

        // An unset bound (-1) never counts as covering, so the first call always sets the window.
        if (-1 != limitMinPlayTime && limitMinPlayTime <= leftRealTime) {
            if (-1 != limitMaxPlayTime && limitMaxPlayTime >= rightRealTime) {
                return;
            }
        }

        // Halving each edge before adding avoids overflowing the sum; for 40,000,000 and
        // 44,000,000 the midpoint is 42,000,000, so the window becomes min(40,000,000, -1,200,000)
        // to max(44,000,000, 85,200,000), i.e. -1,200,000 to 85,200,000.
        long midRealTime = leftRealTime / 2 + rightRealTime / 2;
        long halfDay = 12 * 60 * 60 * 1000;
        limitMinPlayTime = Math.min(leftRealTime, midRealTime - halfDay);
        limitMaxPlayTime = Math.max(rightRealTime, midRealTime + halfDay);
        isLimitationChanged = true;
    }

    @Deprecated
    private long getLimitMaxPlayTime() {
        return limitMaxPlayTime;
    }

    @Deprecated
    private void setLimitMaxPlayTime(long limitMaxPlayTime) {
        this.limitMaxPlayTime = Math.min(limitMaxPlayTime, System.currentTimeMillis() + 2 * 60 * 60 * 1000); // 现在+2小时
        if (getRestorePlayPosition() > limitMaxPlayTime) {
            setRestorePlayPosition(-1);
        }
    }

    @Override
    @Deprecated
    public void updatePVRTimeItemList(List<PVRTimeItem> timeItemList) {
        this.timeItemList.clear();
        if (null != timeItemList) {
            this.timeItemList.addAll(timeItemList);
        }
    }

    @Deprecated
    public void clearPVRTimeItemList() {
        this.timeItemList.clear();
    }

    @Override
    public boolean start(long startTimeMillSec) {
        MLog.d(TAG, "timeMillSec: " + startTimeMillSec + ", timeText: " + timeDebugHelper.format(startTimeMillSec));

        isPlaying = true;
        currentPosition = startTimeMillSec;
        setRestorePlayPosition(startTimeMillSec);
        player.setPlayerListener(lvPlayerListener);

        // The decoder strategy is read from preferences at each start, so a changed setting
        // applies on the next playback.
        if (SharedPreferenceManager.isHardwareDecoder(App.getInstance())) {
            MLog.w(TAG, " ----------start(timeMillSec, PVRTimeItem), setDecoderStrategy HARDWARE_FIRST");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        } else {
            MLog.w(TAG, " ----------start(timeMillSec, PVRTimeItem), setDecoderStrategy FORCE_SOFTWARE");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        }

        long endTimeMillSec = startTimeMillSec + 24 * 60 * 60 * 1000;
        // Milliseconds are truncated to whole seconds and cast to int for the data-source call.
        int beginTimeInS = (int) (startTimeMillSec / 1000);
        int endTimeInS = (int) (endTimeMillSec / 1000);
        MLog.d(TAG, "timeMillSec: " + startTimeMillSec + ","
                + " beginTimeInS: " + beginTimeInS
                + ", endTimeInS: " + endTimeInS
                + ", encryptType: " + 0
                + ", seekToPositionInMs: " + 0
                + ", state: " + player.getPlayerState());
        // An active player is stopped before its source is replaced; idle or ended players are
        // left as they are.
        if (LVPlayerState.STATE_READY == player.getPlayerState()
                || LVPlayerState.STATE_BUFFERING == player.getPlayerState()) {
            player.stop();
        }

        player.setDataSourceByLocalRecordTime(cameraInfo.getAliDeviceInfo().getIotId(), beginTimeInS, endTimeInS, 0, 99);
        // Marks the requested start as pending; the first-frame flag stays false until
        // onRenderedFirstFrame.
        setUndoneStartPlayTime(startTimeMillSec);
        setVideoImageLoadComplete(false);
        // Clearing the flag lets isUnderLimitation check the window again after a new playback
        // begins.
        isLimitationChanged = false;

        player.start();

        return true;
    }

    /**
     * Plays exactly the item's start-to-end range and makes it curTimeItem; a null item returns
     * false with nothing changed. Unlike start(long), the restore position is left untouched.
     */
    public boolean start(PVRTimeItem timeItem) {
        if (null == timeItem) {
            return false;
        }

        isPlaying = true;
        currentPosition = timeItem.startTime;
        player.setPlayerListener(lvPlayerListener);

        if (SharedPreferenceManager.isHardwareDecoder(App.getInstance())) {
            MLog.w(TAG, " ----------start(timeMillSec, PVRTimeItem), setDecoderStrategy HARDWARE_FIRST");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        } else {
            MLog.w(TAG, " ----------start(timeMillSec, PVRTimeItem), setDecoderStrategy FORCE_SOFTWARE");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        }

        int beginTimeInS = (int) (timeItem.startTime / 1000);
        int endTimeInS = (int) (timeItem.endTime / 1000);

        if (LVPlayerState.STATE_READY == player.getPlayerState()
                || LVPlayerState.STATE_BUFFERING == player.getPlayerState()) {
            player.stop();
        }

        MLog.d(TAG, "onCompletion beginTimeInS=" + beginTimeInS + " endTimeInS=" + endTimeInS);
        player.setDataSourceByLocalRecordTime(cameraInfo.getAliDeviceInfo().getIotId(), beginTimeInS, endTimeInS, 0, 99);
        // currentPosition was set to the item's start above, so the pending start time equals that
        // start.
        setUndoneStartPlayTime(currentPosition);
        setVideoImageLoadComplete(false);
        curTimeItem = timeItem;
        isLimitationChanged = false;

        player.start();

        return true;
    }

    @Override
    public boolean isOnRestartState() {
        if (isPlaying()) {
            MLog.d(TAG, "isPlaying: " + isPlaying());
            return false;
        }

        if (!playerOnErrorHelper.isOnRestartState()) {
            MLog.d(TAG, "playerOnErrorHelper.isOnRestartState(): " + playerOnErrorHelper.isOnRestartState());
            return false;
        }

        if (!cameraInfo.isOnline()) {
            MLog.d(TAG, "cameraInfo.isOnline(): " + cameraInfo.isOnline());
            return false;
        }

        return true;
    }

    @Override
    public void restart() {

        if (null != curTimeItem) {
            start(curTimeItem);
        } else {
            if (currentPosition > 0) {
                start(currentPosition);
            } else {
                int beginTimeInS = (int) (limitMinPlayTime / 1000);
                int endTimeInS = (int) (limitMaxPlayTime / 1000);

                player.reset();
                // The 1000L factor keeps the seconds-to-milliseconds product in long arithmetic.
                long seekToPositionInMs = currentPosition - beginTimeInS * 1000L;
                MLog.d(TAG, "seekToPositionInMs: " + seekToPositionInMs);

                player.setDataSourceByLocalRecordTime(cameraInfo.getAliDeviceInfo().getIotId(), beginTimeInS, endTimeInS, seekToPositionInMs, 99);

                player.start();
            }
        }
    }

    @Override
    public boolean setSpeed(float speed) {
        MLog.d(TAG, "setSpeed: " + speed);

        return false;
    }

    @Override
    public float getSpeed() {
        return 1;
    }

    @Override
    public boolean seekTo(long playTime) {
        MLog.d(TAG, "position: " + playTime + ", position timeText: " + timeDebugHelper.format(playTime));
        if (playTime < 0) {
            Log.w(TAG, "seekTo failed. invalid argument position: " + playTime);
            return false;
        }

        setRestorePlayPosition(playTime);
        currentPosition = playTime;
        player.seekTo(playTime);

        return true;
    }

    @Override
    public boolean isPause() {
        return false;
    }

    @Override
    public boolean isBuffering() {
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

    @Override
    public void pause() {
        // Only the flag and the player change; curTimeItem and positions stay so playback can
        // resume.
        isPlaying = false;

        player.pause();
    }

    @Override
    public void restore() {

    }

    /**
     * Resumes the current source without touching the listener, decoder or data source.
     */
    public void start() {
        isPlaying = true;

        player.start();
    }

    @Override
    public long parse2LocalDateTimeMillSec(String playbackDateMaxDateText) {
        return 0;
    }

    public long getDuration() {
        return player.getDurationMs();
    }

    @Override
    public void stop() {
        MLog.d(TAG, "stop");
        isPlaying = false;

        player.setPlayerListener(null);
        player.stopRecordingContent();
        player.stop();
        setUndoneStartPlayTime(-1);
        setVideoImageLoadComplete(false);
    }

    /**
     * Short camera description for error logs, with a placeholder text when cameraInfo is null.
     */
    private String getCameraSimpleInfo() {
        if (null != cameraInfo) {
            return cameraInfo.simpleText();
        }

        return "CameraInfo == NULL ???";
    }

    /**
     * Attached by both start variants and removed by stop and release; each callback reads the
     * client listener fields at call time, so listeners set after start still receive events.
     */
    private ILVPlayerListener lvPlayerListener = new ILVPlayerListener() {
        @Override
        public void onRenderedFirstFrame(int second) {
            MLog.d(TAG, "onRenderedFirstFrame");

            // The only place the first-frame flag becomes true; the frame argument is not used.
            setVideoImageLoadComplete(true);

            if (null != clientRenderedFirstFrameListener) {
                clientRenderedFirstFrameListener.onRenderedFirstFrame();
            }

            if (null != player && null != player.getStatisticsInfo()) {
                MLog.d(TAG, "state: LVPlayerState.STATE_READY, player.getStatisticsInfo(): " + player.getStatisticsInfo());
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            MLog.i(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
            if (clientVideoSizeChangedListener != null) {
                clientVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int type, long timeStamp) {
            MLog.d(TAG, "onSeiInfoUpdate");
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int type, long timeStamp) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {
            MLog.d(TAG, "onVideoJitterBufferEmpty");
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            MLog.d(TAG, "onPlayerStateChange:" + state);

            // Events arriving after release are ignored.
            if (null == player) {
                return;
            }

            // Idle or ended playback shows no image, so the first-frame flag is cleared before
            // clients see the state.
            if (LVPlayerState.STATE_IDLE == state
                    || LVPlayerState.STATE_ENDED == state) {
                setVideoImageLoadComplete(false);
            }

            if(null != clientPlayerStateChangedListener) {
                // Clients receive the state's int value, not the enum.
                clientPlayerStateChangedListener.onPlayerStateChange(state.getValue());
            }
        }

        @Override
        public void onError(LVPlayerError error) {
            MLog.e(TAG, "onError code: " + error.getCode() + ", subCode: " + error.getSubCode());

            // Every error reaches the error helper, which may call back through
            // playerOnErrorAction.
            onErrorListener.onError(new PlayerException(error));
            setPreparingState(false);
        }
    };

    private OnPreparedListener clientPreparedListener = null;

    private OnRenderedFirstFrameListener clientRenderedFirstFrameListener = null;
    private OnPlayerStateChangedListener clientPlayerStateChangedListener = null;
    private OnPlayerStateChangedListener onPlayerStateChangedListener = null;
    private OnCompletionListener clientCompletionListener = null;

    private OnVideoSizeChangedListener clientVideoSizeChangedListener = null;

    /**
     * May be null; each forwarding action checks it before calling.
     */
    private AliPlayerOnErrorAction clientPlayerOnErrorAction = null;

    /**
     * Forwards error-helper decisions to the client; fatal errors and restart requests first clear
     * the first-frame flag, and the restart delay is passed on, not acted on here.
     */
    private AliPlayerOnErrorAction playerOnErrorAction = new AliPlayerOnErrorAction() {
        @Override
        public void onFatalError(PlayerException error) {
            setVideoImageLoadComplete(false);
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.onFatalError(error);
            }
        }

        @Override
        public void tryRestartPlayer(PlayerException error, long delay) {
            setVideoImageLoadComplete(false);
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.tryRestartPlayer(error, delay);
            }
        }

        @Override
        public void updateThingInfo() {
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.updateThingInfo();
            }
        }
    };

    @Override
    public void setPlayerOnErrorAction(AliPlayerOnErrorAction playerOnErrorAction) {
        this.clientPlayerOnErrorAction = playerOnErrorAction;
    }

    @Override
    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener onRenderedFirstFrameListener) {
        this.clientRenderedFirstFrameListener = onRenderedFirstFrameListener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.clientPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener onPlayerStateChangedListener) {
        this.clientPlayerStateChangedListener = onPlayerStateChangedListener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.clientCompletionListener = onCompletionListener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.clientVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    /**
     * Logs each error with the camera summary and passes it to the error helper, which chooses
     * among the actions in playerOnErrorAction.
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException error) {
            MLog.e(TAG, "super_hw onError code:" + error.getCode()
                    + ", subCode:" + error.getSubCode()
                    + " " + getCameraSimpleInfo());

            if (null != playerOnErrorHelper) {
                playerOnErrorHelper.onError(error);
            }
            setPreparingState(false);
        }
    };
}
