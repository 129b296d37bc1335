// Stand-in for the LinkVisual player SDK: figures of the stream being played.
package com.aliyun.iotx.linkvisual.media.player.bean;

public class LVPlayInfo {
    /** Bits received in the last second. */
    public int bitRate;
}
