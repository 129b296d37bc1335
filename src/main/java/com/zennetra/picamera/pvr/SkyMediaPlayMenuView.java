/*
 * Playback overlay for a video player that inflates a menu layout with a seek bar, current and
 * total time labels and a row of last, play and next buttons, and adds it as its own child.
 * Callers set the time window with setTotalTime before pushing positions through setProgress and
 * setSecondaryProgress, which turn millisecond values into whole seconds on the bar. Expand and
 * collapse animations show and hide the menu, and their listeners keep isMenuShow in step.
 * showSeekMenu hides the buttons and has the handler hide the menu two seconds later, while
 * showPauseMenu shows the buttons and puts focus on play. The isSkyBranch check on the camera info
 * decides how progress values are read.
 */
package com.zennetra.picamera.pvr;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sky.shadowui.MLog;
import com.zennetra.picamera.R;
import com.zennetra.picamera.bean.CameraInfo;

import java.text.SimpleDateFormat;

public class SkyMediaPlayMenuView extends RelativeLayout {
    private final String TAG = "SkyMediaPlayMenuView";

    private Button playBtn;
    private TextView menuCurrentTime;
    private TextView tvMediaTotalTime;
    private SeekBar progressBar;
    private Button lastBtn, nextBtn;
    private View btnLayout;
    private RelativeLayout menuLayout;
    private Context mContext;
    /**
     * Set when an animation starts rather than when it ends, so calls made during an animation
     * already see the target state.
     */
    private boolean isMenuShow = false;

    /**
     * Divisor that turns millisecond positions into whole seconds, so the seek bar counts seconds;
     * integer division drops the remainder, e.g. 2999 ms becomes 2.
     */
    private static final int SECONDS = 1000;
    /**
     * Placeholder maximum for the bar until setTotalTime replaces it with the window length in
     * seconds.
     */
    private static final int DEFAULT_MAX = 1000;        //默认最大值
    private static final int DELAY_HIDE_TIME = 2000;
    /**
     * Message code the handler treats as a request to hide the menu.
     */
    private static final int DELAY_TO_HIDE = 2;
    private Animation showAnimation;
    private Animation hideAnimation;

    private CameraInfo mCameraInfo;

    /**
     * Absolute millisecond bounds set by setTotalTime; currentTime is the absolute position from
     * the last setProgress, which setSecondaryProgress compares against.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long currentTime = 0;

    /**
     * Formats millisecond timestamps as hour:minute:second in the default time zone for both time
     * labels.
     */
    private SimpleDateFormat localDateFormat  = new SimpleDateFormat("HH:mm:ss");

    public SkyMediaPlayMenuView(Context context) {
        super(context);
        mContext = context;
        initMenuLayout();
        initAnimation();
    }

    public SkyMediaPlayMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initMenuLayout();
        initAnimation();
    }

    public SkyMediaPlayMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initMenuLayout();
        initAnimation();
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.mCameraInfo = cameraInfo;
    }

    /**
     * False when no camera info has been set, so the non-Sky path of the progress methods is the
     * default.
     */
    private boolean isSkyBranch() {
        return mCameraInfo != null && mCameraInfo.isSkyBranch();
    }

    private void initMenuLayout() {
        menuLayout = (RelativeLayout) RelativeLayout.inflate(mContext, R.layout.mediaplayer_menu_layout, null);
        tvMediaTotalTime = (TextView) menuLayout.findViewById(R.id.tv_media_total_time);
        menuCurrentTime = (TextView) menuLayout.findViewById(R.id.tv_media_curent_time);
        progressBar = (SeekBar) menuLayout.findViewById(R.id.media_progress);
        progressBar.setMax(DEFAULT_MAX);
        progressBar.setProgress(0);
        btnLayout = menuLayout.findViewById(R.id.play_icon_layout);
        // The button row starts hidden; only showPauseMenu makes it visible.
        btnLayout.setVisibility(GONE);
        lastBtn = (Button) menuLayout.findViewById(R.id.play_last_btn);
        playBtn = (Button) menuLayout.findViewById(R.id.play_btn);
        nextBtn = (Button) menuLayout.findViewById(R.id.play_next_btn);
        // The three key listeners keep D-pad focus inside the button row: left and right move
        // along last, play and next, while the outer edges and up and down are consumed so focus
        // cannot leave. Only key-down events are handled; all other events return false and fall
        // through.
        playBtn.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        lastBtn.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        nextBtn.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });
        nextBtn.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        playBtn.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });
        lastBtn.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        playBtn.requestFocus();
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });

        addView(menuLayout);
    }

    private void initAnimation() {
        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_expand);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.menu_collapse);
        // The listeners below flip isMenuShow and the layout visibility, so both animations must
        // be loaded before showMenu or hideMenu is called.
        showAnimation.setAnimationListener(showAnimationListener);
        hideAnimation.setAnimationListener(hideAnimationListener);
    }

    private Animation.AnimationListener showAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isMenuShow = true;
            // Made visible as soon as the expand starts so the animation can be seen.
            menuLayout.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private Animation.AnimationListener hideAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isMenuShow = false;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hidden only after the collapse has finished playing; INVISIBLE keeps the layout's
            // space.
            menuLayout.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 更新进度条当前进度
     *
     * @param progress
     */
    public void setProgress(long progress) {
        MLog.d(TAG, "setProgress progress="+progress);
        // Sky path: progress is an absolute timestamp, so the bar value is its offset from
        // startTime; e.g. startTime 10,000,000 and progress 10,065,000 give 65 seconds.
        if(isSkyBranch()){
            int time = (int) ((progress - startTime) / SECONDS);
            currentTime = progress;
            menuCurrentTime.setText(localDateFormat.format(progress));
            // Secondary progress is raised to at least the play position, so the buffered part
            // never trails the thumb.
            if (time > progressBar.getSecondaryProgress()) {
                progressBar.setSecondaryProgress(time);
            }
            progressBar.setProgress(time);
        }else {
            // Other path: progress is an offset from the start, so the bar takes it directly and
            // startTime is added only for the label and currentTime; e.g. 65,000 gives bar 65 and
            // a label for startTime plus 65 s.
            int time = (int) (progress / SECONDS);
            progress += startTime;
            currentTime = progress;
            menuCurrentTime.setText(localDateFormat.format(progress));
            if (time > progressBar.getSecondaryProgress()) {
                progressBar.setSecondaryProgress(time);
            }
            progressBar.setProgress(time);
        }
    }

    /**
     * 设置第二进度(缓冲进度)
     *
     * @param secondaryProgress
     */
    public void setSecondaryProgress(long secondaryProgress) {
        MLog.d(TAG, "setSecondaryProgress progress="+secondaryProgress);
        // The value is clamped to the range 0 to max; if it lies behind the play position, the
        // primary progress is pulled back to it instead. For example, playing at 80 s with a
        // report of 50 s sets progress to 50 and leaves the secondary as it was.
        if(isSkyBranch()){
            int time = (int) ((secondaryProgress - startTime) / SECONDS);
            if (time <= 0) {
                progressBar.setSecondaryProgress(0);
            }else if (time > progressBar.getMax()) {
                progressBar.setSecondaryProgress(progressBar.getMax());
            }else if((currentTime - startTime) / SECONDS > time){
                progressBar.setProgress(time);
            }else {
                progressBar.setSecondaryProgress(time);
            }
        }else {
            int time = (int) (secondaryProgress / SECONDS);
            if (time <= 0) {
                progressBar.setSecondaryProgress(0);
            }else if (time > progressBar.getMax()) {
                progressBar.setSecondaryProgress(progressBar.getMax());
            }else if((currentTime - startTime) / SECONDS > time){
                progressBar.setProgress(time);
            }else {
                progressBar.setSecondaryProgress(time);
            }
        }
    }

    /**
     * 设置视频总时长
     *
     * @param startTime
     * @param endTime
     */
    public void setTotalTime(long startTime, long endTime) {
        MLog.d(TAG, "setTotalTime startTime="+startTime+" endTime:"+endTime);
        this.startTime = startTime;
        this.endTime = endTime;
        // The current label is reset to the window start along with the total.
        menuCurrentTime.setText(localDateFormat.format(startTime));
        tvMediaTotalTime.setText(localDateFormat.format(endTime));
        // The bar range is the window length in seconds; e.g. start 0 and end 3,600,000 give a max
        // of 3600.
        int time = (int) ((endTime - startTime) / SECONDS);
        MLog.d(TAG,"setTotalTime time="+time);
        progressBar.setMax(time);
    }


    /**
     * Unlike showSeekMenu, this schedules no automatic hide; the menu stays until hideMenu runs.
     */
    public void showPauseMenu() {
        showMenu();
        btnLayout.setVisibility(VISIBLE);
        playBtn.setBackgroundResource(R.drawable.play_btn_focus_selector);
        playBtn.requestFocus();
    }

    /**
     * 显示播放按钮
     *
     * @param isPlaying true, 播放, 显示暂停按钮,false 显示播放按钮
     */
    public void showPlayBtn(boolean isPlaying) {
        if (isPlaying) {
            playBtn.setBackgroundResource(R.drawable.pause_btn_focus_selector);
        } else {
            playBtn.setBackgroundResource(R.drawable.play_btn_focus_selector);
        }

    }

    public void showSeekMenu(){
        Log.d("dev","showSeekMenu");
        showMenu();
        btnLayout.setVisibility(GONE);
        // The pending hide is removed before a new one is sent, so repeated seeks restart the
        // two-second timer instead of stacking hides.
        mHandler.removeMessages(DELAY_TO_HIDE);
        mHandler.sendEmptyMessageDelayed(DELAY_TO_HIDE,DELAY_HIDE_TIME);
    }

    public boolean isPauseMenu() {
        // A pause menu means the menu is shown with its button row visible.
        return isMenuShow && (btnLayout.getVisibility() == VISIBLE);
    }

    private void showMenu(){
        // This guard stops the expand animation from restarting while the menu is already shown.
        if(!isMenuShow){
            startAnimation(showAnimation);
        }
    }

    /**
     * Returns true only when a collapse was started; when already hidden it just clears any
     * pending auto-hide and returns false.
     */
    public boolean hideMenu(){
        if(isMenuShow){
            startAnimation(hideAnimation);
            return true;
        }
        mHandler.removeMessages(DELAY_TO_HIDE);
        return false;
    }

    public boolean isMenuShow(){
        return isMenuShow;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        //visibility = View.GONE或者View.INVISIBLE就代表隐藏了
        if(visibility == View.GONE || visibility ==View.INVISIBLE){
            try{
                hideMenu();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        if(onClickListener != null){
            lastBtn.setOnClickListener(onClickListener);
            nextBtn.setOnClickListener(onClickListener);
            playBtn.setOnClickListener(onClickListener);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so delayed
     * hides run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DELAY_TO_HIDE) {
                hideMenu();
            }
        }
    };

}
