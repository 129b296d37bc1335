/*
 * Shows a vertical list for key-driven (D-pad) navigation. It adds every adapter view at once as a
 * non-focusable child, stacks the children top to bottom with a fixed spacing, and tracks one
 * selected index instead of giving children real focus. Up and down keys move the selection and,
 * when the item beyond the next one lies outside the view, start an OverScroller animation.
 * computeScroll then moves all children by offsetting them and, once the scroller stops, applies
 * the selection held in pendingFocusView. Selection is signalled to children through setSelected
 * and UTrickFocusHelper, and reported to the item focus listener.
 */
package com.sky.shadowui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import com.sky.shadowui.CommonUtils;
import com.sky.shadowui.MLog;
import com.sky.shadowui.R;

public class USimpleListView extends ViewGroup {
    private static final String TAG = USimpleListView.class.getSimpleName();
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;
    public static final int NO_POSITION = -1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * Empty placeholder adapter, so adapter is never null; setAdapter(null) falls back to it.
     */
    private final SimpleAdapter simpleAdapter = new SimpleAdapter();
    private Adapter adapter = simpleAdapter;
    private int itemSpacing = 0;
    /**
     * When above 0, the measured height covers only this many leading items plus the spacing
     * between them; 0 means all children count.
     */
    private int measuredOnMaxItemCount = 0;
    /**
     * While true, onMeasure, onLayout and dispatchDraw return without doing anything; setAdapter
     * sets it only while rebuilding children.
     */
    private boolean layoutRequestEaten = false;

    private int spindleDistance = 0;

    /**
     * Index of the selected child, or NO_POSITION when the list is empty.
     */
    private int selectedPosition = NO_POSITION;
    /**
     * Child that receives the focus signal when the running scroll finishes; computeScroll applies
     * and clears it, and any immediate selection change clears it so an animation cannot override
     * that selection later.
     */
    private View pendingFocusView = null;

    private int extraClipLeft = 0;
    private int extraClipTop = 0;
    private int extraClipRight = 0;
    private int extraClipBottom = 0;

    private String debugText = "";
    private OverScroller overScroller = null;
    /**
     * Set to SETTLING whenever a scroll or fling starts, and back to IDLE by computeScroll once
     * the scroller has finished.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    private OnItemClickListener onItemClickListener = null;
    private OnItemFocusChangedListener onItemFocusChangedListener = null;

    public USimpleListView(Context context) {
        super(context);
        initUI();
    }

    public USimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initUI();
    }

    public USimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initUI();
    }

    private void initUI() {
        // The list itself takes focus because setAdapter makes every child non-focusable; key
        // handling then moves the selection among children.
        setFocusable(true);
        // Children are not clipped by the framework, because drawChild does its own clipping with
        // the extra clip margins.
        setClipChildren(false);
        setClipToPadding(false);
        setChildrenDrawingOrderEnabled(true);

        overScroller = new OverScroller(getContext(), accelerateDecelerateInterpolator);
    }

    /**
     * Attributes that are absent fall back to 0, except debugText, which is null when unset.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.USimpleListView);
        debugText = a.getString(R.styleable.USimpleListView_debugText);
        itemSpacing = a.getDimensionPixelSize(R.styleable.USimpleListView_itemSpacing, 0);
        extraClipLeft = a.getDimensionPixelSize(R.styleable.USimpleListView_extraClipLeft, 0);
        extraClipTop = a.getDimensionPixelSize(R.styleable.USimpleListView_extraClipTop, 0);
        extraClipRight = a.getDimensionPixelSize(R.styleable.USimpleListView_extraClipRight, 0);
        extraClipBottom = a.getDimensionPixelSize(R.styleable.USimpleListView_extraClipBottom, 0);
        measuredOnMaxItemCount = a.getInt(R.styleable.USimpleListView_measuredOnItemMaxCount, 0);
        a.recycle();
    }


    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, int position);
    }

    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(ViewGroup parent, int position, boolean selected);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener listener) {
        this.onItemFocusChangedListener = listener;
    }

    /**
     * Accepts only indices of existing children; for example, with 5 children, position 5 throws.
     * It does not stop a running scroll, but clearing pendingFocusView keeps that scroll from
     * moving the selection when it ends.
     */
    public void setItemSelected(int position) {
        if (position < 0 || position > getChildCount() - 1) {
            throw new IllegalArgumentException("Out of index. position: " + position + ", childCount: " + getChildCount());
        }

        int previousSelectedPosition = selectedPosition;
        if (NO_POSITION != previousSelectedPosition) {
            onChildFocusChanged(getChildAt(previousSelectedPosition), false);
        }
        onChildFocusChanged(getChildAt(position), true);
        selectedPosition = position;
        pendingFocusView = null;
    }


    /**
     * setAdapter calls getView once for each position from 0 to getItemCount() - 1, and adds each
     * result as a child in that order.
     */
    public static abstract class Adapter <T extends View> {
        public abstract int getItemCount();
        public abstract T getView(ViewGroup parent, int position);
    }

    /**
     * Reports zero items, so setAdapter's loop never calls its getView.
     */
    public static class SimpleAdapter extends Adapter<SimpleView> {

        @Override
        public int getItemCount() {
            return 0;
        }

        @Override
        public SimpleView getView(ViewGroup parent, int position) {
            return null;
        }
    }

    private static class SimpleView extends View implements UTrickFocusHelper {

        public SimpleView(Context context) {
            super(context);
        }

        @Override
        public boolean isTrickFocused() {
            return false;
        }

        @Override
        public void onTrickFocusChanged(boolean focused) {

        }
    }

    /**
     * Passing null clears the children and the selection. Passing the same instance again does
     * nothing, so the children are not rebuilt.
     */
    public void setAdapter(Adapter adapter) {
        if (null == adapter) {
            this.adapter = simpleAdapter;
            removeAllViews();
            selectedPosition = NO_POSITION;
            pendingFocusView = null;
            return;
        }

        if (this.adapter != adapter) {
            this.adapter = adapter;
            // Suppress measure/layout/draw while the children are rebuilt
            eatRequestLayout(true);
            removeAllViews();

            // getItemCount() is read again on every iteration; a null view aborts with the failing
            // position and leaves the children added so far.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View view = adapter.getView(this, i);
                if (null == view) {
                    throw new NullPointerException("getView() return null. position: " + i);
                }
                // Children must not take real focus; the list keeps focus and signals the selected
                // child through onChildFocusChanged.
                view.setFocusable(false);
                view.setFocusableInTouchMode(false);

                addView(view);
            }

            // A new adapter starts with the first item selected, or none when it is empty.
            selectedPosition = getChildCount() > 0 ? 0 : NO_POSITION;
            pendingFocusView = null;
            // The flag is cleared before requestLayout, so the new children are measured and laid
            // out on the next pass.
            eatRequestLayout(false);
            requestLayout();
        }
    }


    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

        if (getChildCount() == 0) {
            return;
        }

        if (selectedPosition > getChildCount() - 1) {
            selectedPosition = 0;
        }

        // isSelected is passed as true even when focus is lost, so the selected child keeps its
        // selected state but loses the focus signal.
        fixedOnChildFocusChanged(getChildAt(selectedPosition), gainFocus, true);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layoutRequestEaten) {
            return;
        }

        measureVertical(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // measureChildWithMargins casts children's params to MarginLayoutParams, so only that type
        // is accepted.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Plain params keep only width and height, with zero margins.
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Each child is measured against the full parent specs with nothing marked as used, so
     * children do not shrink as the list fills. The width is taken from the widest child.
     */
    private void measureVertical(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int measureWidth = 0;
        int measureHeight = 0;
        int viewMaxHeight = 0;
        int measureHeightOnMax = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            // MATCH_PARENT height is rejected because the height is built from the children's own
            // heights.
            if (ViewGroup.LayoutParams.MATCH_PARENT == params.height) {
                throw new IllegalStateException("view LayoutParams.height not allow MATCH_PARENT position: " + i);
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            measureWidth = Math.max(measureWidth, child.getMeasuredWidth());
            viewMaxHeight = Math.max(viewMaxHeight, child.getMeasuredHeight());
            measureHeight += child.getMeasuredHeight();
            if (i < measuredOnMaxItemCount) {
                measureHeightOnMax += child.getMeasuredHeight();
            }
        }

        // When a max item count is set, the height covers only the first measuredOnMaxItemCount items
        if (measuredOnMaxItemCount > 0) {
            // For example, with N = 3, heights of 100 and spacing 10, this gives 300 + 20 = 320,
            // set as EXACTLY regardless of the parent's height spec. With only 2 such children it
            // gives 200 + 20 = 220, because the spacing term still uses N.
            int measureHeight2 = measureHeightOnMax + itemSpacing * (measuredOnMaxItemCount - 1);
            int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(measureHeight2, MeasureSpec.EXACTLY);
            setMeasuredDimension(resolveSizeAndState(measureWidth, widthMeasureSpec, MeasureSpec.EXACTLY), heightMeasureSpec2);
        } else {
            // The spacing appears only between children; max(0, …) keeps it at zero for an empty
            // list. For example, 4 children of 50 with spacing 8 give 224, which is then resolved
            // against the height spec.
            measureHeight += Math.max(0, getChildCount() - 1) * itemSpacing;
            setMeasuredDimension(resolveSizeAndState(measureWidth, widthMeasureSpec, MeasureSpec.EXACTLY), resolveSizeAndState(measureHeight, heightMeasureSpec, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutRequestEaten) {
            return;
        }

        layoutVertical(l, t, r, b);

        if (NO_POSITION != selectedPosition) {
            for (int i = 0, n = getChildCount(); i < n; i++) {
                View child = getChildAt(i);
                if (childHasFocus(child) && i != selectedPosition) {
                    onChildFocusChanged(child, false);
                }
            }

            View selectView = getChildAt(selectedPosition);
            if (hasFocus()) {
                if (!childHasFocus(selectView)) {
                    onChildFocusChanged(selectView, true);
                }
            } else {
                fixedOnChildFocusChanged(selectView, false, true);
            }
        }
    }

    /**
     * Ignores the bounds, padding and margins. Child i starts at the sum of the earlier heights
     * plus i × spacing; for example, heights 100 and 80 with spacing 10 put the second child's top
     * at 110.
     */
    private void layoutVertical(int l, int t, int r, int b) {
        int childCount = getChildCount();
        int childTop = 0;
        for (int i = 0; i < childCount; i++) {
            int top = childTop + itemSpacing * i;
            View child = getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            childTop += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (getChildCount() == 0) {
            return super.dispatchKeyEvent(event);
        }

        int keyCode = event.getKeyCode();
        // Left and right are reported unhandled without dispatching them, so the framework's focus
        // navigation can move focus out of the list.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return handleKeyUp(event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return handleKeyDown(event);
        } else if (CommonUtils.isKeyEventOk(event)) {
            return handleKeyCenter(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * True when the last child's top is above the view's bottom edge; for example, height 500 and
     * a last top of 480 give true. It does not check whether that child has scrolled above the
     * top.
     */
    public boolean isLastChildVisible() {
        if (getChildCount() > 0) {
            View lastChild = getChildAt(getChildCount() - 1);
            MLog.d(TAG, "child.getTop: " + lastChild.getTop() + ", measureHeight: " + getMeasuredHeight());
            if (lastChild.getTop() < getMeasuredHeight()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fires the click only on ACTION_DOWN, but consumes both down and up so neither reaches super.
     */
    private boolean handleKeyCenter(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != onItemClickListener && NO_POSITION != selectedPosition) {
                onItemClickListener.onItemClick(this, selectedPosition);
            }
        }
        return true;
    }

    private boolean handleKeyUp(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Long press starts a fling over the whole list
            if (event.isLongPress()) {
                View firstChild = getChildAt(0);
                View lastChild = getChildAt(getChildCount() - 1);
                // Y is tracked as the first child's top. The fling moves the children downward,
                // and its bounds [-max, 0] stop it when the first child's top reaches 0.
                int maxScrollDistance = lastChild.getTop() - firstChild.getTop() - getMeasuredHeight();
                if (maxScrollDistance > 0) {
                    scrollState = SCROLL_STATE_SETTLING;
                    overScroller.fling(0, firstChild.getTop(), 0, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity(), 0, 0, -maxScrollDistance, 0);
                    invalidate();
                    MLog.d(TAG, "fling");
                    return true;
                }
            }

            // A press while the animation moves the children upward (final Y below current Y)
            // stops it. It selects the last child whose bottom lies above the view's bottom edge.
            // scrollState returns to IDLE on the next computeScroll, because the aborted scroller
            // then reports it has finished.
            if (isOnScrolling() && isOnScrollingTop()) {
                for (int i = getChildCount() - 1; i >= 0; i--) {
                    View child = getChildAt(i);
                    if (child.getBottom() < getMeasuredHeight()) {
                        selectedPosition = i;
                        break;
                    }
                }
                onChildFocusChanged(getChildAt(selectedPosition), true);
                overScroller.abortAnimation();
                pendingFocusView = null;
                return true;
            }

            // At the first item the key is left unhandled.
            int nextPosition = selectedPosition - 1;
            if (nextPosition < 0) {
                return false;
            }

            // The target is the top of the item two above the selection, so one extra item becomes
            // visible above the new selection. At index 1 it is the new item's own top.
            int distance = 0;
            int nextPositionOver = nextPosition - 1;
            if (nextPositionOver >= 0) {
                View overNextChild = getChildAt(nextPositionOver);
                distance = overNextChild.getTop();
                MLog.d(TAG, "overNextChild.getTop(): " + overNextChild.getTop() + ", overNext: " + nextPositionOver);
            } else {
                View nextChild = getChildAt(nextPosition);
                distance = nextChild.getTop();
                MLog.d(TAG, "nextChild.getTop(): " + nextChild.getTop() + ", nextPosition: " + nextPosition);
            }

            // A negative top means that item is above the view. Scrolling by |distance| brings its
            // top to 0; for example, -120 moves every child down by 120. The old child loses the
            // focus signal at once, while the new one gets it when the animation ends.
            if (distance < 0) {
                View firstChild = getChildAt(0);

                onChildFocusChanged(getChildAt(selectedPosition), false);
                selectedPosition = nextPosition;
                pendingFocusView = getChildAt(selectedPosition);

                scrollState = SCROLL_STATE_SETTLING;
                overScroller.startScroll(0, firstChild.getTop(), 0, Math.abs(distance));
                invalidate();
            } else {
                if (nextPosition >= 0) {
                    onChildFocusChanged(getChildAt(selectedPosition), false);
                    onChildFocusChanged(getChildAt(nextPosition), true);
                    selectedPosition = nextPosition;
                    pendingFocusView = null;
                } else {
                    return false;
                }
            }

        } else if (KeyEvent.ACTION_UP == event.getAction() && event.isLongPress() && isOnScrolling()) {
            // Releasing a long press snaps the list so that an item is aligned to the top
            int matchIndex = NO_POSITION;
            // Finds the last child whose top is cut off above the view.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (child.getTop() < 0) {
                    matchIndex = i;
                    break;
                }
            }

            if (NO_POSITION != matchIndex) {
                View nextChild = getChildAt(matchIndex);
                int distance = 0;
                if (matchIndex > 0) {
                    View underNextChild = getChildAt(matchIndex - 1);
                    // This aligns the previous child's top with 0. For example, with a previous
                    // height of 100, spacing 10 and a top of -40, the distance is 150. The
                    // previous top, at -40 - 110 = -150, moves to 0, and the matched child sits
                    // just below it.
                    distance = Math.abs(underNextChild.getMeasuredHeight() + itemSpacing - nextChild.getTop());
                } else {
                    distance = Math.abs(0 - nextChild.getTop());
                }
                selectedPosition = matchIndex;
                pendingFocusView = nextChild;
                scrollState = SCROLL_STATE_SETTLING;
                overScroller.startScroll(0, getChildAt(0).getTop(), 0, distance);
            } else {
                // No child extends above the top, so the first item is selected immediately.
                selectedPosition = 0;
                pendingFocusView = null;
                scrollState = SCROLL_STATE_IDLE;
                onChildFocusChanged(getChildAt(0), true);
            }
        } else {
            return false;
        }
        return true;
    }

    private boolean handleKeyDown(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Long press starts a fling over the whole list
            if (event.isLongPress()) {
                View firstChild = getChildAt(0);
                View lastChild = getChildAt(getChildCount() - 1);
                // Uses the last child's bottom, so the range is the full content height minus the
                // view height. For example, 1500 - 0 - 500 = 1000 gives a fling between
                // first-child tops of -1000 and 0.
                int maxScrollDistance = lastChild.getBottom() - firstChild.getTop() - getMeasuredHeight();
                if (maxScrollDistance > 0) {
                    scrollState = SCROLL_STATE_SETTLING;
                    overScroller.fling(0, firstChild.getTop(), 0, -ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity(), 0, 0, -maxScrollDistance, 0);
                    invalidate();
                    MLog.d(TAG, "fling");
                    return true;
                }
            }

            // A press while the animation moves the children downward stops it and selects the
            // first child whose top is below the view's top edge.
            if (isOnScrolling() && isOnScrollingBottom()) {
                int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (child.getTop() > 0) {
                        selectedPosition = i;
                        break;
                    }
                }
                onChildFocusChanged(getChildAt(selectedPosition), true);
                overScroller.abortAnimation();
                pendingFocusView = null;
                return true;
            }

            int distance = 0;
            int nextPosition = selectedPosition + 1;
            if (nextPosition > getChildCount() - 1) {
                return false;
            }

            // The target is the bottom of the item two below the selection, or of the next item
            // when it is the last one. A positive overhang past the view's bottom is scrolled
            // away; for example, a bottom of 620 in a 500 view moves the children up by 120.
            int nextPositionOver = nextPosition + 1;
            if (nextPositionOver <= getChildCount() - 1) {
                View overNextChild = getChildAt(nextPositionOver);
                distance = overNextChild.getBottom() - getMeasuredHeight();
                MLog.d(TAG, "overNextChild.getBottom(): " + overNextChild.getBottom() + ", overNext: " + nextPositionOver);
            } else {
                View nextChild = getChildAt(nextPosition);
                distance = nextChild.getBottom() - getMeasuredHeight();
                MLog.d(TAG, "nextChild.getBottom(): " + nextChild.getBottom() + ", nextPosition: " + nextPosition);
            }

            if (distance > 0) {
                View firstChild = getChildAt(0);

                onChildFocusChanged(getChildAt(selectedPosition), false);
                selectedPosition = nextPosition;
                pendingFocusView = getChildAt(selectedPosition);

                scrollState = SCROLL_STATE_SETTLING;
                overScroller.startScroll(0, firstChild.getTop(), 0, -Math.abs(distance));
                invalidate();
                return true;
            } else {
                if (nextPosition >= 0) {
                    onChildFocusChanged(getChildAt(selectedPosition), false);
                    onChildFocusChanged(getChildAt(nextPosition), true);
                    selectedPosition = nextPosition;
                    pendingFocusView = null;
                    return true;
                }
            }

        } 

        // Non-DOWN actions reach this check; releasing after a long press snaps a child to the
        // bottom edge.
        if (KeyEvent.ACTION_UP == event.getAction() && event.isLongPress() && isOnScrolling()) {
            // Releasing a long press snaps the list so that an item is aligned to the bottom
            int matchIndex = NO_POSITION;
            // Finds the first child that extends below the view.
            for (int i = 0, n = getChildCount(); i < n; i++) {
                View child = getChildAt(i);
                if (child.getBottom() > getMeasuredHeight()) {
                    matchIndex = i;
                    break;
                }
            }

            if (NO_POSITION != matchIndex) {
                View nextChild = getChildAt(matchIndex);
                int distance = 0;
                if (matchIndex < getChildCount() - 1) {
                    View underNextChild = getChildAt(matchIndex + 1);
                    // This aligns the following child's bottom with the view's bottom; for
                    // example, a bottom of 640 in a 500 view moves every child up by 140.
                    distance = Math.abs(underNextChild.getBottom() - getMeasuredHeight());
                } else {
                    distance = Math.abs(nextChild.getBottom() - getMeasuredHeight());
                }
                selectedPosition = matchIndex;
                pendingFocusView = nextChild;
                scrollState = SCROLL_STATE_SETTLING;
                overScroller.startScroll(0, getChildAt(0).getTop(), 0, -distance);
            } else {
                // No child extends below the view, so the last item is selected immediately.
                selectedPosition = getChildCount() - 1;
                pendingFocusView = null;
                scrollState = SCROLL_STATE_IDLE;
                onChildFocusChanged(getChildAt(selectedPosition), true);
            }
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        if (getChildCount() == 0) {
            return;
        }

        if (overScroller.computeScrollOffset()) {
            offsetChildrenVertical(overScroller.getCurrY() - getChildAt(0).getTop());
            invalidate();
        } else {
            // This branch also runs on frames with no animation; pendingFocusView is then null, so
            // only the state is reset.
            scrollState = SCROLL_STATE_IDLE;
            if (null != pendingFocusView) {
                fixedOnChildFocusChanged(pendingFocusView, hasFocus(), true);
                pendingFocusView = null;
            }
        }
    }

    /**
     * When giving focus, the focus signal and selected state are removed from every other child
     * first, so only one child shows them. The final setSelected overrides what
     * onChildFocusChanged set, so a child can be selected without the focus signal.
     */
    private void fixedOnChildFocusChanged(View view, boolean hasFocus, boolean isSelected) {
        if (hasFocus) {
            for (int i = 0, n = getChildCount(); i < n; i++) {
                View child = getChildAt(i);
                if (childHasFocus(child) && child != view) {
                    onChildFocusChanged(child, false);
                }
                if (child.isSelected() && child != view) {
                    child.setSelected(false);
                }
            }
        }
        onChildFocusChanged(view, hasFocus);
        view.setSelected(isSelected);
    }

    private boolean isOnScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    private boolean isOnScrollingTop() {
        // True when the scroll is moving the first child's top upward.
        return overScroller.getFinalY() - overScroller.getCurrY() < 0;
    }

    private boolean isOnScrollingBottom() {
        // True when the scroll is moving the first child's top downward.
        return overScroller.getFinalY() - overScroller.getCurrY() > 0;
    }

    /**
     * Notifies a UTrickFocusHelper child and sets its selected state. The listener receives the
     * child's index, and the invalidate makes drawChild re-evaluate the child.
     */
    private void onChildFocusChanged(View view, boolean gainFocus) {
        if (view instanceof UTrickFocusHelper) {
            ((UTrickFocusHelper) view).onTrickFocusChanged(gainFocus);
        }

        if (hasFocus()) {
            view.setSelected(gainFocus);
        } else {
            view.setSelected(gainFocus);
        }

        if (null != onItemFocusChangedListener) {
            onItemFocusChangedListener.onItemFocusChanged(this, indexOfChild(view), gainFocus);
        }

        invalidate();
    }

    /**
     * Children are made non-focusable by setAdapter, so the UTrickFocusHelper flag is normally
     * what reports focus here.
     */
    private boolean childHasFocus(View view) {
        if (view instanceof UTrickFocusHelper) {
            return view.hasFocus() || ((UTrickFocusHelper) view).isTrickFocused();
        } else {
            return view.hasFocus();
        }
    }

    /**
     * Moves children without a layout pass; these offsets last until the next onLayout resets
     * them.
     */
    private void offsetChildrenVertical(int offsetY) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.offsetTopAndBottom(offsetY);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!layoutRequestEaten) {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Children lying fully within the vertical bounds are drawn unclipped whether or not they
        // are focused.
        if (childHasFocus(child) && child.getTop() >= 0 && child.getBottom() <= getMeasuredHeight()) {
            return super.drawChild(canvas, child, drawingTime);
        } else if (child.getTop() >= 0 && child.getBottom() <= getMeasuredHeight()) {
            return super.drawChild(canvas, child, drawingTime);
        } else {
            // Children partly outside the view are clipped to the bounds widened by the extra clip margins
            int saveCount = canvas.save();
            // For example, with an extraClipTop of 20, a child scrolled partly above the view can
            // still show 20 pixels above the top edge.
            canvas.clipRect(-extraClipLeft, -extraClipTop, getMeasuredWidth() + extraClipRight, getMeasuredHeight() + extraClipBottom);
            boolean ret = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(saveCount);
            return ret;
        }
    }


    /**
     * Toggles only the flag; callers must request layout themselves after clearing it.
     */
    private void eatRequestLayout(boolean eat) {
        layoutRequestEaten = eat;
    }

}
