// Stand-in for the render view of ijkplayer's sample app (never published): a TextureView that hands its surface to a player.
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A TextureView that a media player draws into: it keeps one Surface over its SurfaceTexture,
 * binds it to a player on request and tells its callbacks when the surface comes and goes.
 */
public class TextureRenderView extends TextureView implements IRenderView {
    private final List<IRenderCallback> renderCallbacks = new CopyOnWriteArrayList<>();
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private final ISurfaceHolder surfaceHolder = new ISurfaceHolder() {
        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                mp.setSurface(getSurface());
            }
        }
    };

    private final SurfaceTextureListener surfaceTextureListener = new SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            surfaceTexture = texture;
            for (IRenderCallback callback : renderCallbacks) {
                callback.onSurfaceCreated(surfaceHolder, width, height);
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            surfaceTexture = texture;
            for (IRenderCallback callback : renderCallbacks) {
                callback.onSurfaceChanged(surfaceHolder, 0, width, height);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            for (IRenderCallback callback : renderCallbacks) {
                callback.onSurfaceDestroyed(surfaceHolder);
            }
            releaseSurface();
            surfaceTexture = null;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    public TextureRenderView(Context context) {
        super(context);
        init();
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Only the texture listener is set up here; the sample app's view also sizes itself to the
        // video's aspect ratio.
        super.setSurfaceTextureListener(surfaceTextureListener);
    }

    private synchronized Surface getSurface() {
        if (surface == null && surfaceTexture != null) {
            surface = new Surface(surfaceTexture);
        }
        return surface;
    }

    /** Releases the Surface handed to players; the next bind makes a new one. */
    public synchronized void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public ISurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    @Override
    public void addRenderCallback(IRenderCallback callback) {
        renderCallbacks.add(callback);
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(surfaceHolder, getWidth(), getHeight());
        }
    }
}
