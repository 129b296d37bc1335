// Stand-in for the render-view contract of ijkplayer's sample app (never published).
package tv.danmaku.ijk.media.example.widget.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A view that a media player renders into; callbacks report its surface's life.
 */
public interface IRenderView {
    ISurfaceHolder getSurfaceHolder();

    void addRenderCallback(IRenderCallback callback);

    interface ISurfaceHolder {
        /** Hands the view's current surface (or none yet) to the player. */
        void bindToMediaPlayer(IMediaPlayer mp);
    }

    interface IRenderCallback {
        void onSurfaceCreated(ISurfaceHolder holder, int width, int height);

        void onSurfaceChanged(ISurfaceHolder holder, int format, int width, int height);

        void onSurfaceDestroyed(ISurfaceHolder holder);
    }
}
