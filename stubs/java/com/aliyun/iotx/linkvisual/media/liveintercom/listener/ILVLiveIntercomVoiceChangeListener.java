// Stand-in for the LinkVisual intercom SDK: recorded audio handed to the app before it is sent.
package com.aliyun.iotx.linkvisual.media.liveintercom.listener;

public interface ILVLiveIntercomVoiceChangeListener {
    boolean onAudioData(byte[] data, int length);
}
