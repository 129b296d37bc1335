/*
 * A zoomable texture view for video whose only addition is restoreToDefaultLayout, which calls the
 * parent's zoomOut with true to bring the picture back to its default layout.
 */
package com.zennetra.picamera.camera.view;

import android.content.Context;
import android.util.AttributeSet;

import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;

public class SkyPlayView extends ZoomableTextureView {
    private static final String TAG = "SkyPlayView";

    public SkyPlayView(Context context) {
        super(context);
    }

    public SkyPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkyPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void restoreToDefaultLayout() {
       super.zoomOut(true);
    }
}
