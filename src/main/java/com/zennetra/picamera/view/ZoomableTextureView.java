package com.zennetra.picamera.view;

import android.content.Context;
import android.util.AttributeSet;

import tv.danmaku.ijk.media.example.widget.media.TextureRenderView;

/**
 * Adds nothing to TextureRenderView. Each constructor only forwards its arguments, so the view can
 * be built from code or from layout XML.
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
}
