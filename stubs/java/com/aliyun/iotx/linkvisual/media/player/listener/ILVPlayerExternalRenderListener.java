// Stand-in for the LinkVisual player SDK: frames handed to the app when it renders them itself.
package com.aliyun.iotx.linkvisual.media.player.listener;

public interface ILVPlayerExternalRenderListener {
    void onVideoFrameUpdate(int width, int height, long timestamp);

    void onAudioHeader(int bitsPerSample, int sampleRate, int channels);

    boolean onAudioData(byte[] data, int length, long timestamp);
}
