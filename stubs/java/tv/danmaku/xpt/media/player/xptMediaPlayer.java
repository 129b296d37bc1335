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

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
    /** Stream time (epoch ms) where the clip ends and completion fires; 0 for a stream without end (live). */
    private long endTimeMs;
    private long playStartedAt = -1;
    private boolean firstFrameShown;
    private long recordStartedAt = -1;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    /**
     * Stored but never called here, where ijkplayer reports buffering percentages through this
     * listener.
     */
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private final Runnable endRunnable = this::onEnd;

    /**
     * Loads nothing and ignores its argument here, where ijkplayer's loadLibrariesOnce loads the
     * player's native libraries.
     */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    /**
     * The category is ignored, so one name set under two categories shares one entry and the later
     * value wins, where ijkplayer keeps a separate option set per category.
     */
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
                    // A record stream plays the SD card on to the end of its recording, which is now.
                    endTimeMs = "pvr".equals(uri.getAuthority()) ? System.currentTimeMillis() : 0;
                    break;
                }
                case "http":
                case "https": {
                    HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    int code = connection.getResponseCode();
                    long lengthMs = code == HttpURLConnection.HTTP_OK ? playlistLengthMs(connection) : 0;
                    connection.disconnect();
                    if (code != HttpURLConnection.HTTP_OK) {
                        return MEDIA_ERROR_IO;
                    }
                    // "starttime" (epoch s) is where the clip begins.
                    long startSec = Long.parseLong(String.valueOf(options.getOrDefault("starttime", 0)));
                    streamTimeMs = startSec > 0 ? startSec * 1000L : System.currentTimeMillis();
                    endTimeMs = lengthMs > 0 ? streamTimeMs + lengthMs : 0;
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
        return 0;
    }

    /** The length of an HLS playlist that ends (#EXT-X-ENDLIST): the sum of its #EXTINF; else 0. */
    private static long playlistLengthMs(HttpURLConnection connection) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
        if (!"#EXTM3U".equals(reader.readLine())) {
            return 0;
        }
        double seconds = 0;
        boolean ends = false;
        for (String line; (line = reader.readLine()) != null; ) {
            if (line.startsWith("#EXTINF:")) {
                seconds += Double.parseDouble(line.substring(8).split(",")[0]);
            }
            ends |= line.startsWith("#EXT-X-ENDLIST");
        }
        // Example: the stub cloud's /stub/media playlist has one #EXTINF:10.0 and #EXT-X-ENDLIST,
        // giving 10,000 ms, so endTimeMs lands ten seconds of stream time after starttime.
        return ends ? (long) (seconds * 1000) : 0;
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
        scheduleEnd();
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
            scheduleEnd();
        }
    }

    /** While it plays, the clip's end is due when the stream time reaches endTimeMs. */
    private void scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (state == STARTED && endTimeMs > 0 && speed > 0) {
            // Completion is timed here, not reached by reading the stream: with 10,000 ms of
            // stream left at speed 2 the end fires after 5,000 ms; speed 0 or a live stream
            // (endTimeMs 0) never schedules it.
            handler.postDelayed(endRunnable, (long) (Math.max(0, endTimeMs - currentStreamTimeMs()) / speed));
        }
    }

    /** The clip has played to its end: playback stops there and the completion listener is told. */
    private void onEnd() {
        streamTimeMs = endTimeMs;
        playStartedAt = -1;
        state = PAUSED;
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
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
        // The position is not read from decoded frames but extrapolated from uptime: streamTimeMs
        // 1,000,000 with playStartedAt 2,000 ms ago at speed 2 gives 1,004,000.
        return streamTimeMs + (long) ((SystemClock.uptimeMillis() - playStartedAt) * speed);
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
        scheduleEnd();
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
        scheduleEnd();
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
        // The bitrate is always 0 here while playing, not a measured count; any other state gives
        // null.
        return state == STARTED ? new PlayInfo(0) : null;
    }

    /** Starts writing the stream to path; 0 when it started. */
    public int startRecord(String path) {
        if (state != STARTED || recordStartedAt >= 0) {
            return -1;
        }
        try {
            File file = new File(path);
            // Only an empty file is made; no stream data is ever written to it, and stopRecord
            // just stops the duration clock.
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
