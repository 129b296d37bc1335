/*
 * Drives one live camera stream on an LVLivePlayer and adapts it to the ILivePlayerHelper
 * contract. Constructors pick a retry limit for AliPlayerOnErrorHelper and then call init(), which
 * builds the player and optionally routes decoded audio through its own AudioTrack. start()
 * installs lvPlayerListener and configures and starts the stream; stop() and release() tear it
 * down. Player errors flow from lvPlayerListener to onErrorListener, then to the retry helper,
 * then back through playerOnErrorAction to the client's AliPlayerOnErrorAction. The class also
 * records the stream to a file, saves and restores the mute state around talk and phone calls, and
 * may arm a play-time limit timer from a server ability query.
 */
package com.zennetra.picamera.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerError;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamConnectType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerExternalRenderListener;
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
import com.zennetra.picamera.aov.LPHelper;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.database.TbDeviceProductInfo;
import com.zennetra.picamera.iotbean.propertyvalue.BaseIPCPropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.BasePanelCallback;
import com.zennetra.picamera.iotdevice.PanelResponse;
import com.zennetra.picamera.iotdevice.capacity.SkyAbilityResponseInfo;
import com.zennetra.picamera.iotdevice.ipc.CommonIPCDevice;
import com.zennetra.picamera.iotdevice.ipc.DevicePropertyRequestDispatcher;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.iotdevice.utils.PropertyInstance;
import com.zennetra.picamera.iotdevice.utils.TreatCenter;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;
import com.zennetra.picamera.utils.PhoneRecordManager;
import com.zennetra.picamera.utils.SharedPreferenceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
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

import retrofit2.Response;

/**
 * The player field is null after release(), so every call that dereferences it without a check
 * must come before release().
 */
public class AliLivePlayerHelper implements ILivePlayerHelper {

    private final static String TAG = "AliLivePlayerHelper";
    /**
     * Created in init() and set to null by release(); isValid() and most state queries test it for
     * null.
     */
    private LVLivePlayer player = null;
    private CameraInfo cameraInfo = null;
    private ResolutionInfo curResolution = null;
    /**
     * The same list object is returned by getResolutionList(), so entries a caller adds there are
     * what setResolution() and getSelectResolutionIndex() search.
     */
    private List<ResolutionInfo> resolutionList = new ArrayList<>();
    private int writeExternalStoragePermissionCode = 0;
    /**
     * Set true only in onRenderedFirstFrame; cleared by start(), stop(), the IDLE and ENDED states
     * and both error actions.
     */
    private boolean isVideoImageLoadComplete = false;// 视频图据是否载入完成
    /**
     * Raised in start() just before the player starts, and lowered by stop() and by both error
     * paths.
     */
    private boolean isPreparingState = false;// 播放器是否处于准备状态

    /**
     * The recording flag, duration and file are cleared together by resetRecordingVariant(), so
     * they describe one recording at a time.
     */
    private boolean isStreamRecording = false;
    /**
     * Holds the largest duration read so far, so the reported recording time does not move
     * backwards between polls.
     */
    private long streamRecordingDuration = 0L;
    private File streamRecordingFile = null;
    /**
     * getStreamRecordingDurationTimeText() compares the duration against this value and returns an
     * empty string when they match.
     */
    public static final long INVALID_RECORDING_DURATION = -1L;

    /**
     * Decides between retrying and a fatal error; its retry limit is set by the constructors and
     * updated again by setCameraInfo().
     */
    private AliPlayerOnErrorHelper playerOnErrorHelper;
    /**
     * Milliseconds in one second; stopRecord() keeps only recordings longer than this.
     */
    private static final int SECOND = 1000;
    private boolean isSpeakingOrPhoneCall = false;// 是否是对讲或通话状态
    /**
     * Captured when talk or a phone call starts, so the matching stop call can put the mute state
     * back.
     */
    private boolean muteStateBeforeSpeaking = false;// 对讲或通话开始时，播放器的静音状态
    /**
     * Set by the play-time timer when the limit expires during talk or a call, so the notice is
     * delivered once that ends.
     */
    private boolean isNoticePlayerLimitAfterSpeaking = false;// 对讲或通话结束后，是否需要通知播放器限制时间到了
    private AudioTrack audioTrack;
    private OnPlayTimeControlListener playTimeControlListener = null;
    /**
     * Holds the running play-time timer so that cancelPlayTimeLimitTask() can dispose it before a
     * new one starts or when playback stops.
     */
    private Disposable timeControlDisposable = null;


    /**
     * With no camera info, init() skips the 4G buffering branch and the helper keeps its default
     * retry limit.
     */
    public AliLivePlayerHelper() {
        playerOnErrorHelper = new AliPlayerOnErrorHelper(TAG);
        init();
    }

    /**
     * The retry limit goes to the helper; start() picks the decoder strategy from the stored
     * preference on each call.
     */
    public AliLivePlayerHelper(LVDecoderStrategy decoderStrategy, int limiteTryCount) {
        playerOnErrorHelper = new AliPlayerOnErrorHelper(TAG, limiteTryCount);
        init();
    }

    /**
     * Cameras with LP support get Integer.MAX_VALUE retries, so playback errors keep leading to
     * restarts instead of a fatal error.
     */
    public AliLivePlayerHelper(CameraInfo cameraInfo) {
        MLog.i(TAG, "AliLivePlayerHelper create");
        this.cameraInfo = cameraInfo;

        if (cameraInfo != null && cameraInfo.isSupportLP()) {
            // 极光设备播放错误直接重试，因为休眠之后的设备不在线
            playerOnErrorHelper = new AliPlayerOnErrorHelper(TAG, Integer.MAX_VALUE);
        } else {
            playerOnErrorHelper = new AliPlayerOnErrorHelper(TAG);
        }

        init();
    }

    /**
     * The retry limit is chosen the same way as in the single-argument constructor; start() still
     * picks the decoder strategy from the stored preference.
     */
    public AliLivePlayerHelper(CameraInfo cameraInfo, LVDecoderStrategy decoderStrategy) {
        MLog.i(TAG, "AliLivePlayerHelper create");
        this.cameraInfo = cameraInfo;

        if (cameraInfo != null && cameraInfo.isSupportLP()) {
            // 极光设备播放错误直接重试，因为休眠之后的设备不在线
            playerOnErrorHelper = new AliPlayerOnErrorHelper(TAG, Integer.MAX_VALUE);
        } else {
            playerOnErrorHelper = new AliPlayerOnErrorHelper(TAG);
        }

        init();
    }

    /**
     * Delegates with index 0, which also resets the retry limit for the new camera.
     */
    public void setCameraInfo(CameraInfo cameraInfo) {
        setCameraInfo(cameraInfo, 0);
    }

    @Override
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setNewCameraInfo(CameraInfo cameraInfo) {
        setCameraInfo(cameraInfo, 0);
    }

    /**
     * The retry limit follows the new camera: Integer.MAX_VALUE when it supports LP, otherwise 3.
     * A null camera takes the limit of 3, because only a missing helper skips the update.
     */
    @Override
    public void setCameraInfo(CameraInfo cameraInfo, int index) {
        this.cameraInfo = cameraInfo;

        if (playerOnErrorHelper != null && cameraInfo != null && cameraInfo.isSupportLP()) {
            MLog.d(TAG, "setCameraInfo: cameraInfo : " + cameraInfo.getDeviceName() + ", setLimitTryCount MAX");
            playerOnErrorHelper.setLimitTryCount(Integer.MAX_VALUE);
        } else if (playerOnErrorHelper != null) {
            playerOnErrorHelper.setLimitTryCount(3);
        }
    }

    /**
     * Starts at 8000 and is replaced by the sample rate from the first audio header; a different
     * rate in a later header rebuilds the track.
     */
    private int simpleRate = 8000;
    /**
     * Holds an AudioFormat encoding constant, not a bit count: 2 is ENCODING_PCM_16BIT, and
     * onAudioData only writes while it has that value.
     */
    private int bitPerSample = 2;
    /**
     * Read from preferences in init(); when true, the player hands decoded audio to
     * externalRenderListener instead of playing it itself.
     */
    private boolean isOpenNoiseReduction = true;
    /**
     * Receives the player's decoded audio when external rendering is enabled and plays it through
     * a mono AudioTrack on the music stream.
     */
    private ILVPlayerExternalRenderListener externalRenderListener = new ILVPlayerExternalRenderListener() {
        @Override
        public void onVideoFrameUpdate(int type, int textureId, long frameInfo) {

        }

        @Override
        public void onAudioHeader(int audioBitPerSample, int audioSamplesPerSec, int audioChannel) {
            MLog.d(TAG, "onAudioHeader, audioBitPerSample : " + audioBitPerSample + ", audioSamplesPerSec : " +
                    audioSamplesPerSec + ", audioChannel : " + audioChannel);

            // A header with any other sample width changes nothing, so the previous encoding and
            // track stay in use.
            if (audioBitPerSample != 16 && audioBitPerSample != 8) {
                MLog.e(TAG, "onAudioHeader, audioBitPerSample ：" + audioBitPerSample);
                return;
            }

            if (audioBitPerSample == 16) {
                bitPerSample = AudioFormat.ENCODING_PCM_16BIT;// 2
            } else {
                bitPerSample = AudioFormat.ENCODING_PCM_8BIT;// 3
            }

            // First header: the buffer size comes from AudioTrack.getMinBufferSize for the
            // reported rate, and playback starts at once so later writes are heard.
            if (audioTrack == null) {
                simpleRate = audioSamplesPerSec;
                int bufferSize = AudioTrack.getMinBufferSize(simpleRate,
                        // 单声道输出
                        AudioFormat.CHANNEL_OUT_MONO, bitPerSample);
                // 实例化播放音频的AudioTrack
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        // 设置音频流的类型
                        simpleRate,
                        // 设置采样频率
                        // 44100是目前的标准，但是某些设备仍然支持22050，16000，11025等
                        // 采样频率一般共分为22.05KHz、44.1KHz、48KHz三个等级
                        AudioFormat.CHANNEL_OUT_MONO,
                        // 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
                        AudioFormat.ENCODING_PCM_16BIT,
                        // 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
                        bufferSize,
                        // 缓冲区大小
                        AudioTrack.MODE_STREAM);
                audioTrack.play();// 开始播放
            } else if (simpleRate != audioSamplesPerSec) {
                simpleRate = audioSamplesPerSec;
                stopAudioTrack();
                int bufferSize = AudioTrack.getMinBufferSize(simpleRate,
                        // 单声道输出
                        AudioFormat.CHANNEL_OUT_MONO, bitPerSample);
                // 实例化播放音频的AudioTrack
                audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                        // 设置音频流的类型
                        simpleRate,
                        // 设置采样频率
                        // 44100是目前的标准，但是某些设备仍然支持22050，16000，11025等
                        // 采样频率一般共分为22.05KHz、44.1KHz、48KHz三个等级
                        AudioFormat.CHANNEL_OUT_MONO,
                        // 设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
                        AudioFormat.ENCODING_PCM_16BIT,
                        // 音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
                        bufferSize,
                        // 缓冲区大小
                        AudioTrack.MODE_STREAM);
                audioTrack.play();// 开始播放
            }
        }

        @Override
        public boolean onAudioData(byte[] data, int length, long ts) {
            //如果是静音状态，不回调给用户
            if (isMute()) {
                return true;
            }

            if (bitPerSample != AudioFormat.ENCODING_PCM_16BIT || audioTrack == null
                    || audioTrack.getState() == AudioTrack.STATE_UNINITIALIZED) {
                return true;
            }

            audioTrack.write(data, 0, data.length);

            return true;
        }
    };

    /**
     * Needs playerOnErrorHelper to exist already, because it hands playerOnErrorAction to it; each
     * constructor creates the helper before calling this.
     */
    public void init() {
        player = new LVLivePlayer(App.getInstance().getApplicationContext());
        // 设置画面的缩放模式，选取填充模式，尽可能填满 surface 的横向和纵向空间
        player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
        playerOnErrorHelper.setPlayerOnErrorAction(playerOnErrorAction);

        // The noise-reduction preference is read per logged-in phone number.
        isOpenNoiseReduction = SharedPreferenceManager.getIntelligentNoiseReductionStatus(
                App.getInstance().getApplicationContext(), SkyLoginBusiness.getInstance().getPhoneNo());
        if (isOpenNoiseReduction) {
            player.setUseExternalRender(false, true, externalRenderListener);
        }

        // For 4G devices, the player keeps 30 buffered frames when the property is missing or its
        // network type value is 2; otherwise the player default stays.
        if (cameraInfo != null && cameraInfo.getDeviceProductInfo() != null &&
                TextUtils.equals(cameraInfo.getDeviceProductInfo().getIs4G(), "1")) {
            MLog.i(TAG, "4G device， setBufMledFrameCount 50, PropertyValue:" + cameraInfo.getProperty());
            if(cameraInfo.getProperty() == null){
                //为空时，赋值一个30帧缓冲
                player.setBufferedFrameCount(30);
            }else if (cameraInfo.getProperty() != null
                    && cameraInfo.getProperty()  instanceof SkyIPCPropertyValue
                    && ((SkyIPCPropertyValue) cameraInfo.getProperty()).getNetworkType().getValue() == 2) {
                player.setBufferedFrameCount(30);
            }
        }
    }

    @Override
    public void release() {
        MLog.d(TAG, "release()" +
                (cameraInfo == null ? "" : ", name:" + cameraInfo.getNickName() + ", dn:" + cameraInfo.getDeviceName()));

        // 停止播放
        player.setPlayerListener(null);
        player.release();
        player = null;
    }

    public boolean isValid() {
        return player != null;
    }

    public void setTextureView(TextureView textureView) {
        player.setTextureView(textureView);
    }

    @Override
    public boolean isBuffering() {
        // True only while the player reports STATE_BUFFERING; false once released.
        return player != null && player.getPlayerState() == LVPlayerState.STATE_BUFFERING;
    }

    @Override
    public boolean isPlaying() {
        // STATE_READY is treated as playing.
        return player != null && player.getPlayerState() == LVPlayerState.STATE_READY;
    }

    @Override
    public Bitmap snapShot() {
        return player.snapShot();
    }

    @Override
    public LVStreamConnectType getStreamConnectType() {
        // Returns null unless the stream is in STATE_READY, so callers must handle null.
        if (player != null && LVPlayerState.STATE_READY == player.getPlayerState()) {
            return player.getStreamConnectType();
        }

        return null;
    }

    @Override
    public int getDownloadSpeed() {
        int bitrateValue = -1;

        if (player != null && player.getPlayerState() == LVPlayerState.STATE_READY) {
            LVPlayInfo playInfo = player.getCurrentPlayInfo();
            if (playInfo != null && playInfo.bitRate >= 0) {
                bitrateValue = playInfo.bitRate / 8;
            }
        }

        return bitrateValue;
    }

    /**
     * @return 返回false时表示播放器处于错误的状态。
     */
    @Override
    public boolean start() {
        return start(false);
    }

    /**
     * @param isRestart 是否为错误恢复的重新播放，为true时不重置错误处理状态。
     * @return 返回false时表示播放器处于错误的状态。
     */
    private boolean start(final boolean isRestart) {
        MLog.d(TAG, "start() ,isRestart:" + isRestart + (cameraInfo == null ? "" : ", name:" + cameraInfo.getNickName()
                + ", dn:" + cameraInfo.getDeviceName() + ", iotId:" + cameraInfo.getIotId()));

        if (player == null) return false;

        // cameraInfo is dereferenced here without a check, so a camera must be set before start()
        // or restart().
        if (cameraInfo.isSupportLP()) {
            if (cameraInfo.isAliDeviceOnline()) {
                // 极光设备播放前先唤醒设备
                LPHelper.wakeUpDevice(cameraInfo, new LPHelper.ILPCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        MLog.e(TAG, "wakeUpDevice failed: " + errorMessage);
                    }
                });
            } else {
                // The real start happens later, when aliDeviceStatus reports status 1 and this
                // method runs again.
                startLPDevicePlayer(isRestart);
                return true;
            }
        }

        // 请保证PlayerListener为null的时间尽量短，否则可能导致播放异常
        player.setPlayerListener(lvPlayerListener);

        // A fresh start clears the helper's retry count; a restart keeps it so that the retry
        // limit still applies.
        if (!isRestart && playerOnErrorHelper != null) {
            playerOnErrorHelper.resetState();
        }

        if (SharedPreferenceManager.isHardwareDecoder(App.getInstance())) {
            MLog.w(TAG, " ---------- setDecoderStrategy HARDWARE_FIRST");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST);
        } else {
            MLog.w(TAG, " ---------- setDecoderStrategy FORCE_SOFTWARE");
            player.setDecoderStrategy(LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
        }

        // 设置拉流地址
        LVStreamType lvStreamType = LVStreamType.LV_STREAM_TYPE_MAJOR;
        // Always pulls the major stream for the camera's iotId, with the player set to reconnect
        // up to 3 times.
        player.setLiveDataSource(cameraInfo.getIotId(), lvStreamType, 2000);
        player.setReconnectCount(3);

        // The flags are reset before the player starts, so a first-frame or error callback that
        // arrives during start overrides them.
        setVideoImageLoadComplete(false);
        setPreparingState(true);
        // The time limit applies only when the master camera's product info marks it as 4G ("1").
        if (cameraInfo.getMasterCameraInfo() != null && cameraInfo.getMasterCameraInfo().getDeviceProductInfo() != null &&
                TextUtils.equals(cameraInfo.getMasterCameraInfo().getDeviceProductInfo().getIs4G(), "1")) {
            startPlayTimeLimitTask();
        }
        player.start();
        // Resumes an AudioTrack kept from an earlier header; if there is none, the next
        // onAudioHeader creates it.
        if (audioTrack != null) {
            audioTrack.play();// 开始播放
        }

        return true;
    }

    /**
     * Asks LPHelper for the LP device state (passing 30) and reacts to its callbacks. Status 1
     * starts playback; wake-up, info and timeout failures go straight to the client's onFatalError
     * with code -1, bypassing the retry helper. The boolean results report whether the device key
     * matches the current camera.
     */
    private void startLPDevicePlayer(final boolean isRestart) {
        LPHelper.getLPDeviceState(cameraInfo, new LPHelper.ILPDeviceStatusCallback() {
            @Override
            public boolean wakeUpSuccess(String deviceKey) {
                if (cameraInfo == null) return false;

                return deviceKey.equals(cameraInfo.getDeviceName());
            }

            @Override
            public void wakeUpFailed(String deviceKey) {
                MLog.e(TAG, "wakeUpFailed, deviceKey : " + deviceKey);
                if (TextUtils.equals(deviceKey, cameraInfo.getDeviceName())) {
                    if (clientPlayerOnErrorAction != null) {
                        clientPlayerOnErrorAction.onFatalError(new PlayerException(-1, "wakeUpFailed"));
                    }
                }
            }

            @Override
            public boolean aliDeviceStatus(String deviceKey, int status) {
                MLog.i(TAG, "aliDeviceStatus: " + status);

                switch (status) {
                    case 1:
                        // 启动播放器
                        start(isRestart);
                        return false;
                    case 3:
                        return cameraInfo != null && deviceKey.equals(cameraInfo.getDeviceName());
                    default:
                        MLog.e(TAG, "aliDeviceStatus: " + status);
                        return false;
                }
            }

            @Override
            public boolean requestDeviceStatusFailed(String deviceKey) {
                return cameraInfo != null && deviceKey.equals(cameraInfo.getDeviceName());
            }

            @Override
            public void getDeviceInfoFailed(String deviceKey, String msg) {
                if (clientPlayerOnErrorAction != null) {
                    clientPlayerOnErrorAction.onFatalError(new PlayerException(-1, "getDeviceInfoFailed"));
                }
            }

            @Override
            public void notifyTimeout(String deviceKey) {
                if (TextUtils.equals(deviceKey, cameraInfo.getDeviceName())) {
                    if (clientPlayerOnErrorAction != null) {
                        clientPlayerOnErrorAction.onFatalError(new PlayerException(-1, "notifyTimeout"));
                    }
                }
            }
        }, 30);
    }

    /**
     * 是否处于重新播放过程中。
     */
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

    /**
     * 此方法请谨慎使用，在非错误恢复场景请使用{@link #start()} 方法。
     * <p>
     * 与{@link #start()}不同，该方法不会重置错误处理状态。
     */
    @Override
    public void restart() {
        MLog.d(TAG, "##restart");
        start(true);
    }

    @Override
    public void setTextureView(View view) {
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            player.setTextureView(textureView);
        }
    }

    @Override
    public void stop() {
        MLog.d(TAG, "stop()" + (cameraInfo == null ? "" : ", name:" + cameraInfo.getNickName()
                + ", dn:" + cameraInfo.getDeviceName()));

        if (player != null) {
            // 停止播放
            player.setPlayerListener(null);
            player.stopRecordingContent();// 停止视频流录制
            player.stop();
        }

        setVideoImageLoadComplete(false);
        setPreparingState(false);
        cancelPlayTimeLimitTask();
        stopNoiseReduction();
        stopAudioTrack();
    }

    /**
     * Releases the track only while it is playing, but always drops the reference, so the next
     * onAudioHeader builds a new one.
     */
    private void stopAudioTrack() {
        if (audioTrack != null) {
            MLog.d(TAG, "stopAudioTrack, state : " + audioTrack.getPlayState());
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.release();
            }

            audioTrack = null;
        }
    }

    @Override
    public boolean isStreamRecording() {
        return isStreamRecording;
    }

    private void setStreamRecording(boolean isStreamRecording) {
        this.isStreamRecording = isStreamRecording;
    }

    public File getStreamRecordingFile() {
        return this.streamRecordingFile;
    }

    @Override
    public long getStreamRecordingDuration() {
        if (player == null) return 0;
        // 正常调用顺序应该为 startRecord->getStreamRecordDuration->stopRecord
        MLog.d(TAG, "getStreamRecordingDuration, getPlayState:" + player.getPlayerState());

        long duration = player.getCurrentRecordingContentDurationInMs();
        MLog.d(TAG, "duration:" + duration);
        streamRecordingDuration = Math.max(duration, streamRecordingDuration);

        if (streamRecordingDuration > duration) {
            MLog.w(TAG, "getStreamRecordingDuration streamRecordingDuration > duration , streamRecordingDuration: "
                    + streamRecordingDuration + ", duration: " + duration);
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

        long hours = duration / (60 * 60 * 1000);
        duration %= 60 * 60 * 1000;
        long minutes = duration / (60 * 1000);
        duration %= 60 * 1000;
        long seconds = duration / (1000);

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Clears all three recording fields together; called before a new recording starts and after
     * one stops.
     */
    private void resetRecordingVariant() {
        setStreamRecording(false);
        streamRecordingFile = null;
        streamRecordingDuration = 0L;
    }


    @Override
    public boolean startRecord(Context context) {
        MLog.d(TAG, "startRecord()");
        if (isStreamRecording()) {
            MLog.e(TAG, "startRecord() start record failed. conflict state: isStreamRecording: true");
            return false;
        }

        // 清理之前的录制状态
        resetRecordingVariant();

        boolean isStartStreamRecordingSuccess = false;

        if (player.getPlayerState() != LVPlayerState.STATE_READY) {// 播放器处于非法状态
            MLog.w(TAG, "startRecord Illegal state. current player state is not LVPlayerState.STATE_READY, playState: "
                    + player.getPlayerState());
            return false;
        }

        PhoneRecordManager phoneRecordManager = new PhoneRecordManager(context);
        // 创建文件
        File streamRecordingFile = phoneRecordManager.generateRecordFile(getCameraInfo().getNickName());
        if (streamRecordingFile == null) {
            MLog.w(TAG, "startPhoneRecord create file failed.");
            return false;
        }

        // 开录视频
        LVPlayerCode result = player.startRecordingContent(streamRecordingFile.getAbsolutePath());
        if (LVPlayerCode.LV_PLAYER_SUCCESS == result) {
            isStartStreamRecordingSuccess = true;
            setStreamRecording(true);
            this.streamRecordingFile = streamRecordingFile;
        } else {
            MLog.w(TAG, "startRecord failed. ret: " + result);
        }

        if (isStartStreamRecordingSuccess) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public File stopRecord() {
        MLog.d(TAG, "stopRecord isStreamRecording: " + isStreamRecording());
        if (!isStreamRecording()) {
            return null;
        }

        File recordFile = null;
        // 先获取时长
        long duration = getStreamRecordingDuration();
        // 结束视频录制
        player.stopRecordingContent();
        MLog.d(TAG, "Stream Recording Duration:" + duration);

        if (duration > SECOND) {// 视频
            recordFile = renameRecordingFile(duration);
        } else {
            MLog.d(TAG, "delete record file, return:" + streamRecordingFile.delete());
        }

        resetRecordingVariant();

        return recordFile;
    }

    /**
     * Inserts the duration before a fixed mp4 extension; for example, /x/cam.mp4 with 5230 ms
     * becomes /x/cam_5230.mp4. An IOException from the move returns null.
     */
    private File renameRecordingFile(long duration) {
        String media = "mp4";
        String filePath = FilenameUtils.removeExtension(streamRecordingFile.getAbsolutePath())
                + "_" + duration + "." + media;
        File recordFile = null;
        try {
            recordFile = new File(filePath);
            FileUtils.moveFile(streamRecordingFile, recordFile);
        } catch (IOException e) {
            e.printStackTrace();
            recordFile = null;
        }

        return recordFile;
    }

    @Override
    public boolean isMute() {
        if (player == null) {
            MLog.w(TAG, "isMute player is null");
            return false;
        }

        return player.isMute() || !player.isAudioFocus();
    }

    @Override
    public void setMute(boolean mute) {
        MLog.d(TAG, "setMute mute: " + mute);
        if (player == null) {
            MLog.w(TAG, "setMute player is null");
            return;
        }

        player.mute(mute);
        if (!mute) {
            player.audioFocus();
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
    public void setVideoImageLoadComplete(boolean isVideoImageLoadComplete) {
        this.isVideoImageLoadComplete = isVideoImageLoadComplete;
    }

    @Override
    public boolean isPreparingState() {
        return isPreparingState;
    }

    private void setPreparingState(boolean isPreparingState) {
        this.isPreparingState = isPreparingState;
    }

    /**
     * 不能通过此方法进行视频质量的设置，使用{@link #changeResolution(ResolutionInfo)}
     */
    @Override
    public List<ResolutionInfo> getResolutionList() {
        return resolutionList;
    }

    @Override
    public void setResolution(int resolution) {
        for (ResolutionInfo resolutionInfo : resolutionList) {
            if (resolutionInfo.getId() == resolution) {
                curResolution = resolutionInfo;
                return;
            }
        }
        MLog.w(TAG, "setResolution failed. not match resolution id: " + resolution);
    }

    public ResolutionInfo getResolution() {
        return curResolution;
    }

    @Override
    public int getSelectResolutionIndex() {
        return resolutionList.indexOf(curResolution);
    }

    @Override
    public void changeResolution(final ResolutionInfo resolutionInfo) {
        if (player == null) return;
        CommonIPCDevice device = (CommonIPCDevice) IOTDeviceFactory.createIOTDevice(cameraInfo);
        // 设置属性确保不为空。
        if (device == null) {
            MLog.i(TAG, "device not found, return");
            return;
        }

        MLog.d(TAG, "resolution id: " + resolutionInfo.getId());
        device.setStreamVideoQuality(resolutionInfo.getId(), new BasePanelCallback() {
            @Override
            public void onResponse(PanelResponse response) {
                DevicePropertyRequestDispatcher.getInstance().requestDevicePropertyValue(cameraInfo, new DevicePropertyRequestDispatcher.ResponseCallback() {
                    @Override
                    public void onSuccess(BasePropertyValue basePropertyValue) {
                        // A property object that is not a base IPC value is passed to TreatCenter
                        // and not read further.
                        if (!PropertyInstance.isBaseIPC(basePropertyValue)) {
                            TreatCenter.invalidMatchProperty(TAG, basePropertyValue, "setData");
                            return;
                        }

                        BaseIPCPropertyValue deviceProperty = (BaseIPCPropertyValue) basePropertyValue;
                        MLog.d(TAG, "changeResolution onSuccess. resolution: "
                                + (deviceProperty != null && deviceProperty.getStreamVideoQuality() != null
                                ? deviceProperty.getStreamVideoQuality().getValue() : -1));
                    }

                    @Override
                    public void onFailed() {
                        MLog.w(TAG, "changeResolution onFailed. resolution: " + resolutionInfo.getId());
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
        MLog.i(TAG, "onSpeakingStart: The onSpeakingStart is invoked.");
        isSpeakingOrPhoneCall = true;
        muteStateBeforeSpeaking = player.isMute();
        setMute(true);
    }

    @Override
    public void onSpeakingStop() {
        MLog.i(TAG, "onSpeakingStop: The isSpeakingOrPhoneCall is: " + isSpeakingOrPhoneCall
                + ", The isNoticePlayerLimitAfterSpeaking is: " + isNoticePlayerLimitAfterSpeaking);
        if (isSpeakingOrPhoneCall) {
            setMute(muteStateBeforeSpeaking);
            isSpeakingOrPhoneCall = false;
            if (isNoticePlayerLimitAfterSpeaking) {
                playTimeControlListener.notifyPlayTimeLimited();
                isNoticePlayerLimitAfterSpeaking = false;
            }
        }
    }

    @Override
    public void onPhoneCallStart() {
        MLog.i(TAG, "onPhoneCallStart: The onPhoneCallStart is invoked.");
        isSpeakingOrPhoneCall = true;
        muteStateBeforeSpeaking = player.isMute();
        setMute(false);
    }

    @Override
    public void onPhoneCallStop() {
        MLog.i(TAG, "onPhoneCallStop: The isSpeakingOrPhoneCall is: " + isSpeakingOrPhoneCall
                + ", The isNoticePlayerLimitAfterSpeaking is: " + isNoticePlayerLimitAfterSpeaking);
        if (isSpeakingOrPhoneCall) {
            setMute(muteStateBeforeSpeaking);
            isSpeakingOrPhoneCall = false;
            if (isNoticePlayerLimitAfterSpeaking) {
                playTimeControlListener.notifyPlayTimeLimited();
                isNoticePlayerLimitAfterSpeaking = false;
            }
        }
    }

    @Deprecated
    @Override
    public void updateStreamRecordingDuration() {
        //ali player 自己管理时长，不需要接口通知
    }

    @Override
    public void setPlayTimeControlListener(OnPlayTimeControlListener playTimeControlListener) {
        this.playTimeControlListener = playTimeControlListener;
    }

    /**
     * Queries the master camera's ability set on an io thread and, on the main thread, reads
     * "p2p_play_time_limit" as minutes. For example, "10" arms a 10-minute timer. Zero or negative
     * values, an empty value, an empty map or a non-200 code leave playback unlimited.
     */
    private void startPlayTimeLimitTask() {
        // 只允许有一个时间限制任务，先取消之前的任务
        cancelPlayTimeLimitTask();
        MLog.i(TAG, "startPlayTimeLimitTask: The startPlayTimeLimitTask is invoked.");
        // 获取能力集来决定单次播放时长是否受限
        TbDeviceProductInfo info = cameraInfo.getDeviceProductInfo();
        // The device type falls back to "IPC" when the camera has no product info.
        final String deviceType = info == null ? "IPC" : info.getDeviceType();
        // The check uses this camera's inside mode, while the request below uses the master
        // camera's inside mode and name.
        if (TextUtils.isEmpty(cameraInfo.getDeviceInsideMode())) {
            MLog.w(TAG, "startPlayTimeLimitTask: insideMode is null");
            return;
        }
        Observable.create(new ObservableOnSubscribe<SkyAbilityResponseInfo>() {
            @Override
            public void subscribe(ObservableEmitter<SkyAbilityResponseInfo> e) throws Exception {
                // 以下方法用同步的方式，外面包了一层异步
                SkyAbilityResponseInfo responseData = null;
                Response<SkyAbilityResponseInfo> body = RetrofitInterfaceFactory
                        .getAutoRefreshTokenInterface().getDeviceAbility2(deviceType,
                                cameraInfo.getMasterCameraInfo().getDeviceInsideMode(), "00000",
                                cameraInfo.getMasterCameraInfo().getDeviceName()).execute();

                if (body != null && body.body() != null) {
                    responseData = body.body();
                    e.onNext(responseData);
                } else {
                    MLog.e(TAG, "startPlayTimeLimitTask: The response is null.");
                    // A missing body reaches the error consumer, which only logs it, so no timer
                    // is armed.
                    e.onError(new Throwable());
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SkyAbilityResponseInfo>() {
                    @Override
                    public void accept(SkyAbilityResponseInfo response) {
                        try {
                            if (200 != response.getCode()) {
                                MLog.w(TAG, "startPlayTimeLimitTask: request ability from sky server " +
                                        "failed. code: " + response.getCode() + ", message: " + response.getMsg());
                                return;
                            }

                            if (response.getAbilityMap() == null) {
                                MLog.w(TAG, "startPlayTimeLimitTask: request ability from sky server " +
                                        "failed. abilityMap: null");
                                return;
                            }

                            if (response.getAbilityMap().isEmpty()) {
                                MLog.w(TAG, "startPlayTimeLimitTask: request ability from sky server " +
                                        "failed. abilityMap is empty");
                                return;
                            }

                            String playLimitTime = (String) response.getAbilityMap().get("p2p_play_time_limit");
                            MLog.i(TAG, "startPlayTimeLimitTask: The playLimitTimeStr is: " + playLimitTime);
                            if (TextUtils.isEmpty(playLimitTime)) {
                                MLog.w(TAG, "startPlayTimeLimitTask: The playLimitTime is empty");
                                return;
                            }

                            // A value that is not a number throws NumberFormatException, which the
                            // catch below logs, leaving playback unlimited.
                            int playLimitTimeInt = Integer.parseInt(playLimitTime);
                            if (0 >= playLimitTimeInt) {
                                MLog.w(TAG, "startPlayTimeLimitTask: not need limit play time!");
                                return;
                            }

                            timeControlDisposable = Observable.timer(playLimitTimeInt, TimeUnit.MINUTES)
                                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Long>() {
                                        @Override
                                        public void accept(Long aLong) throws Exception {
                                            MLog.i(TAG, "startPlayTimeLimitTask: The isSpeakingOrPhoneCall is: " + isSpeakingOrPhoneCall);
                                            // When the timer fires, the notice is sent only if the
                                            // stream is still playing and a listener is set.
                                            // During talk or a call it is held back through
                                            // isNoticePlayerLimitAfterSpeaking.
                                            if (isPlaying() && playTimeControlListener != null) {
                                                if (!isSpeakingOrPhoneCall) {
                                                    playTimeControlListener.notifyPlayTimeLimited();
                                                    isNoticePlayerLimitAfterSpeaking = false;
                                                } else {
                                                    isNoticePlayerLimitAfterSpeaking = true;
                                                }
                                            }
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            MLog.e(TAG, "startPlayTimeLimitTask error:" + throwable);
                                        }
                                    });

                        } catch (Exception e) {
                            MLog.e(TAG, "startPlayTimeLimitTask: The e.getMessage() is: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MLog.i(TAG, "startPlayTimeLimitTask: The throwable.getMessage() is: " + throwable.getMessage());
                    }
                });
    }

    /**
     * Disposes a running timer; the reference is kept and is overwritten when the next timer
     * starts.
     */
    private void cancelPlayTimeLimitTask() {
        MLog.i(TAG, "cancelPlayTimeLimitTask");
        if (timeControlDisposable != null && !timeControlDisposable.isDisposed()) {
            timeControlDisposable.dispose();
        }
    }

    /**
     * Client callbacks that lvPlayerListener and playerOnErrorAction forward to; each may be null
     * and is checked before use.
     */
    private OnPreparedListener clientPreparedListener = null;
    private OnRenderedFirstFrameListener clientRenderedFirstFrameListener = null;
    private OnPlayerStateChangedListener clientPlayerStateChangedListener = null;
    private OnVideoSizeChangedListener clientVideoSizeChangedListener = null;
    private AliPlayerOnErrorAction clientPlayerOnErrorAction = null;
    /**
     * Installed by start() and removed by stop() and release(); it turns player events into flag
     * updates and client callbacks.
     */
    private ILVPlayerListener lvPlayerListener = new ILVPlayerListener() {
        @Override
        public void onError(LVPlayerError lvPlayerError) {
            MLog.e(TAG, "onError code: " + lvPlayerError.getCode() + ", subCode: " + lvPlayerError.getSubCode());
            // The retry helper sees the error first; the client gets onFatalError directly only
            // when there is no retry helper, and any exception it throws is swallowed.
            onErrorListener.onError(new PlayerException(lvPlayerError));
            if (playerOnErrorHelper == null && clientPlayerOnErrorAction != null) {
                try {
                    clientPlayerOnErrorAction.onFatalError(new PlayerException(lvPlayerError));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors end the preparing phase; onErrorListener clears it as well.
            setPreparingState(false);
        }

        @Override
        public void onPlayerStateChange(LVPlayerState state) {
            MLog.d(TAG, "onPlayerStateChange:" + state);
            // Events that arrive after release() are dropped before any client is notified.
            if (player == null) return;

            switch (state) {
                // IDLE and ENDED clear the first-frame flag; READY tells the client the stream is
                // prepared. The client gets the state's int value, not the enum.
                case STATE_IDLE:
                case STATE_ENDED:
                    setVideoImageLoadComplete(false);
                    break;
                case STATE_READY:
                    if (clientPreparedListener != null) {
                        clientPreparedListener.onPrepared();
                    }
                    break;
                default:
                    break;
            }

            if (clientPlayerStateChangedListener != null) {
                clientPlayerStateChangedListener.onPlayerStateChange(state.getValue());
            }
        }

        @Override
        public void onRenderedFirstFrame(int status) {
            MLog.d(TAG, "onRenderedFirstFrame");
            setVideoImageLoadComplete(true);

            if (clientRenderedFirstFrameListener != null) {
                clientRenderedFirstFrameListener.onRenderedFirstFrame();
            }

            if (player != null && player.getStatisticsInfo() != null) {
                MLog.d(TAG, "state: LVPlayerState.STATE_READY, player.getStatisticsInfo(): "
                        + player.getStatisticsInfo());
            }
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            MLog.i(TAG, "onVideoSizeChanged, width:" + videoWidth + ", height:" + videoHeight);
            if (clientVideoSizeChangedListener != null) {
                clientVideoSizeChangedListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }

        @Override
        public void onSeiInfoUpdate(byte[] bytes, int i, long l) {
            MLog.i(TAG, "onSeiInfoUpdate");
        }

        @Override
        public void onStandardSeiInfoUpdate(byte[] bytes, int i, long l) {

        }

        @Override
        public void onVideoJitterBufferEmpty() {
            MLog.i(TAG, "onVideoJitterBufferEmpty");
        }
    };

    @Override
    public void setOnRenderedFirstFrameListener(OnRenderedFirstFrameListener listener) {
        this.clientRenderedFirstFrameListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.clientPreparedListener = listener;
    }

    /**
     * Empty; the texture view stays attached to the player.
     */
    public void clearTextureView() {
    }

    @Override
    public void setPlayerOnErrorAction(AliPlayerOnErrorAction action) {
        this.clientPlayerOnErrorAction = action;
    }

    @Override
    public void setOnPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        this.clientPlayerStateChangedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.clientVideoSizeChangedListener = listener;
    }

    /**
     * Returns the product's interpolation setting only when the last resolution in the list is
     * selected; for example, with three entries the index must be 2. A real sub-device reads its
     * master's product info. With an empty list and no selection both sides are -1, so the lookup
     * also proceeds.
     */
    public String getAppInterpolation() {
        String appInterpolation = "";

        if (cameraInfo == null || getSelectResolutionIndex() != resolutionList.size() - 1) {
            return appInterpolation;
        }

        CameraInfo traget;
        if (cameraInfo.isSubDevice() && !cameraInfo.isVirtualDevice()) {
            traget = cameraInfo.getMasterCameraInfo();
        } else {
            traget = cameraInfo;
        }

        if (traget.getDeviceProductInfo() != null) {
            appInterpolation = traget.getDeviceProductInfo().getAppInterpolation();
        }

        return appInterpolation;
    }

    /**
     * Empty; stop() calls it.
     */
    private void stopNoiseReduction() {
        // no-op
    }

    /**
     * First stop for every player error: it hands the error to the retry helper, which answers
     * through playerOnErrorAction.
     */
    private OnErrorListener onErrorListener = new OnErrorListener() {

        @Override
        public void onError(PlayerException exception) {
            MLog.e(TAG, "super_hw onError code:" + exception.getCode() + ", subCode:" + exception.getSubCode()
                    + " cameraInfo:" + cameraInfo);
            if (playerOnErrorHelper != null) {
                playerOnErrorHelper.onError(exception);
            }

            setPreparingState(false);
        }
    };

    /**
     * Receives the retry helper's decisions. Both restart and fatal paths clear the first-frame
     * flag before telling the client, so the view shows no picture until a new frame renders.
     */
    private AliPlayerOnErrorAction playerOnErrorAction = new AliPlayerOnErrorAction() {
        @Override
        public void onFatalError(PlayerException ex) {
            setVideoImageLoadComplete(false);
            if (clientPlayerOnErrorAction != null) {
                clientPlayerOnErrorAction.onFatalError(ex);
            }
        }

        @Override
        public void tryRestartPlayer(PlayerException ex, long delayTimeMillSec) {
            setVideoImageLoadComplete(false);
            if (clientPlayerOnErrorAction != null) {
                clientPlayerOnErrorAction.tryRestartPlayer(ex, delayTimeMillSec);
            }
        }

        @Override
        public void updateThingInfo() {
            if (clientPlayerOnErrorAction != null) {
                clientPlayerOnErrorAction.updateThingInfo();
            }
        }
    };
}
