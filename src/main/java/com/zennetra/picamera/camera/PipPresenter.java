/*
 * Shows one camera's live video, muted, in a small overlay window that takes no focus or touch,
 * using one shared presenter per process. The constructor inflates the overlay layout once.
 * showPIP binds the play view, builds the player in initPlayer, adds the overlay at a corner slot
 * read from preferences and starts playback with a loading indicator that onPrepared clears.
 * playOtherCamera swaps the player while the window stays up, and hidePIP stops the player and
 * removes the window. Player errors post a delayed restart message that handleMessage acts on only
 * while the window is showing.
 */
package com.zennetra.picamera.camera;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.obbetia.picamera.video.base.ILivePlayerHelper;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.utils.SharedPreferenceManager;
import com.zennetra.picamera.view.PlayerView;
import com.zennetra.picamera.view.SkyLoadingView;

public class PipPresenter implements WeakReferenceHandler.IHandlerCallback {
    private static final String TAG = "PipPresenter";
    private Context context;
    private View pipLayout;
    private WindowManager windowManager;
    private PlayerView skyPlayView;
    private ILivePlayerHelper player;
    private SkyLoadingView seekLoadingView;
    private TextView cameraName;
    /**
     * Set true only after addView succeeds in showPIP and false after removeViewImmediate succeeds
     * in hidePIP; handleMessage reads it to drop restarts that arrive after hiding.
     */
    private boolean isShowing = false;
    /**
     * Delivers the delayed restart messages posted by tryRestartPlayer back to handleMessage on
     * this presenter.
     */
    private WeakReferenceHandler handler = new WeakReferenceHandler(this);
    private CameraInfo cameraInfo;

    private PipPresenter(Context context) {
        this.context = context;
        // The same view instance is added and removed on every show and hide, and WindowManager
        // rejects adding a view that is already attached.
        pipLayout = LayoutInflater.from(context).inflate(R.layout.pip_windows_layout, null);
        windowManager = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        seekLoadingView = pipLayout.findViewById(R.id.view_seek_loading);
        cameraName = pipLayout.findViewById(R.id.camera_name);
        isShowing = false;
    }

    private static PipPresenter pipPresenter;

    /**
     * Double-checked creation: only the first caller's context is used, and later calls get the
     * existing presenter whatever context they pass.
     */
    public static PipPresenter getInstance(Context context) {
        if (pipPresenter == null) {
            synchronized (PipPresenter.class) {
                if (pipPresenter == null) {
                    pipPresenter = new PipPresenter(context);
                }
            }
        }

        return pipPresenter;
    }

    /**
     * Only drops the shared reference, so the next getInstance builds a new presenter and layout;
     * it neither hides the window nor stops the player.
     */
    public void clearPipPresenter() {
        pipPresenter = null;
    }

    /**
     * 显示小窗口
     */
    public void showPIP(CameraInfo cameraInfo) {
        //实例化播放器控件
        skyPlayView = pipLayout.findViewById(R.id.play_view);
        // skyPlayView must be looked up before this call because initPlayer hands it to the player
        // as its texture view.
        initPlayer(cameraInfo);
        cameraName.setText(cameraInfo.getNickName());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable and not touchable, so key and touch input go to whatever is underneath;
        // the screen is kept on while the overlay is attached.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.format = PixelFormat.RGBA_8888;
        // 小窗口位置：0~3 为保存的位置下标，其他值按 0 处理
        switch (SharedPreferenceManager.getPipPosition(context)) {
            // Slots 0 and 1 share the same x offset and slots 2 and 3 share the other; slots 1 and
            // 3 add the lazydimen_725 y offset. For example, saved slot 3 gives x = lazydimen_20
            // and y = lazydimen_725 from the top-left, sized 586 by 376 in those dimens.
            case 0:
                params.gravity = Gravity.START | Gravity.TOP;
                params.width = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_586);
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_376);
                params.x = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_1330);
                params.y = 0;
                break;
            case 2:
                params.gravity = Gravity.START | Gravity.TOP;
                params.width = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_586);
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_376);
                params.x = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_20);
                params.y = 0;
                break;
            case 1:
                params.gravity = Gravity.START | Gravity.TOP;
                params.width = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_586);
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_376);
                params.x = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_1330);
                params.y = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_725);
                break;
            case 3:
                params.gravity = Gravity.START | Gravity.TOP;
                params.width = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_586);
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_376);
                params.x = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_20);
                params.y = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_725);
                break;
            default:
                params.gravity = Gravity.START | Gravity.TOP;
                params.width = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_586);
                params.height = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_376);
                params.x = context.getResources().getDimensionPixelOffset(R.dimen.lazydimen_1330);
                params.y = 0;
                break;
        }
        // With no window manager nothing is shown and isShowing stays false, but the resolution
        // request below still goes to the player.
        if (windowManager != null) {
            windowManager.addView(pipLayout, params);
            player.start();
            // Shown right after start; the onPrepared listener set in initPlayer clears it once
            // video is ready.
            seekLoadingView.showLoading();
            isShowing = true;
        }
        // Every new player is asked for resolution id 0, labelled with the localized resolution_0
        // string; playOtherCamera repeats this.
        ResolutionInfo resolutionInfo = new ResolutionInfo();
        resolutionInfo.setId(0);
        resolutionInfo.setName(context.getResources().getString(R.string.resolution_0));
        player.changeResolution(resolutionInfo);
    }

    /**
     * Replaces the player field with a new helper for this camera and records the camera for
     * getCameraInfo. The previous player is not released here; playOtherCamera calls stopPlayer
     * first.
     */
    private void initPlayer(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        player = cameraInfo.createLivePlayerHelper();
        player.setCameraInfo(cameraInfo, cameraInfo.findCameraIndex());
        player.setTextureView(skyPlayView);
        player.setMute(true);
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                seekLoadingView.clearLoadingFast();
            }
        });
        player.setPlayerOnErrorAction(playerOnErrorAction);
    }

    /**
     * Does nothing until showPIP has created a player, or after stopPlayer has cleared it. The
     * window, layout and loading view are left as they are, and only the player and name change.
     */
    public void playOtherCamera(CameraInfo cameraInfo) {
        if (player == null) {
            return;
        }
        stopPlayer();
        initPlayer(cameraInfo);
        cameraName.setText(cameraInfo.getNickName());
        player.start();

        ResolutionInfo resolutionInfo = new ResolutionInfo();
        resolutionInfo.setId(0);
        resolutionInfo.setName(context.getResources().getString(R.string.resolution_0));
        player.changeResolution(resolutionInfo);
    }


    /**
     * 关闭小窗口
     */
    public void hidePIP() {
        // removeViewImmediate throws when the view is not attached, for example on a second
        // hidePIP; the exception is printed and isShowing keeps its value.
        try {
            if (windowManager != null) {
                stopPlayer();
                windowManager.removeViewImmediate(pipLayout);
                isShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Stops, then releases the player, and clears the field only when both calls succeed; with no
     * player the failure is caught and printed.
     */
    private void stopPlayer() {

        try {
            player.stop();
            player.release();
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 播放出错的处理
     */
    private AliPlayerOnErrorAction playerOnErrorAction = new AliPlayerOnErrorAction() {
        @Override
        public void tryRestartPlayer(PlayerException e, long delayTime) {
            MLog.d(TAG, "tryRestartPlayer delayTimeMillSec=" + delayTime);
            // arg1 is not read by handleMessage; the message only asks for a restart check after
            // delayTime milliseconds.
            Message msg = new Message();
            msg.what = MSG_RESTART_PLAYER;
            msg.arg1 = 0;
            handler.sendMessageDelayed(msg, delayTime);
            // Both branches reset the video image flag; only an online camera also gets the
            // loading indicator back.
            if (player.getCameraInfo().isOnline()) {
                seekLoadingView.showLoading();
                player.setVideoImageLoadComplete(false);
            } else {
                //是否要在获取图片成功后，停止loading
                player.setVideoImageLoadComplete(false);
            }
        }

        @Override
        public void onFatalError(PlayerException e) {
            // No restart is scheduled for a fatal error; only the video image flag is reset.
            if (player.getCameraInfo().isOnline()) {
                player.setVideoImageLoadComplete(false);
            } else {
                player.setVideoImageLoadComplete(false);//主要显示图片
            }
        }

        @Override
        public void updateThingInfo() {
        }
    };

    /**
     * Skips a restart when the player is already playing or the camera is offline. It needs a
     * player; handleMessage calls it only while the window is showing.
     */
    public void restartPlay() {
        MLog.d(TAG, "MSG_RESTART_PLAYER222");
        if (player.isPlaying()) {
            MLog.d(TAG, "MSG_RESTART_PLAYER222 isPlaying");
            return;
        }
        if (!player.getCameraInfo().isOnline()) {
            MLog.d(TAG, "MSG_RESTART_PLAYER222 isPlaying !isOnline");
            return;
        }
        player.restart();
    }

    private static final int MSG_RESTART_PLAYER = 1;


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESTART_PLAYER:
                MLog.d(TAG, "MSG_RESTART_PLAYER");
                // A restart posted before hidePIP can still arrive later; this check drops it.
                if (isShowing) {
                    restartPlay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The camera last passed to initPlayer, null before the first show, and still set after
     * hidePIP.
     */
    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
