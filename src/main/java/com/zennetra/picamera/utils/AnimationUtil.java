/*
 * Builds property animations on views: a fade, a directional shake, a squash-and-wobble "quake"
 * and a scale change. shake gets its axis from getProperty and the sign of its swing from
 * getDeltaValue, both keyed on a View focus direction. alpha, shake and scale start their
 * animators right away, while quake only returns its animator for the caller to start.
 */
package com.zennetra.picamera.utils;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.Property;
import android.view.View;

public class AnimationUtil {
    /**
     * Shake amplitude, applied to a translation property and so measured in pixels.
     */
    private static final int DELTA = 5;

    public static  void alpha(View view, float toAlpha, long duration) {
        AnimatorSet animatorSet= new AnimatorSet();
        // The fade starts from the current alpha, so interrupting an earlier fade does not make
        // the view jump.
        animatorSet.play(ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), toAlpha));
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * For example, FOCUS_LEFT selects TRANSLATION_X with delta -5, so the first swing at 10% moves
     * +5 px. The swings then alternate sign every 16% of the 500 ms and end back at 0.
     */
    public static void shake(View view, int focusSearchDirection) {
        int delta = getDeltaValue(focusSearchDirection);
        Property<View, Float> pro = getProperty(focusSearchDirection);

        // Translation values are absolute, so the view ends at translation 0 whatever offset it
        // had before.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0f);
        Keyframe kf1 = Keyframe.ofFloat(0.1f, -delta);
        Keyframe kf2 = Keyframe.ofFloat(0.26f, delta);
        Keyframe kf3 = Keyframe.ofFloat(0.42f, -delta);
        Keyframe kf4 = Keyframe.ofFloat(0.58f, delta);
        Keyframe kf5 = Keyframe.ofFloat(0.74f, -delta);
        Keyframe kf6 = Keyframe.ofFloat(0.9f,  delta);
        Keyframe kf7 = Keyframe.ofFloat(1f, 0f);

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(pro,
                kf0, kf1, kf2, kf3, kf4, kf5, kf6, kf7);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view,
                pvhRotation);
        oa.setDuration(500L);
        oa.start();
    }

    /**
     * Up and down select the Y axis; left, right and any other value fall back to the X axis.
     */
    private static Property<View, Float> getProperty(int focusSearchDirection) {
        Property<View, Float> pro;
        switch (focusSearchDirection) {
            case View.FOCUS_UP:
            case View.FOCUS_DOWN:
                pro = View.TRANSLATION_Y;
                break;

            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
            default:
                pro = View.TRANSLATION_X;
        }
        return pro;
    }

    /**
     * Right and down give +5, left and up give -5, and unknown directions default to +5.
     */
    private static int getDeltaValue(int focusSearchDirection) {
        int delta;
        switch (focusSearchDirection) {
            case View.FOCUS_RIGHT:
            case View.FOCUS_DOWN:
                delta = DELTA;
                break;

            case View.FOCUS_LEFT:
            case View.FOCUS_UP:
                delta = -DELTA;
                break;

            default:
                delta = DELTA;
                break;
        }
        return delta;
    }


    /**
     * Scale dips to 0.9 for the first 20% of the time, holds at 1.1 and returns to 1. Meanwhile
     * rotation alternates ±3 degrees times factor, so factor 2 swings ±6 degrees. The 1000 ms
     * animator is returned unstarted.
     */
    public static ObjectAnimator quake(View target, float factor) {
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.9f),
                Keyframe.ofFloat(0.3f, 1.1f),
                Keyframe.ofFloat(0.4f, 1.1f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.7f, 1.1f),
                Keyframe.ofFloat(0.8f, 1.1f),
                Keyframe.ofFloat(0.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.1f, 0.9f),
                Keyframe.ofFloat(0.2f, 0.9f),
                Keyframe.ofFloat(0.3f, 1.1f),
                Keyframe.ofFloat(0.4f, 1.1f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.6f, 1.1f),
                Keyframe.ofFloat(0.7f, 1.1f),
                Keyframe.ofFloat(0.8f, 1.1f),
                Keyframe.ofFloat(0.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -3f * factor),
                Keyframe.ofFloat(0.2f, -3f * factor),
                Keyframe.ofFloat(0.3f, 3f * factor),
                Keyframe.ofFloat(0.4f, -3f * factor),
                Keyframe.ofFloat(0.5f, 3f * factor),
                Keyframe.ofFloat(0.6f, -3f * factor),
                Keyframe.ofFloat(0.7f, 3f * factor),
                Keyframe.ofFloat(0.8f, -3f * factor),
                Keyframe.ofFloat(0.9f, 3f * factor),
                Keyframe.ofFloat(1f, 0f));

        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(target, pvhX, pvhY, pvhRotation);
        oa.setDuration(1000L);

        return oa;
    }

    /**
     * Animates both axes from their current values to factor over 200 ms; factor is the absolute
     * target scale, so passing 1 restores normal size.
     */
    public static void scale(View target, float factor) {
        float preScaleX = target.getScaleX();
        float preScaleY = target.getScaleY();

        AnimatorSet as = new AnimatorSet();
        as.playTogether(ObjectAnimator.ofFloat(target, "scaleX", preScaleX, factor),
                ObjectAnimator.ofFloat(target, "scaleY", preScaleY, factor));
        as.setDuration(200L);
        as.start();
    }
}
