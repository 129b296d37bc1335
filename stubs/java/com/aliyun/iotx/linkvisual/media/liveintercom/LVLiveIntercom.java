// Stand-in for the LinkVisual intercom: moves through its talk states on the main thread and fires the listener as the SDK does; it records and sends no audio.
package com.aliyun.iotx.linkvisual.media.liveintercom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;

public class LVLiveIntercom {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ILVLiveIntercomListener listener;
    private boolean talking;

    /**
     * The context and audio params are ignored here, and mode, gain and mute have empty bodies.
     * The LinkVisual SDK applies these settings to the audio it records and sends.
     */
    public LVLiveIntercom(Context context, AudioParams audioParams) {
    }

    public void setLiveIntercomMode(LVLiveIntercomMode mode) {
    }

    public void setGainLevel(int level) {
    }

    public void setLiveIntercomListener(ILVLiveIntercomListener listener) {
        this.listener = listener;
    }

    public void start(String iotId) {
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(iotId)) {
                listener.onError(new LVLiveIntercomError(2, "no iotId"));
                return;
            }
            talking = true;
            listener.onTalkReady();
            listener.onRecorderStart();
        });
    }

    public void mute(boolean mute) {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (talking) {
            talking = false;
            if (listener != null) {
                listener.onRecorderEnd();
            }
        }
    }

    public void release() {
        stop();
        listener = null;
    }
}
