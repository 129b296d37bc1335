/*
 * Shows live video from several cameras at once in a grid of one, four or nine cells that is paged
 * with the remote's arrow keys. Each cell is a MonitorCameraView with its own CameraLivePresenter.
 * onCreate reads the intent extras, wires the side buttons and starts a worker thread. That thread
 * builds allCameraInfos from the app's home camera list, filtered and expanded by devType and
 * isMonitor, then posts MSG_INIT_CAMERAINFO_SUCCESSED so handleMessage can pick a window model and
 * build the first page on the main thread. refreshMonitorCamerasShow tears down the current page
 * and refills two nine-slot arrays whose indices match the grid's child order and the arg1 of
 * MSG_RESTART_PLAYER. The lifecycle callbacks loop over cameraLivePresenters to restore, resume,
 * stop or destroy players, so they do nothing until the list has loaded and the arrays hold
 * presenters.
 */
package com.zennetra.picamera.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.sky.shadowui.widget.ClipConstraintLayout;
import com.sky.shadowui.widget.URelativeLayout;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.camera.view.MonitorCameraView;
import com.zennetra.picamera.rxjava.RxResponse;
import com.zennetra.picamera.rxjava.SimpleRx;
import com.zennetra.picamera.utils.SkyToast;
import com.zennetra.picamera.view.SkyLoadingView;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the handler callback so the handler built from this instance can route its messages
 * to handleMessage. That handler is shared by the worker thread, the window buttons, the paging
 * code and every presenter built in initCameraLivePresenter.
 */
public class MonitorCameraLiveActivity extends BaseActivity implements WeakReferenceHandler.IHandlerCallback {
    private static final String TAG = "MonitorCameraLiveActivity";
    /**
     * Public so code outside this class can post it through the shared handler; handleMessage
     * reads msg.arg1 as the slot index into cameraLivePresenters and ignores indices out of range
     * or pointing at an empty slot.
     */
    public static final int MSG_RESTART_PLAYER = 1;
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);

    /**
     * Cells per page for the current model (1, 4 or 9) and the zero-based page shown; page p
     * covers allCameraInfos indices p*pageSize up to (p+1)*pageSize - 1, so with pageSize 4 page 1
     * covers indices 4 to 7.
     */
    private int pageSize = 1;
    private int pageIndex = 0;
    /**
     * Nine slots, the size of the largest grid; slot i holds the view for grid cell i of the
     * current page, and its presenter sits at the same index in cameraLivePresenters.
     */
    private MonitorCameraView[] monitorCameraViews = new MonitorCameraView[9];
    private CameraLivePresenter[] cameraLivePresenters = new CameraLivePresenter[9];
    private ClipConstraintLayout leftBtnLayout;
    private GridLayout monitorCameraLayout;
    private URelativeLayout iconOneWindow;
    private URelativeLayout iconFourWindow;
    private URelativeLayout iconNineWindow;
    private URelativeLayout iconFullScreen;
    /**
     * Starts as ONE, then initDataEvent replaces it once the list loads (FOUR when there are two
     * or more cameras). The column, focus, page-size and cell-size helpers all read it.
     */
    private WindowModel currWindowModel = WindowModel.ONE;
    /**
     * Read by getCameraViewWidth and getCameraViewHeight, so changeFullScreenModel must update it
     * before asking them for cell sizes.
     */
    private boolean isFullScreenModel = false;

    private String devType = null;
    private String devIotId = null;
    private String deviceName = null;
    private boolean isMonitor = false;
    private final boolean saveSnapShotAble = false;
    private SkyLoadingView loadingView;
    /**
     * The extra keys written here are the ones initData reads back; when isMonitor is false all
     * three strings must be non-empty or the new activity finishes itself.
     */
    public static void start(Context context, String devType, String devIotId, String deviceName, boolean isMonitor) {
        Intent intent = new Intent(context, MonitorCameraLiveActivity.class);
        intent.putExtra("devIotId",devIotId);
        intent.putExtra("devType", devType);
        intent.putExtra("deviceName", deviceName);
        intent.putExtra("isMonitor", isMonitor);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_camera_live_layout);
        // Runs first so isReuseModel is already false before any page is built. initCameraInfoList
        // comes last because its worker thread reads the fields set by initData, and the message
        // it posts leads to initDataEvent, which uses the views found in initUI.
        initReuseModel();
        initData();
        initUI();
        initCameraInfoList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the screen on while the activity is visible; onStop clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        restoreCameraLivePresenter(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes true so each presenter re-registers the player listener that onPause
        // unregistered.
        resumeCameraLivePresenter(true);
    }

    /**
     * With isActivityResume true the player listener is registered and the cloud VIP expiry info
     * refreshed first. Every call then resumes the player and requests the resolution preset with
     * id 0, named by the resolution_0 string.
     */
    private void onResumePresenter(CameraLivePresenter presenter, boolean isActivityResume) {
        if (presenter != null) {
            if (isActivityResume) {
                presenter.registerPlayerListener();
                presenter.refreshCloudVipExpireInfo();
            }
            presenter.resumePlayer();
            ResolutionInfo presetInfo = new ResolutionInfo();
            presetInfo.setId(0);
            presetInfo.setName(getResources().getString(R.string.resolution_0));
            presenter.changeResolutionInfo(presetInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MLog.d(TAG,"onPause");
        if (isFinishing()) {
            savePresenterLastSnapShot();
        }
        // Passing true unregisters each presenter's player listener before stopping its player,
        // balancing the registration made on resume.
        stopCameraLivePresenter(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MLog.d(TAG,"onStop");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Drops every pending message on the shared handler, including a queued
        // MSG_DELAY_START_PLAY or MSG_RESTART_PLAYER, so no player is restarted while the activity
        // is stopped.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MLog.d(TAG, "onDestroy");
        // onDestroy is called on every presenter slot from 0 upward; the references stay in the
        // array.
        destroyCameraLivePresenter(0);
        //被销毁后回收数据集
        App.getInstance().setMonitorCameraList(null);
    }
    /**
     * Starts as true but initReuseModel sets it to false in onCreate, before any page is built, so
     * refreshMonitorCamerasShow takes its destroy-and-rebuild branch.
     */
    private boolean isReuseModel = true;
    private void initReuseModel() {
        isReuseModel = false ;
        Log.i(TAG,"super_hw initReuseModel isReuseModel:"+isReuseModel);
    }

    /**
     * Acts only when isFirstInit is true, which onStart and initDataEvent pass; restartToPlay and
     * delayToStartPlay pass false, so there it does nothing. Each presenter's exception is caught
     * and printed so one failing slot does not stop the rest.
     */
    private void restoreCameraLivePresenter(boolean isFirstInit) {
        if (isFirstInit) {
            if (cameraLivePresenters != null) {
                for (int i = 0; i < cameraLivePresenters.length; i++) {
                    CameraLivePresenter presenter = cameraLivePresenters[i];
                    if (presenter != null) {
                        try {
                            presenter.restoreToDefaultLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Skips empty slots and catches each presenter's exception separately, so the remaining
     * players still resume if one throws.
     */
    private void resumeCameraLivePresenter(boolean isActivityResume) {
        if (cameraLivePresenters != null) {
            for (int i = 0; i < cameraLivePresenters.length; i++) {
                CameraLivePresenter presenter = cameraLivePresenters[i];
                if (presenter != null) {
                    try {
                        onResumePresenter(presenter, isActivityResume);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * isActivityPause true also unregisters the player listener; refreshMonitorCamerasShow passes
     * false only on its reuse branch, so the listener stays registered there.
     */
    private void stopCameraLivePresenter(boolean isActivityPause) {
        if (cameraLivePresenters != null) {
            for (int i = 0; i < cameraLivePresenters.length; i++) {
                CameraLivePresenter presenter = cameraLivePresenters[i];
                if (presenter != null) {
                    try {
                        if(isActivityPause){
                            presenter.unregisterPlayerListener();
                        }
                        presenter.stopPlayer();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }
    /**
     * Calls onDestroy on presenters at startIndex and above but leaves them in the array;
     * releaseCameraLivePresenter does the nulling. With startIndex 4, slots 4 to 8 are destroyed
     * and 0 to 3 keep playing.
     */
    private void destroyCameraLivePresenter(int startIndex) {
        if (cameraLivePresenters != null) {
            for (int i = 0; i < cameraLivePresenters.length; i++) {
                if (i >= startIndex) {
                    CameraLivePresenter presenter = cameraLivePresenters[i];
                    if (presenter != null) {
                        try {
                            presenter.onDestroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }

    private void initData() {
        if (getIntent().hasExtra("isMonitor")) {
            isMonitor = getIntent().getBooleanExtra("isMonitor", false);
        }
        // devType is read only when both devIotId and deviceName are present, so a missing name
        // also leaves devType null.
        if (getIntent().hasExtra("devIotId") && getIntent().hasExtra("deviceName")) {
            devIotId = getIntent().getStringExtra("devIotId");
            deviceName = getIntent().getStringExtra("deviceName");
            devType = getIntent().getStringExtra("devType");
        }
        // finish does not return early, so initUI and initCameraInfoList still run after it in
        // onCreate; in monitor mode the three strings may be empty.
        if (!isMonitor && (TextUtils.isEmpty(devIotId) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(devType))) {
            //查询不到指定的设备时，finish掉
            finish();
        }
    }

    @Override
    protected void initUI() {
        leftBtnLayout = findViewById(R.id.left_btn_layout);
        iconOneWindow = findViewById(R.id.icon_one_window);
        iconFourWindow = findViewById(R.id.icon_four_window);
        iconNineWindow =findViewById(R.id.icon_nine_window);
        iconFullScreen =findViewById(R.id.icon_full_screen);

        // Mirrors focus into the selected state of both the icon and its text label, so the two
        // highlight together as D-pad focus moves down the left column.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (iconOneWindow == v) {
                    iconOneWindow.setSelected(hasFocus);
                    findViewById(R.id.tv_one_window).setSelected(hasFocus);
                } else if (iconFourWindow == v) {
                    iconFourWindow.setSelected(hasFocus);
                    findViewById(R.id.tv_four_window).setSelected(hasFocus);

                } else if (iconNineWindow == v) {
                    iconNineWindow.setSelected(hasFocus);
                    findViewById(R.id.tv_nine_window).setSelected(hasFocus);

                } else if (iconFullScreen == v) {
                    iconFullScreen.setSelected(hasFocus);
                    findViewById(R.id.tv_full_screen).setSelected(hasFocus);
                }
            }
        };
        // Up from the one-window icon and down from the full-screen icon point back at the same
        // view, keeping focus inside the column at its ends; down from the nine-window icon goes
        // to the full-screen icon.
        iconOneWindow.setNextFocusUpId(R.id.icon_one_window);
        iconNineWindow.setNextFocusDownId(R.id.icon_full_screen);
        iconFullScreen.setNextFocusDownId(R.id.icon_full_screen);

        iconOneWindow.setOnFocusChangeListener(focusChangeListener);
        iconFourWindow.setOnFocusChangeListener(focusChangeListener);
        iconNineWindow.setOnFocusChangeListener(focusChangeListener);
        iconFullScreen.setOnFocusChangeListener(focusChangeListener);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WindowModel windowModel;
                if (v == iconOneWindow) {
                    windowModel = WindowModel.ONE;
                } else if (v == iconFourWindow) {
                    windowModel = WindowModel.FOUR;
                } else {
                    // Reached only by the nine-window icon, since the full-screen icon has its own
                    // listener. 512 * 1048576 gives 536870912; a total at or below that shows a
                    // toast and returns without changing the model.
                    long memSize = App.getInstance().getSystemTotalMemoryInfo();
                    if (memSize > (512 * 1048576L)) {
                        windowModel = WindowModel.NINE;
                    } else {
                        Toast.makeText(MonitorCameraLiveActivity.this, "" + getString(R.string.str_dev_not_support), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Choosing the model already shown does nothing. Otherwise the grid is rebuilt at
                // once and playback is resumed one second later through MSG_DELAY_START_PLAY;
                // removing a pending one first means rapid switches lead to a single resume.
                if (windowModel != currWindowModel) {
                    initMonitorCameraInfoShow(windowModel);
                    handler.removeMessages(MSG_DELAY_START_PLAY);
                    handler.sendEmptyMessageDelayed(MSG_DELAY_START_PLAY,1000);
                }
            }
        };
        iconOneWindow.setOnClickListener(clickListener);
        iconFourWindow.setOnClickListener(clickListener);
        iconNineWindow.setOnClickListener(clickListener);
        // Full screen keeps the current window model and only enlarges the grid.
        iconFullScreen.setOnClickListener(view -> changeToFullScreen());
        monitorCameraLayout = findViewById(R.id.monitor_camera_list_layout);
        // Focus starts on the one-window icon; the loading view stays until handleMessage receives
        // MSG_INIT_CAMERAINFO_SUCCESSED.
        iconOneWindow.requestFocus();
        loadingView = (SkyLoadingView)findViewById(R.id.init_data_loading);
        loadingView.showLoading();
    }

    /**
     * Filled once by the worker thread in initCameraInfoList, then read on the main thread for
     * paging; mCurCameraInfo holds the device matched by devIotId in the single-device modes.
     */
    private List<CameraInfo> allCameraInfos = new ArrayList<CameraInfo>();
    private CameraInfo mCurCameraInfo = null;

    /**
     * Runs on a new thread because the sub-camera helpers call blockingGet and wait for each
     * channel query to finish.
     */
    private void initCameraInfoList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CameraInfo> cameraInfos = new ArrayList<CameraInfo>();
                List<CameraInfo> homeCameraInfoList = App.getInstance().getCameraInfoManager().getHomeCameraInfoList();
                // Copied into a new list so the removals and splices below change only this copy,
                // not the list object the manager returned.
                cameraInfos.addAll(homeCameraInfoList);
                if (isMonitor) {
                    List<CameraInfo> allNeedDelCameraList = new ArrayList<>();
                    List<CameraInfo> allMountCameraList = new ArrayList<>();
                    List<CameraInfo> allBinocularCameraList = new ArrayList<>();

                    // Sub, gateway and NVR devices go to the removal list and are not classified
                    // further; a remaining device is put in the mount list first and checked for
                    // binocular only when it is not a mount.
                    for (CameraInfo info : cameraInfos) {
                        if (info.isSubDevice() || info.isGatewayDevice() || info.isNVR()) {
                            allNeedDelCameraList.add(info);
                        }else {
                            if (info.isMountDevice()) {
                                allMountCameraList.add(info);
                            }else if(info.isBinocularCamera()){
                                allBinocularCameraList.add(info);
                            }
                        }
                    }
                    //排除
                    if (allNeedDelCameraList.size() > 0) {
                        MLog.i(TAG, "allNeedDelCameraList.size():" + allNeedDelCameraList.size());
                        for (CameraInfo info : allNeedDelCameraList) {
                            cameraInfos.remove(info);
                        }
                    }
                    //替换成子设备
                    if (allMountCameraList.size() > 0) {
                        // Each mount with more than one channel is replaced in place by its
                        // channels. Example: [A, M, B] where M has channels m1 and m2 becomes [A,
                        // m1, m2, B]; a mount with zero or one channel stays as it is.
                        for (CameraInfo info : allMountCameraList) {
                            List<CameraInfo> cameraList = getCurMountSubCameraList(info);
                            MLog.i(TAG, "mount-ChildList.size():" + cameraList.size());
                            if (cameraList.size() > 1) {//多道摄像头
                                int index = cameraInfos.indexOf(info);
                                MLog.i(TAG, "index:" + index);
                                cameraInfos.remove(index);
                                cameraInfos.addAll(index, cameraList);
                            }
                        }
                    }
                    //替换双目
                    if(allBinocularCameraList.size() > 0){
                        // Same splice for binocular cameras, done after the mounts so indexOf runs
                        // on the list already expanded by the mount step.
                        for(CameraInfo info:allBinocularCameraList){
                            List<CameraInfo> cameraList = getCurBinocularSubCameraList(info);
                            MLog.i(TAG, "binocular-ChildList.size():" + cameraList.size());
                            if (cameraList.size() > 1) {//多道摄像头
                                int index = cameraInfos.indexOf(info);
                                MLog.i(TAG, "index:" + index);
                                cameraInfos.remove(index);
                                cameraInfos.addAll(index, cameraList);
                            }
                        }
                    }
                    allCameraInfos.addAll(cameraInfos);
                } else if ("nvr".equals(devType)) {//NVR摄像头过滤
                    if (!TextUtils.isEmpty(devIotId) && !TextUtils.isEmpty(deviceName)) {
                        mCurCameraInfo = getCurCameraInfo(devIotId, cameraInfos);
                        if (mCurCameraInfo != null) {
                            allCameraInfos.addAll(getCurNvrSubCameraList(mCurCameraInfo));
                        }
                    }
                }else if("mount".equals(devType)){
                    if (!TextUtils.isEmpty(devIotId) && !TextUtils.isEmpty(deviceName)) {
                        mCurCameraInfo = getCurCameraInfo(devIotId, cameraInfos);
                        if (mCurCameraInfo != null) {
                            allCameraInfos.addAll(getCurMountSubCameraList(mCurCameraInfo));
                        }
                    }
                }else if("binocular".equals(devType)){
                    if (!TextUtils.isEmpty(devIotId) && !TextUtils.isEmpty(deviceName)) {
                        mCurCameraInfo = getCurCameraInfo(devIotId, cameraInfos);
                        if (mCurCameraInfo != null) {
                            allCameraInfos.addAll(getCurBinocularSubCameraList(mCurCameraInfo));
                        }
                    }
                } else {
                    // Default mode drops every multi-channel and child device type, so only
                    // standalone cameras remain.
                    List<CameraInfo> allNeedDelCameraList = new ArrayList<>();
                    for (CameraInfo info : cameraInfos) {
                        if (info.isSubDevice() || info.isGatewayDevice() || info.isNVR()
                        || info.isMountDevice() || info.isBinocularCamera()) {
                            allNeedDelCameraList.add(info);
                        }
                    }
                    if (allNeedDelCameraList.size() > 0) {
                        for (CameraInfo info : allNeedDelCameraList) {
                            cameraInfos.remove(info);
                        }
                    }
                    //排除NVR设备
                    allCameraInfos.addAll(cameraInfos);
                }
                // Published to the App instance for other screens; onDestroy sets it back to null.
                App.getInstance().setMonitorCameraList(allCameraInfos);
                MLog.d(TAG, "initCameraInfos devType:" + devType + " devIotId:" + devIotId + " deviceName:" + deviceName
                        +" initCameraInfos cameraInfos.size():" + allCameraInfos.size());
                // The message is posted only while the activity still exists; handleMessage then
                // runs initDataEvent on the main thread.
                if (!isDestroyed() && handler != null) {
                    handler.sendEmptyMessage(MSG_INIT_CAMERAINFO_SUCCESSED);
                }
            }
        }).start();
    }
    private boolean isInited = false;
    /**
     * Runs on the main thread once the worker has filled allCameraInfos. The first page is never
     * NINE: two or more cameras open in FOUR, a single camera in ONE.
     */
    private void initDataEvent() {
        isInited = true;
        MLog.d(TAG,"allCameraInfos:"+allCameraInfos.size());
        if (allCameraInfos.size() > 0) {
            if (allCameraInfos.size() > 1) {
                currWindowModel = WindowModel.FOUR;
            } else {
                currWindowModel = WindowModel.ONE;
            }
            // onStart and onResume already ran while the arrays were empty, so the freshly built
            // presenters are restored and resumed here instead.
            initMonitorCameraInfoShow(currWindowModel);
            restoreCameraLivePresenter(true);
            resumeCameraLivePresenter(true);
            // The nickname label shows the parent device in nvr, mount and binocular modes; the
            // img_nvr_label image appears only in nvr mode, and both stay hidden otherwise.
            if ("nvr".equals(devType)) {
                if ((mCurCameraInfo != null) && !TextUtils.isEmpty(mCurCameraInfo.getNickName())) {
                    TextView tvNVRLabel = findViewById(R.id.tv_nvr_label);
                    tvNVRLabel.setVisibility(View.VISIBLE);
                    tvNVRLabel.setText(mCurCameraInfo.getNickName());
                } else {
                    findViewById(R.id.tv_nvr_label).setVisibility(View.GONE);
                }
                findViewById(R.id.img_nvr_label).setVisibility(View.VISIBLE);
            } else if("mount".equals(devType)){
                if ((mCurCameraInfo != null) && !TextUtils.isEmpty(mCurCameraInfo.getNickName())) {
                    TextView tvNVRLabel = findViewById(R.id.tv_nvr_label);
                    tvNVRLabel.setVisibility(View.VISIBLE);
                    tvNVRLabel.setText(mCurCameraInfo.getNickName());
                } else {
                    findViewById(R.id.tv_nvr_label).setVisibility(View.GONE);
                }
                findViewById(R.id.img_nvr_label).setVisibility(View.GONE);
            }else if("binocular".equals(devType)){
                if ((mCurCameraInfo != null) && !TextUtils.isEmpty(mCurCameraInfo.getNickName())) {
                    TextView tvNVRLabel = findViewById(R.id.tv_nvr_label);
                    tvNVRLabel.setVisibility(View.VISIBLE);
                    tvNVRLabel.setText(mCurCameraInfo.getNickName());
                } else {
                    findViewById(R.id.tv_nvr_label).setVisibility(View.GONE);
                }
                findViewById(R.id.img_nvr_label).setVisibility(View.GONE);
            } else {
                findViewById(R.id.img_nvr_label).setVisibility(View.GONE);
                findViewById(R.id.tv_nvr_label).setVisibility(View.GONE);
            }
            // Moves focus to the icon that matches the model just chosen, so the left column
            // reflects the grid on screen.
            initTabIconFocus();
        } else {
            // With no cameras no grid is built; the loading view has already been cleared by
            // handleMessage.
            SkyToast.showToast(MonitorCameraLiveActivity.this, R.string.no_device_tips);
        }
    }

    private void initMonitorCameraInfoShow(WindowModel windowModel) {
        currWindowModel = windowModel;
        // pageIndex goes back to 0 because the old index can be past the last page at the new
        // size; for example page 2 of nine-cell pages does not exist once pages hold 9 cells and
        // only 10 cameras exist.
        pageIndex = 0;
        pageSize = initPageSize(currWindowModel);
        refreshMonitorCamerasShow(currWindowModel, true);
    }
    /**
     * Both toggles return early when the state already matches, so repeated presses do not
     * recompute layout params.
     */
    private void changeToFullScreen() {
        if (isFullScreenModel) {
            return;
        }
        leftBtnLayout.setVisibility(View.GONE);
        changeFullScreenModel(true);
    }

    private void exitFullScreen() {
        if (!isFullScreenModel) {
            return;
        }
        leftBtnLayout.setVisibility(View.VISIBLE);
        changeFullScreenModel(false);
    }
    private void changeFullScreenModel(boolean isEnter) {
        MLog.i(TAG,"changeFullScreenModel fullScreen:"+isEnter);
        if (monitorCameraLayout != null) {
            if (isEnter) {
                // Entering full screen needs at least one cell, which takes focus so the key
                // listener (and its Back handling) stays active while the side buttons are hidden.
                if (monitorCameraLayout.getChildCount() > 0) {
                    try {
                        monitorCameraLayout.getChildAt(0).requestFocus();

                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) monitorCameraLayout.getLayoutParams();
                        layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        layoutParams.topMargin = 0;
                        layoutParams.leftMargin = 0;
                        monitorCameraLayout.setLayoutParams(layoutParams);
                        // Set before the size getters run, because they read this flag to choose
                        // the full-screen dimensions.
                        isFullScreenModel = true;
                        int width = getCameraViewWidth(currWindowModel);
                        int height = getCameraViewHeight(currWindowModel);
                        // Each child's GridLayout params are changed in place to the new cell
                        // size; setLayoutParams is called only on the grid itself.
                        for (int i = 0; i < monitorCameraLayout.getChildCount(); i++) {
                            MonitorCameraView cameraView = (MonitorCameraView) monitorCameraLayout.getChildAt(i);
                            GridLayout.LayoutParams params = (GridLayout.LayoutParams) cameraView.getLayoutParams();
                            params.width = width;
                            params.height = height;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) monitorCameraLayout.getLayoutParams();
                    // Restores the fixed grid size and margins used next to the left button
                    // column.
                    params.width = getResources().getDimensionPixelSize(R.dimen.lazydimen_1416);
                    params.height = getResources().getDimensionPixelSize(R.dimen.lazydimen_796);
                    params.topMargin = getResources().getDimensionPixelSize(R.dimen.lazydimen_141);
                    params.leftMargin = getResources().getDimensionPixelSize(R.dimen.lazydimen_429);
                    monitorCameraLayout.setLayoutParams(params);
                    isFullScreenModel = false;
                    int width = getCameraViewWidth(currWindowModel);
                    int height = getCameraViewHeight(currWindowModel);
                    for (int i = 0; i < monitorCameraLayout.getChildCount(); i++) {
                        MonitorCameraView cameraView = (MonitorCameraView) monitorCameraLayout.getChildAt(i);
                        GridLayout.LayoutParams paramf = (GridLayout.LayoutParams) cameraView.getLayoutParams();
                        paramf.width = width;
                        paramf.height = height;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first non-null entry whose iotId equals the given id, or null for an empty id or
     * no match.
     */
    private CameraInfo getCurCameraInfo(String iotId, List<CameraInfo> cinfos) {
        if (TextUtils.isEmpty(iotId)) {
            return null;
        }
        for (CameraInfo info : cinfos) {
            if (info != null) {
                if (iotId.equals(info.getIotId())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 获取当前NVR下的摄像头列表
     */
    private List<CameraInfo> getCurNvrSubCameraList(CameraInfo nvrCameraInfo) {
        // Called only from the worker thread; blockingGet waits there for the NVR channel query.
        // An absent Single, response or data yields an empty list.
        List<CameraInfo> list = new ArrayList<CameraInfo>();
        if (nvrCameraInfo != null) {
            Single<RxResponse<SparseArray<CameraInfo>>> single = SimpleRx.singleOfNvrChannelInfo(nvrCameraInfo);
            if (single != null) {
                RxResponse<SparseArray<CameraInfo>> response = single.blockingGet();
                if (response != null) {
                    SparseArray<CameraInfo> cameraList = response.getData();
                    if (cameraList != null) {
                        MLog.d(TAG,"getCurNvrSubCameraList singleOfNvrChannelInfo cameraList.size():"+cameraList.size());
                        // Iterates by position and reads each camera by its key, so the key is the
                        // channel number shown in the label. Example: key 2 with channel name Door
                        // becomes str_channel followed by 2:Door; without a channel name it is
                        // str_channel followed by 2.
                        for (int i = 0; i < cameraList.size(); i++) {
                            int index = cameraList.keyAt(i);
                            CameraInfo cInfo = cameraList.get(index);
                            MLog.d(TAG, "cInfo_" + i + " key:" + index+ " cInfo:"+cInfo);
                            if (cInfo != null) {
                                String cname = getString(R.string.str_channel) + index;
                                if (cInfo.getSubDeviceInfo() != null && !TextUtils.isEmpty(cInfo.getSubDeviceInfo().getChannelName())) {
                                    cname += ":" + cInfo.getSubDeviceInfo().getChannelName();
                                }
                                cInfo.setNvrSubChannelInfo(cname);
                                list.add(cInfo);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds the channel list of a mount device exactly as the NVR helper does, using the
     * mounted-channel query; it also runs on the worker thread and returns an empty list when
     * nothing comes back.
     */
    private List<CameraInfo> getCurMountSubCameraList(CameraInfo mountCameraInfo){
        List<CameraInfo> list = new ArrayList<CameraInfo>();
        if (mountCameraInfo != null) {
            Single<RxResponse<SparseArray<CameraInfo>>> single = SimpleRx.singleOfMountedChannelInfo(mountCameraInfo);
            if (single != null) {
                RxResponse<SparseArray<CameraInfo>> response = single.blockingGet();
                if (response != null) {
                    SparseArray<CameraInfo> cameraList = response.getData();
                    if (cameraList != null) {
                        MLog.d(TAG,"getCurMountSubCameraList singleOfMountedChannelInfo cameraList.size():"+cameraList.size());
                        for (int i = 0; i < cameraList.size(); i++) {
                            int index = cameraList.keyAt(i);
                            CameraInfo cInfo = cameraList.get(index);
                            MLog.d(TAG, "cInfo_" + i + " key:" + index+ " cInfo:"+cInfo);
                            if (cInfo != null) {
                                String cname = getString(R.string.str_channel) + index;
                                if (cInfo.getSubDeviceInfo() != null && !TextUtils.isEmpty(cInfo.getSubDeviceInfo().getChannelName())) {
                                    cname += ":" + cInfo.getSubDeviceInfo().getChannelName();
                                }
                                // Mount channels are labelled through the same
                                // setNvrSubChannelInfo setter the NVR channels use.
                                cInfo.setNvrSubChannelInfo(cname);
                                list.add(cInfo);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取当前双目下的摄像头列表
     */
    private List<CameraInfo> getCurBinocularSubCameraList(CameraInfo binocularCameraInfo){
        // Same pattern with the binocular-channel query; the caller uses the result only when it
        // holds more than one channel.
        List<CameraInfo> list = new ArrayList<CameraInfo>();
        if (binocularCameraInfo != null) {
            Single<RxResponse<SparseArray<CameraInfo>>> single = SimpleRx.singleOfBinocularChannelInfo(binocularCameraInfo);
            if (single != null) {
                RxResponse<SparseArray<CameraInfo>> response = single.blockingGet();
                if (response != null) {
                    SparseArray<CameraInfo> cameraList = response.getData();
                    if (cameraList != null) {
                        MLog.d(TAG,"getCurBinocularSubCameraList singleOfBinocularChannelInfo cameraList.size():"+cameraList.size());
                        for (int i = 0; i < cameraList.size(); i++) {
                            int index = cameraList.keyAt(i);
                            CameraInfo cInfo = cameraList.get(index);
                            MLog.d(TAG, "cInfo_" + i + " key:" + index+ " cInfo:"+cInfo);
                            if (cInfo != null) {
                                String cname = getString(R.string.str_channel) + index;
                                if (cInfo.getSubDeviceInfo() != null && !TextUtils.isEmpty(cInfo.getSubDeviceInfo().getChannelName())) {
                                    cname += ":" + cInfo.getSubDeviceInfo().getChannelName();
                                }
                                cInfo.setNvrSubChannelInfo(cname);
                                list.add(cInfo);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the slice for one page, or null when the page starts past the end. Example: 6
     * cameras, pageSize 4: page 1 gives subList(4, 6) with two cameras, and page 2 gives null
     * because 8 > 5. The slice is a view over allCameraInfos, not a copy.
     */
    private List<CameraInfo> getCameraInfos(int pageIndex, int pageSize) {
        List<CameraInfo> infos = null;
        if ((pageSize * pageIndex) <= (allCameraInfos.size() - 1)) {
            int end = pageSize * (pageIndex + 1);
            if (end >= allCameraInfos.size()) {
                end = allCameraInfos.size();
            }
            infos = allCameraInfos.subList(pageSize * pageIndex, end);
        }
        return infos;
    }

    /**
     * A model with no matching branch leaves focus where it is.
     */
    private void initTabIconFocus() {
        if (WindowModel.ONE == currWindowModel) {
            iconOneWindow.requestFocus();
        } else if (WindowModel.FOUR == currWindowModel) {
            iconFourWindow.requestFocus();
        } else if (WindowModel.NINE == currWindowModel) {
            iconNineWindow.requestFocus();
        }
    }

    /**
     * Page size doubles as the number of cell slots filled per page; ONE and any other value give
     * 1.
     */
    private int initPageSize(WindowModel windowModel) {
        if (WindowModel.NINE == windowModel) {
            return 9;
        } else if (WindowModel.FOUR == windowModel) {
            return 4;
        }
        return 1;
    }

    /**
     * Cell size depends on both the model and the full-screen flag, so it must be recomputed
     * whenever either changes.
     */
    private int getCameraViewWidth(WindowModel windowModel) {
        if (WindowModel.NINE == windowModel) {
            return isFullScreenModel ? getResources().getDimensionPixelSize(R.dimen.lazydimen_640) : getResources().getDimensionPixelSize(R.dimen.lazydimen_472);
        } else if (WindowModel.FOUR == windowModel) {
            return isFullScreenModel ? getResources().getDimensionPixelSize(R.dimen.lazydimen_960) : getResources().getDimensionPixelSize(R.dimen.lazydimen_708);
        }
        return isFullScreenModel ? getResources().getDimensionPixelSize(R.dimen.lazydimen_1920) : getResources().getDimensionPixelSize(R.dimen.lazydimen_1416);
    }

    private int getCameraViewHeight(WindowModel windowModel) {
        if (WindowModel.NINE == windowModel) {
            return isFullScreenModel ? getResources().getDimensionPixelSize(R.dimen.lazydimen_360) : getResources().getDimensionPixelSize(R.dimen.lazydimen_265);
        } else if (WindowModel.FOUR == windowModel) {
            return isFullScreenModel ? getResources().getDimensionPixelSize(R.dimen.lazydimen_540) : getResources().getDimensionPixelSize(R.dimen.lazydimen_398);
        }
        return isFullScreenModel ? getResources().getDimensionPixelSize(R.dimen.lazydimen_1080) : getResources().getDimensionPixelSize(R.dimen.lazydimen_796);
    }

    /**
     * Row and column come from the slot index and the column count: in FOUR, index 3 is row 1,
     * column 1; in NINE, index 5 is row 1, column 2; in ONE every index maps to 0.
     */
    private int computeRowSpec(WindowModel windowModel, int index) {
        int rowSpec = 0;
        if (WindowModel.NINE == windowModel) {
            rowSpec = index / 3;
        } else if (WindowModel.FOUR == windowModel) {
            rowSpec = index / 2;
        }
        return rowSpec;
    }

    private int computeColumnSpec(WindowModel windowModel, int index) {
        int columnSpec = 0;
        if (WindowModel.NINE == windowModel) {
            columnSpec = index % 3;
        } else if (WindowModel.FOUR == windowModel) {
            columnSpec = index % 2;
        }
        return columnSpec;
    }

    /**
     * Old presenters are stopped and destroyed and all views removed before the arrays are
     * replaced. isReseted true (window-model change) allocates fresh arrays; false (page flip)
     * keeps them, with the destroyed presenters cleared, and fills each slot that gets a camera.
     */
    private void refreshMonitorCamerasShow(WindowModel windowModel, boolean isReseted) {
        // Computed from pageIndex and pageSize before anything is torn down; null when the page is
        // past the end, in which case the grid is left empty.
        List<CameraInfo> cameraInfos = getCameraInfos(pageIndex, pageSize);
        MonitorCameraView monitorCameraView;
        savePresenterLastSnapShot();
        // Not taken while isReuseModel is false. The rebuild branch unregisters listeners,
        // destroys and nulls every presenter, then removes every view from the grid.
        if (isReuseModel) {
            stopCameraLivePresenter(false);
            monitorCameraLayout.removeAllViews();
        } else {
            stopCameraLivePresenter(true);
            destroyCameraLivePresenter(0);
            releaseCameraLivePresenter(cameraLivePresenters, 0);
            monitorCameraLayout.removeAllViews();
        }
        // The grid dimensions must match the model so the row and column specs below fit within
        // them.
        if (WindowModel.NINE == windowModel) {
            monitorCameraLayout.setColumnCount(3);
            monitorCameraLayout.setRowCount(3);
        } else if (WindowModel.FOUR == windowModel) {
            monitorCameraLayout.setColumnCount(2);
            monitorCameraLayout.setRowCount(2);
        } else {
            monitorCameraLayout.setColumnCount(1);
            monitorCameraLayout.setRowCount(1);
        }

        // A window-model change gets fresh arrays; a page flip keeps the old view array, whose
        // entries are replaced below for each slot that gets a camera.
        if (isReuseModel) {
            releaseUnnecessaryCameraViewAndPresenter(windowModel);
        } else if (isReseted) {
            monitorCameraViews = new MonitorCameraView[9];
            cameraLivePresenters = new CameraLivePresenter[9];
        }

        if (cameraInfos != null && cameraInfos.size() > 0) {
            int padding = getResources().getDimensionPixelSize(R.dimen.lazydimen_1);
            int width = getCameraViewWidth(windowModel);
            int height = getCameraViewHeight(windowModel);
            // Loops over every slot of the page size, not only the cameras present, so trailing
            // slots on a short last page are handled too.
            for (int i = 0; i < pageSize; i++) {
                if (i < cameraInfos.size()) {
                    CameraInfo cameraInfo = cameraInfos.get(i);
                    if (cameraInfo != null) {
                        // A new view is created for each camera, its presenter built from that
                        // view, and both stored at index i.
                        monitorCameraView = initMonitorCameraView(i, cameraInfo, windowModel, isReseted);
                        monitorCameraView.refreshCameraViewShow(cameraInfo);
                        initCameraLivePresenter(i, cameraInfo, monitorCameraView, isReseted);
                        // A view is added to the grid when the model was reset or the view has no
                        // parent yet; its padding on the top and left leaves a small gap between
                        // cells.
                        if (isReseted || (monitorCameraView.getParent() == null)) {
                            monitorCameraView.setPadding(padding, padding, 0, 0);
                            GridLayout.Spec rowSpec = GridLayout.spec(computeRowSpec(windowModel, i), 1);
                            GridLayout.Spec columnSpec = GridLayout.spec(computeColumnSpec(windowModel, i), 1);
                            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
                            params.width = width;
                            params.height = height;
                            monitorCameraLayout.addView(monitorCameraView, params);
                        }
                        monitorCameraView.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                       // Slots without a camera on this page hide whatever view the array still
                       // holds from an earlier page; the catch guards the array access.
                       monitorCameraView = monitorCameraViews[i];
                       if (monitorCameraView != null) {
                           monitorCameraView.setVisibility(View.GONE);
                       }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Arrows are recomputed after every rebuild from the new pageIndex.
        refreshPageArrowShow();
    }

    /**
     * Used only on the reuse branch: FOUR keeps slots 0 to 3 and ONE keeps slot 0, while NINE
     * keeps all nine.
     */
    private void releaseUnnecessaryCameraViewAndPresenter(WindowModel windowModel) {
        if (WindowModel.NINE != windowModel) {
            if (WindowModel.FOUR == windowModel) {
                releaseMonitorCameraView(monitorCameraViews, 4);
                destroyCameraLivePresenter(4);
                releaseCameraLivePresenter(cameraLivePresenters, 4);
            } else {
                releaseMonitorCameraView(monitorCameraViews, 1);
                destroyCameraLivePresenter(1);
                releaseCameraLivePresenter(cameraLivePresenters, 1);
            }
        }
    }

    /**
     * Empties and hides each view from startIndex on and clears its slot; the array must be longer
     * than startIndex for anything to happen.
     */
    private void releaseMonitorCameraView(MonitorCameraView[] cameraViews, int startIndex) {
        if (cameraViews != null && cameraViews.length > startIndex) {
            for (int i = 0; i < cameraViews.length; i++) {
                if (i >= startIndex) {
                    MonitorCameraView cameraView = cameraViews[i];
                    if (cameraView != null) {
                        try {
                            cameraView.removeAllViews();
                            cameraView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    cameraViews[i] = null;
                }
            }
        }
    }

    /**
     * Clears references only; onDestroy must already have been called through
     * destroyCameraLivePresenter.
     */
    private void releaseCameraLivePresenter(CameraLivePresenter[] presenters, int startIndex) {
        if (presenters != null && presenters.length > startIndex) {
            for (int i = 0; i < presenters.length; i++) {
                if (i >= startIndex) {
                    presenters[i] = null;
                }
            }
        }
    }

    /**
     * Every call creates a new view; the small-window layout is used only for the nine-cell grid,
     * every other model gets the big one.
     */
    private MonitorCameraView initMonitorCameraView(int index, CameraInfo cameraInfo, WindowModel windowModel, boolean isReseted) {
        MonitorCameraView monitorCameraView = null;
        monitorCameraView = new MonitorCameraView(MonitorCameraLiveActivity.this);
        monitorCameraView.setOnClickListener(monitorCameraClickListener);
        monitorCameraView.setOnKeyListener(monitorCameraKeyListener);
        monitorCameraView.setFocusable(true);
        monitorCameraView.setClickable(true);
        monitorCameraView.setMonitor(isMonitor);
        monitorCameraView.setBackgroundColor(Color.TRANSPARENT);
        monitorCameraView.setForeground(getResources().getDrawable(R.drawable.camera_focus_selector));
        monitorCameraViews[index] = monitorCameraView;
        if (WindowModel.NINE == windowModel) {
            monitorCameraView.setSmallWindowModel();
        } else {
            monitorCameraView.setBigWindowModel();
        }
        return monitorCameraView;
    }

    private CameraLivePresenter initCameraLivePresenter(int index, CameraInfo cameraInfo, MonitorCameraView monitorCameraView, boolean isReset) {
        // The view builds its own presenter and is given the shared handler and the slot index,
        // which handleMessage later expects back as arg1 of MSG_RESTART_PLAYER.
        CameraLivePresenter cameraLivePresenter = monitorCameraView.buildPlayerPresenter(cameraInfo, handler, this, index);
        cameraLivePresenters[index] = cameraLivePresenter;
        return cameraLivePresenters[index];
    }

    View.OnClickListener monitorCameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The child position in the grid is used as the presenter slot, which holds because
            // cells are added in slot order after the grid is emptied; the catch covers an index
            // past the array.
            int index = monitorCameraLayout.indexOfChild(v);
            if (index >= 0 && index < monitorCameraLayout.getChildCount()) {
                CameraLivePresenter presenter = null;
                try {
                    presenter = cameraLivePresenters[index];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (presenter != null) {
                    presenter.startToLiveActivity();
                }
            }
        }
    };

    /**
     * The previous-page arrow shows when pageIndex is above 0, the next-page arrow when more
     * cameras lie beyond this page.
     */
    private void refreshPageArrowShow() {
        findViewById(R.id.img_pre_page).setVisibility(isShowPrePageAble()?View.VISIBLE:View.GONE);
        findViewById(R.id.img_next_page).setVisibility(isShowNextPageAble()?View.VISIBLE:View.GONE);
    }

    /**
     * Time of the last key-down that was handled; any key-down within 300 ms of it is consumed and
     * ignored.
     */
    private long lastDowntime;
    private static final long LOST_KEY_TIME = 300;
    //按键处理
    View.OnKeyListener monitorCameraKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // The 300 ms debounce also applies to Back and to keys this listener would not
                // handle, and a rejected press does not move lastDowntime.
                long downtime = System.currentTimeMillis();
                if (Math.abs(downtime - lastDowntime) < LOST_KEY_TIME) {
                    return true;
                }
                lastDowntime = downtime;
                // Key codes 19, 20 and 21 are DPAD_UP, DPAD_DOWN and DPAD_LEFT. Moves inside the
                // grid return false so normal focus search handles them; only edge cells turn a
                // page or jump to the side icons.
                if (19 == keyCode) {//上
                    if (isFirstTopRowView(v)) {
                        return showPrePage(v);
                    }
                } else if (20 == keyCode) {//下
                    if (isLastBottomRowView(v)) {
                        return showNextPage(v);
                    }
                } else if (21 == keyCode) {//左
                    if (isFirstLeftColumnView(v)) {
                        return focusToTabIcon();
                    }
                }else if (KeyEvent.KEYCODE_BACK == keyCode) {//back
                    if (isFullScreenModel) {
                        return focusToTabIcon();
                    }
                }
            }
            return false;
        }
    };

    /**
     * Edge tests use the cell's child index and the current column count; for example in FOUR
     * index 1 is in the top row and index 2 in the left column.
     */
    private boolean isFirstTopRowView(View v) {
        return monitorCameraLayout.indexOfChild(v) < getColumnCount();
    }

    /**
     * Uses the visible cell count so a short last page works. Example: FOUR with 3 visible cells:
     * index 1 + 2 = 3 is bottom row, index 0 + 2 = 2 is not.
     */
    private boolean isLastBottomRowView(View v) {
        return monitorCameraLayout.indexOfChild(v) + getColumnCount() >= getVisibleChildCount(monitorCameraLayout);
    }

    private boolean isFirstLeftColumnView(View v) {
        return monitorCameraLayout.indexOfChild(v) % getColumnCount() == 0;
    }

    /**
     * Matches the grid columns set in refreshMonitorCamerasShow for each model; anything unmatched
     * counts as one column.
     */
    private int getColumnCount() {
        int columnCount = 1;
        if (WindowModel.NINE == currWindowModel) {
            columnCount = 3;
        } else if (WindowModel.FOUR == currWindowModel) {
            columnCount = 2;
        } else if (WindowModel.ONE == currWindowModel) {
            columnCount = 1;
        }
        return columnCount;
    }

    /**
     * Hidden cells are skipped, so a partly filled page reports only the cameras actually shown.
     */
    private int getVisibleChildCount(GridLayout layout) {
        int visibleChild = 0;
        if (layout != null && layout.getChildCount() > 0) {
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                    visibleChild++;
                }
            }
        }
        return visibleChild;
    }

    /**
     * Leaves full screen first so the side icons are visible, then returns whether focus moved;
     * only then is the key consumed.
     */
    private boolean focusToTabIcon() {
        MLog.d(TAG,"focusToTabIcon");
        exitFullScreen();
        if (WindowModel.NINE == currWindowModel) {
            return iconNineWindow.requestFocus();
        } else if (WindowModel.FOUR == currWindowModel) {
            return iconFourWindow.requestFocus();
        } else if (WindowModel.ONE == currWindowModel) {
            return iconOneWindow.requestFocus();
        }
        return false;
    }
    private boolean showPrePage(View v) {
        MLog.d(TAG,"showPrePage");
        if (isShowPrePageAble()) {
            pageIndex--;
            // The index is read before the rebuild, since refreshMonitorCamerasShow removes v from
            // the grid and indexOfChild would then give -1.
            int index = monitorCameraLayout.indexOfChild(v);
            refreshMonitorCamerasShow(currWindowModel, false);
            // Focus lands in the bottom row of the previous page, in the column it left.
            focusSearch(View.FOCUS_UP, index);
            restartToPlay();
            return true;
        }
        return false;
    }

    /**
     * Returns true even on the last page, so Down on the bottom row is always consumed and focus
     * stays in the grid.
     */
    private boolean showNextPage(View v) {
        MLog.d(TAG,"showNextPage");
        if (isShowNextPageAble()) {
            pageIndex++;
            int index = monitorCameraLayout.indexOfChild(v);
            refreshMonitorCamerasShow(currWindowModel, false);
            // Focus lands in the top row of the next page, in the same column.
            focusSearch(View.FOCUS_DOWN, index);
            restartToPlay();
        }
        return true;
    }

    /**
     * restoreCameraLivePresenter(false) does nothing; resumeCameraLivePresenter(true) resumes
     * players and registers listeners on the presenters rebuilt for the new page.
     */
    private void restartToPlay(){
        restoreCameraLivePresenter(false);
        resumeCameraLivePresenter(true);
    }
    /**
     * Next page exists when cameras remain after this one. Example: 6 cameras, pageSize 4: page 0
     * gives 4 < 6, true; page 1 gives 8 < 6, false.
     */
    private boolean isShowPrePageAble() {
        return pageIndex > 0;
    }

    private boolean isShowNextPageAble() {
        return ((pageIndex + 1) * pageSize) < allCameraInfos.size();
    }

    /**
     * Picks the cell in the matching column of the far row and falls back to cell 0 when that
     * index is not among the visible cells.
     */
    private void focusSearch(int direction, int currIndex) {
        int horizontalCount = 1;
        int verticalCount = 1;
        if (WindowModel.FOUR == currWindowModel) {
            horizontalCount = 2;
            verticalCount = 2;
        } else if (WindowModel.NINE == currWindowModel) {
            horizontalCount = 3;
            verticalCount = 3;
        }
        int tempIndex = 0;
        int index = 0;
        if (View.FOCUS_UP == direction) {
            // FOCUS_UP targets the bottom row. Example in FOUR from index 1: (2 - 1) * 2 + 1 % 2 =
            // 3, used if at least 4 cells are visible, else 0.
            tempIndex = (verticalCount - 1) * horizontalCount + currIndex % horizontalCount;
        }else if (View.FOCUS_DOWN == direction) {
            // FOCUS_DOWN targets the top row; from index 1 in FOUR that is 1 % 2 = 1.
            tempIndex = 0 + currIndex % horizontalCount;
        }
        if (tempIndex < getVisibleChildCount(monitorCameraLayout)) {
            index = tempIndex;
        }
        String focusType = "";
        if (View.FOCUS_UP == direction) {
            focusType = "FOCUS_UP";
        } else {
            focusType = "FOCUS_DOWN";
        }
        MLog.d(TAG,"focusSearch " + focusType + " currIndex:" + currIndex + " tempIndex:" + tempIndex + " childCount:" + monitorCameraLayout.getChildCount() + " getVisibleChildCount:"+ getVisibleChildCount(monitorCameraLayout)+" ---------- nextFocusIndex:" + index);
            // Focus is requested only if the chosen child exists and is visible.
            View v = null;
            try {
                v = monitorCameraLayout.getChildAt(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (v != null) {
                if (v.getVisibility() == View.VISIBLE) {
                    v.requestFocus();
                }
            }
    }

    /**
     * Distinct from MSG_RESTART_PLAYER (1) because all three kinds of message share one handler
     * and one handleMessage.
     */
    private static final int MSG_INIT_CAMERAINFO_SUCCESSED = 0x1001,MSG_DELAY_START_PLAY = 0x1002;
    /**
     * Like restartToPlay this passes true, so listeners are registered and VIP info refreshed on
     * the presenters rebuilt by the model change.
     */
    private void delayToStartPlay() {
        restoreCameraLivePresenter(false);
        resumeCameraLivePresenter(true);
    }

    @Override
    public void handleMessage(Message msg) {
        // Runs on the main thread after the worker finished; the loading view is cleared even when
        // the list is empty.
        if (MSG_INIT_CAMERAINFO_SUCCESSED == msg.what) {
            loadingView.clearLoading();
            initDataEvent();
        } else if (MSG_RESTART_PLAYER == msg.what) {
            MLog.d(TAG, "MSG_RESTART_PLAYER");

            // Restart requests are acted on only while isStartedState reports true.
            if (isStartedState()) {
                int index = msg.arg1;
                MLog.d(TAG, "MSG_RESTART_PLAYER position:" + index);
                // arg1 must be a slot index within the array that holds a presenter; any other
                // value is ignored.
                if (index >= 0 && cameraLivePresenters != null && cameraLivePresenters.length > index && cameraLivePresenters[index]!= null) {
                    cameraLivePresenters[index].restartPlay();
                }
            }
        }else if(MSG_DELAY_START_PLAY == msg.what){
            Log.i("super_hw","MSG_DELAY_START_PLAY");
            // Posted one second after a window-model change, after the new grid was built.
            delayToStartPlay();
        }
    }

    private void savePresenterLastSnapShot(){
    }

}
