// Stand-in for the xpt player's play figures.
package tv.danmaku.xpt.media.player;

public class PlayInfo {
    private final Integer secondBitrate;

    public PlayInfo(Integer secondBitrate) {
        this.secondBitrate = secondBitrate;
    }

    /** Bits received in the last second. */
    public Integer getSecondBitrate() {
        return secondBitrate;
    }
}
