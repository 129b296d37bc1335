/*
 * TextureView-based video surface that implements IPlayerView by passing surface and bitmap calls
 * straight to the zoomable superclass, and that filters touch input before zoom handling. Touches
 * are refused when the touch-ignore attribute is set or the view is disabled or not visible. They
 * are swallowed when a visible sibling drawn above this view lies completely inside its bounds.
 * Siblings registered through addIgnoreCoverBrother are left out of that cover test. Muting is not
 * supported: mute does nothing and isMute is always false.
 */
package com.zennetra.picamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.sky.clientcommon.MLog;
import com.obbetia.picamera.video.base.IPlayerView;
import com.zennetra.picamera.R;
import com.zennetra.picamera.utils.RectPools;
import com.zennetra.picamera.utils.SkyViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerView extends ZoomableTextureView implements IPlayerView {

    private final static String TAG = "PlayerView";
    private boolean ignoreTouch = false;

    private List<View> ignoreCoverBrotherList = new ArrayList<>();
    private RectPools rectPool = new RectPools(4);

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlayerView);
        // Reads index 0 of the PlayerView styleable with a default of false, so touches reach zoom
        // handling unless the layout turns them off.
        ignoreTouch = a.getBoolean(0, false);
        a.recycle();
        initUI(context);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ignoreTouch) {
            // Returning false lets the event pass to the parent or to views beneath.
            return false;
        }
        if (!isEnabled()) {
            MLog.i(TAG,"onTouchEvent: vies is not enable.");
            return false;
        }

        if (getVisibility() != View.VISIBLE) {
            MLog.i(TAG, "onTouchEvent return false. View is not visible. getVisibility(): " + getVisibility());
            return false;
        }

        if (isCoverByBrotherView()){
            MLog.i(TAG, "onTouchEvent return false. View is convert by brother view.");
            // Returns true to consume the event, so neither this view's zoom handling nor the
            // views below react while a sibling covers it.
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 将父View 的子View 加入忽略列表，判断是否被覆盖时不考虑它
     * @param view 父View 的子View
     */
    @Override
    public void addIgnoreCoverBrother(View view) {

        // Views are compared by identity, so the same view is stored at most once.
        for (View temp : ignoreCoverBrotherList) {
            if (temp == view) {
                MLog.i(TAG, "addIgnoreCoverBrother already in list");
                return;
            }
        }
        ignoreCoverBrotherList.add(view);
    }

    @Override
    public void removeIgnoreCoverBrother(View view) {

        int index = -1;
        int size = ignoreCoverBrotherList.size();
        // Keeps the last matching position. Since add rejects duplicates, there is at most one
        // match.
        for (int i=0 ; i<size; i++) {
            if (ignoreCoverBrotherList.get(i) == view) {
                index = i;
            }
        }

        if (-1 != index) {
            ignoreCoverBrotherList.remove(index);
        }
    }

    private boolean isContainInIgnoreCoverBrotherList(View target) {
        for (View temp : ignoreCoverBrotherList) {
            if (temp == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the parent's children from the last one, which is drawn on top, down to this view.
     * Children before this view lie beneath it and are never checked. For example, with this view
     * at (0,0,100,100), a later visible sibling at (10,10,50,50) counts as covering. A sibling at
     * (50,50,150,150) does not, because it is not fully inside.
     */
    private boolean isCoverByBrotherView() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return false;
        }

        // Both rects come from the pool and go back in the finally block, including on the early
        // returns.
        Rect thisRect = rectPool.obtain();
        Rect brotherRect = rectPool.obtain();

        // Both rects are built from getLeft/getTop/getRight/getBottom, which share the parent's
        // coordinates, so they can be compared directly.
        thisRect.set(getLeft(), getTop(), getRight(), getBottom());

        int count = parent.getChildCount();
        try {
            for (int i = count-1; i >= 0; i--) {
                View brother = parent.getChildAt(i);
                if (brother == this) {
                    return false;
                }

                if (!isContainInIgnoreCoverBrotherList(brother)
                        && brother.getVisibility() == View.VISIBLE) {
                    brotherRect.set(brother.getLeft(), brother.getTop(), brother.getRight(), brother.getBottom());
                    if (thisRect.contains(brotherRect)) {
                        MLog.i(TAG, "isCoverByBrotherView brother view: " + SkyViewUtils.getResourceName(R.id.class, brother.getId()));
                        return true;
                    }
                }
            }
        } finally {
            rectPool.recycle(brotherRect);
            rectPool.recycle(thisRect);
        }
        return false;
    }


    public TextureView getTextureView() {
        return this;
    }

    @Override
    public void setSurfaceTextureListener(SurfaceTextureListener listener) {
        super.setSurfaceTextureListener(listener);
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        super.setSurfaceTexture(surfaceTexture);
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public boolean isMute() {
        return false;
    }

    @Override
    public void mute(boolean mute) {

    }

    @Override
    public Bitmap getBitmap() {
        return super.getBitmap();
    }

    @Override
    public Bitmap getBitmap(int width, int height) {
        return super.getBitmap(width, height);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return super.getSurfaceTexture();
    }

    @Override
    public void restoreToDefaultLayout() {
        // Restores the unzoomed layout through the superclass's zoomOut.
        super.zoomOut(true);
    }


    private void initUI(Context context) {

    }
}
