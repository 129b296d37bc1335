/*
 * Adapts a native media player to the live-view player interface for one camera channel. Each
 * start builds a fresh player with fixed stream options, attaches callbacks, binds the render
 * surface and prepares the channel's video path asynchronously; playback begins inside the
 * prepared callback. Native info and error events are translated into SDK state and error objects.
 * These feed an internal listener that updates flags, forwards to client listeners and routes
 * errors through an error helper whose restart or fatal decisions come back via
 * playerOnErrorAction. Recording, mute handling around talk or phone calls, resolution requests
 * and an optional play-time limit timer all share the single player field, which is null whenever
 * playback is stopped.
 */
package com.obbetia.picamera.video.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamConnectType;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnErrorListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnVideoSizeChangedListener;
import com.sky.clientcommon.MLog;
import com.obbetia.picamera.video.base.ILivePlayerHelper;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BridgeForSdk;
import com.zennetra.picamera.XptGlobalVariable;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.camera.AliPlayerOnErrorAction;
import com.zennetra.picamera.camera.AliPlayerOnErrorHelper;
import com.zennetra.picamera.camera.OnPlayTimeControlListener;
import com.zennetra.picamera.iotbean.propertyvalue.BaseIPCPropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.BasePanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse;
import com.zennetra.picamera.iotdevice.ipc.CommonDeviceCapacity;
import com.zennetra.picamera.iotdevice.ipc.DevicePropertyRequestDispatcher;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.iotdevice.utils.PropertyInstance;
import com.zennetra.picamera.iotdevice.utils.TreatCenter;
import com.zennetra.picamera.utils.PhoneRecordManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import tv.danmaku.ijk.media.example.widget.media.IRenderView;
import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.xpt.media.player.PlayInfo;
import tv.danmaku.xpt.media.player.xptMediaPlayer;

/**
 * Holds at most one player at a time; most methods check the player field for null and do nothing,
 * or return a default, when playback is not running.
 */
public class SkyLivePlayerHelperV2 implements ILivePlayerHelper {

    /**
     * When getStreamRecordingDuration returns this value, getStreamRecordingDurationTimeText
     * returns an empty string instead of a time.
     */
    public static final long INVALID_RECORDING_DURATION = -1;
    private static final String TAG = "SkyLivePlayerHelperV2";
    /**
     * Milliseconds per second. Used as the seconds divisor in the time text, as the minimum length
     * a recording must exceed to be kept, and as the cost value passed to onRenderedFirstFrame.
     */
    private static final int SECOND = 1000;

    /**
     * Created anew by every start and set back to null by release, so a non-null value means a
     * player exists that may still be preparing.
     */
    private xptMediaPlayer player = null;
    private CameraInfo cameraInfo = null;
    private String playProductKey;
    /**
     * Set together with playProductKey from the master camera info; together with index they build
     * the video path in start.
     */
    private String playDeviceName;
    /**
     * Channel index; it selects the stream path, the connection-type query and, for devices with
     * sub-devices, the camera entry used when changing resolution.
     */
    private int index = 0;

    /**
     * Kept so that each new player can be bound to the same surface, and so release can free that
     * surface.
     */
    private TextureRenderView renderView;

    private ResolutionInfo curResolution = null;
    /**
     * setResolution only picks from entries already in this list, so an empty list makes every
     * setResolution call fail with a warning.
     */
    private List<ResolutionInfo> resolutionList = new ArrayList<>();

    private int writeExternalStoragePermissionCode = 0;
    /**
     * True only between the first rendered frame and the next start, stop, idle/ended state or
     * error action.
     */
    private boolean isVideoImageLoadComplete = false;
    private boolean isPreparingState = false;
    /* 视频录制 */
    private boolean isStreamRecording = false;
    /**
     * High-water mark of the recording length in milliseconds; it never decreases until
     * resetRecordingVariant sets it to 0.
     */
    private long streamRecordingDuration = 0;
    /**
     * The file a recording is being written to; stopRecord either renames it or deletes it.
     */
    private File streamRecordingFile = null;
    /* 对讲或者电话期间记录之前的静音状态，结束时再恢复 */
    private boolean isSpeakingOrPhoneCall = false;
    /**
     * Mute state saved by onSpeakingStart or onPhoneCallStart and put back by the matching stop
     * call.
     */
    private boolean muteStateBeforeSpeaking = false;

    /**
     * Receives every player error through onErrorListener; its decisions come back through
     * playerOnErrorAction, which init installs.
     */
    private AliPlayerOnErrorHelper playerOnErrorHelper = new AliPlayerOnErrorHelper("AliLivePlayerHelper");

    private OnPlayTimeControlListener playTimeControlListener = null;
    /**
     * Handle for the play-time limit timer, disposed by cancelPlayTimeLimitTask before a new one
     * is started.
     */
    private Disposable timeControlDisposable = null;

    //是否静音播放:
    private boolean isMute = true;
    /**
     * Set to true in onPrepared and to false in onError.
     */
    boolean prepareState = true;
    /**
     * Compared with the int returned by player.startRecord; only this value counts as a started
     * recording.
     */
    private int PLAYER_RECORD_SUCCESS = 0;
    private int PLAYER_RECORD_FAILED = -1;

    /**
     * Stores the camera with channel index 0 and loads the native libraries; no player exists
     * until start is called.
     */
    public SkyLivePlayerHelperV2(CameraInfo cameraInfo) {
        MLog.i(TAG, "SkyLivePlayerHelperV2 create");
        setCameraInfo(cameraInfo, 0);
        init();
    }

    public SkyLivePlayerHelperV2(CameraInfo cameraInfo, Activity activity) {
        this(cameraInfo);
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo, int index) {
        MLog.i(TAG, "setCameraInfo cameraInfo:" + cameraInfo + " index:" + index);
        this.cameraInfo = cameraInfo;
        if (cameraInfo != null) {
            playProductKey = cameraInfo.getMasterCameraInfo().getProductKey();
            playDeviceName = cameraInfo.getMasterCameraInfo().getDeviceName();
        }
        this.index = index;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /**
     * Must run before any player is created, because it loads the native libraries; it also
     * connects the error helper to playerOnErrorAction.
     */
    public void init() {
        //初始化xpt player C 端
        xptMediaPlayer.loadLibrariesOnce(null);
        xptMediaPlayer.native_profileBegin("libxptplayer.so");
        playerOnErrorHelper.setPlayerOnErrorAction(playerOnErrorAction);
    }

    /**
     * Called only from start, right before listeners and the data source are set, so every option
     * is in place before prepareAsync.
     */
    private void initPlayer() {
        MLog.i(TAG, "initPlayer");
        player = new xptMediaPlayer();
        player.setOption(4, "max_cached_duration", 3000);
        player.setOption(4, "infbuf", 1);
        player.setOption(1, "rtsp_transport", "tcp");
        player.setOption(1, "stimeout", "5000000");

        //此参数设置相关联帧丢弃
        player.setOption(4, "framedrop", 5);
        player.setOption(4, "fps", 30);

        player.setOption(2, "skip_loop_filter", 48);
        player.setOption(4, "packet-buffering", 0);
        player.setOption(4, "infbuf", 1);
        player.setOption(1, "max-buffer-size", 0);

        player.setOption(4, "min-frames", 2);

        // Playback is instead started explicitly in onPrepared when the player is not already
        // playing.
        player.setOption(4, "start-on-prepared", 0);

        player.setOption(1, "probsize", "200");
        player.setOption(1, "analyzeduration", "100");
        player.setOption(1, "rtsp_transport", "tcp");

        player.setOption(4, "mediacodec", 0);
        player.setOption(4, "mediacodec-auto-rotate", 1);
        player.setOption(4, "mediacodec-handle-resolution-change", 1);
        player.setOption(4, "mediacodec-all-videos", 0);
        player.setOption(1, "flush_packets", "1");
        player.setOption(4, "no-time-adjust", "1");
        player.setOption(1, "starttime", 0);
        player.setOption(1, "continuous", "1");
        player.setOption(4, "hard_decode", 0);
    }

    /**
     * Registers the prepared, info, error and completion callbacks on the freshly created player;
     * a null argument only logs.
     */
    private void setVideoViewListener(xptMediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

                /**
                 * 播放准备完成回调方法，在此回调中调用mediaPlayer.start()
                 *
                 * @param mp
                 */
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    MLog.d(TAG, "onPrepared");
                    prepareState = true;
                    mp.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
                            //当前进度,单位%，准备期间会收到多条消息
                        }
                    });
                    // setMute called before the player existed only stored the flag, so the stored
                    // mute state is applied here to the new player.
                    setMute(isMute);
                    if (clientPreparedListener != null) {
                        clientPreparedListener.onPrepared();
                    }
                    //开始播放
                    if (!player.isPlaying()) {
                        player.start();
                    }
                }
            });

            player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                // 播放器信息事件回调，缓冲状态、首帧渲染及播放状态变化
                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    MLog.d(TAG, "what:" + what + ", extra:" + extra);
                    // Buffering start and end set the flag read by isBuffering; other info codes
                    // leave it unchanged.
                    if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        bufferingState = true;
                    } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        bufferingState = false;
                    } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        //首帧渲染开始，转发为onRenderedFirstFrame回调
                        lvPlayerListener.onRenderedFirstFrame(SECOND);
                    }
                    // Native info codes are mapped to an SDK player state; when the mapping gives
                    // null, no state change is forwarded.
                    LVPlayerState lvPlayerState = BridgeForSdk.getLvPlayStatus(mp, what, extra);
                    if (lvPlayerState != null) {
                        lvPlayerListener.onPlayerStateChange(lvPlayerState);
                    }
                    return true;
                }
            });

            //播放出错时通知上层并释放播放器
            mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    prepareState = false;
                    MLog.e(TAG, "onError:" +
                            "what:" + what + ", extra:" + extra);
                    // The native error is converted and passed through lvPlayerListener, which
                    // hands it to the error helper and clears the preparing flag and timer; then
                    // the player is released, so isPlaying reports false afterwards.
                    LVPlayerError lvPlayerError = BridgeForSdk.getLvPlayerError(mp, what, extra);
                    lvPlayerListener.onError(lvPlayerError);
                    release();
                    return true;
                }
            });
            mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    MLog.d(TAG, "onCompletion: ");

                }
            });

        } else {
            MLog.d(TAG, "setVideoViewListener: mVideoView is null");
        }
    }

    @Override
    public void release() {
        // Safe to call repeatedly: after the first call the player is null and nothing more
        // happens.
        MLog.i(TAG, "release()" + (null == cameraInfo ? "" : (", name:" + cameraInfo.getNickName() + ", dn:" + cameraInfo.getDeviceName())));
        if (player != null) {
            // Listeners are cleared first so that no callback reaches this helper while the player
            // stops or is released.
            player.setOnCompletionListener(null);
            player.setOnPreparedListener(null);
            player.setOnInfoListener(null);
            player.setOnErrorListener(null);
            // The surface is detached from the player and the render view's surface is freed
            // before stop and release.
            player.setSurface(null);
            if (null != renderView) {
                renderView.releaseSurface();
            }
            player.stop();
            player.release();
            MLog.e(TAG, "release() end");
            // With the field null, isValid, isBuffering and isPlaying report false, and most other
            // methods return early.
            player = null;
        }
    }

    public boolean isValid() {
        if (this.player != null) {
            return true;
        }
        return false;
    }

    @Override
    public void setTextureView(View textureView) {
        MLog.i(TAG, "setTextureView:" + textureView);
        if (textureView instanceof TextureRenderView) {
            this.renderView = (TextureRenderView) textureView;
            renderView.getSurfaceHolder().bindToMediaPlayer(player);
            renderView.addRenderCallback(new IRenderView.IRenderCallback() {
                @Override
                public void onSurfaceCreated(IRenderView.ISurfaceHolder holder, int width, int height) {
                    MLog.i(TAG, "onSurfaceCreated, width:" + width + ", height:" + height);
                    // Binds whatever player the field holds when the surface appears, which covers
                    // a surface that is created after start.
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

    public void clearTextureView() {
    }

    @Override
    @Deprecated
    public void updateStreamRecordingDuration() {
    }

    /**
     * Only meaningful while a player exists; a stale value is left behind after release, but
     * isBuffering hides it by returning false when the player is null.
     */
    boolean bufferingState;
    @Override
    public boolean isBuffering() {
        if (player != null) {
            return bufferingState;
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        // A player that is still preparing counts as playing, so getStreamConnectType and
        // isOnRestartState treat preparing and playing alike.
        return player != null && (player.isPreparingState() || player.isPlaying());
    }

    @Override
    public Bitmap snapShot() {
        if (player == null) {
            MLog.w(TAG, "getBitmap, mMediaPlayer is null");
            return null;
        }
        return player.snapShot();
    }

    @Override
    public LVStreamConnectType getStreamConnectType() {
        if (!isPlaying()) {
            return LVStreamConnectType.LV_STREAM_CONNECT_TYPE_NONE;
        }
        // Codes from the P2P manager map as follows: 0 gives local, 1 and 4 give server-reflexive,
        // 2 and 3 give relay, and any other value stays NONE.
        int connectType = App.getInstance().getXptP2pManager().getConnectType(cameraInfo.getProductKey(), cameraInfo.getDeviceName(), index);
        MLog.i(TAG, "connectType:" + connectType);
        LVStreamConnectType lvStreamConnectType = LVStreamConnectType.LV_STREAM_CONNECT_TYPE_NONE;

        switch (connectType) {
            case 0:
                lvStreamConnectType = LVStreamConnectType.LV_STREAM_CONNECT_TYPE_LOCAL;
                break;
            case 1:
            case 4:
                lvStreamConnectType = LVStreamConnectType.LV_STREAM_CONNECT_TYPE_SRFLX;
                break;
            case 2:
            case 3:
                lvStreamConnectType = LVStreamConnectType.LV_STREAM_CONNECT_TYPE_RELAY;
                break;
            default:
                break;

        }
        return lvStreamConnectType;
    }

    @Override
    public int getDownloadSpeed() {
        if (null != player) {
            PlayInfo playInfo = player.getPlayInfo();
            if (null != playInfo) {
                // The per-second bitrate from the play info is divided by 8; for example, 800000
                // gives 100000. The method returns -1 when there is no player or no play info.
                return playInfo.getSecondBitrate().intValue() / 8;
            }

        }
        return -1;
    }


    @Override
    public boolean start() {
        MLog.i(TAG, "restart()");
        return start(false);
    }

    /**
     * Shared by start and restart; isRestart only controls whether the error helper's state is
     * reset.
     */
    private boolean start(boolean isRestart) {
        MLog.i(TAG, "restart(" + isRestart + ")");
        // Any previous player is released first, so two native players never run at the same time.
        if (player != null) {
            MLog.w(TAG, "start, player != null, release!!!");
            release();
        }

        initPlayer();
        setVideoViewListener(player);

        // setDataSource之前先bindToMediaPlayer
        if (renderView != null) {
            renderView.getSurfaceHolder().bindToMediaPlayer(player);
        }

        // A fresh start clears the error helper's state; a restart keeps whatever state the helper
        // has built up from earlier errors.
        if (!isRestart) {
            playerOnErrorHelper.resetState();
        }
        // The first-frame flag is cleared so the UI waits for a new onRenderedFirstFrame from this
        // player.
        setVideoImageLoadComplete(false);

        String videoPath = XptGlobalVariable.buildXptVideoPath(playProductKey, playDeviceName, index);
        // An offline camera returns false before a data source is set, so nothing is prepared and
        // the preparing flag and timer are not started.
        if (!cameraInfo.isOnline()) {
            MLog.w(TAG, "cameraInfo.isOnline()=false, return false!!!");
            return false;
        }
        MLog.i(TAG, "spirit videoPath:" + videoPath);
        try {
            player.setDataSource(videoPath);
            // Returns at once; success is signalled later through onPrepared, and failure through
            // onError, which releases the player.
            player.prepareAsync();
        } catch (Exception ex) {
            MLog.e(TAG, "start(), Exception:" + ex);
            ex.printStackTrace();
            return false;
        }

        // The preparing flag and the time-limit timer are set only after prepareAsync was issued
        // without throwing.
        setPreparingState(true);
        startPlayTimeLimitTask();
        return true;
    }

    @Override
    public boolean isOnRestartState() {
        if (isPlaying()) {
            MLog.d(TAG, "isPlaying: " + isPlaying());
            return false;
        }
        if (!playerOnErrorHelper.isOnRestartState()) {
            MLog.i(TAG, "isOnRestartState, playerOnErrorHelper.isOnRestartState(): " + playerOnErrorHelper.isOnRestartState());
            return false;
        }
        if (!cameraInfo.isOnline()) {
            MLog.i(TAG, "isOnRestartState, cameraInfo.isOnline: " + cameraInfo.isOnline());
            return false;
        }
        return true;
    }

    @Override
    public void restart() {
        MLog.i(TAG, "restart()");
        // The boolean result of start is discarded, so an offline camera or a data-source
        // exception shows up only in the log.
        start(true);
    }

    @Override
    public void stop() {
        MLog.i(TAG, "stop()" + (null == cameraInfo ? "" : (", name:" + cameraInfo.getNickName() + ", dn:" + cameraInfo.getDeviceName())));
        setVideoImageLoadComplete(false);
        setPreparingState(false);
        cancelPlayTimeLimitTask();
        release();
    }

    @Override
    public boolean isStreamRecording() {
        return isStreamRecording;
    }

    private void setStreamRecording(boolean streamRecording) {
        isStreamRecording = streamRecording;
    }

    public File getStreamRecordingFile() {
        return streamRecordingFile;
    }

    @Override
    public long getStreamRecordingDuration() {
        MLog.d(TAG, "getStreamRecordingDuration, getPlayState:" + (player != null ? player.isPlaying() : "player is null"));
        long duration;
        if (player != null) {
            duration = player.getRecordDuration();
        } else {
            duration = streamRecordingDuration;
        }
        MLog.d(TAG, "duration:" + duration);
        streamRecordingDuration = Math.max(duration, streamRecordingDuration);
        if (streamRecordingDuration > duration) {
            MLog.w(TAG, "getStreamRecordingDuration streamRecordingDuration > duration , streamRecordingDuration: " + streamRecordingDuration + ", duration: " + duration);
        }
        return streamRecordingDuration;
    }

    @Override
    public String getStreamRecordingDurationTimeText() {
        if (!isStreamRecording()) {
            MLog.w(TAG, "getStreamRecordingDurationTimeText isStreamRecording: false. Please start phone record.");
            return "";
        }
        long duration = getStreamRecordingDuration();
        if (INVALID_RECORDING_DURATION == duration) {
            MLog.w(TAG, "getStreamRecordingDurationTimeText streamRecordingDuration: -1. Please start phone record.");
            return "";
        }
        long hour = duration / (60 * 60 * 1000);
        long minute = duration % (60 * 60 * 1000) / (60 * 1000);
        long second = duration % (60 * 1000) / SECOND;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Clears the recording flag, file and duration together so the next recording starts from
     * zero.
     */
    private void resetRecordingVariant() {
        setStreamRecording(false);
        streamRecordingFile = null;
        streamRecordingDuration = 0;
    }

    @Override
    public boolean startRecord(Context context) {
        MLog.d(TAG, "startRecord() ---------------- START");
        if (isStreamRecording()) {
            MLog.e(TAG, "startRecord() start record failed. conflict state: isStreamRecording: " + isStreamRecording());
            return false;
        }
        // Resetting before the player check means a failed attempt still leaves no file or
        // duration from an earlier recording.
        resetRecordingVariant();
        if (player == null || !player.isPlaying()) {
            MLog.w(TAG, "startRecord Illegal state. current player state is not LVPlayerState.STATE_READY");
            return false;
        }

        PhoneRecordManager phoneRecordManager = new PhoneRecordManager(context);
        File recordFile = phoneRecordManager.generateRecordFile(getCameraInfo().getNickName());
        if (null == recordFile) {
            MLog.w(TAG, "startPhoneRecord create file failed.");
            return false;
        }

        int ret = player.startRecord(recordFile.getAbsolutePath());
        if (PLAYER_RECORD_SUCCESS == ret) {
            setStreamRecording(true);
            streamRecordingFile = recordFile;
        } else {
            MLog.w(TAG, "startRecord failed. ret: " + ret);
        }
        return PLAYER_RECORD_SUCCESS == ret ? true : false;
    }

    @Override
    public File stopRecord() {
        MLog.d(TAG, "stopRecord isStreamRecording: " + isStreamRecording());
        if (!isStreamRecording()) {
            return null;
        }
        // Without a player, nothing is stopped and the recording state is cleared.
        if (player == null) {
            resetRecordingVariant();
            return null;
        }

        File file = null;
        // The duration is read while the recording is still active, before stopRecord ends it.
        long duration = getStreamRecordingDuration();
        player.stopRecord();
        MLog.d(TAG, "Stream Recording Duration:" + (duration));
        // Only recordings longer than 1000 ms are kept; exactly 1000 ms or less is deleted.
        if (duration > SECOND) {
            file = renameRecordingFile(duration);
        } else {
            //小于1秒的录像文件直接删除
            boolean deleteRet = streamRecordingFile.delete();
            MLog.d(TAG, "delete record file, return:" + deleteRet);
        }


        resetRecordingVariant();
        return file;
    }

    private File renameRecordingFile(long duration) {
        // Replaces the extension with the duration and ".mp4"; for example, ".../rec.mp4" with
        // 5400 ms becomes ".../rec_5400.mp4". On an IOException, null is returned.
        String ext = FilenameUtils.removeExtension(streamRecordingFile.getAbsolutePath());
        String url = ext + "_" + duration + ".mp4";
        try {
            File newFile = new File(url);
            FileUtils.moveFile(streamRecordingFile, newFile);
            return newFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public boolean isMute() {
        return isMute;
    }

    @Override
    public void setMute(boolean mute) {
        MLog.d(TAG, "setMute mute: " + mute);
        isMute = mute;
        if (player == null) {
            MLog.w(TAG, "setMute player is null");
            return;
        }
        if (mute) {
            player.setVolume(0f, 0f);
        } else {
            player.setVolume(1f, 1f);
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
    public boolean isVideoImageLoadComplete() {
        return isVideoImageLoadComplete;
    }

    @Override
    public void setVideoImageLoadComplete(boolean videoImageLoadComplete) {
        isVideoImageLoadComplete = videoImageLoadComplete;
    }

    @Override
    public boolean isPreparingState() {
        return isPreparingState;
    }

    private void setPreparingState(boolean preparingState) {
        isPreparingState = preparingState;
    }

    @Override
    public List<ResolutionInfo> getResolutionList() {
        return resolutionList;
    }

    @Override
    public void setResolution(int resolutionId) {
        // The first entry with a matching id becomes current; with no match, the current
        // resolution is left unchanged.
        for (ResolutionInfo r : resolutionList) {
            if (r.getId() == resolutionId) {
                curResolution = r;
                return;
            }
        }
        MLog.w(TAG, "setResolution failed. not match resolution id: " + resolutionId);
    }

    public ResolutionInfo getResolution() {
        return curResolution;
    }

    @Override
    public int getSelectResolutionIndex() {
        // Returns -1 when no resolution is selected or the selection is no longer in the list.
        return resolutionList.indexOf(curResolution);
    }

    @Override
    public void changeResolution(final ResolutionInfo resolution) {
        MLog.i(TAG, "changeResolution resolution:" + resolution);
        if (player == null) {
            return;
        }
        CameraInfo cameraInfo = this.cameraInfo;
        // For devices with sub-devices, the channel's own camera entry is used; if the lookup
        // gives null, the master camera is used instead.
        if (cameraInfo.getDeviceType().isHasSubDevice() && this.cameraInfo.getCameraSparseArray() != null) {
            cameraInfo = this.cameraInfo.getCameraSparseArray().get(index);
        }
        if (cameraInfo == null) {
            cameraInfo = this.cameraInfo;
        }
        final CameraInfo realCameraInfo = cameraInfo;
        BaseIOTDevice device = IOTDeviceFactory.createIOTDevice(cameraInfo);
        if (device == null) {
            MLog.i(TAG, "device not found, return");
            return;
        }

        MLog.d(TAG, "resolution id: " + resolution.getId());
        device.setStreamVideoQuality(resolution.getId(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                DevicePropertyRequestDispatcher.getInstance().requestDevicePropertyValue(realCameraInfo, new DevicePropertyRequestDispatcher.ResponseCallback() {
                    @Override
                    public void onSuccess(BasePropertyValue propertyValue) {
                        if (!PropertyInstance.isBaseIPC(propertyValue)) {
                            TreatCenter.invalidMatchProperty(TAG, propertyValue, "setData");
                            return;
                        }
                        BaseIPCPropertyValue baseIPCPropertyValue = (BaseIPCPropertyValue) propertyValue;
                        MLog.d(TAG, "changeResolution onSuccess. resolution: " +
                                (null != baseIPCPropertyValue && null != baseIPCPropertyValue.getStreamVideoQuality() ? baseIPCPropertyValue.getStreamVideoQuality().getValue() : -1));
                    }

                    @Override
                    public void onFailed() {
                        MLog.w(TAG, "changeResolution onFailed. resolution: " + resolution.getId());
                    }
                });
            }

            @Override
            public boolean isPostToMainThread() {
                return false;
            }
        });
    }

    @Override
    public void onSpeakingStart() {
        isSpeakingOrPhoneCall = true;
        muteStateBeforeSpeaking = isMute;
        setMute(true);
    }

    @Override
    public void onSpeakingStop() {
        // Without a preceding start call, the stop call does nothing, so a stray stop cannot
        // overwrite the user's mute choice.
        if (isSpeakingOrPhoneCall) {
            setMute(muteStateBeforeSpeaking);
            isSpeakingOrPhoneCall = false;
        }
    }

    @Override
    public void onPhoneCallStart() {
        isSpeakingOrPhoneCall = true;
        muteStateBeforeSpeaking = isMute;
        setMute(false);
    }

    @Override
    public void onPhoneCallStop() {
        if (isSpeakingOrPhoneCall) {
            setMute(muteStateBeforeSpeaking);
            isSpeakingOrPhoneCall = false;
        }
    }

    @Override
    public void setPlayTimeControlListener(OnPlayTimeControlListener listener) {
        playTimeControlListener = listener;
    }

    /**
     * 每次开始播放都开启时间限制，时间限制通过CommonDeviceCapacity.getPlayLimitTime()获得（分钟）
     *
     * @return true表示启动定时器成功，反之失败
     */
    private boolean startPlayTimeLimitTask() {
        // Any previous timer is cancelled first, so each start leaves at most one limit timer
        // running.
        cancelPlayTimeLimitTask();
        MLog.i(TAG, "startPlayTimeLimitTask:");
        int limitModeTime = 0;
        if (cameraInfo != null && cameraInfo.getBaseCapacity() != null && cameraInfo.getBaseCapacity() instanceof CommonDeviceCapacity) {
            CommonDeviceCapacity common = (CommonDeviceCapacity) cameraInfo.getBaseCapacity();
            limitModeTime = common.getPlayLimitTime();
        }
        // A missing capacity, a capacity of another type, or a limit of zero or less means no
        // timer is started and the method returns false.
        if (limitModeTime <= 0) {
            MLog.e(TAG, "not need limit play time!");
            return false;
        }
        // One-shot timer; for example, a limit of 5 fires once, 5 minutes after start, on the main
        // thread, and notifies the listener only if playback is still playing or preparing.
        timeControlDisposable = Observable.timer(limitModeTime, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        MLog.i(TAG, "startPlayTimeLimitTask play time limit");
                        if (isPlaying() && null != playTimeControlListener) {
                            playTimeControlListener.notifyPlayTimeLimited();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "startPlayTimeLimitTask error:" + throwable);
                    }
                });
        return true;
    }

    private void cancelPlayTimeLimitTask() {
        MLog.i(TAG, "cancelPlayTimeLimitTask");
        // Disposing stops a pending timer; calling this again, or with no timer, does nothing.
        if (null != timeControlDisposable && !timeControlDisposable.isDisposed()) {
            timeControlDisposable.dispose();
        }
    }

    /**
     * Internal adapter between native callbacks and client listeners; the info and error listeners
     * call it, and it updates the helper's flags before forwarding.
     */
    private ILVPlayerListener lvPlayerListener = new ILVPlayerListener() {
        /**
         * 播发器错误回调
         * @param error
         */
        @Override
        public void onError(LVPlayerError error) {
            // The internal error listener decides, through playerOnErrorHelper, whether to
            // restart or report a fatal error to the client. Then preparing state and the time
            // limit are cleared.
            MLog.e(TAG, "onError code: " + error.getCode() +
                    ", subCode: " + error.getSubCode());
            onErrorListener.onError(new PlayerException(error));
            setPreparingState(false);
            cancelPlayTimeLimitTask();
        }

        @Override
        public void onSeiInfoUpdate(byte[] data, int type, long ts) {
            MLog.i(TAG, "onSeiInfoUpdate");
        }


        /**
         * 播发器状态回调
         *
         * @param lvPlayerState #{@link LVPlayerState}
         */
        @Override
        public void onPlayerStateChange(LVPlayerState lvPlayerState) {
            MLog.d(TAG, "onPlayerStateChange:" + lvPlayerState);
            // Events that arrive after release are dropped, because the player field is already
            // null.
            if (player == null) {
                return;
            }
            // Idle and ended states clear the first-frame flag so the video image is treated as
            // not loaded.
            if (LVPlayerState.STATE_IDLE == lvPlayerState || LVPlayerState.STATE_ENDED == lvPlayerState) {
                setVideoImageLoadComplete(false);
            }
            if (null != clientPlayerStateChangedListener) {
                clientPlayerStateChangedListener.onPlayerStateChange(lvPlayerState.getValue());
            }
        }


        /**
         * 首帧渲染完毕回调
         * @param costTimeMs
         */
        @Override
        public void onRenderedFirstFrame(int costTimeMs) {
            MLog.d(TAG, "onRenderedFirstFrame");
            // Marks the image as loaded before the client listener is told, so a client querying
            // isVideoImageLoadComplete in its callback sees true.
            setVideoImageLoadComplete(true);
            if (null != clientRenderedFirstFrameListener) {
                clientRenderedFirstFrameListener.onRenderedFirstFrame();
            }
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] data, int type, long ts) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {
            MLog.i(TAG, "onVideoJitterBufferEmpty");
        }


        /**
         * 视频大小发生变化回调
         *
         * @param width  新的视频宽
         * @param height 新的视频高
         */
        @Override
        public void onVideoSizeChanged(int width, int height) {
            MLog.i(TAG, "onVideoSizeChanged, width:" + width + ", height:" + height);
            if (null != clientVideoSizeChangedListener) {
                // Forwarded only when a client listener is set; this helper keeps no size state of
                // its own.
                clientVideoSizeChangedListener.onVideoSizeChanged(width, height);
            }
        }


    };

    /**
     * Entry point of every player error into the error helper; it also clears the preparing flag,
     * which lvPlayerListener.onError clears again.
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {

        @Override
        public void onError(PlayerException error) {
            MLog.e(TAG, "super_hw onError code:" + error.getCode() + ", subCode:" + error.getSubCode()
                    + " cameraInfo:" + cameraInfo);
            if (playerOnErrorHelper != null) {
                playerOnErrorHelper.onError(error);
            }
            setPreparingState(false);

        }
    };

    /**
     * Client listeners, each null until set; every forward checks for null, so unset listeners
     * simply receive nothing.
     */
    private OnPreparedListener clientPreparedListener = null;
    private OnRenderedFirstFrameListener clientRenderedFirstFrameListener = null;
    private OnPlayerStateChangedListener clientPlayerStateChangedListener = null;
    private OnVideoSizeChangedListener clientVideoSizeChangedListener = null;
    private AliPlayerOnErrorAction clientPlayerOnErrorAction = null;

    @Override
    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        clientRenderedFirstFrameListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        clientPreparedListener = listener;
    }

    @Override
    public void setPlayerOnErrorAction(AliPlayerOnErrorAction playerOnErrorAction) {
        clientPlayerOnErrorAction = playerOnErrorAction;
    }

    @Override
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        clientPlayerStateChangedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        clientVideoSizeChangedListener = listener;
    }

    /**
     * Installed on the error helper by init; it clears the first-frame flag and passes each
     * decision on to the client's error action when one is set.
     */
    private AliPlayerOnErrorAction playerOnErrorAction = new AliPlayerOnErrorAction() {

        /**
         * 可恢复的错误，转发给外部处理重连
         *
         * @param e                  异常
         * @param delayTimeMillSec 重连时间间隔
         */
        @Override
        public void tryRestartPlayer(PlayerException e, long delayTimeMillSec) {
            setVideoImageLoadComplete(false);
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.tryRestartPlayer(e, delayTimeMillSec);
            }
        }

        /**
         * 不可恢复的错误，转发给外部处理
         *
         * @param e 异常
         */
        @Override
        public void onFatalError(PlayerException e) {
            setVideoImageLoadComplete(false);
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.onFatalError(e);
            }
        }

        /**
         * 更新thingInfo
         */
        @Override
        public void updateThingInfo() {
            // Only forwarded; nothing in this helper changes when the client's thing info is
            // updated.
            if (null != clientPlayerOnErrorAction) {
                clientPlayerOnErrorAction.updateThingInfo();
            }
        }
    };

}
