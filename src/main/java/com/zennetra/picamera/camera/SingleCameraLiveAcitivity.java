/*
 * Shows the live video of one camera, picked by an IoT id in the intent, on a remote-driven
 * screen. initUI looks the camera up, builds a CameraLivePresenter for playback, and picks a PTZ
 * delegate by the concrete device type. The lifecycle methods start the stream in onResume
 * (Sky-branch cameras get a delayed resume through the handler), stop it in onPause, and release
 * PTZ and drop pending messages in onStop. Direction keys drive PTZ: the first down and the key up
 * are split into tap, plain up or long press by two delayed handler messages. FunctionMenu buttons
 * open recording or message screens chosen by branch and cloud VIP status, switch resolution, or
 * toggle picture-in-picture.
 */
package com.zennetra.picamera.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.iot.push.utils.SystemPropertiesUtils;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.VerifyAlertPermissionsActivity;
import com.zennetra.picamera.aliiot.AliDeviceInfo;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.camera.view.FunctionMenu;
import com.zennetra.picamera.cloudvideo.CloudRecordVideoActivity;
import com.zennetra.picamera.cloudvideo.XptCloudRecordVideoActivity;
import com.zennetra.picamera.iotbean.propertyvalue.BaseIPCPropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.BasePropertyValue;
import com.zennetra.picamera.iotbean.propertyvalue.SkyIPCPropertyValue;
import com.zennetra.picamera.iotdevice.BaseIOTDevice;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_JCO;
import com.zennetra.picamera.iotdevice.ipc.CommonDevice_SKY;
import com.zennetra.picamera.iotdevice.ipc.DevicePropertyRequestDispatcher;
import com.zennetra.picamera.iotdevice.ipc.IOTDeviceFactory;
import com.zennetra.picamera.iotdevice.utils.PropertyInstance;
import com.zennetra.picamera.message.CloudMessageVideoActivity;
import com.zennetra.picamera.message.PvrMessageVideoActivity;
import com.zennetra.picamera.message.XptCloudMessageVideoActivity;
import com.zennetra.picamera.message.XptPvrMessageVideoActivity;
import com.zennetra.picamera.pvr.PVRRecordVideoActivity;
import com.zennetra.picamera.pvr.XptPVRRecordVideoActivity;
import com.zennetra.picamera.utils.SkyToast;

import java.util.Calendar;

/**
 * 单个摄像机 播放 页面
 */
public class SingleCameraLiveAcitivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    /**
     * Public message codes handled in handleMessage. The same handler is given to
     * CameraLivePresenter and FunctionMenu. MSG_RESTART_PLAYER restarts playback only while
     * isStartedState() holds.
     */
    public static final int MSG_RESTART_PLAYER = 1;
    /**
     * Posted by onResume for Sky-branch cameras and removed in onPause, onStop and onDestroy; on
     * delivery it calls resumePlayer().
     */
    public static final int MSG_DELAY_START = 2;
    private static final String TAG = "SingleCameraLiveAcitivity";

    private RelativeLayout mainLayout;
    private CameraInfo cameraInfo;
    private View offLineTips;
    private CameraLivePresenter cameraLivePresenter;
    private FunctionMenu functionMenu;

    /**
     * Private codes for PTZ key timing; 1001 and 1002 keep them apart from the public codes 1 and
     * 2 on the same handler.
     */
    private static final int MSG_TAP_TIMEOUT = 1001;
    private static final int MSG_LONG_PRESS = 1002;
    /**
     * A key up while MSG_TAP_TIMEOUT is still queued counts as a tap. MSG_LONG_PRESS fires at 300
     * ms. Example: down at 0 and up at 200 ms means the tap window has passed and the long press
     * is removed unfired, so only onRockerUp runs.
     */
    private final int DEFAULT_TAP_TIMEOUT = 150; //ms
    private final int DEFAULT_LONG_PRESS_TIMEOUT = 300; //ms
    /**
     * Messages reach handleMessage because this activity is passed as the IHandlerCallback.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);

    /**
     * Checked first in savePresenterLastSnapShot; when false, no snapshot is saved on finish.
     */
    private final boolean saveSnapShotAble = true;

    /**
     * true selects resolution id 2 and false selects id 0. initDefaultResolution may lower it,
     * changeResolution toggles it, and playLiveStream and showPIP read it.
     */
    private boolean isResolutionHigh = true;
    /**
     * Together these let onResume tell a return from pause alone apart from a return after onStop,
     * which matters for Sky-branch cameras.
     */
    private boolean isPaused = false;
    private boolean isStopped = false;

    /**
     * Stays null when the Ali device is neither CommonDevice_SKY nor CommonDevice_JCO, so every
     * use checks for null first.
     */
    private AbstractPtzControlDelegate ptzControlDelegate;


    /**
     * Only the IoT id travels in the intent. initUI resolves the CameraInfo again from the app's
     * CameraInfoManager.
     */
    public static void start(Context context, CameraInfo cameraInfo) {
        Intent intent = new Intent(context, SingleCameraLiveAcitivity.class);
        intent.putExtra("extra_iot_id", cameraInfo.getIotId());
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_single_live);


        // If initUI calls finish(), onCreate still completes, but Android then skips onStart and
        // onResume. Later lifecycle code can therefore assume the presenter exists.
        initUI();
        initDefaultResolution();
    }

    @Override
    protected void initUI() {
        mainLayout = findViewById(R.id.single_live_layout);
        TextView deviceName = findViewById(R.id.device_name);
        offLineTips = findViewById(R.id.offline_tips);

        // The id is also recorded as the app's currently playing id, which onDestroy clears.
        String iotId = getIntent().getStringExtra("extra_iot_id");
        cameraInfo = App.getInstance().getCameraInfoManager().getCameraInfoByAliIotId(iotId);
        App.getInstance().setCurPlayingIotId(iotId);

        MLog.i(TAG, "iotId:" + iotId + " cameraInfo:" + cameraInfo);
        if (cameraInfo != null) {
            deviceName.setText(cameraInfo.getNickName());
            // The presenter receives the handler, so its MSG_RESTART_PLAYER posts land in
            // handleMessage.
            cameraLivePresenter = new CameraLivePresenter(this, R.id.play_view, R.id.view_seek_loading, cameraInfo, handler);

            AliDeviceInfo aliDeviceInfo = cameraInfo.getAliDeviceInfo();
            if (aliDeviceInfo != null) {
                // The device object is created only to test its concrete type. SKY gets
                // PtzControlDelegate, JCO gets JcoPtzControlDelegate, and any other type leaves
                // the delegate null.
                BaseIOTDevice aliDevice = IOTDeviceFactory.createIOTDevice(aliDeviceInfo.getProductKey(), aliDeviceInfo.getIotId(), cameraInfo.getDeviceProtocol());
                if (aliDevice instanceof CommonDevice_SKY) {
                    ptzControlDelegate = new PtzControlDelegate(cameraInfo);
                } else if (aliDevice instanceof CommonDevice_JCO) {
                    ptzControlDelegate = new JcoPtzControlDelegate(cameraInfo);
                }

                // The menu opens on its own only for online cameras that have Ali device info, and
                // then with autoClose set.
                if (cameraInfo.isOnline() && isMenuAutoOpen()) {
                    showFunctionMenu(true);
                }
            } else {
                // Cameras without Ali device info fall back to the default PtzControlDelegate.
                ptzControlDelegate = new PtzControlDelegate(cameraInfo);
            }
            // Set on App even when the delegate is null.
            App.getInstance().setPtzControlDelegate(ptzControlDelegate);

            // The offline tip shows only for an offline camera; onResume hides it again once the
            // camera is online.
            offLineTips.setVisibility(cameraInfo.isOnline() ? View.GONE : View.VISIBLE);
        } else {
            Toast.makeText(this, getString(R.string.str_data_error_tips), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Null-safe branch check: false when no CameraInfo was found.
     */
    private boolean isSkyBranch() {
        boolean ret = false;

        if (cameraInfo != null) {
            ret = cameraInfo.isSkyBranch();
        }

        return ret;
    }

    @Override
    protected void onStart() {
        super.onStart();
        MLog.d(TAG, "onStart()");
        // The screen stays on from onStart until onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Not null-checked: the presenter is null only when initUI finished the activity, and
        // onStart does not run in that case.
        cameraLivePresenter.restoreToDefaultLayout();
        // Devices without PTZ (neither SKY nor JCO) have no delegate.
        if (ptzControlDelegate != null) {
            ptzControlDelegate.init();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MLog.d(TAG, "onResume");

        //Sky设备从暂停恢复时延迟恢复播放器
        if (isSkyBranch() && isPaused && !isStopped) {
            handler.removeMessages(MSG_DELAY_START);
            handler.sendEmptyMessageDelayed(MSG_DELAY_START, 2000);
            return;
        } else if (isSkyBranch() && isPaused && isStopped) {
            isPaused = false;
            isStopped = false;
            handler.removeMessages(MSG_DELAY_START);
            handler.sendEmptyMessageDelayed(MSG_DELAY_START, 1000);
            return;
        }

        // Non-Sky cameras and the first resume reset both flags, then play only when the camera is
        // online.
        isPaused = false;
        isStopped = false;

        if (cameraInfo.isOnline()) {
            offLineTips.setVisibility(View.GONE);
            playLiveStream();
        }
    }

    private void initDefaultResolution() {
        // Low-memory models, and boxes whose ro.stb.chip property matches one of the listed names
        // ignoring case, start at the fluent id 0. An empty or missing property keeps the high
        // default (id 2).
        if (App.getInstance().isLowMemoryModel()) {
            isResolutionHigh = false;
        } else {
            String chipName = SystemPropertiesUtils.get("ro.stb.chip");
            if (!TextUtils.isEmpty(chipName) && ("H2".equalsIgnoreCase(chipName) || "H3".equalsIgnoreCase(chipName) || "H313".equalsIgnoreCase(chipName) || "IK316".equalsIgnoreCase(chipName) || "AMLS805".equalsIgnoreCase(chipName))) {
                isResolutionHigh = false;
            }
        }
        MLog.i(TAG, "initDefaultResolution isResolutionHigh:" + isResolutionHigh);
    }

    /**
     * Order: register the player listener, refresh cloud VIP info, resume the player, then pick a
     * resolution.
     */
    private void playLiveStream() {
        cameraLivePresenter.registerPlayerListener();
        cameraLivePresenter.refreshCloudVipExpireInfo();
        cameraLivePresenter.resumePlayer(false);

        // While PIP is showing, the main view is forced to id 0 and isResolutionHigh stays
        // untouched. showPIP can then restore the user's choice when PIP is hidden.
        if (PipPresenter.getInstance(this).isShowing()) {
            ResolutionInfo resolutionInfo = new ResolutionInfo();
            resolutionInfo.setId(0);
            resolutionInfo.setName(getResources().getString(R.string.resolution_0));
            cameraLivePresenter.changeResolutionInfo(resolutionInfo);
        } else {
            ResolutionInfo resolutionInfo = new ResolutionInfo();
            if (isResolutionHigh) {
                resolutionInfo.setId(2);
                resolutionInfo.setName(getResources().getString(R.string.resolution_2));
            } else {
                resolutionInfo.setId(0);
                resolutionInfo.setName(getResources().getString(R.string.resolution_0));
            }
            cameraLivePresenter.changeResolutionInfo(resolutionInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MLog.d(TAG, "onPause");
        // Set first. The pending delayed start is then removed so a paused activity does not
        // resume the player.
        isPaused = true;

        if (handler != null) {
            handler.removeMessages(MSG_DELAY_START);
        }

        // The last snapshot is saved only when the activity is finishing, and before the player is
        // stopped.
        if (isFinishing()) {
            savePresenterLastSnapShot();
        }

        if (cameraLivePresenter != null) {
            cameraLivePresenter.unregisterPlayerListener();
            cameraLivePresenter.stopPlayer();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        MLog.d(TAG, "onStop");
        // Marks the stop for the next onResume. removeCallbacksAndMessages(null) then drops every
        // pending message: tap window, long press, delayed start and restart.
        isStopped = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (ptzControlDelegate != null) {
            ptzControlDelegate.release();
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.d(TAG, "onDestroy");

        if (handler != null) {
            handler.removeMessages(MSG_DELAY_START);
        }

        if (cameraLivePresenter != null) {
            cameraLivePresenter.onDestroy();
        }
        // Clears the id recorded in initUI.
        App.getInstance().setCurPlayingIotId(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.i(TAG, "onKeyDown keyCode:" + keyCode);
        // Any key press while an auto-opened menu is shown cancels its automatic close.
        if (isMenuAutoOpen() && functionMenu != null && functionMenu.isShow()) {
            functionMenu.cancelAutoClose();
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // MENU toggles the menu without auto close. BACK first hides a shown menu and
                // reaches super only when no menu is showing.
                case KeyEvent.KEYCODE_MENU:
                    showFunctionMenu(false);
                    return true;
                case KeyEvent.KEYCODE_BACK:
                    if (functionMenu != null && functionMenu.isShow()) {
                        functionMenu.hideMenu();
                        return true;
                    }
                    break;
                default:
                    // PTZ keys act only while the menu is hidden. A negative direction means the
                    // key is not a PTZ key, so it falls through to super.
                    if ((functionMenu == null || !functionMenu.isShow()) && ptzControlDelegate != null) {
                        int direction = ptzControlDelegate.switchKeyCodeToDirection(keyCode);
                        // Auto-repeats of a held key are swallowed: the first down starts the
                        // tap window and the long press, the key up ends them.
                        if (direction >= 0 && event.getRepeatCount() > 0) {
                            return true;
                        }
                        if (direction >= 0) {
                            // onRockerDown is sent at once, before tap or long press is known.
                            ptzControlDelegate.onRockerDown(direction);
                            handler.removeMessages(MSG_TAP_TIMEOUT);
                            // The first down event starts the 150 ms tap window.
                            handler.sendEmptyMessageDelayed(MSG_TAP_TIMEOUT, DEFAULT_TAP_TIMEOUT);

                            Message longPressMsg = new Message();
                            longPressMsg.what = MSG_LONG_PRESS;
                            longPressMsg.arg1 = direction;
                            // The direction rides in arg1; key up removes it if still queued.
                            handler.sendMessageDelayed(longPressMsg, DEFAULT_LONG_PRESS_TIMEOUT);

                            return true;
                        }
                    }
                    break;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles the menu: it is created lazily on first use, hidden if shown, otherwise shown.
     * autoClose matters only when showing.
     */
    public void showFunctionMenu(boolean autoClose) {
        if (functionMenu == null) {
            functionMenu = new FunctionMenu(SingleCameraLiveAcitivity.this, mainLayout, handler);
            functionMenu.setMenuOnClickListener(menuOnClickListener);
        } else {
            if (functionMenu.isShow()) {
                functionMenu.hideMenu();
                return;
            }
        }

        functionMenu.showMenu(autoClose);
    }

    /**
     * Record and message use the same four-way choice. The Sky branch picks the Xpt screens, and
     * VIP status 1 picks the cloud screen. Any other status, or null VIP info, picks the PVR
     * screen. Example: a non-Sky camera with status 0 on record opens PVRRecordVideoActivity.
     */
    private View.OnClickListener menuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.record_btn:
                    if (cameraInfo.isSkyBranch()) {
                        MLog.d(TAG, "getCloudVipExpireInfo:" + cameraInfo.getCloudVipExpireInfo());

                        if (cameraInfo.getCloudVipExpireInfo() != null) {
                            MLog.d(TAG, "getCloudVipExpireInfo getVipStatus:" + cameraInfo.getCloudVipExpireInfo().getVipStatus());

                            if (cameraInfo.getCloudVipExpireInfo().getVipStatus() == 1) {
                                XptCloudRecordVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                            } else {
                                XptPVRRecordVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                            }
                        } else {
                            XptPVRRecordVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                        }
                    } else {
                        MLog.d(TAG, "getCloudVipExpireInfo:" + cameraInfo.getCloudVipExpireInfo());

                        if (cameraInfo.getCloudVipExpireInfo() != null) {
                            MLog.d(TAG, "getCloudVipExpireInfo getVipStatus:" + cameraInfo.getCloudVipExpireInfo().getVipStatus());

                            if (cameraInfo.getCloudVipExpireInfo().getVipStatus() == 1) {
                                CloudRecordVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                            } else {
                                PVRRecordVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                            }
                        } else {
                            PVRRecordVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                        }
                    }
                    break;
                case R.id.message_btn:
                    if (cameraInfo.isSkyBranch()) {
                        if (cameraInfo.getCloudVipExpireInfo() != null) {
                            MLog.d(TAG, "getCloudVipExpireInfo:" + cameraInfo.getCloudVipExpireInfo());
                            if (cameraInfo.getCloudVipExpireInfo().getVipStatus() == 1) {
                                MLog.d(TAG, "getCloudVipExpireInfo getVipStatus");
                                XptCloudMessageVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                            } else {
                                XptPvrMessageVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                            }
                        } else {
                            XptPvrMessageVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                        }
                    } else {
                        if (cameraInfo.getCloudVipExpireInfo() != null) {
                            MLog.d(TAG, "getCloudVipExpireInfo");
                            if (cameraInfo.getCloudVipExpireInfo().getVipStatus() == 1) {
                                MLog.d(TAG, "getCloudVipExpireInfo getVipStatus");
                                CloudMessageVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                            } else {
                                PvrMessageVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                            }
                        } else {
                            PvrMessageVideoActivity.start(SingleCameraLiveAcitivity.this, cameraInfo);
                        }
                    }
                    break;
                case R.id.resolution_btn:
                    // changeResolution returns true only after a successful switch to high, so the
                    // toast names high; otherwise it names fluent.
                    if (changeResolution()) {
                        SkyToast.showToast(SingleCameraLiveAcitivity.this, getString(R.string.resolution_high));
                    } else {
                        SkyToast.showToast(SingleCameraLiveAcitivity.this, getString(R.string.resolution_fluent));
                    }
                    break;
                case R.id.window_btn:
                    // PIP needs the app's PIP switch and API 21 or later. With overlay permission,
                    // PIP toggles; without it, the permission flow starts.
                    if (App.getInstance().isPipEnable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (isCanDrawOverlaysPermissions()) {
                            showPIP();
                        } else {
                            verifyAlertPermissions();
                        }
                    } else {
                        SkyToast.showToast(SingleCameraLiveAcitivity.this, getString(R.string.str_unsupport_pip_tips));
                    }
                    break;
            }
        }
    };

    private void showPIP() {
        // The presenter may be swapped for a new instance before use, so the checked one is used
        // below.
        PipPresenter mPipPresenter = App.getInstance().getPipPresenter(this);
        mPipPresenter = checkRecreatePipPresenter(mPipPresenter, cameraInfo);

        // The same camera already in PIP hides PIP and restores the main resolution from
        // isResolutionHigh, undoing the id 0 forced in playLiveStream. A different camera in PIP
        // switches PIP to this one. When PIP is not showing, it is shown, and any exception is
        // only logged.
        if (mPipPresenter.isShowing()) {
            if (mPipPresenter.getCameraInfo() != null && mPipPresenter.getCameraInfo().equals(cameraInfo)) {
                mPipPresenter.hidePIP();
                ResolutionInfo resolutionInfo = new ResolutionInfo();
                if (isResolutionHigh) {
                    resolutionInfo.setId(2);
                    resolutionInfo.setName(getResources().getString(R.string.resolution_2));
                } else {
                    resolutionInfo.setId(0);
                    resolutionInfo.setName(getResources().getString(R.string.resolution_0));
                }
                cameraLivePresenter.changeResolutionInfo(resolutionInfo);
            } else {
                mPipPresenter.playOtherCamera(cameraInfo);
            }
        } else {
            try {
                mPipPresenter.showPIP(cameraInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the presenter through resetPipPresenter only when the current PIP camera is non-Sky
     * and the next one is Sky, hiding PIP first. Every other combination, including null inputs,
     * keeps the given instance.
     */
    private PipPresenter checkRecreatePipPresenter(PipPresenter pipPresenter, CameraInfo nextShowCameraInfo) {
        PipPresenter ret = pipPresenter;

        if (pipPresenter != null
                && pipPresenter.getCameraInfo() != null
                && !pipPresenter.getCameraInfo().isSkyBranch()
                && nextShowCameraInfo != null
                && nextShowCameraInfo.isSkyBranch()) {
            if (pipPresenter.isShowing()) {
                pipPresenter.hidePIP();
            }

            ret = App.getInstance().resetPipPresenter(this);
        }

        return ret;
    }

    /**
     * Flips between id 2 and id 0. The flag changes only if changeResolutionInfo returns without
     * throwing, so a failed switch keeps the old state. Returns true only after a successful
     * switch to high; false when the presenter is null.
     */
    private boolean changeResolution() {
        boolean ret = false;

        if (cameraLivePresenter != null) {
            ResolutionInfo resolutionInfo = new ResolutionInfo();
            if (!isResolutionHigh) {
                resolutionInfo.setId(2);
                resolutionInfo.setName(getResources().getString(R.string.resolution_2));

                try {
                    cameraLivePresenter.changeResolutionInfo(resolutionInfo);
                    isResolutionHigh = true;
                    ret = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                resolutionInfo.setId(0);
                resolutionInfo.setName(getResources().getString(R.string.resolution_0));
                try {
                    cameraLivePresenter.changeResolutionInfo(resolutionInfo);
                    isResolutionHigh = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Request codes for the system overlay settings screen and for the tips screen.
     */
    private final int REQUEST_ALERT = 0x1002, REQUEST_CODE_VERIFY_ALERT_TIPS = 0x1001;

    /**
     * Below API 23 the overlay permission is granted at install, so true is returned without
     * asking.
     */
    private boolean isCanDrawOverlaysPermissions() {
        boolean retVal = true;
        if (Build.VERSION.SDK_INT >= 23) {
            retVal = Settings.canDrawOverlays(this);
        }

        MLog.d(TAG, "isCanDrawOverlaysPermissions return:" + retVal);
        return retVal;
    }

    /**
     * Opens the system overlay settings for this package. If starting it throws, for example when
     * no activity handles the action, it falls back to VerifyAlertPermissionsActivity.
     */
    private void verifyAlertPermissions() {
        //判断当前Android系统版本是否为Android6及以上
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent;
            try {
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, REQUEST_ALERT);
                SkyToast.showToast(this, getString(R.string.str_manage_overlay_tips));
            } catch (Exception e) {
                e.printStackTrace();
                startToVerifyAlertPermissionsTips();
            }
        } else {
            SkyToast.showToast(this, getString(R.string.str_manage_overlay_tips));
        }
    }

    private void startToVerifyAlertPermissionsTips() {
        Intent intent = new Intent(this, VerifyAlertPermissionsActivity.class);
        startActivityForResult(intent, REQUEST_CODE_VERIFY_ALERT_TIPS);
    }


    //单击和长按由延迟消息手动区分
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        MLog.i(TAG, "super_hw onKeyUp keyCode:" + keyCode);
        if (event.getAction() == KeyEvent.ACTION_UP) {

            // Without a delegate the direction is -1, so the key passes to super. For a PTZ key
            // the pending long press is removed first. If the tap window is still queued, the key
            // was a tap; otherwise onRockerUp ends the press. Example: release at 100 ms gives
            // onRockerTap; release at 400 ms comes after onRockerLongPress, so onRockerUp follows
            // it.
            int direction = ptzControlDelegate != null ? ptzControlDelegate.switchKeyCodeToDirection(keyCode) : -1;
            if (direction >= 0) {
                handler.removeMessages(MSG_LONG_PRESS);

                if (handler.hasMessages(MSG_TAP_TIMEOUT)) {
                    ptzControlDelegate.onRockerTap(direction);
                } else {
                    ptzControlDelegate.onRockerUp(direction);
                }
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void handleMessage(Message msg) {
        // The restart is skipped unless isStartedState() holds; the early return keeps the other
        // branches from running.
        if (MSG_RESTART_PLAYER == msg.what) {
            MLog.d(TAG, "MSG_RESTART_PLAYER");
            if (isStartedState()) {
                cameraLivePresenter.restartPlay();
            }
            return;
        } else if (msg.what == MSG_LONG_PRESS) {
            // The direction was stored in arg1 by onKeyDown.
            int direction = msg.arg1;
            if (ptzControlDelegate != null) {
                ptzControlDelegate.onRockerLongPress(direction);
            }
        } else if (MSG_DELAY_START == msg.what) {
            // Delayed resume posted by onResume for Sky-branch cameras; failures are only logged.
            if (cameraLivePresenter != null) {
                try {
                    cameraLivePresenter.resumePlayer();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests the device property asynchronously. On success a BaseIPC value is stored into
     * cameraInfo and its video quality logged. Other value types and failures change nothing.
     */
    private void refreshPropertyAndOpenPVR() {
        DevicePropertyRequestDispatcher.getInstance().requestDevicePropertyValue(cameraInfo, new DevicePropertyRequestDispatcher.ResponseCallback() {
            @Override
            public void onSuccess(final BasePropertyValue propertyValue) {
                if (!PropertyInstance.isBaseIPC(propertyValue)) {
                    return;
                }

                final BaseIPCPropertyValue ipcPropertyValue = (BaseIPCPropertyValue) propertyValue;
                cameraInfo.setProperty(ipcPropertyValue);
                MLog.d(TAG, "changeResolution onSuccess. resolution: " + ipcPropertyValue.getStreamVideoQuality().getValue());
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Returns true only for a Sky IPC property at most 20 s old whose storage status is 1 or 82. A
     * missing or stale property starts an async refresh and returns false, so callers must ask
     * again later. Example: updated 25000 ms ago means 25000 > 20000, so it refreshes and returns
     * false. Non-Sky properties return false without a refresh.
     */
    public boolean checkPvrProperty() {
        BasePropertyValue propertyValue = cameraInfo.getProperty();

        if (propertyValue == null) {
            refreshPropertyAndOpenPVR();
            return false;
        }

        if (!PropertyInstance.isSkyIPC(propertyValue)) {
            return false;
        }

        final long now = Calendar.getInstance().getTimeInMillis();
        if (now - propertyValue.getPropertyUpdateTime() > 20 * 1000) {
            refreshPropertyAndOpenPVR();
            return false;
        }

        SkyIPCPropertyValue ipcPropertyValue = (SkyIPCPropertyValue) propertyValue;
        if (ipcPropertyValue.getStorageStatus() == null) {
            return false;
        }

        final int storeStatus = ipcPropertyValue.getStorageStatus().getValue();
        MLog.d(TAG, "storageStatus: " + storeStatus);

        boolean ret = false;

        // Statuses 83, 0, 2, 3 and 81 show the toast from the matching string resource and return
        // false. Unknown values return false silently.
        if (83 == storeStatus) {
            //TF卡错误
            SkyToast.showToast(this, getString(R.string.str_tf_card_err));
            ret = false;
        } else if (0 == storeStatus) {
            SkyToast.showToast(this, getString(R.string.str_tf_card_not_plug_in));
            ret = false;
        } else if (2 == storeStatus) {
            SkyToast.showToast(this, getString(R.string.str_tf_card_unformat));
            ret = false;
        } else if (3 == storeStatus) {
            //正在格式化
            SkyToast.showToast(this, getString(R.string.str_tf_card_formatting));
            ret = false;
        } else if (81 == storeStatus) {
            SkyToast.showToast(this, getString(R.string.str_tf_card_not_plug_in));
            ret = false;
        } else if (82 == storeStatus) {
            ret = true;
        } else if (1 == storeStatus) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * Gateway and NVR cameras are skipped. Exceptions are logged so that onPause still goes on to
     * stop the player.
     */
    private void savePresenterLastSnapShot() {
        if (!saveSnapShotAble) {
            return;
        }

        if (cameraInfo != null && cameraInfo.isGatewayDevice()) {
            //网关设备不支持
            return;
        }

        if (cameraInfo != null && cameraInfo.isNVR()) {
            //NVR设备不支持
            return;
        }

        if (cameraLivePresenter != null) {
            try {
                cameraLivePresenter.saveLastSnapShot();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isMenuAutoOpen() {
        boolean isLauncherBuildFullscreen = TextUtils.equals("internationalChannel", "otherAppStoreChannel")
                || TextUtils.equals("strongChannel", "otherAppStoreChannel")
                || TextUtils.equals("qvwiChannel", "otherAppStoreChannel");
        return isLauncherBuildFullscreen;
    }
}
