/*
 * RelativeLayout with the same debug, focus and shadow helpers and forced focus state as
 * UFrameLayout. It adds skin support: the background and shadow image resource ids are remembered
 * and reloaded through skin-support resources whenever applySkin runs. It also offers a shake
 * animation that moves a view back and forth by 10 pixels along the axis of a focus direction. The
 * instance version will not start while its own shake is still running.
 */
package com.sky.shadowui.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewAgency;
import android.widget.RelativeLayout;

import com.sky.shadowui.CommonUtils;
import com.sky.shadowui.R;
import com.sky.shadowui.focus.DebugHelper;
import com.sky.shadowui.focus.FocusHelper;
import com.sky.shadowui.focus.ShadowHelper;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * <p>Focus, 作为发起焦点放大动画的View</p>
 * <p>Shadow, 作为发起Shadow绘制动画的View</p>
 * <p>Trick Focus, 控制焦点状态</p>
 */
public class URelativeLayout extends RelativeLayout implements UTrickFocusHelper, SkinCompatSupportable {

    private static final String TAG = "URelativeLayout";
    /**
     * Created only in initAttributes, so it stays null for the one-argument constructor and before
     * that call; later uses check for null.
     */
    private SkinCompatBackgroundHelper backgroundHelper;
    private String debugText = "";
    private DebugHelper debugHelper = new DebugHelper(this);
    private FocusHelper focusHelper = new FocusHelper(this);
    private ShadowHelper shadowHelper = new ShadowHelper(this);
    private int trickFlags = 0;
    private int[] trickDrawableState = EMPTY_STATE_SET;
    private static final int INVALID_ID = -1;
    /**
     * Resource ids recorded so applySkin can reload them; INVALID_ID means there is nothing to
     * load.
     */
    private int backgroundId = INVALID_ID;
    private int shadowImageId = INVALID_ID;

    public URelativeLayout(Context context) {
        super(context);
    }

    public URelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument path passes 0 as the default style to the background helper.
        initAttributes(attrs, 0);
    }

    public URelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    public URelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Here defStyleRes, not defStyleAttr, reaches the background helper.
        initAttributes(attrs, defStyleRes);
    }

    private void initAttributes(AttributeSet attrs, int defStyleRes) {
        debugHelper.initAttributeSet(URelativeLayout.class.getSimpleName(), attrs, R.styleable.URelativeLayout);
        focusHelper.initAttributeSet(URelativeLayout.class.getSimpleName(), attrs, R.styleable.URelativeLayout);
        shadowHelper.initAttributeSet(URelativeLayout.class.getSimpleName(), attrs, R.styleable.URelativeLayout);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.URelativeLayout);
        debugText = array.getString(R.styleable.URelativeLayout_debugText);
        if (!CommonUtils.isStringInvalid(debugText)) {
            focusHelper.setDebugText(debugText);
            shadowHelper.setDebugText(debugText);
        }
        // The attribute at index 0 of the styleable is taken as the background resource only when
        // it has a value; otherwise backgroundId stays INVALID_ID.
        if (array.hasValue(0)) {
            backgroundId = array.getResourceId(0, INVALID_ID);
        }
        shadowImageId = array.getResourceId(R.styleable.URelativeLayout_shadow_image, INVALID_ID);
        applyShadowImage();
        applyBackgroundResource();
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, defStyleRes);
        array.recycle();
    }

    private void applyShadowImage() {
        // The checked id replaces the stored one. When it comes back as INVALID_ID, nothing is
        // loaded and the shadow helper keeps its current drawable.
        shadowImageId = SkinCompatHelper.checkResourceId(shadowImageId);
        if (shadowImageId != INVALID_ID) {
            Drawable drawable = SkinCompatResources.getDrawableCompat(getContext(), shadowImageId);
            if (drawable != null) {
                shadowHelper.setShadowDrawable(drawable);
                // Width and height are 0 before the first layout, and onLayout passes real bounds
                // later. This call covers a skin change made after layout.
                shadowHelper.onLayout(true, 0, 0, getWidth(), getHeight());
            }
        }
    }

    private void applyBackgroundResource() {
        // Same pattern as the shadow image: a drawable is loaded for the checked id, and a null
        // drawable leaves the background unchanged.
        backgroundId = SkinCompatHelper.checkResourceId(backgroundId);
        if (backgroundId != INVALID_ID) {
            Drawable drawable = SkinCompatResources.getDrawableCompat(getContext(), backgroundId);
            if (drawable != null) {
                setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            // The skin background helper is given the new id as well, when it exists.
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            // The helper's background is applied first, then the shadow image, then backgroundId.
            // A backgroundId drawable is therefore set last and replaces any background the helper
            // set.
            backgroundHelper.applySkin();
        }
        applyShadowImage();
        applyBackgroundResource();
    }

    /**
     * <p>根据Style Attr, 创建属性包</p>
     *
     * @param styleBag Style属性包
     */
    public void setUStyle(int styleBag) {
        debugHelper.initStyle(URelativeLayout.class.getSimpleName(), styleBag, R.styleable.URelativeLayout);
        focusHelper.initStyle(URelativeLayout.class.getSimpleName(), styleBag, R.styleable.URelativeLayout);
        shadowHelper.initStyle(URelativeLayout.class.getSimpleName(), styleBag, R.styleable.URelativeLayout);
        // Beyond the helpers, the shadow image is read again from the style. If the style has
        // none, shadowImageId becomes INVALID_ID and the previous shadow drawable is kept.
        TypedArray array = getContext().obtainStyledAttributes(styleBag, R.styleable.URelativeLayout);
        shadowImageId = array.getResourceId(R.styleable.URelativeLayout_shadow_image, INVALID_ID);
        applyShadowImage();
        array.recycle();
    }

    /**
     * <p>设置调试文本</p>
     *
     * @param debugText 调试文本
     */
    public void setDebugText(String debugText) {
        this.debugText = debugText;
        // Unlike initAttributes, this path also reaches the debug helper and passes the text on
        // without the CommonUtils check.
        debugHelper.setDebugText(debugText);
        focusHelper.setDebugText(debugText);
        shadowHelper.setDebugText(debugText);
    }

    /**
     * <p>设置焦点变化属性</p>
     *
     * @param focusStyle 焦点属性包
     */
    public void setFocusStyle(int focusStyle) {
        focusHelper.initStyle(URelativeLayout.class.getSimpleName(), focusStyle, R.styleable.URelativeLayout);
    }

    /**
     * <p>设置Shadow图</p>
     *
     * @param shadowStyle Shadow属性包
     */
    public void setShadowStyle(int shadowStyle) {
        shadowHelper.initStyle(URelativeLayout.class.getSimpleName(), shadowStyle, R.styleable.URelativeLayout);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Children are laid out first, then the shadow helper gets the new bounds.
        shadowHelper.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusHelper.onFocusChanged(gainFocus);
    }

    // 强制刷新焦点状态
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // While forced focus is on, returns a copy of the captured state plus extraSpace zero
        // slots; for example, 3 entries and extraSpace 2 give 5 entries.
        if (isTrickFocused()) {
            final int[] drawableState;
            if (trickDrawableState != null) {
                drawableState = new int[trickDrawableState.length + extraSpace];
                System.arraycopy(trickDrawableState, 0, drawableState, 0, trickDrawableState.length);
            } else {
                drawableState = new int[extraSpace];
            }
            return drawableState;
        } else {
            return super.onCreateDrawableState(extraSpace);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        shadowHelper.onDrawableStateChange();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // On ground, the shadow sits under the children; otherwise it sits over them. The debug
        // overlay is always drawn last.
        if (shadowHelper.isDrawOnGround()) {
            shadowHelper.onDraw(canvas);
            super.dispatchDraw(canvas);
            debugHelper.onDraw(canvas);
        } else {
            super.dispatchDraw(canvas);
            shadowHelper.onDraw(canvas);
            debugHelper.onDraw(canvas);
        }
    }

    // ==================================
    // =========== 控制焦点状态 ==========
    // ==================================

    @Override
    public void onTrickFocusChanged(boolean gainFocus) {
        if (gainFocus) {
            trickFlags |= 2;
        } else {
            trickFlags &= ~2;
        }
        // setFocusFlag gets gainFocus only while super computes the state, then the saved
        // isFocused() value.
        boolean focused = isFocused();
        ViewAgency.setFocusFlag(this, gainFocus);
        trickDrawableState = super.onCreateDrawableState(0);
        ViewAgency.setFocusFlag(this, focused);
        focusHelper.onFocusChanged(gainFocus);
        // Re-runs onCreateDrawableState so the new state reaches drawables and, through
        // drawableStateChanged, the shadow helper.
        refreshDrawableState();
        invalidate();
    }

    @Override
    public boolean isTrickFocused() {
        return (trickFlags & 2) != 0;
    }

    // ================================
    // =========== Shake动画 ===========
    // ================================
    private static final int DELTA = 10;
    /**
     * Set and cleared only by mAnimatorListener, so only shakes started through shake(int) update
     * it.
     */
    private boolean isAnimRunning = false;

    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            isAnimRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            isAnimRunning = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isAnimRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * <p>抖动动画</p>
     *
     * @param direction {@link View#FOCUS_DOWN}/{@link View#FOCUS_UP}/{@link View#FOCUS_LEFT}/{@link View#FOCUS_RIGHT}/{@link View#FOCUS_FORWARD}/{@link View#FOCUS_BACKWARD}
     */
    public void shake(int direction) {
        // A call made while this view's own shake is running is ignored rather than restarting it.
        if (!isAnimRunning) {
            shake(this, direction, mAnimatorListener);
        }
    }

    /**
     * <p>抖动动画</p>
     *
     * @param view      需要到动画控件
     * @param direction {@link View#FOCUS_DOWN}/{@link View#FOCUS_UP}/{@link View#FOCUS_LEFT}/{@link View#FOCUS_RIGHT}/{@link View#FOCUS_FORWARD}/{@link View#FOCUS_BACKWARD}
     */
    public static void shake(View view, int direction) {
        // No listener is attached, so isAnimRunning is not touched and no guard applies.
        shake(view, direction, null);
    }

    private static Property<View, Float> getProperty(int direction) {
        // Up and down move along Y; left, right, forward, backward and any other value move along
        // X.
        if (FOCUS_DOWN == direction || FOCUS_UP == direction) {
            // Y方向平移
            return View.TRANSLATION_Y;
        } else if (FOCUS_LEFT == direction || FOCUS_RIGHT == direction) {
            // X方向平移
            return View.TRANSLATION_X;
        } else {
            return View.TRANSLATION_X;
        }
    }

    /**
     * <p>抖动动画</p>
     *
     * @param view      需要到动画控件
     * @param direction {@link View#FOCUS_DOWN}/{@link View#FOCUS_UP}/{@link View#FOCUS_LEFT}/{@link View#FOCUS_RIGHT}/{@link View#FOCUS_FORWARD}/{@link View#FOCUS_BACKWARD}
     */
    public static void shake(View view, int direction, Animator.AnimatorListener listener) {
        // Trace for FOCUS_RIGHT: delta is 10, so translation goes 0, -10, 10, -10, 10, -10, 0 at
        // fractions 0 to 1; FOCUS_LEFT flips every sign.
        int delta = getDeltaValue(direction);
        Property<View, Float> property = getProperty(direction);

        Keyframe[] keyframes = new Keyframe[7];
        keyframes[0] = Keyframe.ofFloat(0f, 0f);
        keyframes[1] = Keyframe.ofFloat(0.1f, -delta);
        keyframes[2] = Keyframe.ofFloat(0.3f, delta);
        keyframes[3] = Keyframe.ofFloat(0.5f, -delta);
        keyframes[4] = Keyframe.ofFloat(0.7f, delta);
        keyframes[5] = Keyframe.ofFloat(0.9f, -delta);
        // Ending at 0 puts the view back at translation 0 on its axis, whatever the translation
        // was before.
        keyframes[6] = Keyframe.ofFloat(1f, 0f);

        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(property, keyframes);
        // The shake lasts 500 ms. Translation values are in pixels, so the 10 is not scaled by
        // screen density.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhRotate).setDuration(500);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    private static int getDeltaValue(int direction) {
        // Right and down give +DELTA, left and up give -DELTA, and forward, backward or any other
        // value gives +DELTA.
        if (FOCUS_RIGHT == direction || FOCUS_DOWN == direction) {
            return DELTA;
        } else if (FOCUS_LEFT == direction || FOCUS_UP == direction) {
            return -DELTA;
        } else {
            return DELTA;
        }
    }
}
