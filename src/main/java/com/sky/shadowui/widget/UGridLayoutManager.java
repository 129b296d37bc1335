/*
 * Overrides measuring so the RecyclerView's size along the layout direction comes from the
 * incoming spec. The size on the other axis comes from measuring items at the start of the list,
 * ignoring that spec.
 */
package com.sky.shadowui.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>按第一个Child的尺寸（含ItemDecoration）乘以spanCount计算RecyclerView的宽或高</p>
 * <p>VERTICAL时高度取自heightSpec，宽度由Child计算；HORIZONTAL时宽度取自widthSpec，高度由Child计算</p>
 * <p>计算结果只在首次测量时得出，之后沿用</p>
 */
public class UGridLayoutManager extends GridLayoutManager {

    /**
     * A value of 0 means the cross-axis size is still to be computed; nothing sets these fields
     * back to 0.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    private boolean isWholeMeasure = false;

    public UGridLayoutManager(Context context, int spanCount) {
        this(context, spanCount, RecyclerView.VERTICAL, false);
    }

    public UGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * <p>主要用于Horizontal Measure, 若值为false,则RV的高由第一个Child的高乘以spanCount决定</p>
     * <p>否则累加第一列各Child的高确定高度</p>
     *
     * @param isWholeMeasure true or false
     */
    public void setWholeMeasure(boolean isWholeMeasure) {
        this.isWholeMeasure = isWholeMeasure;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items, the default GridLayoutManager measuring runs and the stored sizes are
        // left untouched.
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            if (getOrientation() == RecyclerView.VERTICAL) {
                measuredHeight = View.MeasureSpec.getSize(heightSpec);
                if (measuredWidth == 0) {
                    View view = null;
                    try {
                        // If fetching position 0 throws, view stays null and the width becomes
                        // just the horizontal padding; with zero padding it stays 0 and is retried
                        // on the next pass.
                        view = recycler.getViewForPosition(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (view != null) {
                        measureChild(view, 0, 0);
                        // Example: a child 100 px wide with 5 px decoration on each side and 3
                        // spans gives (100 + 5 + 5) * 3 = 330, and padding of 10 + 10 then makes
                        // 340.
                        measuredWidth = (view.getMeasuredWidth()
                                + getLeftDecorationWidth(view)
                                + getRightDecorationWidth(view))
                                * getSpanCount();
                    }
                    measuredWidth += getPaddingLeft() + getPaddingRight();
                }
            } else {
                measuredWidth = View.MeasureSpec.getSize(widthSpec);
                if (measuredHeight == 0) {
                    if (isWholeMeasure) {
                        // Sums up to spanCount items starting at position 0. For example,
                        // spanCount 3 with only 2 items of height 40 and 60 and no decorations
                        // gives 100 before padding.
                        int finalCount = Math.min(getItemCount(), getSpanCount());
                        for (int i = 0; i < finalCount; i++) {
                            View view = recycler.getViewForPosition(i);
                            measureChild(view, 0, 0);
                            measuredHeight += view.getMeasuredHeight()
                                    + getTopDecorationHeight(view)
                                    + getBottomDecorationHeight(view);
                        }
                    } else {
                        View view = recycler.getViewForPosition(0);
                        if (view != null) {
                            measureChild(view, 0, 0);
                            measuredHeight = (view.getMeasuredHeight()
                                    + getTopDecorationHeight(view)
                                    + getBottomDecorationHeight(view))
                                    * getSpanCount();
                        }
                    }
                    measuredHeight += getPaddingTop() + getPaddingBottom();
                }
            }
            // The stored values are applied even when they differ from what the specs allow.
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }
}
