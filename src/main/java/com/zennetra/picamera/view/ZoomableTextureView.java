package com.zennetra.picamera.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;

/**
 * A TextureRenderView that can be brought back to its unzoomed layout. Each constructor only
 * forwards its arguments, so the view can be built from code or from layout XML.
 */
public class ZoomableTextureView extends TextureRenderView {
    private static final String TAG = "ZoomableTextureView";

    public ZoomableTextureView(Context context) {
        super(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Back to scale 1 with no offset; animated when asked. */
    public void zoomOut(boolean animate) {
        if (animate) {
            animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
            setTranslationX(0f);
            setTranslationY(0f);
        }
    }
}
