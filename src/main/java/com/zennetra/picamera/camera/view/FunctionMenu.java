/*
 * Builds a left-side column of four menu buttons (record, message, window, resolution) inside the
 * given activity layout, and shows or hides it with enter and exit animations. Focusing a button
 * marks its label selected, and D-pad focus is kept inside the column. With auto-hide, a Timer
 * ticks once a second on its own thread and posts countdown text through the given Handler, which
 * hides the menu when the count reaches zero. hideMenu and cancelAutoClose stop that timer.
 */
package com.zennetra.picamera.camera.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sky.clientcommon.MLog;
import com.sky.shadowui.widget.URelativeLayout;
import com.zennetra.picamera.R;

import java.util.Timer;
import java.util.TimerTask;

public class FunctionMenu {
    private Context         mContext;
    private View            menuLayout;
    private URelativeLayout recordIcon;
    private URelativeLayout messageIcon;
    private URelativeLayout windowIcon;
    private URelativeLayout resolutionIcon;
    private TextView recordText;
    private TextView messageText;
    private TextView windowText;
    private TextView resolutionText;
    private Timer           timer;
    private RelativeLayout activityLayout;
    private Handler mHandler;
    /**
     * Seconds left before auto-hide; startTimer resets it, the Timer thread decrements it, and
     * each value is shown through refreshAutoCloseTips.
     */
    private int countDown = 15;

    public FunctionMenu(Context context,RelativeLayout layout,Handler handler){
        this.mContext = context;
        this.activityLayout = layout;
        this.mHandler = handler;
        initView();
    }

    private void initView(){
        // Inflated with no parent; layout params are supplied when the view is added to
        // activityLayout at the end of initView.
        menuLayout = LayoutInflater.from(mContext).inflate(R.layout.device_left_menu_layout, null);
        recordIcon = menuLayout.findViewById(R.id.record_btn);
        messageIcon = menuLayout.findViewById(R.id.message_btn);
        windowIcon = menuLayout.findViewById(R.id.window_btn);
        resolutionIcon = menuLayout.findViewById(R.id.resolution_btn);
        recordText = menuLayout.findViewById(R.id.record_text);
        messageText = menuLayout.findViewById(R.id.message_text);
        windowText = menuLayout.findViewById(R.id.window_text);
        resolutionText = menuLayout.findViewById(R.id.resolution_text);
        // Each listener copies its button's focus onto the matching label's selected state, so the
        // label can change its look while its button has focus.
        recordIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                recordText.setSelected(hasFocus);
            }
        });
        messageIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                messageText.setSelected(hasFocus);
            }
        });
        windowIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                windowText.setSelected(hasFocus);
            }
        });
        resolutionIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                resolutionText.setSelected(hasFocus);
            }
        });
        initButtonFocusSearch();
        // Wrap width and full height, so the menu spans the activity layout vertically.
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activityLayout.addView(menuLayout,mLayoutParams);
    }

    /**
     * Up and down step through record, message, window and resolution. The two ends, and left and
     * right on every button, point back to the same button, so D-pad focus cannot leave the
     * column.
     */
    private void initButtonFocusSearch(){
        recordIcon.setNextFocusUpId(R.id.record_btn);
        recordIcon.setNextFocusDownId(R.id.message_btn);
        recordIcon.setNextFocusLeftId(R.id.record_btn);
        recordIcon.setNextFocusRightId(R.id.record_btn);

        messageIcon.setNextFocusUpId(R.id.record_btn);
        messageIcon.setNextFocusDownId(R.id.window_btn);
        messageIcon.setNextFocusLeftId(R.id.message_btn);
        messageIcon.setNextFocusRightId(R.id.message_btn);

        windowIcon.setNextFocusUpId(R.id.message_btn);
        windowIcon.setNextFocusDownId(R.id.resolution_btn);
        windowIcon.setNextFocusLeftId(R.id.window_btn);
        windowIcon.setNextFocusRightId(R.id.window_btn);

        resolutionIcon.setNextFocusUpId(R.id.window_btn);
        resolutionIcon.setNextFocusDownId(R.id.resolution_btn);
        resolutionIcon.setNextFocusLeftId(R.id.resolution_btn);
        resolutionIcon.setNextFocusRightId(R.id.resolution_btn);
    }

    /**
     * After hideMenu this stays true until the delayed runnable sets GONE, about one exit
     * animation later.
     */
    public boolean isShow(){
        return menuLayout != null && menuLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Record gets focus first so key input lands in the menu; autoHide starts a fresh 15-second
     * countdown.
     */
    public void showMenu(boolean autoHide){
        menuLayout.setVisibility(View.VISIBLE);
        menuLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.wallper_menu_in));
        if (recordIcon != null) {
            recordIcon.requestFocus();
        }
        if (autoHide) {
            startTimer();
        }
    }

    public void hideMenu(){
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.wallper_menu_out);
        menuLayout.setAnimation(animation);
        // Delayed by the exit animation's duration so the animation plays before the view becomes
        // GONE; clearAnimation then removes it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                menuLayout.setVisibility(View.GONE);
                menuLayout.clearAnimation();
            }
        }, animation.getDuration());//延迟一段时间，再隐藏
        // The countdown stops at once, even though the view is hidden later.
        stopTimer();
    }

    /**
     * A null listener is ignored, so this cannot clear listeners that are already set.
     */
    public void setMenuOnClickListener(View.OnClickListener onClickListener){
        if (onClickListener != null) {
            recordIcon.setOnClickListener(onClickListener);
            messageIcon.setOnClickListener(onClickListener);
            windowIcon.setOnClickListener(onClickListener);
            resolutionIcon.setOnClickListener(onClickListener);
        }
    }

    /**
     * Ticks start 1 s after the call and repeat every second; each tick passes the current
     * countDown and then decrements it. The tip therefore reads 15 down to 1, and on the 16th tick
     * the value 0 hides the menu.
     */
    private void startTimer() {
        MLog.i("FunctionMenu", "startTimer");
        if (timer == null) {
            timer = new Timer();
        }
        // 每次开始自动关闭时重新倒计时
        countDown = 15;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                refreshAutoCloseTips(countDown--);
            }
        };
        timer.schedule(task, 1000, 1000);
    }

    // 停止定时器
    private void stopTimer() {
        MLog.i("FunctionMenu", "stopTimer");
        // A cancelled Timer cannot schedule again, so it is dropped and the next startTimer
        // creates a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stops the countdown and hides the tip, but leaves the menu visible.
     */
    public void cancelAutoClose() {
        stopTimer();
        mHandler.post(() -> {
                TextView tv = menuLayout.findViewById(R.id.tv_auto_close_time);
                if (tv.getVisibility() != View.GONE) {
                    tv.setVisibility(View.GONE);
                }
        });
    }

    /**
     * 设置自动关闭提示文字
     */
    private void refreshAutoCloseTips(final int value) {
        // Posted to mHandler because this is called from the Timer thread, not the thread that
        // changes the views.
        mHandler.post(() -> {
            TextView tv = menuLayout.findViewById(R.id.tv_auto_close_time);
            if (value > 0) {
                if (tv.getVisibility() != View.VISIBLE) {
                    tv.setVisibility(View.VISIBLE);
                }
                tv.setText(mContext.getString(R.string.auto_close_tips) + value + "s");
            }else {
                // Zero hides both the tip and the menu; hideMenu also cancels the timer.
                tv.setVisibility(View.GONE);
                hideMenu();
            }
        });
    }
}
