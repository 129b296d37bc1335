/*
 * Loading spinner whose inflated icon turns a full circle every 2000 ms, repeating for as long as
 * the view is visible. setVisibility drives the animation: VISIBLE starts it, and INVISIBLE or
 * GONE cancels it. Detaching from the window cancels it as well, so a hidden or removed view
 * leaves no animator running.
 */
package com.zennetra.picamera.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennetra.picamera.R;
import com.zennetra.picamera.utils.SkyConstants;

public class SeekLoadingView extends FrameLayout {
    private static final String TAG = "SeekLoadingView";

    private ObjectAnimator rotationAnimator = null;
    private ImageView iconView = null;


    public SeekLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.login_loading_bg);
        inflate(context, R.layout.view_seek_loading, this);
        iconView = (ImageView) findViewById(R.id.view_icon);
        rotationAnimator = ObjectAnimator.ofFloat(iconView, View.ROTATION, 0f, 360f);
        rotationAnimator.setDuration(2000);
        rotationAnimator.setInterpolator(SkyConstants.LOADING_ANIMATION_INTERPOLATOR);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoading();
        super.onDetachedFromWindow();
    }

    private void startLoading() {
        // The guard keeps repeated VISIBLE calls from restarting the rotation at 0 degrees.
        if (!rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    private void stopLoading() {
        rotationAnimator.cancel();
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a direct setVisibility call on this view controls the animation; hiding a parent
        // does not stop it.
        if (visibility == VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
        super.setVisibility(visibility);
    }
}
