// Stand-in for ijkplayer-java's IjkMediaPlayer: only the option categories that the xpt player's callers name.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /**
     * Private here, so none can be made; ijkplayer's class has a public constructor.
     */
    private IjkMediaPlayer() {
    }
}
