// Stand-in for the LinkVisual live player: moves through its states on the main thread and fires the listener as the SDK does; it fetches and decodes no stream.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.TextureView;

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

import java.io.File;
import java.io.IOException;

public class LVLivePlayer {
    /** Size of the picture the stand-in reports for every stream. */
    static final int VIDEO_WIDTH = 1280, VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILVPlayerListener listener;
    private TextureView textureView;
    private String iotId;
    private LVPlayerState state = LVPlayerState.STATE_IDLE;
    private long startedAt;
    private long recordingSince = -1;
    private boolean mute;
    private boolean audioFocus;
    private boolean released;

    public LVLivePlayer(Context context) {
    }

    public void setVideoScalingMode(LVVideoScalingMode mode) {
    }

    public void setUseExternalRender(boolean video, boolean audio, ILVPlayerExternalRenderListener listener) {
    }

    public void setBufferedFrameCount(int count) {
    }

    public void setDecoderStrategy(LVDecoderStrategy strategy) {
    }

    public void setReconnectCount(int count) {
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        this.listener = listener;
    }

    public void setTextureView(TextureView textureView) {
        this.textureView = textureView;
    }

    /**
     * Only iotId is kept in this stub, and streamType and timeoutMs are ignored; the LinkVisual
     * player connects to the chosen stream and gives up after the timeout.
     */
    public void setLiveDataSource(String iotId, LVStreamType streamType, int timeoutMs) {
        this.iotId = iotId;
    }

    public void start() {
        if (released) {
            throw new IllegalStateException("player released");
        }
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(iotId)) {
            handler.post(() -> {
                if (listener != null) {
                    listener.onError(new LVPlayerError(2, 0, "no data source"));
                }
            });
            return;
        }
        setState(LVPlayerState.STATE_BUFFERING);
        startedAt = SystemClock.uptimeMillis();
        handler.post(() -> {
            setState(LVPlayerState.STATE_READY);
            if (listener != null) {
                // This stub always reports VIDEO_WIDTH by VIDEO_HEIGHT, whatever the camera sends;
                // the LinkVisual player reports the size of the decoded stream.
                listener.onVideoSizeChanged(VIDEO_WIDTH, VIDEO_HEIGHT);
                listener.onRenderedFirstFrame((int) (SystemClock.uptimeMillis() - startedAt));
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        stopRecordingContent();
        setState(LVPlayerState.STATE_IDLE);
    }

    public void release() {
        stop();
        listener = null;
        textureView = null;
        released = true;
    }

    private void setState(LVPlayerState newState) {
        if (state != newState) {
            state = newState;
            if (listener != null) {
                listener.onPlayerStateChange(newState);
            }
        }
    }

    public LVPlayerState getPlayerState() {
        return state;
    }

    /** The current picture; the stand-in renders none, so it is a blank frame of the stream size. */
    public Bitmap snapShot() {
        return state == LVPlayerState.STATE_READY ? Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888) : null;
    }

    public LVStreamConnectType getStreamConnectType() {
        return state == LVPlayerState.STATE_READY ? LVStreamConnectType.LV_STREAM_CONNECT_TYPE_LOCAL : LVStreamConnectType.LV_STREAM_CONNECT_TYPE_NONE;
    }

    public LVPlayInfo getCurrentPlayInfo() {
        return state == LVPlayerState.STATE_READY ? new LVPlayInfo() : null;
    }

    public String getStatisticsInfo() {
        return state == LVPlayerState.STATE_READY ? "iotId=" + iotId + ", playingMs=" + (SystemClock.uptimeMillis() - startedAt) : null;
    }

    public LVPlayerCode startRecordingContent(String path) {
        if (state != LVPlayerState.STATE_READY || recordingSince >= 0) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_OPERATION;
        }
        try {
            File file = new File(path);
            if (!file.exists() && !file.createNewFile()) {
                return LVPlayerCode.LV_PLAYER_ERROR_INVALID_OPERATION;
            }
        } catch (IOException e) {
            return LVPlayerCode.LV_PLAYER_ERROR_INVALID_OPERATION;
        }
        recordingSince = SystemClock.uptimeMillis();
        return LVPlayerCode.LV_PLAYER_SUCCESS;
    }

    public void stopRecordingContent() {
        recordingSince = -1;
    }

    public long getCurrentRecordingContentDurationInMs() {
        return recordingSince < 0 ? 0 : SystemClock.uptimeMillis() - recordingSince;
    }

    public void mute(boolean mute) {
        this.mute = mute;
    }

    public boolean isMute() {
        return mute;
    }

    public void audioFocus() {
        audioFocus = true;
    }

    public boolean isAudioFocus() {
        return audioFocus;
    }
}
