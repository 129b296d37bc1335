// Stand-in for the LinkVisual audio parameters: the formats the intercom is opened with.
package com.aliyun.iotx.linkvisual.media.audio;

public class AudioParams {
    public static final AudioParams AUDIOPARAM_MONO_8K_G711A = new AudioParams(1, 8000);
    public static final AudioParams AUDIOPARAM_MONO_16K_G711A = new AudioParams(1, 16000);

    public final int channels;
    public final int sampleRate;

    public AudioParams(int channels, int sampleRate) {
        this.channels = channels;
        this.sampleRate = sampleRate;
    }
}
