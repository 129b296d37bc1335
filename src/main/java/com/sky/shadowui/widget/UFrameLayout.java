/*
 * FrameLayout that hands its XML attributes and style resources to debug, focus and shadow helpers
 * and forwards layout, focus and drawable-state events to them. dispatchDraw paints the shadow
 * under or over the children, then the debug overlay. onTrickFocusChanged captures a drawable
 * state computed with the focus flag set to the requested value. onCreateDrawableState returns
 * that state while the forced bit is set.
 */
package com.sky.shadowui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewAgency;
import android.widget.FrameLayout;

import com.sky.shadowui.CommonUtils;
import com.sky.shadowui.R;
import com.sky.shadowui.focus.DebugHelper;
import com.sky.shadowui.focus.FocusHelper;
import com.sky.shadowui.focus.ShadowHelper;

/**
 * <p>Focus, 作为发起焦点放大动画的View</p>
 * <p>Shadow, 作为发起Shadow绘制动画的View</p>
 * <p>Trick Focus, 控制焦点状态</p>
 */
public class UFrameLayout extends FrameLayout implements UTrickFocusHelper {

    private static final String TAG = "UFrameLayout";
    private String debugText = "";
    /**
     * The helpers are built by field initializers, so they exist before any constructor body calls
     * initAttributes.
     */
    private DebugHelper debugHelper = new DebugHelper(this);
    private FocusHelper focusHelper = new FocusHelper(this);
    private ShadowHelper shadowHelper = new ShadowHelper(this);
    /**
     * Only bit value 2 is read or written here; it marks the forced focus state.
     */
    private int trickFlags = 0;
    /**
     * Drawable state captured in onTrickFocusChanged and returned while the forced focus bit is
     * set.
     */
    private int[] trickDrawableState = EMPTY_STATE_SET;

    public UFrameLayout(Context context) {
        super(context);
    }

    public UFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public UFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    public UFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        debugHelper.initAttributeSet(UFrameLayout.class.getSimpleName(), attrs, R.styleable.UFrameLayout);
        focusHelper.initAttributeSet(UFrameLayout.class.getSimpleName(), attrs, R.styleable.UFrameLayout);
        shadowHelper.initAttributeSet(UFrameLayout.class.getSimpleName(), attrs, R.styleable.UFrameLayout);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.UFrameLayout);
        debugText = array.getString(R.styleable.UFrameLayout_debugText);
        // getString returns null for a missing attribute. The text goes to the focus and shadow
        // helpers only when CommonUtils accepts it, and the debug helper is not given it here.
        if (!CommonUtils.isStringInvalid(debugText)) {
            focusHelper.setDebugText(debugText);
            shadowHelper.setDebugText(debugText);
        }
        array.recycle();
    }

    /**
     * <p>根据Style Attr, 创建属性包</p>
     *
     * @param styleBag Style属性包
     */
    public void setUStyle(int styleBag) {
        debugHelper.initStyle(UFrameLayout.class.getSimpleName(), styleBag, R.styleable.UFrameLayout);
        focusHelper.initStyle(UFrameLayout.class.getSimpleName(), styleBag, R.styleable.UFrameLayout);
        shadowHelper.initStyle(UFrameLayout.class.getSimpleName(), styleBag, R.styleable.UFrameLayout);
    }

    /**
     * <p>设置焦点变化属性</p>
     *
     * @param focusStyle 焦点属性包
     */
    public void setFocusStyle(int focusStyle) {
        focusHelper.initStyle(UFrameLayout.class.getSimpleName(), focusStyle, R.styleable.UFrameLayout);
    }

    /**
     * <p>设置Shadow图</p>
     *
     * @param shadowStyle Shadow属性包
     */
    public void setShadowStyle(int shadowStyle) {
        shadowHelper.initStyle(UFrameLayout.class.getSimpleName(), shadowStyle, R.styleable.UFrameLayout);
    }

    /**
     * <p>设置Shadow图</p>
     *
     * @param drawable Shadow Drawable
     */
    public void setStyleDrawable(Drawable drawable) {
        shadowHelper.setShadowDrawable(drawable);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are laid out first, then the shadow helper receives this view's new bounds.
        super.onLayout(changed, l, t, r, b);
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
        if (isTrickFocused()) {
            final int[] drawableState;
            if (trickDrawableState != null) {
                // Example: a 3-entry stored state with extraSpace 2 gives a 5-entry array with 2
                // zero slots at the end for callers to fill. Real focus changes do not alter it
                // while the bit is set.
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
        // Drawing on ground paints the shadow before the children so they cover it; otherwise it
        // is painted over them. The debug overlay is drawn last in both cases.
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
        // setFocusFlag is given gainFocus only while super.onCreateDrawableState computes the
        // state. It is then given the saved isFocused() value back, so the captured state reflects
        // the requested focus.
        boolean focused = isFocused();
        ViewAgency.setFocusFlag(this, gainFocus);
        trickDrawableState = super.onCreateDrawableState(0);
        ViewAgency.setFocusFlag(this, focused);
        focusHelper.onFocusChanged(gainFocus);
        // refreshDrawableState calls onCreateDrawableState, which now returns the stored state
        // while the bit is set, or the normal state once it is cleared.
        refreshDrawableState();
        invalidate();
    }

    @Override
    public boolean isTrickFocused() {
        return (trickFlags & 2) != 0;
    }
}
