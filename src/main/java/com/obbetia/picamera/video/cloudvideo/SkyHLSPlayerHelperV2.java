/*
 * Plays a camera's cloud recordings through an xptMediaPlayer, addressing each moment by
 * wall-clock time inside a list of recording items. A play URL is fetched asynchronously on init
 * and on camera change. start() checks a time against the play limits and the item list, rebuilds
 * the player, and prepares the URL with a start time in seconds, while seekTo() either seeks
 * inside the current item or falls back to start(). Player callbacks update shared flags
 * (prepareState, startTimeInfo, isVideoImageLoadComplete) that getCurrentPosition and the state
 * listener read, then forward events to client listeners, with errors routed through an error
 * helper. updateLimitationTime must supply both limits before start or seekTo can succeed.
 */
package com.obbetia.picamera.video.cloudvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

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
import com.obbetia.picamera.video.base.ICloudPlayerHelper;
import com.zennetra.picamera.BridgeForSdk;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.LocalTimeZone;
import com.zennetra.picamera.bean.aliprotocol.CloudRecordFileInfo;
import com.zennetra.picamera.bean.aliprotocol.CloudRecordFileList;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.camera.AliPlayerOnErrorHelper;
import com.zennetra.picamera.cloudvideo.CloudRecordFileTimeItem;
import com.zennetra.picamera.cloudvideo.CloudVideoDataManager;
import com.zennetra.picamera.iotbean.IOTRespData;
import com.zennetra.picamera.iotbean.property.ObjectValueItem;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.iotdevice.utils.PropertyInstance;
import com.zennetra.picamera.pvr.PVRTimeItem;
import com.zennetra.picamera.pvr.PVRTimeItemPlayInfo;
import com.zennetra.picamera.pvr.PlayerStartTimeInfo;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.bean.CloudVideoUrlResp;
import com.zennetra.picamera.utils.DatePools;
import com.zennetra.picamera.utils.PhoneRecordManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import tv.danmaku.ijk.media.example.widget.media.IRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.xpt.media.player.PlayInfo;
import tv.danmaku.xpt.media.player.xptMediaPlayer;

public class SkyHLSPlayerHelperV2 implements ICloudPlayerHelper {

    /**
     * Same -1 value that getStreamRecordingDurationTimeText rejects as a duration.
     */
    public static final long INVALID_RECORDING_DURATION = -1L;
    /**
     * Bounds for seekToSequence: setSeekToSequence keeps it in MIN_SEQ..MAX_SEQ, so the sequence
     * passed with successive seeks cycles 0, 1, … 15 and back to 0.
     */
    public static final int MAX_SEQ = 15;
    public static final int MIN_SEQ = 0;
    /**
     * Milliseconds per second, used for the 10 s start-position tolerance and the 1 s minimum
     * length of a kept recording.
     */
    private static final int SECOND = 1000;
    private static final String TAG = "SkyHLSPlayerHelperV2";

    /**
     * Empty until the first successful URL response. setDataSource uses this one URL for every
     * item and picks the moment through the starttime option.
     */
    private String mPlayUrl;
    /**
     * Replaced by a new instance on every start(), and null after release(); isValid, snapShot,
     * isPlaying and setMute check for null.
     */
    private xptMediaPlayer player = null;

    private CameraInfo cameraInfo = null;

    private TextureRenderView renderView;

    private int writeExternalStoragePermissionCode = 0;

    /**
     * Set true by the first-picture info and by setDataSource, and false by start, stop, end of
     * stream and error handling.
     */
    private boolean isVideoImageLoadComplete = false;

    private boolean isPreparingState = false;

    /**
     * 未处理的播放时间
     */
    private long undoneStartPlayTime = -1L;

    /**
     * Set together with streamRecordingFile by startRecord, and cleared together with it by
     * resetRecordingVariant.
     */
    private boolean isStreamRecording = false;

    /**
     * Largest duration seen during the current recording, so the reported value never goes down.
     */
    private long streamRecordingDuration = 0L;

    private File streamRecordingFile = null;

    /**
     * 播放的时间区域上下限是否被更新了
     */
    private boolean isLimitationChanged = false;

    /**
     * -1 means unset; start and seekTo refuse any time until updateLimitationTime has set both
     * bounds.
     */
    private long limitMinPlayTime = -1L;

    /**
     * Upper bound for start and seekTo, capped by setLimitMaxPlayTime at two hours past the device
     * clock; -1 means unset.
     */
    private long limitMaxPlayTime = -1L;

    /**
     * Day text in yyyyMMdd form chosen by the client, and its midnight in the camera's zone on the
     * next field.
     */
    private String currentCalendarTime = "";

    private long currentCalendarTimeMillSec = -1L;

    /**
     * -1 when there is no saved position; resolveRestartPosition prefers it whenever it is
     * positive.
     */
    private long restorePlayPosition = -1L;

    /**
     * Its total item list is the very list object held in timeItemList, so changes made through
     * either one show in both.
     */
    private CloudVideoDataManager videoDataManager = new CloudVideoDataManager();

    /**
     * <b>当前时间位置日历</b>或者前移后推后对应的录像列表 {@link CloudRecordFileTimeItem}
     */
    private List<CloudRecordFileTimeItem> timeItemList = new ArrayList<>();

    /**
     * Holds the current recording item and its phase (prepare, start, pause, stop, complete),
     * which isPreparing and isPause read.
     */
    private PVRTimeItemPlayInfo<CloudRecordFileTimeItem> timeItemPlayInfo = new PVRTimeItemPlayInfo<>();

    /**
     * Pool of three reusable Date objects, borrowed and returned inside the format locks.
     */
    private DatePools datePools = new DatePools(3);
    /**
     * Day format in the camera's zone; every use locks on this object because SimpleDateFormat
     * keeps mutable parse state.
     */
    private SimpleDateFormat ipcDateFormat = new SimpleDateFormat("yyyyMMdd");

    private SimpleTimeZone ipcTimeZone = null;
    /**
     * Day format in the device's default zone, locked on itself like ipcDateFormat.
     */
    private SimpleDateFormat localDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Receives every PlayerException and answers through playerOnErrorAction, which init attaches.
     */
    private AliPlayerOnErrorHelper playerOnErrorHelper = new AliPlayerOnErrorHelper("AliHLSPlayerHelper");

    private long currentPosition = 0L;
    /**
     * Records the last start or seek time and whether the player has confirmed it. While a start
     * is unconfirmed, getCurrentPosition returns -1 and state changes are held back from the
     * client.
     */
    private PlayerStartTimeInfo startTimeInfo = new PlayerStartTimeInfo();

    private Bitmap lastSnapshotBitmap = null;
    /**
     * Last accepted playback speed, applied again when the player reports readiness or a new
     * player shows its first picture.
     */
    private float speed = 1;

    /**
     * 视频播放核心拉流解码成功
     */

    boolean prepareState = true;

    /**
     * Return code of player.startRecord that counts as success; anything else fails startRecord.
     */
    private int PLAYER_RECORD_SUCCESS = 0;

    private int PLAYER_RECORD_FAILED = -1;

    /**
     * Sequence number passed with each player seek and advanced after it.
     */
    private int seekToSequence = 0;

    /**
     * Stores the successor of the given value and wraps to MIN_SEQ. For example, 0..14 become
     * 1..15, while 15 or any value out of range becomes 0.
     */
    public void setSeekToSequence(int seekSequenceTemp){
        if (seekSequenceTemp < MAX_SEQ && seekSequenceTemp >= MIN_SEQ){
            this.seekToSequence = seekSequenceTemp+1;
        } else {
            this.seekToSequence = MIN_SEQ;
        }
    }

    /**
     * Starts true, so a new playback is silent until setMute(false); onPrepared applies it again
     * to every new player.
     */
    private boolean isMute = true;

    /**
     * True between the buffering-start and buffering-end info codes, and cleared when the first
     * picture arrives.
     */
    boolean bufferingState = false;

    /**
     * Order matters: the camera info and time zone must be in place before init() requests the URL
     * and builds the player.
     */
    public SkyHLSPlayerHelperV2(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        this.timeItemList = videoDataManager.getTotalItemList();
        initTimeZoneV2(cameraInfo);
        init();
    }

    /**
     * The URL for the new camera is requested before reset(). reset clears undoneStartPlayTime, so
     * the response only replaces the URL and starts nothing. It also clears both limits, so start
     * fails until updateLimitationTime is called again.
     */
    @Override
    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        this.timeItemList = videoDataManager.getTotalItemList();
        initTimeZoneV2(cameraInfo);
        startInitCloudVideoPlayUrl();
        reset();
    }

    /**
     * Builds a fixed-offset zone from the phone's raw offset, with no daylight-saving rules, and
     * uses the camera's iot id as its ID. For example, a phone at UTC+8 gives 28800000 ms, so day
     * texts parse to midnight UTC+8.
     */
    protected void initTimeZoneV2(CameraInfo cameraInfo) {
        int timeZoneRawOffset = TimeZone.getDefault().getRawOffset();

        ipcTimeZone = new SimpleTimeZone(timeZoneRawOffset, cameraInfo.getAliDeviceInfo().getIotId());
        synchronized (this.ipcDateFormat) {
            ipcDateFormat.setTimeZone(ipcTimeZone);
        }
    }


    /**
     * Prefers the camera's reported offset when the property is a SkyIPC value whose time-zone
     * item has a positive time and a value, and otherwise uses the phone's raw offset. The finally
     * block applies whichever zone was chosen to ipcDateFormat, even after the early return.
     */
    protected void initTimeZone(CameraInfo cameraInfo) {
        try {
            BasePropertyValue basePropertyValue = cameraInfo.getProperty();
            if (null != basePropertyValue && PropertyInstance.isSkyIPC(basePropertyValue)) {
                SkyIPCPropertyValue skyIPCPropertyValue = (SkyIPCPropertyValue) basePropertyValue;
                ObjectValueItem<LocalTimeZone> localTimeZoneItem = skyIPCPropertyValue.getNewTimeZone();
                if (null != localTimeZoneItem && localTimeZoneItem.getTime() > 0L
                        && null != localTimeZoneItem.getValue()) {
                    LocalTimeZone localTimeZone = localTimeZoneItem.getValue();
                    String zoneId = cameraInfo.getAliDeviceInfo().getIotId();

                    ipcTimeZone = new SimpleTimeZone(localTimeZone.getOffset(), zoneId);
                    return;
                }
            }
            int timeZoneRawOffset = TimeZone.getDefault().getRawOffset();

            ipcTimeZone = new SimpleTimeZone(timeZoneRawOffset, cameraInfo.getAliDeviceInfo().getIotId());
            Log.w("SkyHLSPlayerHelperV2", "constructor get time zone from SkyIPCPropertyValue failed. using phone default time zone. time zone raw offset: " + timeZoneRawOffset);
        } finally {
            synchronized (this.ipcDateFormat) {
                ipcDateFormat.setTimeZone(ipcTimeZone);
            }
        }
    }

    /**
     * Loads the player's native libraries, begins its profile, and links the error helper to
     * playerOnErrorAction. It then requests the play URL and creates the first player; start()
     * attaches the listeners later.
     */
    @Override
    public void init() {
        xptMediaPlayer.loadLibrariesOnce(null);
        xptMediaPlayer.native_profileBegin("libxptplayer.so");
        playerOnErrorHelper.setPlayerOnErrorAction(this.playerOnErrorAction);

        startInitCloudVideoPlayUrl();
        initPlayer();
    }

    /**
     * Requests the URL on the io scheduler and handles the answer on the main thread; without
     * camera info it does nothing. Called from init, setCameraInfo, and setDataSource while the
     * URL is still empty.
     */
    private void startInitCloudVideoPlayUrl() {
        MLog.i(TAG, "startInitCloudVideoPlayUrl--------------START");

        if (cameraInfo == null) {
            MLog.e(TAG, "cameraInfo is null !!!");
            return;
        }
        //请求获取播放地址
        RetrofitInterfaceFactory.getAutoRefreshTokenInterface()
                .getCloudVideoPlayUrl("YOUR_ALI_APP_KEY", cameraInfo.getDeviceName(), cameraInfo.getProductKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CloudVideoUrlResp>() {
                    @Override
                    public void accept(CloudVideoUrlResp cloudVideoUrlResp) throws Exception {
                        // The URL is replaced only by a successful response with code 200. A
                        // failure only logs and keeps the previous URL. A start that came before
                        // the first URL is still undone, and is carried out now.
                        MLog.d(TAG, "getCloudVideoPlayUrl-accept:" + cloudVideoUrlResp);
                        if (cloudVideoUrlResp == null)
                            return;
                        if (cloudVideoUrlResp.isSuccess() && cloudVideoUrlResp.getCode() == 200) {
                            boolean isStartUndone = TextUtils.isEmpty(mPlayUrl) && -1L != undoneStartPlayTime;
                            mPlayUrl = cloudVideoUrlResp.getPlayUrl();
                            MLog.d(TAG, "mPlayUrl:" + mPlayUrl);
                            if (isStartUndone && !TextUtils.isEmpty(mPlayUrl))
                                start(undoneStartPlayTime);
                        }

                    }
                }, throwable -> {
                    // Errors are only logged and mPlayUrl keeps its value, so the next
                    // setDataSource with an empty URL asks again.
                    MLog.e(TAG, "startInitCloudVideoPlayUrl error:" + throwable);
                });
    }

    /**
     * Attaches the prepare, info, error and completion listeners to the current player. start()
     * calls it, and setDataSource calls it again on the same player; each setter replaces the
     * listener set before.
     */
    private void setVideoViewListener(xptMediaPlayer mVideoView) {
        if (null != mVideoView){
            Log.d(TAG, "setVideoViewListener: ok");
            // initPlayer sets start-on-prepared to 0, so playback of a prepared source begins here
            // rather than on its own.
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    Log.d(TAG, "onPrepared");
                    prepareState = true;
                    mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                            Log.d(TAG, "缓冲进度" + percent);
                        }
                    });
                    // Brings the stored mute state onto this new player instance before it starts.
                    setMute(isMute);
                    if (!player.isPlaying())
                        player.start();
                }
            });
            player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    Log.d(TAG, "what:" + what +", extra" + extra);
                    // 701 and 702 bracket a buffering period. They go straight to the client
                    // listener as STATE_BUFFERING and STATE_READY, without the start-confirmation
                    // gate in lvPlayerListener.
                    if (what == 701) {
                        bufferingState = true;
                        if (null != clientPlayerStateChangedListener) {
                            clientPlayerStateChangedListener.onPlayerStateChange(LVPlayerState.STATE_BUFFERING.getValue());
                        }
                    }else if (what == 702){
                        bufferingState = false;
                        if (null != clientPlayerStateChangedListener) {
                            clientPlayerStateChangedListener.onPlayerStateChange(LVPlayerState.STATE_READY.getValue());
                        }
                    }
                    else if (what == 10008 || what == 3) {
                        bufferingState = false;
                        setVideoImageLoadComplete(true);
                        if (null != clientRenderedFirstFrameListener)
                            clientRenderedFirstFrameListener.onRenderedFirstFrame();

                        if (!startTimeInfo.isConsumed()) {
                            if (startTimeInfo.isStartType()) {
                                // Adds limitMinPlayTime to the player's time and compares the sum
                                // with the requested start; a gap over 10 s is only logged. For
                                // example, min 3600000, player time 70000 and requested 3660000
                                // give 3670000, which is exactly 10000 apart and not logged.
                                long playerTimeMillSec = player.getPlayerTimeMillSec() + limitMinPlayTime;
                                if (Math.abs(playerTimeMillSec - startTimeInfo.getTimeMillSec()) > 10 * SECOND) {
                                    MLog.i(TAG, "onPlayerStateChange unexpected player position, state: STATE_READY, , player.getCurrentPosition(): " + player.getPlayerTimeMillSec() + ", playerTimeMillSec: " + playerTimeMillSec + ", actually startTime: " + startTimeInfo.getTimeMillSec());
                                }
                                startTimeInfo.consumed();
                            }
                            if (startTimeInfo.isSeekType()) {
                                startTimeInfo.consumed();
                            }
                        }

                        // The player built by start() does not carry the earlier speed, so the
                        // stored speed is applied whenever the two differ by more than 0.01.
                        if (Math.abs(player.getSpeed(0.0f)-speed)>0.01f){
                            player.setSpeed(speed);
                        }
                    }
                    return true;
                }
            });
            mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "onError:" + "what:" + what + ", extra:" + extra);
                    // Setting prepareState to false makes getCurrentPosition return -1. The error
                    // is converted to an LVPlayerError and passed through lvPlayerListener to the
                    // error helper.
                    prepareState = false;
                    LVPlayerError lvPlayerError =  BridgeForSdk.getLvPlayerError(mp, what, extra);
                    lvPlayerListener.onError(lvPlayerError);
                    return true;
                }
            });

            mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    // Reports STATE_ENDED through the state path first, so the image flag and item
                    // phase are updated before the completion listener marks the item complete and
                    // tells the client.
                    prepareState = false;
                    lvPlayerListener.onPlayerStateChange(LVPlayerState.STATE_ENDED);
                    onCompletionListener.onCompletion();
                    Log.d(TAG, "onCompletion: ");
                }
            });

        }else {
            Log.d(TAG, "setVideoViewListener: mVideoView is null");
        }

    }

    /**
     * Creates a fresh player and sets its options, which must come before setDataSource. Because
     * start() calls this for each playback, every playback gets the same options.
     * start-on-prepared 0 leaves starting to the onPrepared listener, and mediacodec 0 keeps
     * decoding off the platform's hardware codec.
     */
    private void initPlayer() {

        player = new xptMediaPlayer();
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 3000);//最大缓冲时长
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"rtsp_transport","tcp");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "stimeout", "5000000");//中断超时时间（微秒）
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 30);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", "200");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", "100");

        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"rtsp_transport","tcp");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"mediacodec-auto-rotate", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"mediacodec-handle-resolution-change", 1);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"mediacodec-all-videos", 0);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"flush_packets","1");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no-time-adjust", "1");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,"continuous", "1");
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "hard_decode", 0);
    }


    @Override
    public void release() {
        if (null != player) {
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.setOnInfoListener(null);
            player.setOnErrorListener(null);
            player.setSurface(null);
            if (null != renderView) {
                renderView.releaseSurface();
            }
            player.stop();
            player.release();
            player = null;

        }
        xptMediaPlayer.native_profileEnd();

    }

    @Override
    public boolean isValid() {
        return player != null;
    }

    /**
     * Sets the zone and the format together under the format lock, so a parse or format running at
     * the same time sees one zone only.
     */
    public void setIPCTimeZone(SimpleTimeZone timeZone) {
        synchronized (ipcDateFormat) {
            ipcDateFormat.setTimeZone(timeZone);
            ipcTimeZone = timeZone;
        }
    }

    @Override
    public boolean setSpeed(float speed) {
        float realSpeed = Math.max(0.0625f, Math.min(16, speed));
        MLog.d(TAG, "setSpeed. speed: " + speed + ", realSpeed: " + realSpeed);
        if (player.isPlaying()){
            this.speed = realSpeed;
            player.setSpeed(realSpeed);
            return true;
        }
        return false;
    }

    @Override
    public float getSpeed() {
        MLog.d(TAG, "current speed:" + speed);
        return speed;
    }

    @Override
    public SimpleTimeZone getIPCTimeZone() {
        return ipcTimeZone;
    }

    /**
     * Accepts only a TextureRenderView and binds it to the current player at once. The callback
     * reads the player field when a surface is created later, so a player rebuilt since then is
     * the one that gets bound.
     */
    public void setTextureView(View view){
        MLog.i(TAG, "setTextureView:" + view);

        if (view instanceof TextureRenderView) {
            renderView = (TextureRenderView) view;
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
     * An unchanged text returns at once. Otherwise the method stores the text and its midnight in
     * the camera's zone, which is 0 when the text does not parse.
     */
    @Override
    public void setCurrentCalendarTime(String calendarTime) {
        MLog.d(TAG, "calendarTime: " + calendarTime);
        if (TextUtils.equals(currentCalendarTime, calendarTime)) {
            return;
        }

        if (-1L != getRestorePlayPosition()) {
            if (TextUtils.equals(currentCalendarTime, calendarTime)) {
                setRestorePlayPosition(-1L);
            }
        }

        currentCalendarTime = calendarTime;
        currentCalendarTimeMillSec = parse2IPCDateTimeMillSec(calendarTime);
    }

    @Override
    public long parse2IPCDateTimeMillSec(String dateTimeText) {
        long timeMillSec = 0L;
        synchronized (ipcDateFormat) {
            try {
                Date date = ipcDateFormat.parse(dateTimeText);
                timeMillSec = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();

                return 0L;
            }
        }
        return timeMillSec;
    }

    @Override
    public String format2IPCDateText(long timeMillSec) {
        synchronized (ipcDateFormat) {
            Date date = datePools.obtain();
            date.setTime(timeMillSec);
            String result = ipcDateFormat.format(date);
            datePools.recycle(date);
            return result;
        }
    }

    @Override
    public long parse2LocalDateTimeMillSec(String dateTimeText) {
        long timeMillSec = 0L;
        synchronized (localDateFormat) {
            try {
                Date date = localDateFormat.parse(dateTimeText);
                timeMillSec = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();

                return 0L;
            }
        }
        return timeMillSec;
    }

    @Override
    public String format2LocalDateText(long timeMillSec) {
        synchronized (localDateFormat) {
            Date date = datePools.obtain();
            date.setTime(timeMillSec);
            String result = localDateFormat.format(date);
            datePools.recycle(date);
            return result;
        }
    }

    @Override
    public IOTRespData<List<CloudRecordFileTimeItem>> queryCloudTimeItemListSync(String dateTimeText, int type) {
        MLog.d(TAG, "dateTimeText: " + dateTimeText);
        final IOTRespData<List<CloudRecordFileTimeItem>> result = new IOTRespData<>();

        long dateMillSec = parse2IPCDateTimeMillSec(dateTimeText);

        // The window runs from 12 h before midnight to 24 h after it. The extra 12 h before
        // catches recordings that began the previous day and run into this one.
        final long totalOneDayEndTime = dateMillSec + 24 * 60 * 60 * 1000;
        final long totalOneDayStartTime = dateMillSec - 12 * 60 * 60 * 1000;

        BaseIOTDevice iotDevice = IOTDeviceFactory.createIOTDevice(cameraInfo);

        List<CloudRecordFileTimeItem> totalTimeItemList = new ArrayList<>();

        // Pages start at 0 and advance by one, and the loop ends at the first page that yields no
        // records. The success flag, code and messages in result are overwritten by each page, so
        // they describe the last request made.
        int pageStart = 0;
        final int pageSize = 100;
        while (true) {
            int recordFileSize = 0;
            MLog.d(TAG, "dateText: " + dateTimeText + ", pageStart: " + pageStart + ", pageSize: " + pageSize);
            IOTRespData<CloudRecordFileList> queryCloudFileListResultSync = iotDevice.queryCloudRecordFileListSync(cameraInfo.getProductKey()
                    , cameraInfo.getDeviceName()
                    , totalOneDayStartTime
                    , totalOneDayEndTime
                    , type
                    , pageStart
                    , pageSize
            );

            result.setSuccess(queryCloudFileListResultSync.isSuccess());
            result.setCode(queryCloudFileListResultSync.getCode());
            result.setMessage(queryCloudFileListResultSync.getMessage());
            result.setLocalizedMessage(queryCloudFileListResultSync.getLocalizedMsg());
            if (null != queryCloudFileListResultSync && null != queryCloudFileListResultSync.getData()) {
                queryCloudFileListResultSync.getData().getRecordList();
            }
            if (null != queryCloudFileListResultSync.getData() && null != queryCloudFileListResultSync.getData().getRecordList()) {
                CloudRecordFileList queryCloudFileList = queryCloudFileListResultSync.getData();
                List<CloudRecordFileInfo> recordFileList = queryCloudFileList.getRecordList();
                for (CloudRecordFileInfo fileInfo : recordFileList) {
                    CloudRecordFileTimeItem timeItem = new CloudRecordFileTimeItem(fileInfo);
                    totalTimeItemList.add(timeItem);
                    recordFileSize++;
                }
            }

            ++pageStart;
            if (recordFileSize > 0)
                continue;
            break;
        }

        List<CloudRecordFileTimeItem> filterTimeItems = new ArrayList<>();
        for (CloudRecordFileTimeItem timeItem : totalTimeItemList) {
            // An item is kept when its start lies in [midnight, midnight+24h) or its end lies in
            // (midnight, midnight+24h]. With midnight at 0, an item from -1800000 to 600000 is
            // kept by its end, while one from -7200000 to -3600000 is dropped.
            if (timeItem.getStartTime() >= dateMillSec && timeItem.getStartTime() < totalOneDayEndTime
                    || timeItem.getEndTime() > dateMillSec && timeItem.getEndTime() <= totalOneDayEndTime) {
                // Items with the same start and end are kept once, as first seen, by a linear scan
                // of the items kept so far.
                boolean isContain = false;
                for (CloudRecordFileTimeItem filterTimeItem : filterTimeItems) {
                    if (timeItem.getStartTime() == filterTimeItem.getStartTime()
                            && timeItem.getEndTime() == filterTimeItem.getEndTime()) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    filterTimeItems.add(timeItem);
                }
            }
        }

        // Sorting lets start and seekTo look up items in a time-ordered list.
        Collections.sort(filterTimeItems, PVRTimeItem.compare);

        result.setData(filterTimeItems);

        return result;
    }

    @Override
    public Bitmap snapShot() {
        if (null == player) {
            Log.w(TAG, "getBitmap, mMediaPlayer is null");
            return null;
        }

        return player.snapShot();
    }

    @Override
    public int getDownloadSpeed() {
        if (player != null){
            PlayInfo info = player.getPlayInfo();
            if (info != null)
                return info.getSecondBitrate().intValue()/8;
        }
        return -1;
    }

    @Override
    public boolean isPreparing() {
        if (null == timeItemPlayInfo.getTimeItem()) {
            return false;
        }

        return timeItemPlayInfo.isPrepare();
    }

    @Override
    public boolean isPause() {
        return timeItemPlayInfo.isPlayPause();
    }

    @Override
    public boolean isPlaying() {
        if (null == player) {
            Log.w(TAG, "isPlaying player is null");
            return false;
        }

        return player.isPlaying();
    }

    @Override
    public long setRestorePlayPosition(long timeMillSec) {
        this.restorePlayPosition = timeMillSec;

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

        CloudRecordFileTimeItem curTimeItem = timeItemPlayInfo.getTimeItem();
        if (null != curTimeItem) {
            return Math.max(limitMinPlayTime, Math.min(limitMaxPlayTime, curTimeItem.getStartTime()));
        }

        if (timeItemList.size() > 0) {
            CloudRecordFileTimeItem firstTimeItem = timeItemList.get(0);
            return Math.max(limitMinPlayTime, firstTimeItem.getStartTime());
        }

        return -1L;
    }

    @Override
    public long getCurrentPosition() {
        if (null == player) {
            Log.w(TAG, "getCurrentPosition player: null");
            return -1L;
        }

        CloudRecordFileTimeItem curTimeItem = timeItemPlayInfo.getTimeItem();
        if (null == curTimeItem) {
            Log.w(TAG, "getCurrentPosition curTimeItem: null");
            return -1L;
        }

        if (prepareState == false){
            MLog.d(TAG, "getCurrentPosition playState: " + prepareState);
            return -1L;
        }

        if (!startTimeInfo.isConsumed() && startTimeInfo.isStartType()) {
            Log.w(TAG, "getCurrentPosition statTimeInfo consume: false. startTimeInfo: " + startTimeInfo);
            return -1L;
        }



        long currentPlayTime = player.getPlayerTimeMillSec();

        currentPosition = Math.max(startTimeInfo.getTimeMillSec(), currentPlayTime);
        return currentPosition;
    }

    @Override
    public CloudRecordFileTimeItem getCurrentPVRTimeItem() {
        return timeItemPlayInfo.getTimeItem();
    }

    @Override
    public List<CloudRecordFileTimeItem> getTimeItemList() {
        return timeItemList;
    }

    @Override
    public CloudVideoDataManager getVideoDataManager() {
        return videoDataManager;
    }

    @Deprecated
    private long getLimitMinPlayTime() {
        return limitMinPlayTime;
    }

    /**
     * Drops a saved position that lies below the new lower limit.
     */
    @Deprecated
    private void setLimitMinPlayTime(long limitMinPlayTime) {
        this.limitMinPlayTime = limitMinPlayTime;

        if (getRestorePlayPosition() < limitMinPlayTime) {
            setRestorePlayPosition(-1L);
        }
    }

    @Deprecated
    private long getLimitMaxPlayTime() {
        return limitMaxPlayTime;
    }

    /**
     * Caps the upper limit at two hours past the device clock; for example, now+5h is stored as
     * now+2h. The saved-position check compares against the argument, not the capped value.
     */
    @Deprecated
    private void setLimitMaxPlayTime(long limitMaxPlayTime) {
        this.limitMaxPlayTime = Math.min(limitMaxPlayTime, System.currentTimeMillis() + 2 * 60 * 60 * 1000);

        if (getRestorePlayPosition() > limitMaxPlayTime) {
            setRestorePlayPosition(-1L);
        }
    }

    @Deprecated
    private void updateLimitationTime(long curTimeMillSec) {

    }

    @Deprecated
    private void updatePVRTimeItemList(List<CloudRecordFileTimeItem> timeItemList) {
        this.timeItemList.clear();

        if (null == timeItemList) {
            return;
        }

        this.timeItemList.addAll(timeItemList);
    }

    @Deprecated
    private void clearPVRTimeItemList() {
        timeItemList.clear();
    }

    @Override
    public boolean isStreamRecording() {
        return isStreamRecording;
    }

    private void setStreamRecording(boolean isStreamRecording) {
        this.isStreamRecording = isStreamRecording;
    }

    public File getStreamRecordingFile() {
        return streamRecordingFile;
    }

    @Override
    public long getStreamRecordingDuration() {
        MLog.d(TAG, "getStreamRecordingDuration, getPlayState:" + ((null == player)?"player is null":player.isPlaying()));
        long duration =0;

        if(null != player) {
            duration = player.getRecordDuration();
        }else {
            duration = streamRecordingDuration;
        }
        MLog.d(TAG, "duration:" + duration);

        streamRecordingDuration = Math.max(duration, streamRecordingDuration);
        if (streamRecordingDuration > duration) {
            Log.w(TAG, "getStreamRecordingDuration streamRecordingDuration > duration " +
                    ", streamRecordingDuration: " + streamRecordingDuration + ", duration: " + duration);
        }
        return streamRecordingDuration;
    }

    @Override
    public String getStreamRecordingDurationTimeText() {
        if (!isStreamRecording()) {
            Log.w(TAG, "getStreamRecordingDurationTimeText isStreamRecording: false. Please start phone record.");
            return "";
        }
        long streamRecordingDuration = getStreamRecordingDuration();
        if (-1L == streamRecordingDuration) {
            Log.w(TAG, "getStreamRecordingDurationTimeText streamRecordingDuration: -1. Please start phone record.");
            return "";
        }
        long streamRecordingDurationHour = streamRecordingDuration / (60 * 60 * 1000);
        long streamRecordingDurationMinute = streamRecordingDuration % (60 * 60 * 1000) / (60 * 1000);
        long streamRecordingDurationSecond = streamRecordingDuration % (60 * 1000) / (1000);

        String streamRecordingDurationText = String.format("%02d:%02d:%02d",
                streamRecordingDurationHour,
                streamRecordingDurationMinute,
                streamRecordingDurationSecond);
        return streamRecordingDurationText;
    }

    /**
     * Clears the recording flag, file and duration together, leaving no state from a former
     * recording.
     */
    private void resetRecordingVariant() {
        setStreamRecording(false);
        this.streamRecordingFile = null;
        this.streamRecordingDuration = 0L;
    }

    /**
     * 视频录制(拉流本地录制)开始
     */
    @Override
    public boolean startRecord(Context context) {
        // Refuses while a recording is running or while the player is not playing. It then creates
        // a file named from the camera's nickname and sets the flag and file only when the player
        // accepts it.
        MLog.d(TAG, "startRecord()");
        if (isStreamRecording()) {
            Log.e(TAG, "startRecord() start record failed. conflict state: isStreamRecording: true");
            return false;
        }
        // State is cleared before the playing check, so a refused start leaves no file or duration
        // from an earlier recording.
        resetRecordingVariant();

        if(!player.isPlaying()){
            Log.w(TAG, "startRecord Illegal state. current player state is not LVPlayerState.STATE_READY");
            return false;
        }

        PhoneRecordManager recordManager = new PhoneRecordManager(context);
        File recordFile = recordManager.generateRecordFile(this.getCameraInfo().getNickName());
        if (null == recordFile) {
            Log.w(TAG, "startPhoneRecord create file failed.");
            return false;
        }
        int playerRet = player.startRecord(recordFile.getAbsolutePath());
        if(playerRet == PLAYER_RECORD_SUCCESS){
            setStreamRecording(true);
            streamRecordingFile = recordFile;
        }else {
            Log.w(TAG, "startRecord failed. ret: " + playerRet);
        }
        return playerRet == PLAYER_RECORD_SUCCESS ? true:false;
    }

    /**
     * 视频录制(拉流本地录制)结束
     */
    @Override
    public File stopRecord() {
        // Returns null when not recording or when there is no player. The duration is read while
        // the player is still recording. Recordings of 1000 ms or less are deleted and give null,
        // longer ones are renamed with their duration, and the state is reset in either case.
        MLog.d(TAG, "stopRecord isStreamRecording: " + isStreamRecording());
        if (!isStreamRecording()) {
            return null;
        }
        if (player == null) {
            return null;
        }
        //获取视频录制的时间
        long recordDuation = getStreamRecordingDuration();
        //播放器停止录制
        player.stopRecord();
        MLog.d(TAG, "Stream Recording Duration:" + recordDuation);
        File file = null;

        if ((recordDuation > SECOND)) {
            //按录制时长重命名录制文件
            file = renameRecordingFile(recordDuation);
        } else {
            MLog.d(TAG, "delete record file, return:" + streamRecordingFile.delete());
        }
        //设置当前录制状态为false，停止录制
        resetRecordingVariant();
        //返回视频录制文件
        return file;
    }

    private File renameRecordingFile(long duration) {
        // Appends the duration and an mp4 extension; for example, a.mp4 with 4500 becomes
        // a_4500.mp4. Returns null when the move fails.
        String newFileName = FilenameUtils.removeExtension(streamRecordingFile.getAbsolutePath()) + "_" + duration + ".mp4";
        try {
            File newFile = new File(newFileName);
            FileUtils.moveFile(streamRecordingFile, newFile);
            return newFile;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isMute() {
        return isMute;
    }

    @Override
    public void setMute(boolean mute) {
        MLog.d(TAG, "setMute mute: " + mute);
        this.isMute = mute;

        if (null == player) {
            Log.w(TAG, "setMute player is null");
            return;
        }

        if (mute) {
            player.setVolume(0, 0);
        } else {
            player.setVolume(1, 1);
        }
    }

    @Override
    public boolean start(long timeMillSec) {
        MLog.d(TAG, "start(timeMillSec): " + timeMillSec);

        if (timeMillSec < 0L) {
            Log.w(TAG, "start failed. invalid argument timeMillSec: " + timeMillSec);
            return false;
        }

        if (-1L == limitMinPlayTime
                || -1L == limitMaxPlayTime) {
            Log.w(TAG, "start failed. limitMinPlayTime: " + limitMinPlayTime + ", limitMaxPlayTime: " + limitMaxPlayTime
                    + ", timeMillSec: " + timeMillSec);
            return false;
        }

        if (timeMillSec < limitMinPlayTime) {
            Log.w(TAG, "start failed. limitMinPlayTime: " + limitMinPlayTime + ", but timeMillSec: " + timeMillSec);
            return false;
        }

        if (timeMillSec > limitMaxPlayTime) {
            Log.w(TAG, "start failed. limitMaxPlayTime: " + limitMaxPlayTime + ", but timeMillSec: " + timeMillSec);
            return false;
        }

        // A start is rejected both when no item is found and when the found item does not contain
        // the time.
        CloudRecordFileTimeItem newTimeItem = PVRTimeItem.findPVRTimeItem(timeItemList, timeMillSec);
        if (null == newTimeItem) {
            Log.w(TAG, "start failed. Invalid position: " + timeMillSec + ", not contain in itemItemList");
            return false;
        }

        if (!newTimeItem.isContainTime(timeMillSec)) {
            Log.w(TAG, "start failed. Invalid position: " + timeMillSec + " which is not contain in ["
                    + newTimeItem.getStartTime() + ", " + newTimeItem.getEndTime() + "]");
            return false;
        }

        // An existing player is always released and rebuilt. If it was playing, it is first
        // stopped with its recording, the item is marked stopped, and the seek sequence goes back
        // to MIN_SEQ.
        if (player == null) {
            MLog.w(TAG, "player == null, initPlayer!!!");
            initPlayer();
        } else {
            if (player.isPlaying()) {
                player.stop();
                if(seekToSequence != MIN_SEQ){
                    seekToSequence = MIN_SEQ;
                }
                player.stopRecord();
                timeItemPlayInfo.onPlayStop();
                setVideoImageLoadComplete(false);
            }

            release();
            initPlayer();
        }
        // The listeners and the render surface must be bound to this new instance before it is
        // prepared.
        setVideoViewListener(player);
        if (renderView != null) {
            renderView.getSurfaceHolder().bindToMediaPlayer(player);
        }

        // The requested time becomes the saved position, and the error helper is reset so errors
        // from the previous playback do not count.
        currentPosition = timeMillSec;
        setRestorePlayPosition(timeMillSec);
        playerOnErrorHelper.resetState();
        setVideoImageLoadComplete(false);

        String iotId = cameraInfo.getIotId();
        setDataSource(iotId, newTimeItem, timeMillSec, "start()");

        timeItemPlayInfo.init(newTimeItem);
        timeItemPlayInfo.onPlayPrepare();

        // The start stays unconfirmed until the first-picture info. Keeping the time as undone
        // lets the URL callback run this start again when setDataSource found no URL yet.
        startTimeInfo.setStartTime(timeMillSec);
        setUndoneStartPlayTime(timeMillSec);

        setVideoImageLoadComplete(false);

        isLimitationChanged = false;

        return true;
    }

    /**
     * Sets the starttime option in whole seconds, timeMillSec/1000, so 90500 gives 90. Then it
     * prepares asynchronously, and the onPrepared listener starts playback. start() clears the
     * image flag set here right after this returns.
     */
    private void setDataSource(String iotId, CloudRecordFileTimeItem videoTimeItem, long timeMillSec, String invokeMethod) {
        int beginTimeInS = (int) ((videoTimeItem.getStartTime() + 999) / 1000);
        int endTimeInS = (int) (videoTimeItem.getEndTime() / 1000);

        long seekToPositionInMs = timeMillSec - beginTimeInS * 1000L;

        MLog.d(TAG, "setDataSource, invokeMethod: " + invokeMethod + ", timeMillSec: " + timeMillSec + ", beginTimeInS: " + beginTimeInS + ", endTimeInS: " + endTimeInS + ", seekToPositionInMs: " + seekToPositionInMs + ", fileName: " + videoTimeItem.getData().getFileName());

        setVideoViewListener(player);
        setVideoImageLoadComplete(true);
        // The play URL arrives asynchronously from startInitCloudVideoPlayUrl. While it is still
        // empty, nothing is prepared here: the URL is asked for again, and its answer carries out
        // the undone start.
        if (TextUtils.isEmpty(mPlayUrl)) {
            startInitCloudVideoPlayUrl();
        } else {
            MLog.i(TAG, "videoPath:" + mPlayUrl);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "starttime", timeMillSec/1000);
            try {
                player.setDataSource(mPlayUrl);
            } catch (IOException e) {
                // An IOException from setDataSource leaves start() as an unchecked exception.
                throw new RuntimeException(e);
            }

            player.prepareAsync();
        }
    }

    @Override
    public boolean isOnRestartState() {
        if (isPlaying()) {
            Log.i(TAG, "isOnRestartState, isPlaying: " + isPlaying());
            return false;
        }

        if (!playerOnErrorHelper.isOnRestartState()) {
            Log.i(TAG, "isOnRestartState, playerOnErrorHelper.isOnRestartState(): " + playerOnErrorHelper.isOnRestartState());
            return false;
        }

        if (!cameraInfo.isOnline()) {
            Log.i(TAG, "isOnRestartState, cameraInfo.isOnline: " + cameraInfo.isOnline());
            return false;
        }

        return true;
    }

    @Override
    public void restart() {
        if (null != player) {
            release();
        }

        long timeMillSec = timeItemPlayInfo.getTimeItem().getStartTime();

        setRestorePlayPosition(timeMillSec);
        timeItemPlayInfo.onPlayPrepare();

        startTimeInfo.setStartTime(timeMillSec);
        setUndoneStartPlayTime(timeMillSec);
        setVideoImageLoadComplete(false);

        start(timeMillSec);
    }

    @Override
    public void setTextureView(TextureView textureView) {
        MLog.i(TAG, "setTextureView:" + textureView);
        if (textureView instanceof TextureRenderView) {
            renderView = (TextureRenderView) textureView;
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
    public boolean seekTo(long position) {
        MLog.d(TAG, "position: " + position);
        if (position < 0L) {
            Log.w(TAG, "seekTo failed. invalid argument position: " + position);
            return false;
        }
        // 限制播放时间段必须已经初始化
        if (-1L == limitMinPlayTime || -1L == limitMaxPlayTime) {
            Log.w(TAG, "seekTo failed. limitMinPlayTime: " + limitMinPlayTime + ", limitMaxPlayTime: " + limitMaxPlayTime + ", position: " + position);
            return false;
        }

        if (position > limitMaxPlayTime) {
            Log.w(TAG, "seekTo failed. limitMaxPlayTime: " + limitMaxPlayTime + ", but position: " + position);
            return false;
        }

        if (position < limitMinPlayTime) {
            Log.w(TAG, "seekTo failed. limitMinPlayTime: " + limitMinPlayTime + ", but position: " + position);
            return false;
        }

        // A paused or stopped player counts as not playing, so the seek becomes a full start with
        // a rebuilt player.
        if (!player.isPlaying()) {
            MLog.i(TAG, "seekTo current playerState is " + !player.isPlaying() + ", we have to start player as invoke start(long)");
            return start(position);
        }

        CloudRecordFileTimeItem curTimeItem = timeItemPlayInfo.getTimeItem();
        if (null == curTimeItem) {
            Log.w(TAG, "seekTo failed. position: " + position + " which curTimeItem is null. try using start(timeMillSec)");
            return start(position);
        }

        if (!curTimeItem.isContainTime(position)) {

            CloudRecordFileTimeItem newTimeItem = PVRTimeItem.findPVRTimeItem(timeItemList, position);
            if (null == newTimeItem) {
                Log.w(TAG, "seekTo failed. Invalid position: " + position + " which is not contain in item["
                        + curTimeItem.getStartTime() + ", " + curTimeItem.getEndTime() + "]");
                return false;
            }

            Log.w(TAG, "seekTo Invalid position: " + position + " which is not contain in item["
                    + curTimeItem.getStartTime() + ", " + curTimeItem.getEndTime() + "]," +
                    " new cloudTimeItem[" + newTimeItem.getStartTime() + ", " + newTimeItem.getEndTime() + "], " +
                    " position it not contain oldTimeItem. start with newTimeItem");

            // The new item becomes current before skySeekTo, which measures its offset from
            // getCurrentPVRTimeItem, so the seek is computed against the new item's start.
            timeItemPlayInfo.init(newTimeItem);

            if(isLimitationChanged) {
                start(position);
                return true;
            }
            currentPosition = position;
            startTimeInfo.setSeekTime(position);
            skySeekTo(position);
            return true;
        }

        MLog.i(TAG, "isLimitationChanged:" + isLimitationChanged);
        if(isLimitationChanged){
            start(position);
        }else{
            // Saves the target as the restore position, so a later restart resumes from it.
            setRestorePlayPosition(position);

            MLog.d(TAG, "seekTo, curTimeItem.getStartTime(): " + curTimeItem.getStartTime() + ", curTimeItem.getEndTime(): " + curTimeItem.getEndTime() + " offset: " + (position - curTimeItem.getStartTime()));

            currentPosition = position;

            startTimeInfo.setSeekTime(position);
            skySeekTo(position);

            // Clearing the undone start keeps a late URL response from restarting playback at the
            // old start time.
            setUndoneStartPlayTime(-1L);
        }

        return true;
    }

    /**
     * Target in seconds is beginTime/1000 + seekTime, passed with the current sequence, after
     * which the sequence advances. For example, beginTime 120000 and seekTime 65 give 185.
     */
    private void seekTo(long beginTime, int seekTime){
        int seekToPositionInMs = (int) (beginTime / 1000 + seekTime);
        Log.d(TAG, "onStopTrackingTouch: beginTime = " + seekToPositionInMs + ", seekTime:" + seekTime);
        player.seekTo(seekToPositionInMs, seekToSequence);
        setSeekToSequence(seekToSequence);
    }

    /**
     * The offset from the current item's start is truncated to whole seconds; for example, a start
     * of 120000 and a position of 185500 give 65 s.
     */
    private void skySeekTo(long position) {
        CloudRecordFileTimeItem cloudRecordFileTimeItem = getCurrentPVRTimeItem();
        long itemTime = cloudRecordFileTimeItem.getStartTime();   //itemTime开始单位毫秒 不需要除以1000
        int seekTime = (int)((position - itemTime)/1000);   //seekTime单位秒
        seekTo(itemTime, seekTime);
    }

    @Override
    public void pause() {
        MLog.d(TAG, "pause");
        long playerTimeMillSec = getCurrentPosition();
        if (-1L != playerTimeMillSec) {
            setRestorePlayPosition(playerTimeMillSec);
        }
        player.stopRecord();
        player.pause();
        timeItemPlayInfo.onPlayPause();

    }

    @Override
    public void restore() {
        MLog.d(TAG, "restore()");
        if(!player.isPlaying()){
            player.start();
            timeItemPlayInfo.onPlayStart();
        }else {
            MLog.w(TAG, "player is not pla: " + this.restorePlayPosition);
        }
    }

    @Override
    public void stop() {
        MLog.d(TAG, "stop");

        if (null != player) {
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.setOnInfoListener(null);
            player.setOnErrorListener(null);

            updateLastSnapshotBitmap();

            stopRecord();
            release();

            timeItemPlayInfo.onPlayStop();
        }

        // With the undone start cleared, a URL response that arrives later starts nothing.
        setUndoneStartPlayTime(-1L);
        setVideoImageLoadComplete(false);
    }

    @Override
    public Bitmap getLastSnapshotBitmap() {
        return lastSnapshotBitmap;
    }

    private void updateLastSnapshotBitmap() {
    }

    public void reset() {

        isVideoImageLoadComplete = false;
        undoneStartPlayTime = -1L;
        isStreamRecording = false;
        streamRecordingDuration = 0L;
        streamRecordingFile = null;

        isLimitationChanged = false;
        limitMinPlayTime = -1L;
        limitMaxPlayTime = -1L;

        currentCalendarTime = "";
        currentCalendarTimeMillSec = -1L;
        restorePlayPosition = -1L;
        videoDataManager.clear();

        timeItemPlayInfo.cleanState();
        playerOnErrorHelper.resetState();

        currentPosition = 0L;
        startTimeInfo = new PlayerStartTimeInfo();
        lastSnapshotBitmap = null;
        speed = 1;
    }

    /**
     * Client callbacks below are optional; null means no one is told.
     */
    private OnRenderedFirstFrameListener clientRenderedFirstFrameListener = null;

    @Override
    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        this.clientRenderedFirstFrameListener = listener;
    }

    private OnPreparedListener clientPreparedListener = null;

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        clientPreparedListener = listener;
    }

    private AliPlayerOnErrorAction clientPlayerOnErrorAction = null;

    @Override
    public void setPlayerOnErrorAction(AliPlayerOnErrorAction playerOnErrorAction) {
        this.clientPlayerOnErrorAction = playerOnErrorAction;
    }

    /**
     * Internal sink for player events: the error and completion listeners feed it, and it gates
     * state changes before passing them to the client.
     */
    private ILVPlayerListener lvPlayerListener = new ILVPlayerListener() {
        @Override
        public void onError(LVPlayerError error) {
            MLog.e(TAG, "onError code: " + error.getCode()
                    + ", subCode: " + error.getSubCode());
            // The error goes to the error helper, which picks a restart or the client's
            // fatal-error action.
            onErrorListener.onError(new PlayerException(error));

            // Cleared after the helper has handled the error, so the preparing flag is false once
            // an error is seen.
            setPreparingState(false);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            MLog.d(TAG, "state: " + state);
            // Events that arrive after release() are ignored.
            if (null == player) {
                return;
            }

            // Idle and ended mean no picture is showing, so the image flag is cleared.
            if (LVPlayerState.STATE_IDLE == state
                    || LVPlayerState.STATE_ENDED == state) {
                setVideoImageLoadComplete(false);
            }

            CloudRecordFileTimeItem curTimeItem = timeItemPlayInfo.getTimeItem();
            if (null == curTimeItem) {
                return;
            }

            if (state == LVPlayerState.STATE_ENDED) {
                timeItemPlayInfo.onPlayComplete();
            }


            // Same confirmation as the first-picture info handling, with the same 10 s tolerance
            // that is only logged.
            if (state == LVPlayerState.STATE_READY
                    && !startTimeInfo.isConsumed()) {
                if (startTimeInfo.isStartType()) {
                    long playerTimeMillSec = player.getPlayerTimeMillSec() + limitMinPlayTime;
                    if (Math.abs(playerTimeMillSec - startTimeInfo.getTimeMillSec()) > 10 * SECOND) {
                        MLog.i(TAG, "onPlayerStateChange unexpected player position, state: STATE_READY, , player.getCurrentPosition(): " + player.getPlayerTimeMillSec() + ", playerTimeMillSec: " + playerTimeMillSec + ", actually startTime: " + startTimeInfo.getTimeMillSec());
                    }
                    startTimeInfo.consumed();
                }
                if (startTimeInfo.isSeekType()) {
                    startTimeInfo.consumed();
                }
            }

            // States are held back from the client until the start or seek is confirmed.
            if (!startTimeInfo.isConsumed()) {
                Log.w(TAG, "onPlayerStateChange ignore because consume: false. state. state: " + state + ", startTimeInfo: " + startTimeInfo);
                return;
            }
            // Restores the stored speed; setSpeed applies it only while the player is playing.
            if (state == LVPlayerState.STATE_READY) {
                MLog.d(TAG, "restore play speed:" + speed);
                setSpeed(speed);
            }

            if (null != clientPlayerStateChangedListener) {
                clientPlayerStateChangedListener.onPlayerStateChange(state.getValue());
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (null != clientVideoSizeChangedListener)
                clientVideoSizeChangedListener.onVideoSizeChanged(width, height);
        }

        @Override
        public void onRenderedFirstFrame(int elapsed) {
            MLog.d(TAG, "onRenderedFirstFrame");
            setVideoImageLoadComplete(true);

            if (null != clientRenderedFirstFrameListener)
                clientRenderedFirstFrameListener.onRenderedFirstFrame();
        }

        @Override
        public void onVideoJitterBufferEmpty() {

        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int size, long dts) {

        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int size, long dts) {

        }
    };

    /**
     * Marks the item complete and clears the image flag before telling the client.
     */
    private ILVVodPlayerCompletionListener onCompletionListener = new ILVVodPlayerCompletionListener() {
        @Override
        public void onCompletion() {
            MLog.d(TAG, "onCompletion");
            updateLastSnapshotBitmap();
            setVideoImageLoadComplete(false);
            timeItemPlayInfo.onPlayComplete();

            if (null != clientCompletionListener) {
                clientCompletionListener.onCompletion();
            }
        }
    };

    private OnPlayerStateChangedListener clientPlayerStateChangedListener = null;

    @Override
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        this.clientPlayerStateChangedListener = listener;
    }

    private OnCompletionListener clientCompletionListener = null;

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.clientCompletionListener = listener;
    }

    /**
     * Passes each error to the error helper, which picks a restart or the fatal action, and then
     * clears the preparing flag.
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {
        @Override
        public void onError(PlayerException e) {
            MLog.e(TAG, "onError code: " + e.getCode()
                    + ", subCode: " + e.getSubCode()
                    + " cameraInfo:" + cameraInfo);
            if (null != playerOnErrorHelper) {
                playerOnErrorHelper.onError(e);
            }
            setPreparingState(false);
        }
    };

    private OnVideoSizeChangedListener clientVideoSizeChangedListener = null;


    /**
     * Given to the error helper in init. Restart and fatal callbacks clear the image flag, and all
     * three forward to the client's action when one is set.
     */
    private AliPlayerOnErrorAction playerOnErrorAction = new AliPlayerOnErrorAction() {
        @Override
        public void onFatalError(PlayerException e) {
            setVideoImageLoadComplete(false);
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.onFatalError(e);
            }
        }

        @Override
        public void tryRestartPlayer(PlayerException e, long restartLimitMillSec) {
            setVideoImageLoadComplete(false);
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.tryRestartPlayer(e, restartLimitMillSec);
            }
        }

        @Override
        public void updateThingInfo() {
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.updateThingInfo();
            }
        }
    };

    @Deprecated
    private boolean restartToFixWrongPosition() {

        return true;
    }

    @Override
    public void clearTextureView() {

    }

    @Override
    public String getAppInterpolation() {
        return null;
    }

    @Override
    public boolean isUnderLimitation(long timeMillSec) {
        return false;
    }

    @Override
    public void updateLimitationTime(long viewLeftTime, long viewRightTime) {
        setLimitMinPlayTime(viewLeftTime);
        setLimitMaxPlayTime(viewRightTime);
    }

    @Override
    @Deprecated
    public void updateStreamRecordingDuration() {

    }

}
