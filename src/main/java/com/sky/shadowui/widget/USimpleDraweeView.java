/*
 * A Fresco SimpleDraweeView that hands its debug overlay, focus scaling and shadow drawing to
 * three helper objects, all configured from the same USimpleDraweeView styleable. Layout, focus
 * changes, drawable-state changes and drawing are forwarded to those helpers as they happen. A
 * "trick" focus flag lets the view report focused drawable state and focus scaling without holding
 * real focus. Images load from http URLs or drawable names, and a short shake animation runs along
 * the axis of a focus direction. Skin changes re-resolve only the shadow image.
 */
package com.sky.shadowui.widget;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewAgency;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sky.shadowui.MLog;
import com.sky.shadowui.R;
import com.sky.shadowui.focus.DebugHelper;
import com.sky.shadowui.focus.FocusHelper;
import com.sky.shadowui.focus.ShadowHelper;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class USimpleDraweeView extends SimpleDraweeView implements FocusActiveExtender, UTrickFocusHelper, SkinCompatSupportable {

    private static final String TAG = "USimpleDraweeView";
    /**
     * Marks "no shadow image resource"; the literal -1 used elsewhere in this class means the same
     * thing.
     */
    private static final int INVALID_ID = -1;
    //focus flag
    private int trickFlags = 0;
    /**
     * Drawable state captured when trick focus last changed; onCreateDrawableState returns it
     * instead of the real state while the trick flag is set.
     */
    private int[] trickDrawableState = EMPTY_STATE_SET;

    private String debugText = "";
    private DebugHelper debugHelper = new DebugHelper(this);

    private FocusHelper focusHelper = new FocusHelper(this);

    private ShadowHelper shadowHelper = new ShadowHelper(this);


    /**
     * Holds the shadow_image resource id, or -1 when none; applyShadowImage overwrites it with the
     * skin-mapped id.
     */
    private int shadowImageId = INVALID_ID;


    public USimpleDraweeView(Context context) {
        super(context);
        init();
    }


    public USimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        init();
    }


    public USimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        init();
    }


    public USimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }


    public USimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);


    }

    private void init() {

    }

    /**
     * Runs only from the constructors that take an AttributeSet. Each helper reads its own
     * attributes from the shared styleable, then the debug text and shadow image are read here.
     */
    private void initAttributes(AttributeSet attrs) {
        debugHelper.initAttributeSet(USimpleDraweeView.class.getSimpleName(), attrs, R.styleable.USimpleDraweeView);
        focusHelper.initAttributeSet(USimpleDraweeView.class.getSimpleName(), attrs, R.styleable.USimpleDraweeView);
        shadowHelper.initAttributeSet(USimpleDraweeView.class.getSimpleName(), attrs, R.styleable.USimpleDraweeView);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.USimpleDraweeView);
        debugText = a.getString(R.styleable.USimpleDraweeView_debugText);
        setDebugText(debugText);

        // The -1 default matches the check in applyShadowImage, so a missing attribute skips the
        // shadow lookup.
        shadowImageId = a.getResourceId(R.styleable.USimpleDraweeView_shadow_image, -1);
        applyShadowImage();
        a.recycle();
    }

    /**
     * The id is passed through the skin helper so an active skin can supply its own drawable.
     * During construction getWidth() and getHeight() are still 0, and the later onLayout call
     * gives the shadow its real bounds.
     */
    private void applyShadowImage() {
        shadowImageId = SkinCompatHelper.checkResourceId(shadowImageId);
        if(shadowImageId != -1) {
            final Drawable drawable = SkinCompatResources.getDrawableCompat(getContext(), shadowImageId);
            if(drawable != null) {
                shadowHelper.setShadowDrawable(drawable);
                shadowHelper.onLayout(true, 0, 0, getWidth(), getHeight());
            }
        }
    }

    /**
     * Called by the skin library when the skin changes, so the shadow drawable follows the new
     * skin.
     */
    @Override
    public void applySkin() {
        applyShadowImage();
    }


    /**
     * Reapplies a style resource to all three helpers. The debug text and shadow image are not
     * read again here.
     */
    public void setUStyle(int id) {
        debugHelper.initStyle(USimpleDraweeView.class.getSimpleName(), id, R.styleable.USimpleDraweeView);
        focusHelper.initStyle(USimpleDraweeView.class.getSimpleName(), id, R.styleable.USimpleDraweeView);
        shadowHelper.initStyle(USimpleDraweeView.class.getSimpleName(), id, R.styleable.USimpleDraweeView);
    }

    public void setFocusStyle(int id) {
        focusHelper.initStyle(USimpleDraweeView.class.getSimpleName(), id, R.styleable.USimpleDraweeView);
    }

    public void setShadowStyle(int id) {
        shadowHelper.initStyle(USimpleDraweeView.class.getSimpleName(), id, R.styleable.USimpleDraweeView);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The superclass lays out first, then the shadow helper gets the same bounds.
        super.onLayout(changed, left, top, right, bottom);
        shadowHelper.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusHelper.onFocusChanged(gainFocus);
    }

    /**
     * While trick focused, returns the stored snapshot padded with extraSpace zero slots, so
     * callers that merge extra states have room. For example, a 3-entry snapshot with extraSpace 2
     * gives a 5-entry array whose last two entries are 0.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if(isTrickFocused()) {
            final int[] superDrawableState = trickDrawableState;
            if (superDrawableState != null) {
                final int[] drawableState = new int[superDrawableState.length + extraSpace];
                System.arraycopy(superDrawableState, 0, drawableState, 0, superDrawableState.length);
                return drawableState;
            }
            else {
                return new int[extraSpace];
            }
        }
        return super.onCreateDrawableState(extraSpace);

    }

    @Override
    protected void drawableStateChanged() {
        shadowHelper.onDrawableStateChange();
        super.drawableStateChanged();
    }


    /**
     * One text is pushed to all three helpers so their debug output carries the same label.
     */
    public void setDebugText(String text) {
        debugText = text;
        debugHelper.setDebugText(debugText);
        focusHelper.setDebugText(debugText);
        shadowHelper.setDebugText(debugText);
    }

    public void setEnableDebugDrawing(boolean enable) {
        debugHelper.setEnableDrawing(enable);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow helper decides whether the shadow is painted under the image or over it. The
        // debug overlay is drawn last in both cases.
        if(shadowHelper.isDrawOnGround()){
            shadowHelper.onDraw(canvas);
            super.onDraw(canvas);
            debugHelper.onDraw(canvas);
        }
        else {
            super.onDraw(canvas);
            shadowHelper.onDraw(canvas);
            debugHelper.onDraw(canvas);
        }
    }

    /**
     * Distance the focused view plus its shadow margin reaches past the left edge when scaled
     * about its centre. For example, width 200 gives pivot 100; with marginLeft 20 and scale 1.1,
     * (100+20)*1.1-100 = 32. All four edges use interimScaleX.
     */
    @Override
    public int getExtendLeft() {
        float pivotX = getMeasuredWidth() / 2f;
        float extendWidth = (pivotX + shadowHelper.marginLeft) * focusHelper.interimScaleX - pivotX;
        return Math.round(extendWidth);
    }

    @Override
    public int getExtendTop() {
        // The vertical extent also scales by interimScaleX, the same as the horizontal ones.
        float pivotY = getMeasuredHeight() / 2f;
        float extendHeight = (pivotY + shadowHelper.marginTop) * focusHelper.interimScaleX - pivotY;
        return Math.round(extendHeight);
    }

    @Override
    public int getExtendRight() {
        float pivotX = getMeasuredWidth() / 2f;
        float extendWidth = (pivotX + shadowHelper.marginRight) * focusHelper.interimScaleX - pivotX;
        return Math.round(extendWidth);
    }

    @Override
    public int getExtendBottom() {
        float pivotY = getMeasuredHeight() / 2f;
        float extendHeight = (pivotY + shadowHelper.marginBottom) * focusHelper.interimScaleX - pivotY;
        return Math.round(extendHeight);
    }


    /**
     * Bit 2 of trickFlags records trick focus. The real focus flag is set to the wanted value only
     * while the superclass builds a drawable state, then restored, so true focus is left
     * unchanged. refreshDrawableState then picks up the snapshot through onCreateDrawableState.
     */
    @Override
    public void onTrickFocusChanged(boolean gainFocus) {
        if(gainFocus) trickFlags |= 2;
        else trickFlags &= ~2;

        boolean oldFocused = isFocused();
        ViewAgency.setFocusFlag(this, gainFocus);
        trickDrawableState = super.onCreateDrawableState(0);
        ViewAgency.setFocusFlag(this, oldFocused);

        focusHelper.onFocusChanged(gainFocus);
        refreshDrawableState();
        invalidate();
    }

    @Override
    public boolean isTrickFocused() {
        // Only bit 2 is tested, so other bits in trickFlags do not affect this result.
        if((trickFlags & 2) != 0)
            return true;
        return false;
    }

    /**
     * Set Image URI with String
     * @param url image url String
     */
    public void setImage(String url) {
        // A null or empty url returns early, leaving any current controller and image in place.
        if (url == null || url.isEmpty()) {
            return;
        }
        final Uri uri;
        if (url.trim().startsWith("http")) {
            uri = Uri.parse(url.trim());
        }
        else {
            // If the name is not found, the id is 0, or -1 if the lookup threw, and that number
            // still goes into the URI.
            uri = Uri.parse("res://com.example.launcher/" + getDrawableIdByName(getContext(), url));
        }

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(new BaseControllerListener<ImageInfo>() {

                    @Override
                    public void onFinalImageSet(
                            String id,
                            ImageInfo imageInfo,
                            Animatable anim) {

                    }

                    @Override
                    public void onIntermediateImageSet(
                            String id,
                            ImageInfo imageInfo) {

                    }

                    @Override
                    public void onFailure(
                            String id,
                            Throwable throwable) {
                        // Logs the failure together with the URI that failed.
                        MLog.d(TAG, "img onLoadingFailed!!!!!!!arg0=" + throwable + "FailReason case=" + throwable.getCause() + "frescoUri=" + uri.toString());

                        try {
                            // Evicting the failed URI keeps a later load, such as tap-to-retry,
                            // from reusing a cached entry.
                            Fresco.getImagePipeline().evictFromCache(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setAutoPlayAnimations(true) // 自动播放gif动图
                .setTapToRetryEnabled(true)
                .setUri(uri)
                .build();
        // Replaces any controller set by an earlier call.
        setController(controller);


    }

    /**
     * getIdentifier gives 0 for an unknown name; -1 comes back only when the lookup throws.
     */
    protected int getDrawableIdByName(Context context, String image_name) {
        int drawable_id = -1;
        try {
            Resources resources = context.getResources();
            drawable_id = resources.getIdentifier(image_name, "drawable",
                    context.getPackageName());
        } catch (Exception e) {
        }
        return drawable_id;
    }

    /**
     * Set and cleared by mAnimatorListener; it keeps the instance shake from starting a second
     * animation on top of a running one.
     */
    private boolean isAnimRunning = false;

    /**
     * Only this instance method checks the running flag; the static variants always start a new
     * animation.
     */
    public void shake(int direction) {
        if (!isAnimRunning) shake(this, direction, mAnimatorListener);
    }

    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            isAnimRunning = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            isAnimRunning = false;
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            isAnimRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    public static void shake(View vg, int direction) {
        shake(vg, direction, null);
    }

    private static Property<View, Float> getProperty(int direction) {
        // Up and down shake along Y; left, right and any other value shake along X.
        if (FOCUS_UP == direction || FOCUS_DOWN == direction) {
            return View.TRANSLATION_Y;
        } else if (FOCUS_LEFT == direction || FOCUS_RIGHT == direction) {
            return View.TRANSLATION_X;
        } else {
            return View.TRANSLATION_X;
        }
    }

    /**
     * Over 500 ms the view swings five times between -delta and +delta, at fractions 0.1 to 0.9,
     * and ends back at 0 translation. For example, FOCUS_RIGHT gives delta 10, so the first swing
     * reaches -10 px at 50 ms.
     */
    public static void shake(View vg, int direction, Animator.AnimatorListener listener) {
        int deltaValue = getDeltaValue(direction);
        Property<View, Float> property = getProperty(direction);
        PropertyValuesHolder animRotate = PropertyValuesHolder.ofKeyframe(property,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.1f, -deltaValue),
                Keyframe.ofFloat(.3f, deltaValue),
                Keyframe.ofFloat(.5f, -deltaValue),
                Keyframe.ofFloat(.7f, deltaValue),
                Keyframe.ofFloat(.9f, -deltaValue),
                Keyframe.ofFloat(1f, 0)
        );
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(vg, animRotate).setDuration(500);
        // With no listener, the animation runs without touching the running flag.
        if (listener != null) objectAnimator.addListener(listener);
        objectAnimator.start();
    }

    private static final int DELTA = 10;

    /**
     * Down and right give a positive delta, up and left a negative one, and any other direction a
     * positive one. This sign sets which way the first swing goes.
     */
    private static int getDeltaValue(int direction) {
        if (FOCUS_DOWN == direction || FOCUS_RIGHT == direction) {
            return DELTA;
        } else if (FOCUS_UP == direction || FOCUS_LEFT == direction) {
            return -DELTA;
        } else {
            return DELTA;
        }
    }

}
