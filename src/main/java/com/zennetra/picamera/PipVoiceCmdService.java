/*
 * Shows the picture-in-picture window when a voice "pip_show" command arrives. A static helper
 * starts the service with the command in an intent, and onStartCommand moves the service to the
 * foreground and hands the command to a worker thread. If the user is logged in and the local
 * database holds a user row, a token check runs on an IO scheduler, the current user is loaded
 * into App and the device list is requested. The device-list callbacks post showPIP to the main
 * thread, which picks a camera, registers a pan-tilt delegate for it in App, and shows or switches
 * the window.
 */
package com.zennetra.picamera;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.bean.UserInfo;
import com.zennetra.picamera.camera.AbstractPtzControlDelegate;
import com.zennetra.picamera.camera.JcoPtzControlDelegate;
import com.zennetra.picamera.camera.PipPresenter;
import com.zennetra.picamera.camera.PtzControlDelegate;
import com.zennetra.picamera.database.TbUser;
import com.zennetra.picamera.devices.DeviceLoader;
import com.zennetra.picamera.greendao.database.DaoSession;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.login.push.utils.HostInitUtil;
import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.banner.BannerConfigResp;
import com.zennetra.picamera.skyhttp.token.SkyLoginBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.InterruptedIOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PipVoiceCmdService extends Service {
    private static final String TAG = "PipVoiceCmdService";
    private static final String ACTION_CAMERA_VOICE_CMD = "android.camera.voice.service.action";
    private static final String CHANNEL_ID = "ForegroundServiceChannel";
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private DaoSession daoSession;
    private AbstractPtzControlDelegate ptzControlDelegate;
    private Handler mHandler;

    //启动本服务
    public static void startCameraVoiceService(Context context, String strVoiceCmd) {
        Intent intent = new Intent(context, PipVoiceCmdService.class);
        intent.setAction(ACTION_CAMERA_VOICE_CMD);
        intent.putExtra("VoiceCmd", strVoiceCmd);
        // From API 26 on, a background start needs startForegroundService, which obliges the
        // service to call startForeground soon after; onStartCommand does that.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        MLog.i(TAG, "onCreate");
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        Process.setThreadPriority(11);
        initGreenDao();
        // Bound to the main looper so that device-loading callbacks, which may arrive on other
        // threads, run showPIP on the main thread.
        mHandler = new Handler(Looper.getMainLooper());
        // 创建通知频道（针对Android 8.0及以上版本）
        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // The channel must exist before startForeground builds its notification with CHANNEL_ID.
        // onCreate creates it, and onCreate runs before the first onStartCommand. Below API 26
        // there are no channels and the id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "前台服务频道",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    private void startForeground() {
        Log.d(TAG, "startForeground: ");
        // 创建通知
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentText("Pip已启动！")
                .setSmallIcon(R.drawable.app_ic_launcher)
                .setPriority(1000)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();

        // 启动前台服务
        startForeground(1, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MLog.i(TAG, "onStartCommand");
        // A null intent means the system restarted the sticky service with no command. The service
        // then returns START_NOT_STICKY and does nothing.
        if (intent != null) {
            // Called on every start and before the command is handled, to meet the foreground
            // deadline that startForegroundService sets.
            if (Build.VERSION.SDK_INT >= 26) {
                startForeground();
            }
            String action = intent.getAction();
            MLog.d(TAG, "onStartCommand action:" + action);
            if (!TextUtils.isEmpty(action) && ACTION_CAMERA_VOICE_CMD.equals(action)) {
                final String strVoiceCmd = intent.getStringExtra("VoiceCmd");
                MLog.d(TAG, "onStartCommand(), strVoiceCmd:" + strVoiceCmd);
                doVoiceCmd(strVoiceCmd);
            }

            // START_STICKY asks the system to recreate the service after it is killed. That
            // restart delivers a null intent, which the branch below handles.
            return START_STICKY;
        } else {
            MLog.e(TAG, "intent is null in onStartCommand!!!");
            return START_NOT_STICKY;
        }
    }

    @Override
    public void onDestroy() {
        MLog.i(TAG, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        MLog.i(TAG, "onBind");
        return null;
    }

    private void initGreenDao() {
        daoSession = App.getInstance().getDaoSession();
    }

    private void doVoiceCmd(final String strVoiceCmd) {
        MLog.i(TAG, "doVoiceCmd strVoiceCmd:" + strVoiceCmd);
        if (TextUtils.isEmpty(strVoiceCmd)) {
            return;
        }
        // Runs off the main thread. Only pip_show leads anywhere; every other command is ignored
        // here.
        new Thread(() -> {
            if ("pip_show".equals(strVoiceCmd)) {
                obbetiaLoginBusiness();
            }
        }).start();
    }

    private void obbetiaLoginBusiness() {
        MLog.i(TAG, "obbetiaLoginBusiness");
        // Nothing happens unless LoginBusiness reports a login and hasLocalUser finds a user row.
        // In that case the host is initialised before any request goes out.
        boolean loginFlag = LoginBusiness.isLogin();
        Log.i(TAG, "LoginBusiness.isLogin():" + loginFlag);
        if (!loginFlag) {
        } else {
            if (!hasLocalUser()) {
            } else {
                HostInitUtil.initHost(this);
                requestBannerInfosAndDeviceList(this);
            }
        }
    }

    private boolean hasLocalUser() {
        List<TbUser> list = null;
        try {
            list = daoSession.getTbUserDao().queryBuilder().list();
            // A null or empty result means there is no stored user. If the query throws, the
            // method falls through to return true and the flow continues.
            if (list == null || list.isEmpty()) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void requestBannerInfosAndDeviceList(Context context) {
        MLog.d(TAG, "requestBannerInfos");
        // The emitter sends exactly one item before completing. It is the response body, or an
        // empty BannerConfigResp when the refresh token is missing, the user row is absent, the
        // body is null or the call is interrupted. Any other exception goes to onError.
        Observable.create(new ObservableOnSubscribe<BaseResponseInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BaseResponseInfo> emitter) throws Exception {
                BannerConfigResp baseResponseInfo = new BannerConfigResp();
                try {
                    // 注意这里的请求要是同步请求，即excute(), 也就是改造应用的请求必须在子线程中
                    Call<BaseResponseInfo> tokenTimeCall = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().checkTokenTime();
                    // Blocks until the reply arrives; subscribeOn keeps this work on an IO thread
                    // rather than the main thread.
                    Response<BaseResponseInfo> response = tokenTimeCall.execute();
                    MLog.d(TAG, "response baseResponseInfo: " + response.body());
                    if (SkyLoginBusiness.getInstance().getRefreshToken() == null) {
                        MLog.e(TAG, "should not be null here!!!check it please!!!!!");
                        emitter.onNext(baseResponseInfo);
                        emitter.onComplete();
                        return;
                    }
                    String userId = SkyLoginBusiness.getInstance().getRefreshToken().getUserId();
                    // The refresh token's user id is the key into the local user table. A row that
                    // is found becomes App's current UserInfo before the device list is fetched.
                    TbUser user = App.getInstance().getDaoSession().getTbUserDao().load(userId);
                    if (user == null) {
                        MLog.e(TAG, "should not be null here!!!check it please!!!!!");
                        emitter.onNext(baseResponseInfo);
                    } else {
                        UserInfo info = new UserInfo(user);
                        App.getInstance().setUserInfo(info);

                        emitter.onNext(response.body() == null ? baseResponseInfo : response.body());
                    }
                } catch (InterruptedIOException e) {
                    e.printStackTrace();
                    emitter.onNext(baseResponseInfo);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponseInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(BaseResponseInfo baseResponseInfo) {
                        // Only a response with code 200 triggers the device list request. Any
                        // other result ends the flow without showing a window.
                        if (baseResponseInfo != null && 200 == baseResponseInfo.getCode()) {
                            DeviceLoader.getInstance().requestDeviceList(new DeviceLoader.OnDeviceLoadedListener() {
                                @Override
                                public void onFirstLoadLocalSuccess() {
                                    // The locally cached list and the later network list both call
                                    // showPIP, so it can run twice for one command. A load failure
                                    // shows nothing.
                                    mHandler.post(() -> showPIP(context));
                                }

                                @Override
                                public void onLoadedSuccess() {
                                    mHandler.post(() -> showPIP(context));
                                }


                                @Override
                                public void onLoadedFailure() {
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showPIP(Context context) {
        MLog.i(TAG, "showPIP --------------------- START");
        CameraInfo cameraInfo = null;
        if (App.getInstance().getCameraInfoManager().getHomeCameraInfoList() != null &&
                App.getInstance().getCameraInfoManager().getHomeCameraInfoList().size() > 0) {
            // Takes the first camera in list order that is online and not an NVR. If none
            // qualifies, cameraInfo stays null and nothing is shown.
            for (CameraInfo info : App.getInstance().getCameraInfoManager().getHomeCameraInfoList()) {
                if (info != null && info.isOnline() && !info.isNVR()) {
                    cameraInfo = info;
                    break;
                }
            }
        }
        MLog.i(TAG, "showPIP cameraInfo:" + cameraInfo);
        if (cameraInfo != null) {
            PipPresenter pipPresenter = App.getInstance().getPipPresenter(context);
            // Runs before the window changes so that the delegate stored in App matches the chosen
            // camera. The receiver reads it from App for direction and close commands.
            initControlDelegate(cameraInfo);
            MLog.i(TAG, "showPIP pipPresenter.isShowing():" + pipPresenter.isShowing());
            if (pipPresenter.isShowing()) {
                // Runs again after the network load: the camera already showing keeps its window.
                if (pipPresenter.getCameraInfo() != null && TextUtils.equals(pipPresenter.getCameraInfo().getIotId(), cameraInfo.getIotId())) {
                    ResolutionInfo info = new ResolutionInfo();
                    info.setId(0);
                    info.setName(getResources().getString(R.string.resolution_0));
                } else {
                    // A different camera replaces the one playing without closing the window.
                    pipPresenter.playOtherCamera(cameraInfo);
                }
            } else {
                try {
                    MLog.i(TAG, "showPIP pipPresenter.showPIP");
                    // A failure to show is only logged, and the delegate is still initialised
                    // below.
                    pipPresenter.showPIP(cameraInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e(TAG, "showPIP Exception:" + e);
                }
            }
            // Null only when initControlDelegate has never assigned a delegate in this service
            // instance.
            if (ptzControlDelegate != null) {
                ptzControlDelegate.init();
            }
        }
        MLog.i(TAG, "showPIP ====================== END");
    }

    private void initControlDelegate(CameraInfo cameraInfo) {
        AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
        if (aliDeviceInfo != null) {
            // The factory picks a device class from the product key, the IoT id and the protocol.
            // Only the SKY and JCO classes get a matching delegate.
            BaseIOTDevice iotDevice = IOTDeviceFactory.createIOTDevice(aliDeviceInfo.getProductKey(), aliDeviceInfo.getIotId(), cameraInfo.getDeviceProtocol());
            if (iotDevice instanceof CommonDevice_SKY) {
                ptzControlDelegate = new PtzControlDelegate(cameraInfo);
            } else if (iotDevice instanceof CommonDevice_JCO) {
                ptzControlDelegate = new JcoPtzControlDelegate(cameraInfo);
            }
            // For any other device type the field keeps whatever delegate was set earlier, and
            // that value, possibly null, is still stored in App.
            App.getInstance().setPtzControlDelegate(ptzControlDelegate);
        }
    }
}
