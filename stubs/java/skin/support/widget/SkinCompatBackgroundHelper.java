// Stand-in for skin-support's SkinCompatBackgroundHelper: keeps a view's background resource and sets it again on applySkin.
package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import skin.support.content.res.SkinCompatResources;

public class SkinCompatBackgroundHelper {
    private static final int INVALID_ID = 0;
    private final View view;
    private int backgroundResId = INVALID_ID;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
        backgroundResId = a.getResourceId(0, INVALID_ID);
        a.recycle();
    }

    public void onSetBackgroundResource(int resId) {
        // Only records the id here; skin-support's helper also applies the background at once.
        backgroundResId = resId;
    }

    public void applySkin() {
        if (backgroundResId == INVALID_ID) return;
        Drawable drawable = SkinCompatResources.getDrawableCompat(view.getContext(), backgroundResId);
        if (drawable != null) view.setBackground(drawable);
    }
}
