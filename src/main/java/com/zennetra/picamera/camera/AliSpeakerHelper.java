/*
 * Runs two-way voice with a camera over LVLiveIntercom, either as push-to-talk (speaking) or as a
 * phone call. init must run first: it picks the audio codec from the device type and registers the
 * intercom listener. startSpeaking or startPhoneCall then opens a session, and the listener's
 * onTalkReady marks it prepared. The stop methods act only once the session is idle or prepared;
 * while it is still connecting they retry through a main-looper handler. During a call the same
 * handler polls the device every two seconds and reports a hang-up. release must come last,
 * because it drops the intercom.
 */
package com.zennetra.picamera.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.ArrayMap;

import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomError;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomVoiceChangeListener;
import com.sky.clientcommon.MLog;
import com.obbetia.picamera.video.base.ILivePlayerHelper;
import com.obbetia.picamera.video.base.ISpeakerHelper;
import com.zennetra.picamera.App;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.VoiceCallStatus;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.iotdevice.utils.DeviceInstance;
import com.zennetra.picamera.iotdevice.utils.TreatCenter;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;
import com.zennetra.picamera.utils.SharedPreferenceManager;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 阿里语音对讲辅助类
 */
public class AliSpeakerHelper implements ISpeakerHelper {
    /**
     * Message codes for handler: the first two re-run a stop that was put off while connecting,
     * and the third drives the device hang-up poll.
     */
    private static final int MSG_STOP_SPEAKING = 10000;
    private static final int MSG_STOP_PHONE_CALL = 10001;
    private static final int MSG_STOP_PHONE_CALL_BY_DEVICE = 10002;

    private static final String TAG = "AliSpeakerHelper";
    /**
     * Milliseconds before a put-off stopSpeaking or stopPhoneCall is tried again.
     */
    private static final int DELAY_STOP = 300;

    /**
     * Values for state and tmpState; isSpeaking treats both 1 and 2 as active.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SPEAKING = 1;
    public static final int STATE_PHONE_CALL = 2;

    private CameraInfo cameraInfo = null;
    private ILivePlayerHelper livePlayerHelper = null;

    private LVLiveIntercom liveIntercom = null;
    private String iotId = "";
    /**
     * Set true only in onTalkReady, and only when a state listener is registered; the stop methods
     * act at once only when this is true or state is idle.
     */
    private boolean isPrepared = false;
    /**
     * state returns to idle on stop or error, but tmpState keeps the last started mode, so
     * onRecorderEnd and error reports still know whether a call or push-to-talk was running.
     */
    private int state = STATE_IDLE;
    private int tmpState = STATE_IDLE;
    private OnStateChangedListener onStateChangedListener = null;
    private int recordAudioPermissionRequestCode = 0;
    /**
     * Each increaseDuration call adds one; it is zeroed on stopPhoneCall, on error, and on
     * recorder end during a call.
     */
    private long phoneCallDuration = 0;

    /**
     * Noise-reduction setting, loaded in init for the logged-in phone number.
     */
    private boolean isOpenIn = true;

    /**
     * Bound to the main looper, so deferred stops and device polls run on the UI thread, the same
     * thread the posted listener callbacks use.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_STOP_SPEAKING) {
                stopSpeaking();
            } else if (msg.what == MSG_STOP_PHONE_CALL) {
                stopPhoneCall();
            } else if (msg.what == MSG_STOP_PHONE_CALL_BY_DEVICE) {
                // poll the device every 2s to see whether it hung up
                handler.removeMessages(MSG_STOP_PHONE_CALL_BY_DEVICE);
                handler.sendEmptyMessageDelayed(MSG_STOP_PHONE_CALL_BY_DEVICE, 2000);
                // The status fetch runs on the io scheduler, so rescheduling before it keeps the
                // two-second cadence independent of how long the fetch takes.
                detectionVoiceCallStatus();
            }
        }
    };
    /**
     * Maps LVLiveIntercomError codes to string resource ids. Codes not put here (for example 1 or
     * 4) give null to onError.
     */
    private Map<Integer, Integer> errorMessageMap = new ArrayMap<>();

    public AliSpeakerHelper(CameraInfo cameraInfo) {
        // The engine type passed here is not read by setCameraInfo.
        setCameraInfo(cameraInfo, 1);
    }

    @Override
    public void setCameraInfo(CameraInfo cameraInfo, int engineType) {
        this.cameraInfo = cameraInfo;
        // If the device info or its id is missing, iotId keeps its previous value.
        if (cameraInfo.getAliDeviceInfo() != null && cameraInfo.getAliDeviceInfo().getIotId() != null) {
            iotId = cameraInfo.getAliDeviceInfo().getIotId();
        }
    }


    /**
     * Sample rate matching the chosen AudioParams, 16000 or 8000; it is set only in init.
     */
    private int simpleRate;

    @Override
    public void init(ILivePlayerHelper livePlayerHelper) {
        this.livePlayerHelper = livePlayerHelper;
        Context context = App.getInstance().getApplicationContext();

        // The device type picks the codec. SKY devices get 16k G.711A and are kept in iotDevice
        // for hang-up polling; Jco devices get 8k; anything else gets 16k and is reported to
        // TreatCenter. For non-SKY devices the poll always sees status -1 and never reports a
        // hang-up.
        BaseIOTDevice baseIOTDevice = IOTDeviceFactory.createIOTDevice(cameraInfo);
        if (DeviceInstance.isSkyIPC(baseIOTDevice)) {
            iotDevice = (CommonDevice_SKY) baseIOTDevice;
            liveIntercom = new LVLiveIntercom(context, AudioParams.AUDIOPARAM_MONO_16K_G711A);
            simpleRate = 16000;
        } else if (DeviceInstance.isJcoIPC(baseIOTDevice)) {
            liveIntercom = new LVLiveIntercom(context, AudioParams.AUDIOPARAM_MONO_8K_G711A);
            simpleRate = 8000;
        } else {
            liveIntercom = new LVLiveIntercom(context, AudioParams.AUDIOPARAM_MONO_16K_G711A);
            TreatCenter.notMatchDevice(TAG, baseIOTDevice, "AliSpeakerHelper init");
            simpleRate = 16000;
        }

        isOpenIn = SharedPreferenceManager.getIntelligentNoiseReductionStatus(App.getInstance().getApplicationContext(), SkyLoginBusiness.getInstance().getPhoneNo());
        // Mode, gain and listener are set once here. The start, stop and release methods use
        // liveIntercom without a null check, so init must have run before them.
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive);
        liveIntercom.setGainLevel(5);
        liveIntercom.setLiveIntercomListener(liveIntercomV2Listener);
        // Map puts overwrite existing keys, so calling init again adds no duplicates.
        initSpeakError();
    }

    private void initSpeakError() {
        errorMessageMap.put(2, R.string.live_intercom_request_failed);
        errorMessageMap.put(3, R.string.connection_stream_failed);
        errorMessageMap.put(5, R.string.send_stream_data_failed);
        errorMessageMap.put(6, R.string.receiver_stream_data_failed);
        errorMessageMap.put(7, R.string.init_record_failed);
        errorMessageMap.put(8, R.string.start_record_failed);
        errorMessageMap.put(9, R.string.read_record_buffer_failed);
        errorMessageMap.put(10, R.string.init_audio_player_failed);
    }


    /**
     * Takes the sum of squares of the signed byte samples from start up to end, divides it by end,
     * and returns ten times its log10. For example, {10,10} with start 0 and end 2 gives
     * 10*log10(200/2) = 20. When end is 0 it returns 0; when all samples are zero it returns
     * negative infinity.
     */
    private double computeDecibel(byte[] buffer, int start, int end) {
        if (end == 0)
            return 0;
        int db = 0;
        for (int i = start; i < end; i++) {
            db += buffer[i] * buffer[i];
        }
        return 10 * Math.log10(db / (double) end);
    }

    /**
     * Called from the listener's onError. It zeroes the duration and posts onError with tmpState
     * and -1. If a prepared call was running, it calls invokeStopVoiceCall before forcing state to
     * idle; livePlayerHelper is not told here.
     */
    private void handleLiveIntercomError(LVLiveIntercomError error) {
        MLog.i(TAG, "handleLiveIntercomError, state:" + state
                + "，tmpState：" + tmpState + ",isSpeakPrepared:" + isPrepared);
        resetDuration();
        MLog.d(TAG, "invoke liveIntercom.stop()");
        if (onStateChangedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Resolved when the runnable runs; an unmapped code yields a null resource id.
                    onStateChangedListener.onError(tmpState, -1, errorMessageMap.get(error.getCode()));
                }
            });
        }
        // Must be checked before isPrepared is cleared on the next line.
        if (isPrepared && tmpState == STATE_PHONE_CALL) {
            invokeStopVoiceCall();
        }
        isPrepared = false;
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        // Pending stop retries are cleared after stop(), which queues one while still connecting.
        // liveIntercom is null after this, so nothing that uses it may run afterwards.
        stop();
        handler.removeMessages(MSG_STOP_SPEAKING);
        handler.removeMessages(MSG_STOP_PHONE_CALL);
        // Needs init to have created liveIntercom.
        liveIntercom.release();
        liveIntercom = null;
        livePlayerHelper = null;
        stopNoiseReduction();
    }

    @Override
    public void stop() {
        MLog.i(TAG, "stop:" + state);
        // Every non-speaking state, idle included, goes through stopPhoneCall. When idle, that
        // still stops liveIntercom and emits onStop(STATE_PHONE_CALL).
        if (state == STATE_SPEAKING) {
            stopSpeaking();
        } else {
            stopPhoneCall();
        }
        stopNoiseReduction();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isSpeakPrepared() {
        return isPrepared;
    }

    @Override
    public boolean isSpeaking() {
        return state == STATE_PHONE_CALL || state == STATE_SPEAKING;
    }

    @Override
    public boolean isPhoneCallState() {
        return state == STATE_PHONE_CALL;
    }

    @Override
    public boolean isPhoneCallConnecting() {
        // True from startPhoneCall until onTalkReady or an error.
        return isPhoneCallState() && !isSpeakPrepared();
    }

    @Override
    public void startPhoneCall() {
        MLog.d(TAG, "startPhoneCall, state:" + state + ",prepare:" + isPrepared);
        // Unlike startSpeaking, there is no state guard, so this also runs while speaking and
        // overwrites the state.
        liveIntercom.start(iotId);
        liveIntercom.mute(false);
        state = STATE_PHONE_CALL;
        tmpState = STATE_PHONE_CALL;
        isPrepared = false;
        if (livePlayerHelper != null) {
            livePlayerHelper.onPhoneCallStart();
        }
        if (onStateChangedListener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onStateChangedListener.onStart(STATE_PHONE_CALL);
                }
            });
        }
    }

    @Override
    public void stopPhoneCall() {
        MLog.d(TAG, "stopPhoneCall, state:" + state + ",prepare:" + isPrepared);
        // Idle or prepared means stop now. For example, a stop 100 ms after startPhoneCall, before
        // onTalkReady, is retried every 300 ms until onTalkReady sets isPrepared or an error
        // resets state to idle.
        if (state == STATE_IDLE || isPrepared) {
            liveIntercom.stop();
            if (state == STATE_PHONE_CALL) {
                // Reached only for a call that is prepared, since the idle case fails this check.
                invokeStopVoiceCall();
            }
            // Ends the hang-up poll started in onTalkReady.
            handler.removeMessages(MSG_STOP_PHONE_CALL_BY_DEVICE);
            resetDuration();
            if (livePlayerHelper != null) {
                livePlayerHelper.onPhoneCallStop();
            }
            state = STATE_IDLE;
            isPrepared = false;
            if (onStateChangedListener != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because setOnStateChangedListener may have cleared the
                        // listener before this posted runnable runs.
                        if (onStateChangedListener != null) {
                            onStateChangedListener.onStop(STATE_PHONE_CALL);
                        }
                    }
                });
            }
        } else {
            // still connecting: retry the stop shortly
            handler.removeMessages(MSG_STOP_PHONE_CALL);
            handler.sendEmptyMessageDelayed(MSG_STOP_PHONE_CALL, DELAY_STOP);
        }
    }

    private void detectionVoiceCallStatus() {
        // Reads the device properties synchronously on an io thread; any missing value becomes
        // status -1. Only status 2 triggers onHangup, on the main thread. This helper's own state
        // is left unchanged, so ending the call is up to the listener.
        Single.create(new SingleOnSubscribe<VoiceCallStatus>() {
            @Override
            public void subscribe(SingleEmitter<VoiceCallStatus> emitter) throws Exception {
                VoiceCallStatus voiceCallStatus = null;
                if (iotDevice != null) {
                    BasePropertyValue basePropertyValue = iotDevice.getPropertiesSync();
                    if (basePropertyValue instanceof SkyIPCPropertyValue) {
                        SkyIPCPropertyValue value = (SkyIPCPropertyValue) basePropertyValue;
                        MLog.i(TAG, "VoiceCallStatus" +value.getVoiceCallStatus());
                        voiceCallStatus = value.getVoiceCallStatus() != null ? value.getVoiceCallStatus().getValue() : null;
                    }
                }
                if (voiceCallStatus == null) {
                    MLog.w(TAG, "use default voiceCallStatus");
                    voiceCallStatus = new VoiceCallStatus();
                    voiceCallStatus.setStatus(-1);
                }
                emitter.onSuccess(voiceCallStatus);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VoiceCallStatus>() {
                    @Override
                    public void accept(VoiceCallStatus voiceCallStatus) throws Exception {
                        if (voiceCallStatus != null && voiceCallStatus.getStatus() == 2) {
                            if (onStateChangedListener != null) {
                                onStateChangedListener.onHangup();
                            }
                        }
                    }
                });
    }

    @Override
    public void startSpeaking() {
        MLog.d(TAG, "startSpeaking, state:" + state + ",prepare:" + isPrepared);
        // Push-to-talk starts only from idle, so repeated presses are ignored.
        if (state != STATE_IDLE) {
            return;
        }
        liveIntercom.start(iotId);
        liveIntercom.mute(true);
        // Uses the livePlayerHelper given to init.
        livePlayerHelper.onSpeakingStart();
        isPrepared = false;
        state = STATE_SPEAKING;
        tmpState = STATE_SPEAKING;
        if (onStateChangedListener != null) {
            // Called directly rather than posted, so the listener runs on the caller's thread.
            onStateChangedListener.onStart(STATE_SPEAKING);
        }
    }

    @Override
    public void stopSpeaking() {
        MLog.d(TAG, "stopSpeaking, state:" + state + ",prepare:" + isPrepared);
        // Uses the same idle-or-prepared rule and 300 ms retry as stopPhoneCall, with
        // MSG_STOP_SPEAKING.
        if (state == STATE_IDLE || isPrepared) {
            liveIntercom.stop();
            livePlayerHelper.onSpeakingStop();
            state = STATE_IDLE;
            isPrepared = false;
            if (onStateChangedListener != null) {
                onStateChangedListener.onStop(STATE_SPEAKING);
            }
            stopNoiseReduction();
        } else {
            // still connecting: retry the stop shortly
            handler.removeMessages(MSG_STOP_SPEAKING);
            handler.sendEmptyMessageDelayed(MSG_STOP_SPEAKING, DELAY_STOP);
        }
    }

    private void stopNoiseReduction() {
    }

    public int getRecordAudioPermissionRequestCode() {
        return recordAudioPermissionRequestCode;
    }

    @Override
    public void setRecordAudioPermissionRequestCode(int code) {
        this.recordAudioPermissionRequestCode = code;
    }

    @Override
    public void increaseDuration() {
        phoneCallDuration++;
    }

    @Override
    public long getDuration() {
        return phoneCallDuration;
    }

    public void resetDuration() {
        phoneCallDuration = 0;
    }


    /**
     * Set only for SKY devices in init, and read by detectionVoiceCallStatus.
     */
    private CommonDevice_SKY iotDevice;


    private ILVLiveIntercomListener liveIntercomV2Listener = new ILVLiveIntercomListener() {
        @Override
        public void onTalkReady() {
            MLog.d(TAG, "onTalkReady1:" + isPrepared);
            MLog.d(TAG, "onTalkReady, state:" + state);
            // For a call, starts the two-second hang-up poll, which reschedules itself until
            // stopPhoneCall removes it.
            if (state == STATE_PHONE_CALL) {
                invokeStartVoiceCall();
                handler.sendEmptyMessageDelayed(MSG_STOP_PHONE_CALL_BY_DEVICE, 2000);
            }
            if (onStateChangedListener != null) {
                isPrepared = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads state when the runnable runs, not when readiness arrived.
                        onStateChangedListener.onPrepared(state);
                    }
                });
            }
        }

        @Override
        public void onRecorderStart() {
            MLog.d(TAG, "onRecordStart");

        }

        @Override
        public void onRecorderEnd() {
            MLog.d(TAG, "onRecordEnd:" + state);
            // Uses tmpState because stopPhoneCall may already have set state to idle; in that case
            // the duration reset, the player stop and onStop happen a second time.
            if (tmpState == STATE_PHONE_CALL) {
                resetDuration();
                if (livePlayerHelper != null) {
                    livePlayerHelper.onPhoneCallStop();
                }
                state = STATE_IDLE;
                isPrepared = false;
                if (onStateChangedListener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onStateChangedListener != null) {
                                onStateChangedListener.onStop(STATE_PHONE_CALL);
                            }
                        }
                    });
                }

            }
        }

        @Override
        public void onRecorderVolume(int volume) {
            if (onAudioListener != null) {
                // The intercom's volume value is passed on unchanged.
                onAudioListener.onDecibel(volume);
            }
        }

        @Override
        public void onError(LVLiveIntercomError liveIntercomError) {
            MLog.e(TAG, "LiveIntercomV2Listener onError:" + liveIntercomError.toString() + ", code:" + liveIntercomError.getCode());
            liveIntercomError.printStackTrace();
            handleLiveIntercomError(liveIntercomError);
        }
    };

    private ILVLiveIntercomVoiceChangeListener liveIntercomVoiceChangeListener = new ILVLiveIntercomVoiceChangeListener() {

        @Override
        public boolean onAudioData(byte[] bytes, int bit) {
            return true;
        }
    };

    private OnAudioListener onAudioListener = null;

    @Override
    public void setOnAudioListener(OnAudioListener listener) {
        this.onAudioListener = listener;
    }

    @Override
    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.onStateChangedListener = listener;
    }


    private void invokeStartVoiceCall() {
    }

    public void invokeStopVoiceCall() {
    }

}
