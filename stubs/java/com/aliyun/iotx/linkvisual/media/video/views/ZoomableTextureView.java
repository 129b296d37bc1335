// Stand-in for the LinkVisual SDK's ZoomableTextureView: a TextureView whose zoom can be reset.
package com.aliyun.iotx.linkvisual.media.video.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class ZoomableTextureView extends TextureView {
    public ZoomableTextureView(Context context) {
        super(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void zoomOut(boolean animate) {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }
}
