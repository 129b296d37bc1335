/*
 * Wraps a live-stream player helper built from a CameraInfo, binding it to a PlayerView and a
 * loading spinner that the caller supplies or the activity looks up by id. Callers start, stop,
 * mute, restart or change resolution through the presenter. The player listeners clear the spinner
 * when the stream is prepared or ready, and they mark the image as loaded on the first rendered
 * frame. Recoverable player errors are passed back to the owner's handler as a delayed
 * PLAYER_ERROR message tagged with position. Call registerPlayerListener before resumePlayer, and
 * call nothing that uses player after onDestroy.
 */
package com.zennetra.picamera.camera;

import android.graphics.Bitmap;
import android.os.Message;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.aliyun.iotx.linkvisual.media.video.PlayerException;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPlayerStateChangedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnPreparedListener;
import com.aliyun.iotx.linkvisual.media.video.listener.OnRenderedFirstFrameListener;
import com.sky.clientcommon.MLog;
import com.sky.shadowui.WeakReferenceHandler;
import com.obbetia.picamera.video.base.ILivePlayerHelper;
import com.zennetra.picamera.App;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.bean.ResolutionInfo;
import com.zennetra.picamera.bean.cloudvideo.CloudVipExpireResp;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;
import com.zennetra.picamera.skyhttp.retrofit.PayInterface;
import com.zennetra.picamera.view.PlayerView;
import com.zennetra.picamera.view.SkyLoadingView;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class CameraLivePresenter {

    private static final String TAG = "CameraLivePresenter";
    private WeakReferenceHandler handler;
    private ILivePlayerHelper player = null;
    private PlayerView skyPlayView;
    private SkyLoadingView seekLoadingView;

    private CameraInfo cameraInfo;
    private BaseActivity activity;
    private boolean isDeviceOwner = false;

    private int position = 0;

    /**
     * Fires when the stream is prepared and hides the spinner that resumePlayer showed.
     */
    private OnPreparedListener onPreparedListener = new OnPreparedListener() {
        @Override
        public void onPrepared() {
            MLog.d(TAG,"onPrepared");
            seekLoadingView.clearLoading();
        }
    };


    /**
     * Marks the image as loaded only while the activity is resumed, so a first frame that arrives
     * after the screen is paused is ignored.
     */
    private OnRenderedFirstFrameListener onRenderedFirstFrameListener = new OnRenderedFirstFrameListener() {
        @Override
        public void onRenderedFirstFrame() {
            MLog.d(TAG, "onFirstPicShow");
            if(!activity.isResumedState()){
                return;
            }
            if(player != null){
                player.setVideoImageLoadComplete(true);
            }
        }
    };

    public CameraLivePresenter(BaseActivity activity, PlayerView playerView, SkyLoadingView skyLoadingView, CameraInfo cameraInfo,WeakReferenceHandler handler){
        this.activity=activity;

        this.handler=handler;
        this.skyPlayView = playerView;
        this.seekLoadingView = skyLoadingView;
        this.cameraInfo = cameraInfo;
        // Only an owned value of exactly 1 counts as owner.
        isDeviceOwner = (cameraInfo.getAliDeviceInfo().getOwned()==1 ? true:false);
        // Each presenter gets its own helper from the camera, which is bound to this camera's
        // index and to the texture view before anything can start it.
        this.player = cameraInfo.createLivePlayerHelper();
        player.setCameraInfo(cameraInfo,cameraInfo.findCameraIndex());
        player.setTextureView(this.skyPlayView);
    }

    public CameraLivePresenter(BaseActivity activity, int playViewId, int loadingViewId, CameraInfo cameraInfo, WeakReferenceHandler handler){
        this.activity=activity;

        this.handler=handler;
        // Both ids must exist in the activity's current layout, since the views are dereferenced
        // later without null checks.
        this.skyPlayView = activity.findViewById(playViewId);
        this.seekLoadingView = activity.findViewById(loadingViewId);

        this.cameraInfo = cameraInfo;
        isDeviceOwner = (cameraInfo.getAliDeviceInfo().getOwned()==1 ? true:false);
        this.player = cameraInfo.createLivePlayerHelper();
        player.setCameraInfo(cameraInfo,cameraInfo.findCameraIndex());
        player.setTextureView(this.skyPlayView);
    }




    public void startToLiveActivity(){
        SingleCameraLiveAcitivity.start(activity,cameraInfo);
    }

    public void changeResolutionInfo(ResolutionInfo resolutionInfo) {
        player.changeResolution(resolutionInfo);
    }
    public void setMute(boolean isMute){
        player.setMute(isMute);
    }

    public void setNewCameraInfo(CameraInfo cameraInfo){
        this.cameraInfo=cameraInfo;
        if(this.cameraInfo!=null&&player!=null){
            player.setCameraInfo(cameraInfo,cameraInfo.findCameraIndex());
        }
    }
    public void resumePlayer(){
        // Playback is skipped only when the camera is known to be offline; a null cameraInfo still
        // starts the player.
        MLog.d(TAG, "surface is available:" + skyPlayView.isAvailable() +" cameraInfo:" + cameraInfo);
        if(cameraInfo!=null&& !cameraInfo.isOnline()) {
            MLog.d(TAG,"resumePlayer()_return!!!");

            return;
        }

        player.start();
        // The spinner stays up until onPrepared or a READY state clears it.
        seekLoadingView.showLoading();
    }

    public void resumePlayer(boolean isMute){
        MLog.d(TAG, "surface is available:" + skyPlayView.isAvailable() +" cameraInfo:" + cameraInfo);
        if(cameraInfo!=null&& !cameraInfo.isOnline()) {
            MLog.d(TAG,"resumePlayer()_return!!!");

            return;
        }

        player.start();
        // Mute is applied after start.
        player.setMute(isMute);
        seekLoadingView.showLoading();
    }

    public void stopPlayer(){
        // The audio is muted before stopping if a stream is still playing.
        if(player.isPlaying()) {
            player.setMute(true);
        }
        player.stop();
    }

    public void onDestroy(){
        // After release the field is null; of the public methods, only setNewCameraInfo and
        // saveLastSnapShot check for that.
        player.release();
        player = null;
    }

    public void registerPlayerListener(){
        player.setOnRenderedFirstFrameListener(onRenderedFirstFrameListener);
        player.setOnPreparedListener(onPreparedListener);
        player.setPlayerOnErrorAction(playerOnErrorAction);
        player.setOnPlayerStateChangedListener(onPlayerStateChangedListener);
    }

    public void unregisterPlayerListener(){
        // Clearing all four callbacks stops late player events from touching views or the handler
        // after the screen stops.
        player.setOnRenderedFirstFrameListener(null);
        player.setOnPreparedListener(null);
        player.setPlayerOnErrorAction(null);
        player.setOnPlayerStateChangedListener(null);
    }

    public void restoreToDefaultLayout(){
        skyPlayView.restoreToDefaultLayout();
    }

    public void restartPlay() {
        player.restart();
    }

    private AliPlayerOnErrorAction playerOnErrorAction = new AliPlayerOnErrorAction() {
        @Override
        public void onFatalError(PlayerException error) {
            MLog.e(TAG, "onFatalError:" + error);

            // Both branches mark the image as not loaded, whether or not the camera is online.
            if(player.getCameraInfo().isOnline()){
                player.setVideoImageLoadComplete(false);
            }else{
                player.setVideoImageLoadComplete(false);
            }
        }

        @Override
        public void tryRestartPlayer(PlayerException error, long delayTimeMillSec) {
            MLog.d(TAG, "delayTimeMillSec="+delayTimeMillSec+" position:"+position);
            // ask the owner to restart the player for this position after the delay
            Message msg = new Message();
            // What is 1 and arg1 carries position, so the owner can tell which presenter needs a
            // restart; for example, position 2 and a delay of 3000 arrive as what=1, arg1=2 three
            // seconds later.
            msg.what = PLAYER_ERROR;
            msg.arg1 = position;
            handler.sendMessageDelayed(msg, delayTimeMillSec);


            if(player.getCameraInfo().isOnline()){
                player.setVideoImageLoadComplete(false);
            }else{
                player.setVideoImageLoadComplete(false);
            }
        }

        @Override
        public void updateThingInfo() {
        }
    };




    private OnPlayerStateChangedListener onPlayerStateChangedListener = new OnPlayerStateChangedListener() {
        @Override
        public void onPlayerStateChange(int state){
            // Only the READY state matters here; other states are ignored.
            if(state == LVPlayerState.STATE_READY.getValue()) {
                if((seekLoadingView != null) && seekLoadingView.isShowing()) {
                    // A failure inside the view is caught, so it does not propagate back into the
                    // player's callback.
                    try {
                        seekLoadingView.clearLoadingFast();
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Index that tags restart messages for this presenter; it is 0 until the owner sets it.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isOnline(){
        // With no camera set, the presenter reports offline.
        if(cameraInfo == null)
            return false;

        return cameraInfo.isOnline();
    }

    public void saveLastSnapShot() {
        // A snapshot is only taken from a stream that is playing.
        if (player != null && player.isPlaying()) {
            Bitmap bitmap = null;
            try{
                long start = System.currentTimeMillis();
                // A failure here is logged and leaves bitmap null, so nothing is saved.
                bitmap = player.snapShot();
                MLog.d(TAG, "saveLastSnapShot, " + (cameraInfo != null ? (cameraInfo.getNickName() + " " + cameraInfo.getIotId()) : null) + " cast time:" + (System.currentTimeMillis() - start));
            }catch(Exception e) {
                e.printStackTrace();
            }

            if (bitmap != null && cameraInfo != null) {
                // The frame is handed to the app's snapshot manager, keyed by the camera's iotId.
                App.getInstance().getCameraSnapShotManager().downloadSnapShotFile(cameraInfo.getIotId(), bitmap);
            }
        }
    }

    private static final int PLAYER_ERROR = 1;

    public void refreshCloudVipExpireInfo() {
        // Runs on the app executor because call.execute below blocks on the network.
        App.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The camera is read from the player rather than the field, so player must still
                // be non-null when this runs.
                CameraInfo cameraInfo = player.getCameraInfo();
                PayInterface payInterface = RetrofitInterfaceFactory.getPayInterface();
                cameraInfo.getAliDeviceInfo().getDeviceName();
                Call<CloudVipExpireResp> call = payInterface.getVipExpire(cameraInfo.getIotId(), "1203576217411182594");

                try {
                    Response<CloudVipExpireResp> response = call.execute();
                    // The stored expiry is updated only when both the body and its expire info are
                    // present; otherwise the old value stays.
                    if(response.body() != null && response.body().getExpireInfo() != null) {
                        cameraInfo.setCloudVipExpireInfo(response.body().getExpireInfo());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
