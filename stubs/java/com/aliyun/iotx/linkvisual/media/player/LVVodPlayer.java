// Stand-in for the LinkVisual SDK's LVVodPlayer: a state machine along the clip's time (idle -> buffering -> ready -> ended), listeners fired on the main looper, nothing fetched or decoded.
package com.aliyun.iotx.linkvisual.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.TextureView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayInfo;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVPlayerListener;
import com.aliyun.iotx.linkvisual.media.player.listener.ILVVodPlayerCompletionListener;

public class LVVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILVPlayerListener playerListener;
    private ILVVodPlayerCompletionListener completionListener;
    private LVPlayerState state = LVPlayerState.STATE_IDLE;
    private String source;
    /** 0 while the clip's length is unknown (a source given by file name). */
    private long durationMs;
    private long positionMs;
    private long playingSinceMs = -1;
    private float speed = 1f;
    private boolean mute;
    private boolean audioFocus;
    private final Runnable endRunnable = this::onEnd;

    public LVVodPlayer(Context context) {
    }

    public void setPlayerListener(ILVPlayerListener listener) {
        this.playerListener = listener;
    }

    public void setVodCompletionListener(ILVVodPlayerCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * The view is ignored in this stub, so nothing is ever drawn; the LinkVisual player renders
     * the clip into it.
     */
    public void setTextureView(TextureView textureView) {
    }

    public void setVideoScalingMode(LVVideoScalingMode mode) {
    }

    public void setDecoderStrategy(LVDecoderStrategy strategy) {
    }

    public void setDataSourceByLocalRecordFileName(String iotId, String fileName) {
        setDataSourceByLocalRecordFileName(iotId, fileName, 0);
    }

    public void setDataSourceByLocalRecordFileName(String iotId, String fileName, long seekToPositionInMs) {
        setSource(iotId + "/" + fileName, 0, seekToPositionInMs);
    }

    public void setDataSourceByLocalRecordTime(String iotId, int beginTimeInS, int endTimeInS, long seekToPositionInMs, int recordType) {
        setSource(iotId + "/" + beginTimeInS + "-" + endTimeInS, (endTimeInS - beginTimeInS) * 1000L, seekToPositionInMs);
    }

    private void setSource(String source, long durationMs, long seekMs) {
        stopClock();
        this.source = source;
        this.durationMs = Math.max(0, durationMs);
        this.positionMs = Math.max(0, seekMs);
        changeState(LVPlayerState.STATE_IDLE);
    }

    public void start() {
        if (source == null) {
            return;
        }
        if (state == LVPlayerState.STATE_READY) {
            startClock();
            return;
        }
        if (state == LVPlayerState.STATE_ENDED) {
            positionMs = 0;
        }
        changeState(LVPlayerState.STATE_BUFFERING);
        handler.post(() -> {
            if (state != LVPlayerState.STATE_BUFFERING) {
                return;
            }
            changeState(LVPlayerState.STATE_READY);
            if (playerListener != null) {
                // This stub always reports 1280 by 720 and a first-frame cost of 0 ms; the
                // LinkVisual player reports the decoded clip's real size and the time it took to
                // show the first frame.
                playerListener.onVideoSizeChanged(1280, 720);
                playerListener.onRenderedFirstFrame(0);
            }
            startClock();
        });
    }

    public void pause() {
        stopClock();
    }

    public void stop() {
        stopClock();
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        changeState(LVPlayerState.STATE_IDLE);
    }

    public void reset() {
        stop();
        source = null;
        durationMs = 0;
    }

    public void release() {
        reset();
        playerListener = null;
        completionListener = null;
    }

    public void stopRecordingContent() {
    }

    public void seekTo(long positionMs) {
        boolean playing = playingSinceMs >= 0;
        stopClock();
        this.positionMs = Math.max(0, durationMs > 0 ? Math.min(positionMs, durationMs) : positionMs);
        if (playing) {
            startClock();
        }
    }

    public LVPlayerState getPlayerState() {
        return state;
    }

    public long getCurrentPositionMs() {
        long position = positionMs;
        if (playingSinceMs >= 0) {
            position += (long) ((SystemClock.uptimeMillis() - playingSinceMs) * speed);
        }
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public void setPlaybackSpeed(float speed) {
        boolean playing = playingSinceMs >= 0;
        stopClock();
        this.speed = speed;
        if (playing) {
            startClock();
        }
    }

    public Bitmap snapShot() {
        return state == LVPlayerState.STATE_READY ? Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888) : null;
    }

    /** The stand-in measures no stream, so there is no play info. */
    public LVPlayInfo getCurrentPlayInfo() {
        return null;
    }

    public String getStatisticsInfo() {
        return "source=" + source + ", state=" + state + ", positionMs=" + getCurrentPositionMs() + ", durationMs=" + durationMs;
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

    private void startClock() {
        if (playingSinceMs >= 0) {
            return;
        }
        playingSinceMs = SystemClock.uptimeMillis();
        if (durationMs > 0) {
            handler.postDelayed(endRunnable, (long) Math.max(0, (durationMs - positionMs) / speed));
        }
    }

    private void stopClock() {
        handler.removeCallbacks(endRunnable);
        positionMs = getCurrentPositionMs();
        playingSinceMs = -1;
    }

    private void onEnd() {
        stopClock();
        positionMs = durationMs;
        changeState(LVPlayerState.STATE_ENDED);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    private void changeState(LVPlayerState newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        if (playerListener != null) {
            playerListener.onPlayerStateChange(newState);
        }
    }
}
