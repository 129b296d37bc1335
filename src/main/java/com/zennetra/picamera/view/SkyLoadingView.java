/*
 * Shows a loading overlay, inflated from a layout, whose image background plays a frame animation
 * and which hides itself after a set time. showLoading posts a delayed hide message to the Handler
 * and makes the view visible, and handleMyMessage hides the view when that message arrives.
 * clearLoadingFast hides the view at once and drops the pending message.
 */
package com.zennetra.picamera.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zennetra.picamera.R;

public class SkyLoadingView extends RelativeLayout {

    private ImageView loadingView;
    /**
     * setShowDuration only accepts values strictly between these two bounds, in milliseconds,
     * because showDuration is used as the hide-message delay.
     */
    private final int SHOW_MIN_DURATION = 10000;
    private final int SHOW_MAX_DURATION = 60000;
    private int showDuration = 10000;

    private Context mContext;
    private Handler mHandler;

    private final int MSG_HIDE_LOADING = 2439;

    public SkyLoadingView(Context context) {
        super(context);
        // A Handler made this way is bound to the looper of the thread running the constructor, so
        // hide messages are handled on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMyMessage(msg);
            }
        };
        mContext = context;
        initLoadingLayout();
    }

    public SkyLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMyMessage(msg);
            }
        };
        mContext = context;
        initLoadingLayout();
    }

    public SkyLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMyMessage(msg);
            }
        };
        mContext = context;
        initLoadingLayout();
    }


    private void handleMyMessage(Message msg) {
        if (msg.what == MSG_HIDE_LOADING) {
            hideLoading();
        }
    }


    private void initLoadingLayout() {
        inflate(mContext, R.layout.loading_space, this);
        loadingView = (ImageView) this.findViewById(R.id.sky_loading_img);
    }

    /**
     * Values at or outside the bounds are ignored: 10000 and 60000 are both rejected and leave the
     * current value, while 30000 is kept.
     */
    public void setShowDuration(int showDuration) {
        if (showDuration > SHOW_MIN_DURATION && showDuration < SHOW_MAX_DURATION) {
            this.showDuration = showDuration;
        }
    }

    public boolean isShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    private void hideLoading() {
        this.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
    }

    public void clearLoading() {
        clearLoadingFast();
    }

    public void clearLoadingFast() {
        this.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.clearAnimation();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HIDE_LOADING);
        }
    }

    /**
     * Removing the pending hide first restarts the timer: calling this at 0 s and again at 8 s
     * with the default 10000 ms hides the view at 18 s, not at 10 s.
     */
    public void showLoading() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_HIDE_LOADING);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_LOADING, showDuration);
            this.setVisibility(View.VISIBLE);
            if (loadingView != null) {
                loadingView.clearAnimation();
                startPlayAnim();
            }
        }
    }

    private void startPlayAnim() {
        // The background must be an AnimationDrawable or this cast throws; a missing background is
        // skipped.
        AnimationDrawable nim = (AnimationDrawable) loadingView.getBackground();
        if (nim != null) {
            nim.start();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
        // With the handler gone, a later showLoading does nothing and clearLoadingFast only hides
        // the view.
        mHandler = null;
    }

}
