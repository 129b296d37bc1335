/*
 * Scales a view up when it gains focus and back to normal size when it loses focus. It uses either
 * property animators on scaleX/scaleY or view ScaleAnimations. Sizes, durations and mode come from
 * styleable attributes named clazzName plus a suffix, resolved through R.styleable by reflection,
 * so an init method must run before focus changes to get anything but the defaults. The host view
 * calls onFocusChanged, which dispatches to zoomIn or zoomOut. Each of those cancels the running
 * animation first, so the two never compete.
 */
package com.sky.shadowui.focus;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.sky.shadowui.R;

import java.lang.reflect.Field;

public class FocusHelper {
    private static final String TAG = "FocusHelper";

    /**
     * Sentinel meaning an interim scale attribute was absent; it is then replaced by the final
     * scale.
     */
    private static final float INVALID_FLOAT = Float.MAX_VALUE;
    private static final String INTERIM_SCALE_X = "_interimScaleX";
    private static final String INTERIM_SCALE_Y = "_interimScaleY";
    private static final String FINAL_SCALE_X = "_finalScaleX";
    private static final String FINAL_SCALE_Y = "_finalScaleY";
    private static final String ZOOM_IN_DURATION = "_zoomInDuration";
    private static final String ZOOM_OUT_DURATION = "_zoomOutDuration";
    private static final String INTERIM_DURATION = "_interimDuration";
    private static final String ZOOM_MODE = "_zoomMode";
    private static final String BRING_TO_FRONT = "_bringToFront";

    public static final int MODE_PROPERTY_ANIMATION = 0;// property animation
    public static final int MODE_SCALE_ANIMATION = 1;// view animation

    private View target = null;

    /**
     * The interim scale is an intermediate target passed through on the way to the final scale;
     * when it equals the final scale, zooming happens in a single step.
     */
    public float interimScaleX = 1;
    public float interimScaleY = 1;
    public float finalScaleX = 1;
    public float finalScaleY = 1;

    /**
     * Durations are in milliseconds; interimDuration is carved out of zoomInDuration, not added to
     * it.
     */
    private int zoomInDuration = 300;
    private int zoomOutDuration = 300;
    private int interimDuration = 0;

    private int zoomMode = MODE_PROPERTY_ANIMATION;

    /**
     * Holds the running property animation so the next focus change can cancel it.
     */
    private AnimatorSet animator = null;

    private ScaleAnimation scaleInAnimation = null;
    private ScaleAnimation scaleOutAnimation = null;

    private String debugText = "";

    public FocusHelper(View target) {
        this.target = target;
    }

    /**
     * Copies the configuration onto a new helper for another view. The ScaleAnimation objects are
     * shared rather than rebuilt, and the running animator and the debug text are not carried
     * over.
     */
    public FocusHelper clone(View target) {
        FocusHelper focusHelper = new FocusHelper(target);
        focusHelper.interimScaleX = interimScaleX;
        focusHelper.interimScaleY = interimScaleY;
        focusHelper.finalScaleX = finalScaleX;
        focusHelper.finalScaleY = finalScaleY;
        focusHelper.zoomInDuration = zoomInDuration;
        focusHelper.zoomOutDuration = zoomOutDuration;
        focusHelper.interimDuration = interimDuration;
        focusHelper.scaleInAnimation = scaleInAnimation;
        focusHelper.scaleOutAnimation = scaleOutAnimation;
        focusHelper.zoomMode = zoomMode;
        return focusHelper;
    }

    public void initStyle(String clazzName, int defStyleRes, int attrResId[]) {
        TypedArray array = target.getContext().obtainStyledAttributes(defStyleRes, attrResId);
        initTypedArray(clazzName, array);
        array.recycle();
    }

    public void initAttributeSet(String clazzName, AttributeSet attrs, int attrResId[]) {
        TypedArray array = target.getContext().obtainStyledAttributes(attrs, attrResId);
        initTypedArray(clazzName, array);
        array.recycle();
    }

    public void initTypedArray(String clazzName, TypedArray typedArray) {
        // The final scale defaults to 1, so an unset attribute means no zoom at all.
        finalScaleX = typedArray.getFloat(getResourceId(clazzName + FINAL_SCALE_X), 1);
        finalScaleY = typedArray.getFloat(getResourceId(clazzName + FINAL_SCALE_Y), 1);

        // An unset interim scale takes the final scale, which sends zoomIn down its single-step
        // path.
        interimScaleX = typedArray.getFloat(getResourceId(clazzName + INTERIM_SCALE_X), INVALID_FLOAT);
        if (interimScaleX == INVALID_FLOAT) interimScaleX = finalScaleX;
        interimScaleY = typedArray.getFloat(getResourceId(clazzName + INTERIM_SCALE_Y), INVALID_FLOAT);
        if (interimScaleY == INVALID_FLOAT) interimScaleY = finalScaleY;

        interimDuration = typedArray.getInt(getResourceId(clazzName + INTERIM_DURATION), 0);
        zoomInDuration = typedArray.getInt(getResourceId(clazzName + ZOOM_IN_DURATION), 300);
        zoomOutDuration = typedArray.getInt(getResourceId(clazzName + ZOOM_OUT_DURATION), 300);

        zoomMode = typedArray.getInt(getResourceId(clazzName + ZOOM_MODE), MODE_PROPERTY_ANIMATION);
        // ScaleAnimations are built only in scale mode with a positive final X scale; otherwise
        // both stay null and zoomIn and zoomOut do nothing in that mode.
        if ((MODE_SCALE_ANIMATION == zoomMode && finalScaleX > 0)) {
            // scaleOutAnimation grows from 1 to the final scale and is started by zoomIn;
            // scaleInAnimation returns to 1 and is started by zoomOut. fillAfter keeps the end
            // transform, and since no pivot is given, the scaling is around the view's top-left
            // corner.
            scaleOutAnimation = new ScaleAnimation(1, finalScaleX, 1, finalScaleY);
            scaleOutAnimation.setDuration(zoomInDuration);
            scaleOutAnimation.setFillAfter(true);
            scaleInAnimation = new ScaleAnimation(finalScaleX, 1, finalScaleY, 1);
            scaleInAnimation.setDuration(zoomOutDuration);
            scaleInAnimation.setFillAfter(true);
        }
    }

    public String getDebugText() {
        return debugText == null ? "" : debugText;
    }

    public void setDebugText(String debugText) {
        this.debugText = debugText;
    }

    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            zoomIn();
        } else {
            zoomOut();
        }
    }

    public void zoomIn() {
        if (MODE_SCALE_ANIMATION == zoomMode) {
            if (null != scaleInAnimation && null != scaleOutAnimation) {
                scaleInAnimation.cancel();
                if (scaleOutAnimation != null) target.startAnimation(scaleOutAnimation);
            }
        } else {
            // The running animation is cancelled so the new one starts from the current, possibly
            // mid-animation, scale.
            if (null != animator) {
                animator.cancel();
                animator = null;
            }

            float curScaleX = target.getScaleX();
            float curScaleY = target.getScaleY();
            // Single-step case: animate from the current scale to the final one over
            // zoomInDuration, or do nothing if the view is already there.
            if (interimScaleX == finalScaleX && interimScaleY == finalScaleY) {
                if (curScaleX == finalScaleX && curScaleY == finalScaleY) return;
                animator = new AnimatorSet();
                animator.play(ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("scaleX", curScaleX, finalScaleX),
                        PropertyValuesHolder.ofFloat("scaleY", curScaleY, finalScaleY)));
                animator.setDuration(zoomInDuration);
                animator.setTarget(target);
                animator.start();
            } else {
                // Already at the interim scale: only the second leg remains, lasting
                // zoomInDuration minus interimDuration.
                if (curScaleX == interimScaleX && curScaleY == interimScaleY) {
                    animator = new AnimatorSet();
                    animator.play(ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("scaleX", interimScaleX, finalScaleX),
                            PropertyValuesHolder.ofFloat("scaleY", interimScaleY, finalScaleY)));
                    animator.setDuration(zoomInDuration - interimDuration);
                    animator.setTarget(target);
                    animator.start();
                } else {
                    // Two legs play in sequence: current to interim over interimDuration, then
                    // interim to final over the remaining time. For example, with zoomInDuration
                    // 300, interimDuration 100, interim 1.2 and final 1.1, the view takes 100 ms
                    // up to 1.2, then 200 ms down to 1.1.
                    animator = new AnimatorSet();
                    animator.play(ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("scaleX", curScaleX, interimScaleX),
                            PropertyValuesHolder.ofFloat("scaleY", curScaleY, interimScaleY)).setDuration(interimDuration))
                            .before(ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("scaleX", interimScaleX, finalScaleX),
                                    PropertyValuesHolder.ofFloat("scaleY", interimScaleY, finalScaleY)).setDuration(zoomInDuration - interimDuration));
                    animator.setTarget(target);
                    animator.start();
                }
            }
        }
    }

    public void zoomOut() {
        if (MODE_SCALE_ANIMATION == zoomMode) {
            if (null != scaleInAnimation && null != scaleOutAnimation) {
                scaleOutAnimation.cancel();
                if (scaleInAnimation != null) target.startAnimation(scaleInAnimation);
            }
        } else {
            if (null != animator) {
                animator.cancel();
                animator = null;
            }

            float curScaleX = target.getScaleX();
            float curScaleY = target.getScaleY();
            // When the view is already at normal size, no animator is created and the field stays
            // null.
            if (curScaleX == 1 && curScaleY == 1) return;

            // Zooming out always returns to scale 1 over zoomOutDuration, ignoring the interim
            // scale.
            animator = new AnimatorSet();
            animator.play(ObjectAnimator.ofPropertyValuesHolder(target, PropertyValuesHolder.ofFloat("scaleX", curScaleX, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", curScaleY, 1f)));
            animator.setDuration(zoomOutDuration);
            animator.setTarget(target);
            animator.start();
        }
    }

    /**
     * Resolves R.styleable.<name> by reflection and returns -1 if the field is missing or
     * unreadable; that value is then passed to the TypedArray getters as the index.
     */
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
}
