/*
 * LinearLayout that lets children draw outside its bounds and delegates child drawing order to
 * DrawingUtils.getChildDrawingOrder. A focus change to a different child triggers invalidate so
 * the order is recomputed on the next draw; a repeated request for the same child does not.
 */
package com.sky.shadowui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sky.shadowui.R;
import com.sky.shadowui.focus.DrawingUtils;

public class ClipLinearLayout extends LinearLayout {

    private static final String TAG = "ClipLinearLayout";
    private String debugText = "";

    public ClipLinearLayout(Context context) {
        super(context);
        init();
    }

    public ClipLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        init();
    }

    public ClipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        init();
    }

    public ClipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(attrs);
        init();
    }

    private void init() {
        // Only child clipping is turned off; unlike ClipConstraintLayout, clipping to padding is
        // left as it is.
        setClipChildren(false);
        // Required for the getChildDrawingOrder override below to be called at all.
        setChildrenDrawingOrderEnabled(true);
    }

    private void initAttributes(AttributeSet attrs) {
        // debugText becomes null if the debugText attribute is missing from attrs.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ClipLinearLayout);
        debugText = array.getString(R.styleable.ClipLinearLayout_debugText);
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
        // i is the drawing step, and the returned value is the index of the child to draw at that
        // step.
        return DrawingUtils.getChildDrawingOrder(this, childCount, i);
    }
}
