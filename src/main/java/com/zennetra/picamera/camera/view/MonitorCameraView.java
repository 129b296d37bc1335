/*
 * Shows one camera tile: a player surface, a loading indicator, a name label and a hint panel for
 * offline or missing cameras, all inflated from one layout into this frame. refreshCameraViewShow
 * fills the label and the hint from a CameraInfo and picks the label text by the monitor flag, so
 * setMonitor should be called first. setSmallWindowModel and setBigWindowModel resize the label,
 * hint text and hint icon for two tile sizes, and calling either again switches back.
 * buildPlayerPresenter gives this view's player and loading indicator to a new CameraLivePresenter
 * that starts muted.
 */
package com.zennetra.picamera.camera.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sky.shadowui.WeakReferenceHandler;
import com.zennetra.picamera.BaseActivity;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;
import com.zennetra.picamera.camera.CameraLivePresenter;
import com.zennetra.picamera.view.PlayerView;
import com.zennetra.picamera.view.SkyLoadingView;

public class MonitorCameraView extends FrameLayout {
    private static final String TAG = "MonitorCameraView";

    private View noTips;
    private TextView noTipsTextView;
    private TextView name;
    private ImageView imgNoTips;
    private PlayerView skyPlayView;
    private SkyLoadingView loadingView;
    /**
     * When true, the label shows the nickname even if a fixed device name exists; only
     * refreshCameraViewShow reads it.
     */
    private boolean isMonitor = false;

    public MonitorCameraView(@NonNull Context context) {
        super(context);

        initView();
    }

    public MonitorCameraView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MonitorCameraView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    /**
     * Inflating with this view as root attaches the layout's children directly to this frame, so
     * the lookups below find them; every constructor runs this, so the fields are set before any
     * public method can be called.
     */
    private void initView(){
        View mParent = LayoutInflater.from(getContext()).inflate(R.layout.monitor_camera_view, this);
        noTips = mParent.findViewById(R.id.no_device_layout);
        noTipsTextView = (TextView) mParent.findViewById(R.id.tv_no_device_tips);
        name = (TextView) mParent.findViewById(R.id.play_name);
        imgNoTips = mParent.findViewById(R.id.icon_no_device_tips);
        skyPlayView = mParent.findViewById(R.id.play_view);
        loadingView = mParent.findViewById(R.id.view_seek_loading);
    }

    public void setMonitor(boolean isMonitor){
        this.isMonitor = isMonitor;
    }

    /**
     * The casts expect the name label inside a RelativeLayout and the hint text and icon inside
     * LinearLayouts; any other parent type in the layout throws ClassCastException here and in
     * setBigWindowModel.
     */
    public void setSmallWindowModel(){

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)name.getLayoutParams();
        if(param!=null){
            param.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_10);
            param.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_20);
            // Assigning the params back is what makes the label lay itself out again with the new
            // margins.
            name.setLayoutParams(param);
        }

        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX; the
        // default sp unit would scale it a second time by the font scale.
        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.txsize_20));

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)noTipsTextView.getLayoutParams();
        if(lp!=null){
            lp.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_6);
            noTipsTextView.setLayoutParams(lp);
        }

        noTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.txsize_20));

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)imgNoTips.getLayoutParams();
        if(lp2!=null){
            lp2.width = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_36);
            lp2.height = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_44);
            imgNoTips.setLayoutParams(lp2);
        }

    }


    /**
     * Repeats the steps of setSmallWindowModel with larger dimensions and sets the same
     * properties, so switching between the modes leaves no value behind from the other one.
     */
    public void setBigWindowModel(){
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)name.getLayoutParams();
        if(param!=null){
            param.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_26);
            param.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_36);
            name.setLayoutParams(param);
        }

        name.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.txsize_32));

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)noTipsTextView.getLayoutParams();
        if(lp!=null){
            lp.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_15);
            noTipsTextView.setLayoutParams(lp);
        }

        noTipsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimensionPixelSize(R.dimen.txsize_32));

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)imgNoTips.getLayoutParams();
        if(lp2!=null) {
            lp2.width = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_54);
            lp2.height = getContext().getResources().getDimensionPixelSize(R.dimen.lazydimen_66);
            imgNoTips.setLayoutParams(lp2);
        }
    }


    /** Shows the camera name and an offline / no-camera hint when needed. */
    public void refreshCameraViewShow(CameraInfo cameraInfo) {
        if (cameraInfo != null) {
            // Example: with isMonitor false and a non-empty fixed name, the fixed name is shown;
            // with isMonitor true, or a null or empty fixed name, the nickname is shown.
            if (isMonitor || TextUtils.isEmpty(cameraInfo.getFixedDeviceName())) {
                name.setText(cameraInfo.getNickName());

            } else {
                name.setText(cameraInfo.getFixedDeviceName());
            }
            if(cameraInfo.isOnline()){
                noTips.setVisibility(GONE);
            }else {
                noTips.setVisibility(VISIBLE);
                noTipsTextView.setText(R.string.offline);
            }
        } else {
            // With no camera the label keeps the text it had before; only the hint changes, to the
            // no-camera message.
            noTips.setVisibility(VISIBLE);
            noTipsTextView.setText(R.string.no_camera);
        }
    }

    /**
     * Returns null when cameraInfo is null, so callers must check the result; otherwise the
     * presenter drives this view's player and loading indicator, gets the given position and
     * starts muted.
     */
    public CameraLivePresenter buildPlayerPresenter(CameraInfo cameraInfo, WeakReferenceHandler weakReferenceHandler, BaseActivity context,int position){
        if(cameraInfo!=null){
            CameraLivePresenter cameraLivePresenter = new CameraLivePresenter(context,
                    skyPlayView, loadingView, cameraInfo, weakReferenceHandler);
            cameraLivePresenter.setPosition(position);
            cameraLivePresenter.setMute(true);
            return cameraLivePresenter;
        }

        return null;
    }



}
