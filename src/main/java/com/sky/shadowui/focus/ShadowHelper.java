/*
 * Draws a shadow drawable around a view, reaching past its edges by per-side margins. The margins,
 * the drawable and a draw-on-ground flag come from styleable attributes named clazzName plus a
 * suffix. The host view forwards onLayout to size the drawable, onDraw to paint it, and
 * drawable-state changes so that a state-list shadow follows the view.
 */
package com.sky.shadowui.focus;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.sky.shadowui.R;

import java.lang.reflect.Field;

public class ShadowHelper {
    private static final String TAG = "ShadowHelper";

    /**
     * Sentinel for an absent dimension. Float.MIN_VALUE is the smallest positive float, so with
     * the 0.01 tolerance any dimension within 0.01 of zero also counts as absent.
     */
    private static final float INVALID_FLOAT = Float.MIN_VALUE;
    private static final int INVALID_INT = Integer.MIN_VALUE;

    private static final String MARGIN = "_shadow_margin";
    private static final String MARGIN_LEFT = "_shadow_marginLeft";
    private static final String MARGIN_TOP = "_shadow_marginTop";
    private static final String MARGIN_RIGHT = "_shadow_marginRight";
    private static final String MARGIN_BOTTOM = "_shadow_marginBottom";
    private static final String SHADOW_IMAGE = "_shadow_image";
    private static final String DRAW_ON_GROUND = "_shadow_drawOnGround";

    private View target = null;

    /**
     * Margins, in pixels, by which the shadow extends beyond the view's left, top, right and
     * bottom edges.
     */
    public int marginLeft = 0;
    public int marginTop = 0;
    public int marginRight = 0;
    public int marginBottom = 0;

    private Drawable shadowDrawable = null;

    private boolean drawOnGround = false;

    private String debugText = "";

    public ShadowHelper(View target) {
        this.target = target;
    }

    public void initStyle(String clazzName, int defStyleRes, int attrResId[]) {
        TypedArray array = target.getContext().obtainStyledAttributes(defStyleRes, attrResId);
        initTypeArray(clazzName, array);
        array.recycle();
    }

    public void initAttributeSet(String clazzName, AttributeSet attrs, int attrResId[]) {
        TypedArray array = target.getContext().obtainStyledAttributes(attrs, attrResId);
        initTypeArray(clazzName, array);
        array.recycle();
    }

    public void initTypeArray(String clazzName, TypedArray typedArray) {
        // The shared margin is applied first, and each side attribute then overrides its own side.
        // An explicit side of 0 counts as absent, so margin 10 with marginLeft 0 leaves marginLeft
        // at 10.
        float margin = typedArray.getDimension(getResourceId(clazzName + MARGIN), INVALID_FLOAT);
        if (Math.abs(INVALID_FLOAT - margin) > 0.01f) {
            marginLeft = marginTop = marginRight = marginBottom = Math.round(margin);
        }
        float marginLT = typedArray.getDimension(getResourceId(clazzName + MARGIN_LEFT), INVALID_FLOAT);
        if (Math.abs(INVALID_FLOAT - marginLT) > 0.01f) marginLeft = Math.round(marginLT);
        float marginTT = typedArray.getDimension(getResourceId(clazzName + MARGIN_TOP), INVALID_FLOAT);
        if (Math.abs(INVALID_FLOAT - marginTT) > 0.01f) marginTop = Math.round(marginTT);
        float marginRT = typedArray.getDimension(getResourceId(clazzName + MARGIN_RIGHT), INVALID_FLOAT);
        if (Math.abs(INVALID_FLOAT - marginRT) > 0.01f) marginRight = Math.round(marginRT);
        float marginBT = typedArray.getDimension(getResourceId(clazzName + MARGIN_BOTTOM), INVALID_FLOAT);
        if (Math.abs(INVALID_FLOAT - marginBT) > 0.01f) marginBottom = Math.round(marginBT);

        shadowDrawable = typedArray.getDrawable(getResourceId(clazzName + SHADOW_IMAGE));
        // Sizes the drawable from the view's current width and height straight away; before the
        // first layout these may be 0.
        if (null != shadowDrawable) onLayout(true, 0, 0, target.getWidth(), target.getHeight());

        drawOnGround = typedArray.getBoolean(getResourceId(clazzName + DRAW_ON_GROUND), false);
    }

    private int getResourceId(String name) {
        int resourceId = -1;
        try {
            Field field = R.styleable.class.getDeclaredField(name);
            field.setAccessible(true);
            resourceId = field.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    public String getDebugText() {
        return debugText == null ? "" : debugText;
    }

    public void setDebugText(String debugText) {
        this.debugText = debugText;
    }

    /**
     * Bounds grow by the margins: a 100x50 view with margins of 10 gets bounds from 0,0 to 120,70.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!changed) return;
        if (null != shadowDrawable) {
            shadowDrawable.setBounds(0, 0, (right - left) + marginLeft + marginRight, (bottom - top) + marginTop + marginBottom);
        }
    }

    public void onDraw(Canvas canvas) {
        if (null != shadowDrawable) {
            // Shifting the canvas by minus the margins places the drawable's top-left outside the
            // view, so in that example it covers -10 to 110 by -10 to 60. The second translate
            // restores the canvas for later drawing.
            canvas.translate(marginLeft * -1, marginTop * -1);
            shadowDrawable.draw(canvas);
            canvas.translate(marginLeft, marginTop);
        }
    }

    public boolean isDrawOnGround() {
        return drawOnGround;
    }

    public void onDrawableStateChange() {
        if (null != shadowDrawable) {
            // Copies the view's drawable state so a state-list shadow tracks focus or press; the
            // view is invalidated only when it duplicates its parent's state.
            shadowDrawable.setState(target.getDrawableState());
            if (target.isDuplicateParentStateEnabled()) target.invalidate();
        }
    }

    /**
     * A drawable set here keeps its own bounds until the next onLayout call with changed set to
     * true.
     */
    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }
}
