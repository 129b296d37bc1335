/*
 * Plays a camera's recorded video through an xptMediaPlayer and keeps the playback state that the
 * rest of the app reads. start(long) first checks the requested time against the recorded
 * PVRTimeItem ranges. It then builds a fresh player, points it at a path made from the camera's
 * product key, device name, channel index and time, and prepares it asynchronously; the prepared
 * callback starts playback. Seeks inside a running stream go through skySeekTo, which turns an
 * absolute time into whole seconds from the current play item's start and sends them with a
 * rolling sequence number. Player callbacks update shared flags (buffering, first frame,
 * start/seek consumption, speed) and pass events on to the client listeners set through the
 * setters. The class also formats and parses yyyyMMdd day text in the camera's time zone or the
 * phone's, and records the playing stream to a file named after its duration.
 */
package com.obbetia.picamera.video.pvr;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnCompletionListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnVideoSizeChangedListener;
import com.sky.clientcommon.MLog;
import com.obbetia.picamera.push.app.bean.PushMsgMediaInfo;
import com.obbetia.picamera.video.base.IPVRPlayerHelper;
import com.zennetra.picamera.BridgeForSdk;
import com.zennetra.picamera.XptGlobalVariable;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.LocalTimeZone;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.camera.AliPlayerOnErrorHelper;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotbean.QueryRecordList;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.iotdevice.utils.PropertyInstance;
import com.zennetra.picamera.pvr.PVRTimeItem;
import com.zennetra.picamera.pvr.PVRTimeItemPlayInfo;
import com.zennetra.picamera.pvr.PVRVideoDataManager;
import com.zennetra.picamera.pvr.PlayerStartTimeInfo;
import com.zennetra.picamera.utils.DatePools;
import com.zennetra.picamera.utils.LocalUtils;
import com.zennetra.picamera.utils.PhoneRecordManager;
import com.zennetra.picamera.utils.TimestampDebugHelper;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import tv.danmaku.ijk.media.example.widget.media.IRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.xpt.media.player.PlayInfo;
import tv.danmaku.xpt.media.player.xptMediaPlayer;

/**
 * Any existing player is released before start(long) creates a new one, so the listeners and the
 * surface binding are attached again for every playback session.
 */
public class SkyPVRPlayerHelper implements IPVRPlayerHelper {
    private static final String TAG = "SkyPVRPlayerHelper";
    /**
     * Used for the 10-second start-position tolerance in the info and state callbacks and for the
     * 1-second minimum length a recording must exceed to be kept.
     */
    private static final int SECOND = 1000; //一秒即为1000毫秒
    /**
     * Set true on a buffering-start info event and false on buffering end or first rendering;
     * isBuffering reports it only while a player exists.
     */
    boolean bufferingState;

    /**
     * The active player: null before the first start and after release(). Most public methods
     * check for null before using it.
     */
    private xptMediaPlayer player = null;
    private CameraInfo cameraInfo = null;
    /**
     * Channel index passed into the video path; set together with the camera in setCameraInfo.
     */
    private int index = 0;
    /**
     * Device name and product key come from the master camera info and are the parts of the video
     * path that identify the device.
     */
    private String playDeviceName;
    private String playProductKey;
    /**
     * The instance captured in onPrepared; setSpeed applies the rate through this reference once
     * the player is playing.
     */
    private xptMediaPlayer ijkMediaPlayer;

    /**
     * Only stored and returned; nothing in this class reads it for a permission check.
     */
    private int writeExternalStoragePermissionCode = 0;

    /**
     * True once a frame has rendered. Start, stop, restart, completion, the IDLE/ENDED states and
     * the error actions clear it, and while it is false buffering-start events are not reported to
     * the client.
     */
    private boolean isVideoImageLoadComplete = false;
    private boolean isPreparingState = false;
    /**
     * Time of the last start or restart request. stop() and an in-stream seek within the current
     * item set it back to -1.
     */
    private long undoneStartPlayTime = -1;
    private TextureRenderView renderView;
    /**
     * Recording state. startRecord sets it, resetRecordingVariant clears it, and stopRecord uses
     * the file and the duration to keep or delete the output.
     */
    private boolean isStreamRecording = false;
    private long streamRecordingDuration = 0;
    private File streamRecordingFile = null;
    private PushMsgMediaInfo mediaInfo;
    //----------------------恢复播放时间start------------------------
    private PVRTimeItem currentPlayItem;
    private List<PVRTimeItem> pvrTimeItemList;
    /**
     * Set by updateLimitationTime(long) when the day window moves. While it is true, seekTo
     * restarts through start(position) instead of seeking inside the stream; start and restart
     * clear it.
     */
    private boolean isLimitationChanged = false;
    /**
     * Day window in epoch milliseconds, [day start, day start + 24 h); -1 means unset, and seekTo
     * rejects every position while either bound is -1.
     */
    private long limitMinPlayTime = -1;
    private long limitMaxPlayTime = -1;
    /**
     * The selected day as yyyyMMdd text and its midnight in the camera's time zone, kept in step
     * by setCurrentCalendarTime.
     */
    private String currentCalendarTime = "";
    private long currentCalendarTimeMillSec = -1;
    /**
     * Absolute time in ms to resume from, or -1 for none; resolveRestartPosition uses it ahead of
     * anything else when it is greater than zero.
     */
    private long restorePlayPosition = -1;
    //----------------------恢复播放时间end------------------------
    private PVRVideoDataManager<PVRTimeItem> pvrVideoDataManager = new PVRVideoDataManager<>("PVRTimeItem");
    /**
     * Tracks which item is being played and its prepare, start, pause, stop and complete state;
     * isPreparing, isPause and getCurrentPosition read it.
     */
    private PVRTimeItemPlayInfo<PVRTimeItem> pvrTimeItemPlayInfo = new PVRTimeItemPlayInfo<>();
    /**
     * Pool of three reusable Date objects; the format methods obtain and recycle one inside the
     * formatter's lock.
     */
    private DatePools datePools = new DatePools(3);
    /**
     * Day-only pattern in the camera's time zone. SimpleDateFormat is not thread-safe, so every
     * use synchronizes on the formatter itself.
     */
    private SimpleDateFormat ipcDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Zone whose id is the device's IoT id; updateIpcTimeZone changes its raw offset in place.
     */
    private SimpleTimeZone ipcTimeZone = null;
    /**
     * Same day pattern as ipcDateFormat, but in the phone's default time zone; guarded by its own
     * lock.
     */
    private SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyyMMdd");
    /**
     * Receives errors from onErrorListener and answers through playerOnErrorAction, which init()
     * installs.
     */
    private AliPlayerOnErrorHelper playerOnErrorHelper = new AliPlayerOnErrorHelper("AliPVRPlayerHelper");
    /**
     * Last known absolute play position in ms; start and seekTo set it, getCurrentPosition updates
     * it, and restart() resumes from it.
     */
    private long currentPosition = 0;
    /**
     * Records whether the last jump was a start or a seek and its time. While a start is
     * unconsumed, getCurrentPosition returns -1 and state events are held back.
     */
    private PlayerStartTimeInfo startTimeInfo = new PlayerStartTimeInfo();
    private Bitmap lastSnapshotBitmap = null;
    /**
     * Requested rate; the info listener reapplies it after first rendering when the player's rate
     * differs by more than 0.01.
     */
    private float speed = 1.0f;
    /**
     * Starts muted; onPrepared applies the stored value, so a setMute made before playback still
     * takes effect.
     */
    private boolean isMute = true;
    private TimestampDebugHelper timeDebugHelper = new TimestampDebugHelper();
    /**
     * Cleared by the error and completion callbacks and set again in onPrepared;
     * getCurrentPosition returns -1 while it is false.
     */
    boolean prepareState = true;

    /**
     * cameraInfo must not be null, because initTimeZoneV2 dereferences it. setCameraInfo runs
     * first and resets state; init() then loads the native player libraries.
     */
    public SkyPVRPlayerHelper(CameraInfo cameraInfo) {
        this.setCameraInfo(cameraInfo, 0);
        pvrTimeItemList = pvrVideoDataManager.getTotalItemList();
        showTest();
        init();
        initTimeZoneV2(cameraInfo);
    }

    /**
     * Returns playback, recording, limit, calendar and start-tracking state to defaults. It leaves
     * the player, the listeners, isMute, currentPlayItem, the buffering flag and the camera fields
     * untouched.
     */
    private void reset() {
        Log.d(TAG, "setVideoImageLoadComplete:1");
        setVideoImageLoadComplete(false);
        undoneStartPlayTime = -1;
        isStreamRecording = false;
        streamRecordingDuration = 0;
        streamRecordingFile = null;
        isLimitationChanged = false;
        limitMinPlayTime = -1;
        limitMaxPlayTime = -1;
        currentCalendarTime = "";
        currentCalendarTimeMillSec = -1;
        restorePlayPosition = -1;
        pvrVideoDataManager.clear();
        pvrTimeItemPlayInfo.cleanState();
        playerOnErrorHelper.resetState();
        currentPosition = 0;
        startTimeInfo = new PlayerStartTimeInfo();
        lastSnapshotBitmap = null;
        speed = 1.0f;
    }

    /**
     * Logs the size of the item list taken from the data manager and then each item in order.
     */
    private void showTest() {
        MLog.e(TAG, "new SkyPVRPlayerHelper(), timeItemList:" + (pvrTimeItemList == null ? null : "size:" + pvrTimeItemList.size()));
        if (pvrTimeItemList != null) {
            for (PVRTimeItem item : pvrTimeItemList) {
                MLog.i(TAG, "item:" + item);
            }
        }
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo, int index) {
        this.cameraInfo = cameraInfo;
        if (cameraInfo != null) {
            this.playProductKey = cameraInfo.getMasterCameraInfo().getProductKey();
            this.playDeviceName = cameraInfo.getMasterCameraInfo().getDeviceName();
        }
        MLog.i(TAG, "playDeviceName:" + playDeviceName + ", playProductKey:" + playProductKey);
        this.index = index;
        pvrTimeItemList = pvrVideoDataManager.getTotalItemList();
        initTimeZoneV2(this.cameraInfo);
        reset();
    }


    /**
     * Uses the phone's default raw offset, which has no daylight saving, with the IoT id as zone
     * id. For example, a phone at UTC+8 gives an offset of 28,800,000 ms.
     */
    protected void initTimeZoneV2(CameraInfo cameraInfo) {
        int timeZoneOffset = TimeZone.getDefault().getRawOffset();

        ipcTimeZone = new SimpleTimeZone(timeZoneOffset, cameraInfo.getAliDeviceInfo().getIotId());

        // The formatter is shared with the parse and format methods, so the zone change is made
        // under the same lock they use.
        synchronized (ipcDateFormat) {
            ipcDateFormat.setTimeZone(ipcTimeZone);
        }

    }

    /**
     * Prefers the offset from the device property when that property is a SkyIPC value whose new
     * time zone item has a time above 0 and a non-null value. Otherwise it falls back to the
     * phone's raw offset.
     */
    protected void initTimeZone(CameraInfo cameraInfo) {
        try {
            BasePropertyValue propertyValue = cameraInfo.getProperty();
            if (null != propertyValue && PropertyInstance.isSkyIPC(propertyValue)) {
                SkyIPCPropertyValue skyIPCPropertyValue = (SkyIPCPropertyValue)cameraInfo.getProperty();
                ObjectValueItem<LocalTimeZone> remoteTimeZone = skyIPCPropertyValue.getNewTimeZone();
                if (null != remoteTimeZone
                        && remoteTimeZone.getTime() > 0
                        && null != remoteTimeZone.getValue()) {

                    LocalTimeZone localTimeZone = remoteTimeZone.getValue();
                    String timeZoneId = cameraInfo.getAliDeviceInfo().getIotId();

                    ipcTimeZone = new SimpleTimeZone(localTimeZone.getOffset(), timeZoneId);
                    return;
                }
            }

            int timeZoneOffset = TimeZone.getDefault().getRawOffset();
            ipcTimeZone = new SimpleTimeZone(timeZoneOffset, cameraInfo.getAliDeviceInfo().getIotId());

            Log.w(TAG, "constructor get time zone from SkyIPCPropertyValue failed."
                    + " using phone default time zone. time zone raw offset: "
                    + timeZoneOffset);
        } finally {
            timeDebugHelper.setTimeZone(ipcTimeZone);
            synchronized (ipcDateFormat) {
                ipcDateFormat.setTimeZone(ipcTimeZone);
            }
        }
    }

    @Override
    public void init() {
        // Loads the native player libraries and begins native profiling before any player exists,
        // and connects the error helper to this class's error actions.
        xptMediaPlayer.loadLibrariesOnce(null);
        xptMediaPlayer.native_profileBegin("libxptplayer.so");
        playerOnErrorHelper.setPlayerOnErrorAction(playerOnErrorAction);
    }

    /**
     * Builds a fresh player for every start. Option category 1 is format, 2 is codec and 4 is
     * player; the values are fixed here and do not depend on the item being played.
     */
    private void initPlayer() {
        // Create media player
        player = new xptMediaPlayer();

        // option categories: 1 format, 2 codec, 4 player
        //设置video解码buffer最大值，单位毫秒
        player.setOption(4, "max_cached_duration", 3000);
        player.setOption(4, "infbuf", 1);
        player.setOption(1, "rtsp_transport", "tcp");
        // stimeout 单位是微秒us
        player.setOption(1, "stimeout", "5000000");
        player.setOption(4, "framedrop", 0);

        player.setOption(4, "fps",30);//帧速设置为30FPS
        player.setOption(2, "skip_loop_filter", 48);
        player.setOption(4, "packet-buffering", 1);
        player.setOption(4, "infbuf", 1);
        player.setOption(1, "max-buffer-size", 0);
        player.setOption(4, "min-frames", 2);
        // Auto-start is off, so playback begins only when onPrepared calls start(), after mute has
        // been applied.
        player.setOption(4, "start-on-prepared", 0);
        player.setOption(1, "probsize", "200");
        player.setOption(1, "analyzeduration", "100");
        player.setOption(1, "rtsp_transport", "tcp");
        // A value of 0 keeps decoding off MediaCodec.
        player.setOption(4, "mediacodec", 0);


        player.setOption(4, "mediacodec-auto-rotate", 1);//开启自动旋转
        player.setOption(4, "mediacodec-handle-resolution-change", 1);

        player.setOption(4, "mediacodec-all-videos", 0);
        player.setOption(1, "flush_packets", "1");
        player.setOption(4, "no-time-adjust", "1");
        player.setOption(1, "starttime", 0);
        player.setOption(1, "continuous", "1");
        player.setOption(4, "hard_decode", 0);
    }

    /**
     * Takes the current time in the phone's default zone, sets hours, minutes and seconds to zero,
     * and returns its epoch milliseconds.
     */
    public long getTodayZeroTime() {
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        long time = date.getTime();
        return time;
    }

    /**
     * The prepared and info listeners are attached to this.player and the error and completion
     * listeners to the argument; both calls in this class pass this.player. Calling it again
     * replaces the earlier listeners.
     */
    private void setVideoViewListener(xptMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {

            Log.d(TAG, "setVideoViewListener: ok");
            this.player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer iMediaPlayer) {
                    // Captures the prepared instance for setSpeed, applies the stored mute state,
                    // and starts the player unless it is already playing, as auto-start is off.
                    Log.d(TAG, "onPrepared");
                    prepareState = true;
                    if (iMediaPlayer instanceof xptMediaPlayer) {
                        ijkMediaPlayer = (xptMediaPlayer) iMediaPlayer;
                    }
                    iMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

                        }
                    });
                    setMute(isMute);
                    if (!player.isPlaying()) {
                        player.start();
                    }
                }
            });
            this.player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {

                    Log.d(TAG, "what:" + what + ", extra" + extra);

                    // Buffering start is passed to the client only after the first frame, so the
                    // initial load does not show up as buffering.
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        bufferingState = true;
                        if (null != clientPlayerStateChangedListener) {
                            if(isVideoImageLoadComplete()){
                                clientPlayerStateChangedListener.onPlayerStateChange(LVPlayerState.STATE_BUFFERING.getValue());
                            }
                        }
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        bufferingState = false;
                        if (null != clientPlayerStateChangedListener) {
                            clientPlayerStateChangedListener.onPlayerStateChange(LVPlayerState.STATE_READY.getValue());
                        }
                    } else if (what == 10008 || what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        bufferingState = false;
                        setVideoImageLoadComplete(true);
                        if (clientRenderedFirstFrameListener != null) {
                            clientRenderedFirstFrameListener.onRenderedFirstFrame();
                        }
                        if (!startTimeInfo.isConsumed()) {
                            if (startTimeInfo.isStartType()) {
                                // Player position plus day start is compared with the requested
                                // start. For example, a window starting at midnight and a reported
                                // 36,005,000 ms give 10:00:05, which is 5 s off a 10:00:00 start
                                // and inside the 10 s tolerance; a larger gap is only logged.
                                long playerTimeMillSec = getCurrentPosition2() + limitMinPlayTime;
                                if (Math.abs(playerTimeMillSec - startTimeInfo.getTimeMillSec()) > 10 * SECOND) {
                                    MLog.i(TAG, "onPlayerStateChange unexpected player position, state: STATE_READY,"
                                                    + " , player.getCurrentPosition(): " + getCurrentPosition2()  //
                                                    + ", playerTimeMillSec: " + playerTimeMillSec
                                                    + ", actually startTime: " + startTimeInfo.getTimeMillSec()
                                    );
                                }
                                startTimeInfo.consumed();
                            }
                            if (startTimeInfo.isSeekType()) {
                                startTimeInfo.consumed();
                            }
                        }

                        // A new player runs at its own default rate, so the stored speed is
                        // applied again once frames render.
                        if (Math.abs(player.getSpeed(0.0f) - speed) > 0.01f) {
                            player.setSpeed(speed);
                        }
                    }
                    return true;
                }
            });
            // Converts the native error into an LVPlayerError and passes it through
            // lvPlayerListener on to the error helper, then releases the player, so player is null
            // afterwards.
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                    Log.e(TAG, "onError:what:" + what + ", extra:" + extra);
                    prepareState = false;
                    LVPlayerError lvPlayerError = BridgeForSdk.getLvPlayerError(iMediaPlayer, what, extra);
                    lvPlayerListener.onError(lvPlayerError);

                    release();

                    return true;
                }
            });
            // Sends ENDED through lvPlayerListener, which clears the frame flag and marks the item
            // complete, and then tells the client completion listener through
            // onCompletionListener.
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    prepareState = false;
                    lvPlayerListener.onPlayerStateChange(LVPlayerState.STATE_ENDED);
                    onCompletionListener.onCompletion();
                    Log.d(TAG, "onCompletion: ");
                }
            });
        } else {
            Log.d(TAG, "setVideoViewListener: mVideoView is null");
        }
    }

    /**
     * Raw position reported by the player; 0 when no player exists.
     */
    private long getCurrentPosition2() {
        if (player == null) {
            return 0;
        }
        return player.getCurrentPosition2();
    }
    /**
     * Changes the zone object in place rather than replacing it.
     */
    public void updateIpcTimeZone(int timeZoneOffset) {
        ipcTimeZone.setRawOffset(timeZoneOffset);
    }

    @Override
    public TimeZone getIPCTimeZone() {
        return ipcTimeZone;
    }

    /**
     * Only a TextureRenderView is accepted; other views are ignored. It binds the current player,
     * which can still be null, and rebinds whenever the surface is recreated; start() binds again
     * after creating a new player.
     */
    @Override
    public void setTextureView(TextureView textureView) {
        MLog.i(TAG, "setTextureView:" + textureView);
        if (textureView instanceof TextureRenderView) {
            this.renderView = (TextureRenderView) textureView;
            renderView.getSurfaceHolder().bindToMediaPlayer(player);
            renderView.addRenderCallback(new IRenderView.IRenderCallback() {
                @Override
                public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
                    MLog.i(TAG, "onSurfaceCreated, width:" + width + ", height:" + height);
                    holder.bindToMediaPlayer(player);
                }

                @Override
                public void onSurfaceChanged(IRenderView.ISurfaceHolder holder, int format, int width, int height) {
                    MLog.i(TAG, "onSurfaceChanged, width:" + width + ", height:" + height + ", format:" + format);
                }

                @Override
                public void onSurfaceDestroyed(IRenderView.ISurfaceHolder holder) {
                    MLog.i(TAG, "onSurfaceDestroyed");
                }
            });
        }
    }

    @Override
    public void release() {
        MLog.d(TAG, "release()" + (cameraInfo == null ? "" : ", name:" + cameraInfo.getNickName() + ", dn:" + cameraInfo.getDeviceName()));
        // Seek numbering starts again from 0 for the next stream.
        if (seekToSequence != 0) {
            seekToSequence = 0;
        }
        if (player != null) {
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.setOnInfoListener(null);
            player.setOnErrorListener(null);
            player.setSurface(null);
            if (renderView != null) {
                renderView.releaseSurface();
            }
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public boolean isValid() {
        return player != null;
    }


    public int getWriteExternalStoragePermissionCode() {
        return writeExternalStoragePermissionCode;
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
        return isVideoImageLoadComplete;
    }

    public void setVideoImageLoadComplete(boolean videoImageLoadComplete) {
        Log.d(TAG, "setVideoImageLoadComplete:" + videoImageLoadComplete);
        isVideoImageLoadComplete = videoImageLoadComplete;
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
    public String getCurrentCalendarTime() {
        return currentCalendarTime;
    }

    @Override
    public long getCurrentCalendarTimeMillSec() {
        return currentCalendarTimeMillSec;
    }

    /**
     * Text equal to the stored text returns at once. Otherwise the day text is stored and its
     * midnight is computed in the camera's zone; unparseable text leaves the millisecond value at
     * 0.
     */
    @Override
    public void setCurrentCalendarTime(String currentCalendarTime) {
        MLog.d(TAG, "calendarTime: " + currentCalendarTime);
        if (TextUtils.equals(this.currentCalendarTime, currentCalendarTime)) {
            return;
        }
        if (-1 != getRestorePlayPosition() && TextUtils.equals(this.currentCalendarTime, currentCalendarTime)) {
            setRestorePlayPosition(-1);
        }
        this.currentCalendarTime = currentCalendarTime;
        this.currentCalendarTimeMillSec = parse2IPCDateTimeMillSec(currentCalendarTime);
    }

    @Override
    public long parse2IPCDateTimeMillSec(String dateTimeText) {
        synchronized (ipcDateFormat) {
            try {
                Date date = ipcDateFormat.parse(dateTimeText);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();

                return 0;
            }
        }


    }

    @Override
    public String format2IPCDateText(long dateTimeMillSec) {
        synchronized (ipcDateFormat) {
            Date date = datePools.obtain();
            date.setTime(dateTimeMillSec);
            String str = ipcDateFormat.format(date);
            datePools.recycle(date);
            return str;
        }

    }

    @Override
    public long parse2LocalDateTimeMillSec(String dateTimeText) {
        synchronized (localDateFormat) {
            try {
                Date date = localDateFormat.parse(dateTimeText);
                return date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();

                return 0;
            }
        }


    }

    @Override
    public String format2LocalDateText(long dateTimeMillSec) {
        synchronized (localDateFormat) {
            Date date = datePools.obtain();
            date.setTime(dateTimeMillSec);
            String str = localDateFormat.format(date);
            datePools.recycle(date);
            return str;
        }

    }

    @Override
    public IOTRespData<List<PVRTimeItem>> queryPVRTimeItemListSync(String dateTimeText, int type) {
        IOTRespData<List<PVRTimeItem>> result = new IOTRespData<>();

        long queryDateMillSec = parse2IPCDateTimeMillSec(dateTimeText);
        long nextDayBeginTime = queryDateMillSec + 24 * 60 * 60 * 1000L;
        MLog.d(TAG, "dateTimeText: " + dateTimeText + ", beginTime: " + queryDateMillSec + ", endTime: " + nextDayBeginTime);

        IOTRespData<QueryRecordList> iotData = IOTDeviceFactory.createIOTDevice(cameraInfo)
                .queryPVRRecordListSync(queryDateMillSec, nextDayBeginTime, type);
        result.setSuccess(iotData.isSuccess());
        result.setCode(iotData.getCode());
        result.setMessage(iotData.getMessage());
        result.setLocalizedMessage(iotData.getLocalizedMsg());
        // Without data, or without a record list, the result carries only the status fields and no
        // item list.
        if (iotData.getData() == null) {
            return result;
        }

        QueryRecordList queryRecordList = iotData.getData();
        if (queryRecordList.getRecordVideoList() == null) {
            return result;
        }

        List<PVRTimeItem> videoTimeItems = new ArrayList<>();
        for (int i = 0; i < queryRecordList.getRecordVideoList().size(); i++) {
            QueryRecordList.RecordVideoInfo recordVideoInfo = queryRecordList.getRecordVideoList().get(i);
            PVRTimeItem videoTimeItem = new PVRTimeItem(recordVideoInfo);
            videoTimeItems.add(videoTimeItem);
            Log.d(TAG, i + "," + recordVideoInfo.getBeginTime() + "--" + recordVideoInfo.getEndTime());
            Log.d(TAG, i + "," + QueryRecordList.RecordVideoInfo.getStringTime(recordVideoInfo.getBeginTime()) + "--" + QueryRecordList.RecordVideoInfo.getStringTime(recordVideoInfo.getEndTime()));
        }

        // Fills currentPlayItem only when it is still empty. skySeekTo and setDataSource both
        // dereference it, so a query with at least one record has to come before start or seekTo.
        if (getCurrentPlayItem() == null && videoTimeItems.size() > 0) {
            PVRTimeItem item = videoTimeItems.get(0);
            setCurrentPlayItem(item);
            Log.d(TAG, "item:" + item.getStartTime() + "--" + item.getEndTime());
            Log.d(TAG, "item:" + QueryRecordList.RecordVideoInfo.getStringTime(item.getStartTime() / 1000) + "--" + QueryRecordList.RecordVideoInfo.getStringTime(item.getEndTime() / 1000));
            Log.d(TAG, "根据第一个节目获取链接");

        } else {
            Log.d(TAG, "已经有节目了");
        }

        result.setData(videoTimeItems);
        return result;
    }

    @Override
    public boolean isPreparing() {
        // With no item being played there is nothing preparing, so this returns false whatever
        // pvrTimeItemPlayInfo's state is.
        if (pvrTimeItemPlayInfo.getTimeItem() == null) {
            return false;
        }
        return pvrTimeItemPlayInfo.isPrepare();
    }

    /**
     * 是否正在缓冲
     * @return
     */
    @Override
    public boolean isBuffering(){
        if(player != null){
            return bufferingState;
        }else {
            return false;
        }
    }

    @Override
    public boolean isPause() {
        return pvrTimeItemPlayInfo.isPlayPause();
    }

    @Override
    public boolean isPlaying() {
        if (this.player == null) {
            Log.w(TAG, "isPlaying player is null");
            return false;
        }
        return this.player.isPlaying();
    }

    @Override
    public Bitmap snapShot() {
        if (player == null) {
            Log.w(TAG, "getBitmap, mMediaPlayer is null");
            return null;
        }
        return player.snapShot();
    }

    @Override
    public int getDownloadSpeed() {
        if (player != null) {
            PlayInfo playInfo = player.getPlayInfo();
            if (playInfo != null) {
                Integer secondBitrate = playInfo.getSecondBitrate();
                return secondBitrate / 8;
            }
        }
        return -1;
    }

    @Override
    public long setRestorePlayPosition(long restorePlayPosition) {
        this.restorePlayPosition = restorePlayPosition;
        return restorePlayPosition;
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

        if (null != pvrTimeItemPlayInfo.getTimeItem()) {
            return Math.max(limitMinPlayTime, Math.min(limitMaxPlayTime, pvrTimeItemPlayInfo.getTimeItem().getStartTime()));
        }

        if (pvrTimeItemList.size() > 0) {
            return Math.max(limitMinPlayTime, pvrTimeItemList.get(0).getStartTime());
        }

        return -1;
    }

    @Override
    public long getCurrentPosition() {
        if (player == null) {
            Log.w(TAG, "getCurrentPosition player: null");
            return -1;
        }

        if (null == pvrTimeItemPlayInfo.getTimeItem()) {
            Log.w(TAG, "getCurrentPosition curTimeItem: null");
            return -1;
        }
        if(!prepareState) {
            return -1;
        }

        if (!startTimeInfo.isConsumed()
                && startTimeInfo.isStartType()) {
            Log.w(TAG, "getCurrentPosition statTimeInfo consume: false."
                    + " startTimeInfo: " + startTimeInfo);
            return -1;
        }

        long returnPosition = getCurrentPosition2();
        currentPosition = Math.max(startTimeInfo.getTimeMillSec(), returnPosition);

        return currentPosition;
    }
    @Override
    public PVRTimeItem getCurrentPVRTimeItem() {
        return pvrTimeItemPlayInfo.getTimeItem();
    }

    public PVRTimeItem getCurrentPlayItem() {
        return currentPlayItem;
    }

    public void setCurrentPlayItem(PVRTimeItem currentPlayItem) {
        this.currentPlayItem = currentPlayItem;
    }

    @Override
    public List<PVRTimeItem> getTimeItemList() {
        return pvrTimeItemList;
    }

    @Override
    public PVRVideoDataManager getVideoDataManager() {
        return pvrVideoDataManager;
    }

    @Deprecated
    private long getLimitMinPlayTime() {
        return limitMinPlayTime;
    }

    /**
     * A stored restore position earlier than the new lower bound is dropped by setting it to -1.
     */
    @Deprecated
    private void setLimitMinPlayTime(long limitMinPlayTime) {
        this.limitMinPlayTime = limitMinPlayTime;
        if (getRestorePlayPosition() < limitMinPlayTime) {
            setRestorePlayPosition(-1);
        }
    }

    /**
     * Empty body, so the caller's view range has no effect on the limits.
     */
    @Override
    public void updateLimitationTime(long viewLeftTime, long viewRightTime) {
        //nothing
    }

    /**
     * Returns false for every time value.
     */
    @Override
    public boolean isUnderLimitation(long timeMillSec) {
        return false;
    }

    /**
     * updateTimeLine limit
     *
     * @param curSetTimeMillSec current set time millSec
     */
    private void updateLimitationTime(long curSetTimeMillSec) {
        if (pvrTimeItemList.isEmpty()) {
            Log.w(TAG, "updateLimitationTime(long) timeItemList is empty.");
            return;
        }

        long dateBeginMillSec = LocalUtils.truncateToDateMillSec(ipcTimeZone, curSetTimeMillSec);
        // The window is 86,400,000 ms long, so the upper bound is the next midnight.
        long dateEndMillSec = dateBeginMillSec + 24 * 60 * 60 * 1000;

        if (dateBeginMillSec == limitMinPlayTime && dateEndMillSec == limitMaxPlayTime) {
            return;
        }

        limitMinPlayTime = dateBeginMillSec;
        limitMaxPlayTime = dateEndMillSec;
        isLimitationChanged = true;
    }

    @Deprecated
    private long getLimitMaxPlayTime() {
        return limitMaxPlayTime;
    }

    /**
     * Caps the bound at now + 7,200,000 ms (2 h); the restore check compares against the argument
     * before the cap.
     */
    @Deprecated
    private void setLimitMaxPlayTime(long limitMaxPlayTime) {
        this.limitMaxPlayTime = Math.min(limitMaxPlayTime, System.currentTimeMillis() + 2 * 60 * 60 * 1000);
        if (getRestorePlayPosition() > limitMaxPlayTime) {
            setRestorePlayPosition(-1);
        }
    }


    @Override
    @Deprecated
    public void updatePVRTimeItemList(List<PVRTimeItem> timeItemList) {
        MLog.i(TAG, "updatePVRTimeItemList itemList:" + (timeItemList == null ? null : "size:" + timeItemList.size()));
        this.pvrTimeItemList.clear();
        if (timeItemList != null) {
            this.pvrTimeItemList.addAll(timeItemList);
        }
    }

    @Deprecated
    public void clearPVRTimeItemList() {
        pvrTimeItemList.clear();
    }

    @Override
    public boolean isStreamRecording() {
        return this.isStreamRecording;
    }

    private void setStreamRecording(boolean streamRecording) {
        isStreamRecording = streamRecording;
    }

    public File getStreamRecordingFile() {
        return streamRecordingFile;
    }

    @Override
    @Deprecated
    public void updateStreamRecordingDuration() {
        //nothing
    }

    /**
     * Reads the length from the player when one exists and otherwise keeps the stored value. The
     * stored value never goes down: if the player returns 4000 and then 3500, this returns 4000
     * both times.
     */
    @Override
    public long getStreamRecordingDuration() {
        MLog.d(TAG, "getStreamRecordingDuration, getPlayState:" + (player != null ? player.isPlaying() : "player is null"));
        long duration = player != null ? player.getRecordDuration() : this.streamRecordingDuration;
        MLog.d(TAG, "duration:" + duration);

        streamRecordingDuration = Math.max(duration, streamRecordingDuration);
        if (streamRecordingDuration > duration) {
            Log.w(TAG, "getStreamRecordingDuration streamRecordingDuration > duration , streamRecordingDuration: "
                    + streamRecordingDuration + ", duration: " + duration);
        }

        return streamRecordingDuration;
    }

    @Override
    public String getStreamRecordingDurationTimeText() {
        if (!isStreamRecording()) {
            Log.w(TAG, "getStreamRecordingDurationTimeText isStreamRecording: false. Please start phone record.");
            return "";
        }

        long totalMillSec = getStreamRecordingDuration();

        if (INVALID_RECORDING_DURATION == totalMillSec) {
            Log.w(TAG, "getStreamRecordingDurationTimeText streamRecordingDuration: -1. Please start phone record.");
            return "";
        }

        long totalSec = totalMillSec / 1000;
        long hours = totalSec / 3600;
        long minutes = (totalSec % 3600) / 60;
        long seconds = totalSec % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    private void resetRecordingVariant() {
        setStreamRecording(false);
        streamRecordingFile = null;
        streamRecordingDuration = 0;
    }



    @Override
    public boolean startRecord(Context context) {
        MLog.d(TAG, "startRecord() ---------------- START");
        if (isStreamRecording()) {
            Log.e(TAG, "startRecord() start record failed. conflict state: isStreamRecording: true");
            return false;
        }
        resetRecordingVariant();
        boolean ret = false;
        if (!player.isPlaying()) {
            Log.w(TAG, "startRecord Illegal state. current player state is not LVPlayerState.STATE_READY");
            return false;
        }

        PhoneRecordManager phoneRecordManager = new PhoneRecordManager(context);
        File file = phoneRecordManager.generateRecordFile(getCameraInfo().getNickName());
        if (file == null) {
            Log.w(TAG, "startPhoneRecord create file failed.");
            return false;
        }
        int recordRet = player.startRecord(file.getAbsolutePath());
        if (PLAYER_RECORD_SUCCESS == recordRet) {
            setStreamRecording(true);
            streamRecordingFile = file;
        } else {
            Log.w(TAG, "startRecord failed. ret: " + recordRet);
            ret = false;
        }
        ret = PLAYER_RECORD_SUCCESS == recordRet;
        return ret;
    }

    /**
     * Result code the player returns when recording starts.
     */
    private int PLAYER_RECORD_SUCCESS = 0;
    private int PLAYER_RECORD_FAILED = -1;

    @Override
    public File stopRecord() {
        MLog.d(TAG, "stopRecord isStreamRecording: " + isStreamRecording());
        if (!isStreamRecording()) {
            return null;
        }

        // With no player there is nothing to stop, so only the state is cleared and no file is
        // returned.
        if (player == null) {
            resetRecordingVariant();
            return null;
        }

        File recordFile = null;
        long duration = getStreamRecordingDuration();
        player.stopRecord();
        MLog.d(TAG, "Stream Recording Duration:" + duration);
        if (duration > SECOND) {
            recordFile = renameRecordingFile(duration);
        } else {
            // recordings of 1s or less are discarded
            MLog.d(TAG, "delete record file, return:" + streamRecordingFile.delete());
        }

        resetRecordingVariant();
        return recordFile;
    }

    /**
     * Replaces the extension with _<duration>.mp4; for example, clip.mp4 at 5230 ms becomes
     * clip_5230.mp4. A failed move returns null.
     */
    private File renameRecordingFile(long duration) {
        String filePath = FilenameUtils.removeExtension(streamRecordingFile.getAbsolutePath());
        String newFilePath = filePath + "_" + duration + ".mp4";
        try {
            File newFile = new File(newFilePath);
            FileUtils.moveFile(streamRecordingFile, newFile);
            return newFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isMute() {
        return this.isMute;
    }

    @Override
    public void setMute(boolean isMute) {
        MLog.d(TAG, "setMute mute: " + isMute);
        this.isMute = isMute;

        if (this.player == null) {
            Log.w(TAG, "setMute player is null");
            return;
        }
        if (isMute) {
            this.player.setVolume(0.0f, 0.0f);
        } else {
            this.player.setVolume(1.0f, 1.0f);
        }

    }

    @Override
    public boolean start(long timeMillSec) {
        MLog.i(TAG, "start timeMillSec:" + timeMillSec + ", timeText: " + timeDebugHelper.format(timeMillSec));
        if (timeMillSec < 0) {
            Log.w(TAG, "start failed. invalid argument timeMillSec: " + timeMillSec);
            return false;
        }

        MLog.w(TAG, "start timeItemList:"
                + (pvrTimeItemList == null ? null : "size:" + pvrTimeItemList.size()));

        if (pvrTimeItemList != null) {
            int i = 0;
            for (PVRTimeItem item : pvrTimeItemList) {
                MLog.i(TAG, "item_" + i + ":" + item);
                i++;
            }
        }

        //check timeMillSec
        PVRTimeItem pvrTimeItem = PVRTimeItem.findPVRTimeItem(pvrTimeItemList, timeMillSec);

        if (null == pvrTimeItem) {
            Log.w(TAG, "start failed. Invalid position: " + timeMillSec
                    + ", not contain in itemItemList");
            return false;
        }

        if (!pvrTimeItem.isContainTime(timeMillSec)) {
            Log.w(TAG, "start failed. Invalid position: " + timeMillSec
                    + " which is not contain in [" + pvrTimeItem.getStartTime() + ", " + pvrTimeItem.getEndTime() + "]");
            return false;
        }

        boolean isPlaying = this.player != null && this.player.isPlaying();
        if (isPlaying) {
            if (seekToSequence != 0) {
                seekToSequence = 0;
            }
            // stop() already releases the player, so the release below runs only for a player that
            // exists but is not playing.
            stop();
            pvrTimeItemPlayInfo.onPlayStop();
            Log.d(TAG, "setVideoImageLoadComplete:2");
            setVideoImageLoadComplete(false);
        }
        if (this.player != null) {
            MLog.w(TAG, "start, player != null, release!!!");
            release();
        }


        // Listeners and the surface are attached before setDataSource, so the prepared callback
        // cannot fire before its listener is in place.
        initPlayer();
        setVideoViewListener(player);
        if (renderView != null) {
            renderView.getSurfaceHolder().bindToMediaPlayer(player);
        }

        currentPosition = timeMillSec;
        setRestorePlayPosition(timeMillSec);
        Log.d(TAG, "setVideoImageLoadComplete:3");
        setVideoImageLoadComplete(false);
        // The IoT id is passed only for logging; the video path comes from product key, device
        // name, index and time.
        setDataSource(cameraInfo.getIotId(), timeMillSec, "start()");
        pvrTimeItemPlayInfo.init(pvrTimeItem);
        pvrTimeItemPlayInfo.onPlayPrepare();
        // Marks a pending start, so position reads and state events wait until the first frame or
        // READY consumes it.
        startTimeInfo.setStartTime(timeMillSec);

        setUndoneStartPlayTime(timeMillSec);
        isLimitationChanged = false;
        return true;
    }

    /**
     * beginTimeInS is computed only for the log and is 0 while limitMinPlayTime is -1. An
     * IOException from the player is rethrown unchecked and leaves start() with it.
     */
    private void setDataSource(String iotId, final long timeMillSec, String invokeMethod) {
        MLog.i(TAG, "setDataSource iotId:" + iotId + " timeMillSec:" + timeMillSec + " invokeMethod:" + invokeMethod);
        int beginTimeInS = (int) (limitMinPlayTime / 1000);

        MLog.d(TAG, "setDataSource. invoke by " + invokeMethod + " timeMillSec: " + timeMillSec //
                + ", beginTimeInS: " + beginTimeInS + ", endTimeInS: " + (int) (limitMaxPlayTime / 1000)
                + ", seekToPositionInMs: " + (timeMillSec - beginTimeInS * 1000L)
                + ", state: " + player.isPlaying());

        String videoPath = "";

        // Registers the listeners a second time on the same player, replacing the ones start()
        // attached.
        setVideoViewListener(player);
        videoPath = XptGlobalVariable.buildXptPVRVideoPath(playProductKey, playDeviceName, index, timeMillSec);
        MLog.i(TAG, "videoPath:" + videoPath);
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        Log.d(TAG, "setDataSource: 播放第一个节目: eventStartTime = " + getCurrentPlayItem().getStartTime()/1000);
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
        if (seekToSequence != 0) {
            seekToSequence = 0;
        }
        if (player != null) {
            release();
        }
        long position = currentPosition;
        setRestorePlayPosition(position);
        pvrTimeItemPlayInfo.onPlayPrepare();
        startTimeInfo.setStartTime(position);
        setUndoneStartPlayTime(position);
        Log.d(TAG, "setVideoImageLoadComplete:4");
        setVideoImageLoadComplete(false);
        isLimitationChanged = false;
        start(position);
    }

    @Override
    public boolean setSpeed(float speed) {
        float realSpeed = Math.max(0.0625f, Math.min(16.0f, speed));
        MLog.d(TAG, "setSpeed. speed: " + speed + ", realSpeed: "  + realSpeed);
        if (player != null && player.isPlaying()) {
            this.speed = realSpeed;
            ijkMediaPlayer.setSpeed(realSpeed);
            return true;
        }
        return false;
    }

    /**
     * Pads the rate to two decimals: 2.0 gives 2.00x, 0.5 gives 0.50x, and 0.25 stays 0.25x
     * because its text is already four characters long.
     */
    private String transSpeedToString(float speed) {
        String text = "";
        if (speed >= 1) {
            text += speed + "0x";
        } else {
            String speedStr = "" + speed;
            if (speedStr.length() < 4) {
                text = speed + "0x";
            } else {
                text = "" + speed + "x";
            }
        }
        return text;
    }

    @Override
    public float getSpeed() {
        MLog.d(TAG, "current speed:" + speed);
        return speed;
    }

    @Deprecated
    private boolean restartToFixWrongPosition() {
        return true;
    }

    @Override
    public boolean seekTo(long position) {
        MLog.d(TAG, "seekTo position: " + position + ", position timeText: " + timeDebugHelper.format(position));
        if (position < 0) {
            Log.w(TAG, "seekTo failed. invalid argument position: " + position);
            return false;
        }
        if (-1 == limitMinPlayTime || -1 == limitMaxPlayTime) {
            Log.w(TAG, "seekTo failed. limitMinPlayTime: " + limitMinPlayTime
                    + ", limitMaxPlayTime: " + limitMaxPlayTime
                    + ", position: " + position);

            return false;
        }
        if (position > limitMaxPlayTime) {
            Log.w(TAG, "seekTo failed. limitMaxPlayTime: " + limitMaxPlayTime
                    + ", but position: " + position);
            return false;
        }

        if (position < limitMinPlayTime) {
            Log.w(TAG, "seekTo failed. limitMinPlayTime: " + limitMinPlayTime
                    + ", but position: " + position);
            return false;
        }


        if (player == null || !player.isPlaying()) {
            MLog.i(TAG, "seekTo current playerState is not in playing, we have to start player as invoke start(long)");
            return start(position);
        }

        PVRTimeItem curTimeItem = pvrTimeItemPlayInfo.getTimeItem();
        if (curTimeItem == null) {
            // means current state is stop.
            Log.w(TAG, "seekTo failed. position: " + position
                    + " which curTimeItem is null. try using start(timeMillSec)");
            return start(position);
        }
        // A time in another recorded item switches the tracked item and seeks there. A time in no
        // recorded item fails without changing playback.
        if (!curTimeItem.isContainTime(position)) { // position is outside the current time item
            PVRTimeItem pvrTimeItem = PVRTimeItem.findPVRTimeItem(pvrTimeItemList, position);
            if (null != pvrTimeItem) {
                Log.w(TAG, "seekTo Invalid position: " + position + " which is not contain in item["
                        + curTimeItem.getStartTime() + ", " + curTimeItem.getEndTime()
                        + "], new pvrTimeItem[" + pvrTimeItem.getStartTime() + ", " + pvrTimeItem.getEndTime()
                        + "],  seekTo new Position and set currTimeItem to newPVRTimeItem");
                pvrTimeItemPlayInfo.init(pvrTimeItem);
                if (isLimitationChanged) {
                    start(position);
                } else {
                    currentPosition = position;
                    startTimeInfo.setSeekTime(position);

                    skySeekTo(position);
                }

                return true;
            } else {

                Log.w(TAG, "seekTo failed. Invalid position: " + position + " which is not contain in item["
                        + curTimeItem.getStartTime() + ", " + curTimeItem.getEndTime() + "]");
                return false;
            }
        }

        MLog.i(TAG, "isLimitationChanged:" + isLimitationChanged);
        if (isLimitationChanged) {
            start(position);
        } else {
            // normal process
            setRestorePlayPosition(position);
            MLog.d(TAG, "seekTo, limitMinPlayTime: " + limitMinPlayTime + ", limitMaxPlayTime: " + limitMaxPlayTime
                    + " offset: " + (position - limitMinPlayTime));
            currentPosition = position;
            startTimeInfo.setSeekTime(position);
            skySeekTo(position);
            // An in-stream seek within the current item clears the pending start time.
            setUndoneStartPlayTime(-1);
        }
        return true;
    }
	
    /**
     * The target is in whole seconds: begin/1000 plus the offset. For example, a begin of
     * 36,000,000 ms and 90 s gives 36,090. The current sequence number is sent, then advanced.
     */
    private void seekTo(long beginTime,int seekTime) {
        int endTime = (int) (beginTime / 1000 + seekTime);
        Log.d(TAG, "onStopTrackingTouch: beginTime = " + endTime +", seekTime:"+seekTime);
        player.seekTo2(endTime,seekToSequence);
        setSeekToSequence(seekToSequence);
    }

    /**
     * The offset is truncated to whole seconds from currentPlayItem's start; 125,700 ms after the
     * start gives 125.
     */
    private void skySeekTo(long position) {
        long beginTime = getCurrentPlayItem().getStartTime();
        int seekTime = (int) ((position - beginTime) / 1000);
        seekTo(beginTime, seekTime);
    }
	/**
	 * Starts at 0 and is reset to 0 by release, by start when a player is playing, and by restart.
	 */
	private int seekToSequence = MIN_SEQ;
    public static final int MAX_SEQ = 15;
    public static final int MIN_SEQ = 0;
	/**
	 * Advances the sequence by one and wraps to 0 at MAX_SEQ: a 14 becomes 15 and the next call
	 * turns 15 into 0, so the values sent run from 0 to 15.
	 */
	public void setSeekToSequence(int seekToSequence) {
        if(seekToSequence >= MAX_SEQ || seekToSequence < MIN_SEQ) {
            this.seekToSequence = MIN_SEQ;
        } else {
            this.seekToSequence = seekToSequence + 1;
        }
    }
    @Override
    public void pause() {
        MLog.d(TAG, "pause");

        long position = getCurrentPosition();
        if (-1 != position) {
            setRestorePlayPosition(position);
        }
        player.pause();
        pvrTimeItemPlayInfo.onPlayPause();
    }

    @Override
    public void restore() {
        if (player == null) {
            long restartPosition = resolveRestartPosition();
            if (restartPosition > 0) {
                MLog.i(TAG, "restore player start. restorePlayPosition: " + restartPosition);
                start(restartPosition);
            } else {
                MLog.w(TAG, "restore failed. invalid restorePlayPosition: " + restartPosition);
            }
            return;
        }

        if (!player.isPlaying()) {
            player.start();
            pvrTimeItemPlayInfo.onPlayStart();
        } else {
            MLog.w(TAG, "player is not pla: " + restorePlayPosition);
        }
    }

    private void updateLastSnapshotBitmap() {
    }

    @Override
    public void stop() {
        MLog.d(TAG, "stop");
        updateLastSnapshotBitmap();
        pvrTimeItemPlayInfo.onPlayStop();
        setUndoneStartPlayTime(-1);
        Log.d(TAG, "setVideoImageLoadComplete:5");
        setVideoImageLoadComplete(false);

        release();
    }

    @Override
    public void clearTextureView() {
    }

    /**
     * reset() sets this to null.
     */
    @Override
    public Bitmap getLastSnapshotBitmap() {
        return lastSnapshotBitmap;
    }

    /*---------------------------------------------pvr player listener begin---------------------------------------------*/

    private OnPreparedListener clientPreparedListener = null;

    /**
     * Called from the info listener on first rendering and from
     * LVPlayerListener.onRenderedFirstFrame.
     */
    @Override
    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        this.clientRenderedFirstFrameListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.clientPreparedListener = listener;
    }

    private OnRenderedFirstFrameListener clientRenderedFirstFrameListener = null;

    /**
     * Receives the retry and fatal-error decisions after playerOnErrorAction has cleared the frame
     * flag.
     */
    @Override
    public void setPlayerOnErrorAction(AliPlayerOnErrorAction playerOnErrorAction) {
        this.clientPlayerOnErrorAction = playerOnErrorAction;
    }

    private AliPlayerOnErrorAction clientPlayerOnErrorAction = null;
    /**
     * Installed into the error helper by init(). Each action clears the frame flag as needed and
     * then passes the call on to the client action, if one is set.
     */
    private AliPlayerOnErrorAction playerOnErrorAction = new AliPlayerOnErrorAction() {

        @Override
        public void tryRestartPlayer(PlayerException playerException, long delayTimeMillSec) {
            Log.d(TAG, "setVideoImageLoadComplete:10");
            setVideoImageLoadComplete(false);
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.tryRestartPlayer(playerException, delayTimeMillSec);
            }
        }

        @Override
        public void onFatalError(PlayerException playerException) {
            Log.d(TAG, "setVideoImageLoadComplete:9");
            setVideoImageLoadComplete(false);
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.onFatalError(playerException);
            }
        }

        @Override
        public void updateThingInfo() {
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.updateThingInfo();
            }
        }
    };

    /**
     * Receives the integer value of each LVPlayerState that passes the filters in
     * LVPlayerListener, and of buffering info events.
     */
    private OnPlayerStateChangedListener clientPlayerStateChangedListener = null;

    @Override
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        this.clientPlayerStateChangedListener = listener;
    }

    /**
     * Target for the player's error and completion callbacks once they have been converted to LV
     * types.
     */
    ILVPlayerListener lvPlayerListener = new LVPlayerListener();

    private class LVPlayerListener implements ILVPlayerListener {

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i32StreamId, long ui64Timestamp) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i32StreamId, long ui64Timestamp) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {
        }

        /**
         * Errors go to the error helper, which decides on a retry or a fatal error for the
         * client.
         */
        @Override
        public void onError(LVPlayerError lvPlayerError) {
            MLog.e(TAG, "onError code: " + lvPlayerError.getCode()
                    + ", subCode: " + lvPlayerError.getSubCode());

            onErrorListener.onError(new PlayerException(lvPlayerError));
            setPreparingState(false);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            MLog.d(TAG, "state: " + lvPlayerState);
            if (null == player) {
                return;
            }

            if (LVPlayerState.STATE_IDLE == lvPlayerState || LVPlayerState.STATE_ENDED == lvPlayerState) {
                Log.d(TAG, "setVideoImageLoadComplete:6");
                setVideoImageLoadComplete(false);
            }

            if (null == pvrTimeItemPlayInfo.getTimeItem()) {
                return;
            }

            if (lvPlayerState == LVPlayerState.STATE_ENDED) {
                pvrTimeItemPlayInfo.onPlayComplete();

            }

            //check if start is need processing
            if(lvPlayerState == LVPlayerState.STATE_READY) {
                if (!startTimeInfo.isConsumed()) {
                    if (startTimeInfo.isStartType()) {
                        long playerTimeMillSec = getCurrentPosition2() + limitMinPlayTime;
                        if (Math.abs(playerTimeMillSec - startTimeInfo.getTimeMillSec()) > 10 * SECOND) {
                            MLog.i(TAG, "onPlayerStateChange unexpected player position, state: STATE_READY,"
                                            + " , player.getCurrentPosition(): " + getCurrentPosition2()  //
                                            + ", playerTimeMillSec: " + playerTimeMillSec
                                            + ", actually startTime: " + startTimeInfo.getTimeMillSec()
                            );
                        }
                        startTimeInfo.consumed();
                    }
                    if (startTimeInfo.isSeekType()) {
                        startTimeInfo.consumed();
                    }
                }
            }

            // States are held back until the start or seek is consumed, so the client does not see
            // states from before the requested time.
            if (!startTimeInfo.isConsumed()) {
                Log.w(TAG, "onPlayerStateChange ignore because consume: false. state."
                        + " state: " + lvPlayerState
                        + ", startTimeInfo: " + startTimeInfo);
                return;
            }


            //sync speed
            if (lvPlayerState == LVPlayerState.STATE_READY) {
                MLog.d(TAG, "restore play speed:" + speed);
                // setSpeed acts only while playing, so a READY that comes before playback leaves
                // the rate unchanged.
                setSpeed(speed);
            }

            if (null != clientPlayerStateChangedListener) {
                clientPlayerStateChangedListener.onPlayerStateChange(lvPlayerState.getValue());
            }
        }

        @Override
        public void onRenderedFirstFrame(int i) {
            MLog.d(TAG, "onRenderedFirstFrame");
            Log.d(TAG, "setVideoImageLoadComplete:7");
            setVideoImageLoadComplete(true);
            if (null != clientRenderedFirstFrameListener) {
                clientRenderedFirstFrameListener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (null != clientVideoSizeChangedListener) {
                clientVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        }
    }

    /**
     * Passes errors on to the error helper and clears the preparing flag.
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException playerException) {
            MLog.e(TAG, "super_hw onError code:" + playerException.getCode()
                    + ", subCode:" + playerException.getSubCode() + " cameraInfo:" + String.valueOf(cameraInfo));
            if (playerOnErrorHelper != null) {
                playerOnErrorHelper.onError(playerException);
            }
            setPreparingState(false);
        }
    };

    private OnCompletionListener clientCompletionListener = null;
    /**
     * Runs after the ENDED state from the player's completion callback. It clears the frame flag,
     * marks the item complete and notifies the client.
     */
    private ILVVodPlayerCompletionListener onCompletionListener = new ILVVodPlayerCompletionListener() {
        @Override
        public void onCompletion() {
            MLog.d(TAG, "onCompletion");
            updateLastSnapshotBitmap();
            Log.d(TAG, "setVideoImageLoadComplete:8");
            setVideoImageLoadComplete(false);
            pvrTimeItemPlayInfo.onPlayComplete();
            if (null != clientCompletionListener) {
                clientCompletionListener.onCompletion();
            }
        }
    };

    private OnVideoSizeChangedListener clientVideoSizeChangedListener = null;

    /**
     * Stored and called by onCompletionListener at the end of playback.
     */
    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.clientCompletionListener = listener;
    }
    /*---------------------------------------------pvr player listener end---------------------------------------------*/

    public static final long INVALID_RECORDING_DURATION = -1;

}
