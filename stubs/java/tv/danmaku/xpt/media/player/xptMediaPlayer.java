// Stand-in for the xpt media player (an ijkplayer fork over the XPT P2P link): opens xpt://live|pvr/<pk>/<dn>/<channel>[?start=<epoch ms>] streams over the P2P library's session for the camera and http(s) streams by a request, moves through the player states and fires the ijk listeners on the caller's looper; it decodes nothing.
package tv.danmaku.xpt.media.player;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.example.xpt_p2p.ConnectMode;
import com.example.xpt_p2p.IotXptP2p;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class xptMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5, STOPPED = 6, ERROR = 7, END = 8;
    static final int VIDEO_WIDTH = 1280, VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final Map<String, Object> options = new HashMap<>();
    private volatile int state = IDLE;
    private String path;
    private Surface surface;
    private float speed = 1f;
    private float volume = 1f;
    /** Stream time (epoch ms) at the moment of playStartedAt, or while paused. */
    private long streamTimeMs;
    /** Local midnight of the stream's first time: positions count from it. */
    private long streamOriginMs;
    private long playStartedAt = -1;
    private boolean firstFrameShown;
    private long recordStartedAt = -1;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public void setOption(int category, String name, long value) {
        options.put(name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(name, value);
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (state != IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IOException("empty data source");
        }
        this.path = path;
        state = INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != INITIALIZED && state != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = PREPARING;
        final String source = path;
        new Thread(() -> {
            final int error = open(source);
            handler.post(() -> onOpened(error));
        }, "xptMediaPlayer-open").start();
    }

    /** Opens the stream; 0 when it can be read, else an ijk error extra. */
    private int open(String source) {
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        try {
            switch (scheme) {
                case "xpt": {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 3) {
                        return MEDIA_ERROR_IO;
                    }
                    String pk = segments.get(0), dn = segments.get(1);
                    int channel = Integer.parseInt(segments.get(2));
                    int session = IotXptP2p.getSession(pk, dn, channel);
                    if (session < 0) {
                        session = IotXptP2p.sessionConnect(pk, dn, channel, ConnectMode.PRIORITY_FAST.getValue(), 5000);
                    }
                    if (session < 0) {
                        return MEDIA_ERROR_IO;
                    }
                    String start = uri.getQueryParameter("start");
                    streamTimeMs = start != null ? Long.parseLong(start) : System.currentTimeMillis();
                    break;
                }
                case "http":
                case "https": {
                    HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code != HttpURLConnection.HTTP_OK) {
                        return MEDIA_ERROR_IO;
                    }
                    streamTimeMs = System.currentTimeMillis();
                    break;
                }
                case "file":
                case "":
                    if (!new File(uri.getPath()).isFile()) {
                        return MEDIA_ERROR_IO;
                    }
                    streamTimeMs = System.currentTimeMillis();
                    break;
                default:
                    return MEDIA_ERROR_IO;
            }
        } catch (IOException | RuntimeException | UnsatisfiedLinkError e) {
            return MEDIA_ERROR_IO;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(streamTimeMs);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        streamOriginMs = calendar.getTimeInMillis();
        return 0;
    }

    private void onOpened(int error) {
        if (state != PREPARING) {
            return;
        }
        if (error != 0) {
            state = ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, error);
            }
            return;
        }
        state = PREPARED;
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
        Object startOnPrepared = options.get("start-on-prepared");
        if (state == PREPARED && (startOnPrepared == null || !"0".equals(String.valueOf(startOnPrepared)))) {
            start();
        }
    }

    @Override
    public void start() {
        if (state != PREPARED && state != PAUSED) {
            return;
        }
        state = STARTED;
        playStartedAt = SystemClock.uptimeMillis();
        if (!firstFrameShown) {
            // The initial load: buffering starts, the first frame renders, buffering ends.
            handler.post(() -> {
                if (state == STARTED && !firstFrameShown) {
                    firstFrameShown = true;
                    fireInfo(MEDIA_INFO_BUFFERING_START);
                    fireInfo(MEDIA_INFO_VIDEO_RENDERING_START);
                    fireInfo(MEDIA_INFO_BUFFERING_END);
                }
            });
        }
    }

    /** Fires an info to the listener while the player still plays (a listener may stop or release it). */
    private void fireInfo(int what) {
        if (state == STARTED && onInfoListener != null) {
            onInfoListener.onInfo(this, what, 0);
        }
    }

    @Override
    public void pause() {
        if (state == STARTED) {
            streamTimeMs = currentStreamTimeMs();
            playStartedAt = -1;
            state = PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state != END) {
            handler.removeCallbacksAndMessages(null);
            streamTimeMs = currentStreamTimeMs();
            playStartedAt = -1;
            recordStartedAt = -1;
            state = STOPPED;
        }
    }

    @Override
    public void release() {
        stop();
        state = END;
        surface = null;
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onErrorListener = null;
        onInfoListener = null;
    }

    @Override
    public boolean isPlaying() {
        return state == STARTED;
    }

    public boolean isPreparingState() {
        return state == PREPARING;
    }

    private long currentStreamTimeMs() {
        if (playStartedAt < 0) {
            return streamTimeMs;
        }
        return streamTimeMs + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
    }

    /** Milliseconds from the local midnight of the stream's first time. */
    @Override
    public long getCurrentPosition() {
        return state == IDLE || state == INITIALIZED || state == PREPARING ? 0 : currentStreamTimeMs() - streamOriginMs;
    }

    /** The stream time in epoch ms (the playback helpers read it as the play position). */
    public long getCurrentPosition2() {
        return getPlayerTimeMillSec();
    }

    public long getPlayerTimeMillSec() {
        return state == IDLE || state == INITIALIZED || state == PREPARING ? 0 : currentStreamTimeMs();
    }

    /** Seeks to a stream time given in epoch seconds; seekSequence tags the seek. */
    public void seekTo(long timeSec, int seekSequence) {
        seekToTime(timeSec * 1000L);
    }

    public void seekTo2(int timeSec, int seekSequence) {
        seekToTime(timeSec * 1000L);
    }

    private void seekToTime(long timeMs) {
        if (state != STARTED && state != PAUSED && state != PREPARED) {
            return;
        }
        streamTimeMs = timeMs;
        if (playStartedAt >= 0) {
            playStartedAt = SystemClock.uptimeMillis();
        }
        handler.post(() -> {
            if (state == STARTED && onInfoListener != null) {
                onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_SEEK_RENDERING_START, 0);
            }
        });
    }

    public float getSpeed(float defaultSpeed) {
        return speed;
    }

    public void setSpeed(float speed) {
        streamTimeMs = currentStreamTimeMs();
        if (playStartedAt >= 0) {
            playStartedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    @Override
    public void setVolume(float left, float right) {
        volume = Math.max(left, right);
    }

    /** The current picture; nothing is decoded, so it is a blank frame of the stream size. */
    public Bitmap snapShot() {
        return firstFrameShown && (state == STARTED || state == PAUSED) ? Bitmap.createBitmap(VIDEO_WIDTH, VIDEO_HEIGHT, Bitmap.Config.ARGB_8888) : null;
    }

    public PlayInfo getPlayInfo() {
        return state == STARTED ? new PlayInfo(0) : null;
    }

    /** Starts writing the stream to path; 0 when it started. */
    public int startRecord(String path) {
        if (state != STARTED || recordStartedAt >= 0) {
            return -1;
        }
        try {
            File file = new File(path);
            if (!file.exists() && !file.createNewFile()) {
                return -1;
            }
        } catch (IOException e) {
            return -1;
        }
        recordStartedAt = SystemClock.uptimeMillis();
        return 0;
    }

    public void stopRecord() {
        recordStartedAt = -1;
    }

    public long getRecordDuration() {
        return recordStartedAt < 0 ? 0 : SystemClock.uptimeMillis() - recordStartedAt;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }
}
