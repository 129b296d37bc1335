/*
 * ConstraintLayout whose children may draw beyond its bounds and padding, with child drawing order
 * taken from DrawingUtils.getChildDrawingOrder. When focus moves to a different child, the layout
 * invalidates itself so that order is applied on the next draw.
 */
package com.sky.shadowui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sky.shadowui.R;
import com.sky.shadowui.focus.DrawingUtils;

public class ClipConstraintLayout extends ConstraintLayout {

    private static final String TAG = "ClipConstraintLayout";
    private String debugText = "";

    public ClipConstraintLayout(Context context) {
        super(context);
        init();
    }

    public ClipConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        init();
    }

    public ClipConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        init();
    }

    private void init() {
        // Both clip flags are turned off so child content can paint outside this layout and its
        // padding area.
        setClipChildren(false);
        setClipToPadding(false);
        // Without this flag the framework ignores getChildDrawingOrder and draws children in index
        // order.
        setChildrenDrawingOrderEnabled(true);
    }

    private void initAttributes(AttributeSet attrs) {
        // Reads the ClipRelativeLayout styleable; getString leaves debugText null when the
        // attribute is absent.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ClipRelativeLayout);
        debugText = array.getString(R.styleable.ClipRelativeLayout_debugText);
        array.recycle();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        View preFocusedChild = getFocusedChild();
        if (preFocusedChild != child) {
            super.requestChildFocus(child, focused);
            invalidate();
        } else {
            super.requestChildFocus(child, focused);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return DrawingUtils.getChildDrawingOrder(this, childCount, i);
    }
}
