/*
 * A horizontal row of item views for key-driven (D-pad) navigation, filled once from an Adapter
 * and scrolled by shifting the children's left positions rather than the view's own scroll offset.
 * One child at a time is the "selected" item; it gets trick focus (UTrickFocusHelper) and the
 * selected state instead of real focus, because the list itself stays focusable and its children
 * are made non-focusable. Left/right key presses move the selection, and start an OverScroller
 * animation when the target item or its neighbour lies outside the visible width. computeScroll
 * then drives the offsets and, once the animation stops, applies the focus change parked in
 * pendingFocusView. The eatRequestLayout flag suspends measuring, layout and drawing while
 * setAdapter rebuilds the children.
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

/**
 * Every child is placed at top 0, one after another with itemSpacing pixels between them, and the
 * selected index, scroll state and pending focus view are shared by the key handlers, onLayout and
 * computeScroll.
 */
public class USimpleHorizontalListView extends ViewGroup {
    private static final String TAG = USimpleHorizontalListView.class.getSimpleName();
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;
    /**
     * Empty default adapter with zero items, kept so that adapter is never null after
     * setAdapter(null).
     */
    private final SimpleAdapter simpleAdapter = new SimpleAdapter();
    private Adapter adapter = simpleAdapter;
    /**
     * Horizontal gap in pixels between two neighbouring children, used by both measureHorizontal
     * and layoutHorizontal.
     */
    private int itemSpacing = 0;
    /**
     * When greater than 0, the measured width covers only this many leading items; 0 means all
     * items are counted.
     */
    private int measuredOnMaxItemCount = 0;
    /**
     * While true, onMeasure, onLayout and dispatchDraw return without doing anything; toggled only
     * through eatRequestLayout.
     */
    private boolean layoutRequestEaten = false;
    private int spindleDistance = 0;
    /**
     * Index of the child holding trick focus and selection; it starts at 0, and NO_POSITION is
     * checked before most uses.
     */
    private int selectedPosition = 0;
    /**
     * Child that should receive focus and selection once the running scroll animation ends;
     * computeScroll consumes it and resets it to null.
     */
    private View pendingFocusView = null;
    private int extraClipLeft = 0;
    /**
     * Vertical overhang in pixels that drawChild allows above the list when a child is only partly
     * visible horizontally.
     */
    private int extraClipTop = 0;
    private int extraClipRight = 0;
    /**
     * Vertical overhang in pixels that drawChild allows below the list for partly visible
     * children.
     */
    private int extraClipBottom = 0;
    private String debugText = "";
    private OverScroller overScroller = null;
    /**
     * SCROLL_STATE_SETTLING is set when a scroll or fling starts, and computeScroll returns it to
     * SCROLL_STATE_IDLE once the scroller has finished.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private AccelerateDecelerateInterpolator accelerateDecelerateInterpolator =
            new AccelerateDecelerateInterpolator();
    private OnItemClickListener onItemClickListener = null;
    private OnItemFocusChangedListener onItemFocusChangedListener = null;

    public USimpleHorizontalListView(Context context) {
        super(context);
        initUI();
    }

    public USimpleHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initUI();
    }

    public USimpleHorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initUI();
    }

    /**
     * The list takes key focus itself. Children may draw outside its bounds, so a focused item can
     * be scaled without being cut off. The OverScroller uses an accelerate-decelerate curve for
     * the startScroll animations.
     */
    private void initUI() {
        setFocusable(true);
        setClipChildren(false);
        setClipToPadding(false);
        setChildrenDrawingOrderEnabled(true);
        overScroller = new OverScroller(getContext(), accelerateDecelerateInterpolator);
    }

    /**
     * Reads the styleable attributes; the pixel sizes default to 0, and the TypedArray is recycled
     * after the last read.
     */
    private void initAttrs(AttributeSet attrs) {
        final int ITEM_SPACING_DEFAULT = 0;
        final int MEASURED_ON_ITEM_MAX_COUNT_DEFAULT = 0;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.USimpleHorizontalListView);
        debugText = typedArray.getString(R.styleable.USimpleHorizontalListView_debugText);
        itemSpacing = typedArray.getDimensionPixelSize(R.styleable.USimpleHorizontalListView_itemSpacing, ITEM_SPACING_DEFAULT);
        extraClipLeft = typedArray.getDimensionPixelSize(R.styleable.USimpleHorizontalListView_extraClipLeft, 0);
        extraClipTop = typedArray.getDimensionPixelSize(R.styleable.USimpleHorizontalListView_extraClipTop, 0);
        extraClipRight = typedArray.getDimensionPixelSize(R.styleable.USimpleHorizontalListView_extraClipRight, 0);
        extraClipBottom = typedArray.getDimensionPixelSize(R.styleable.USimpleHorizontalListView_extraClipBottom, 0);
        measuredOnMaxItemCount = typedArray.getInt(R.styleable.USimpleHorizontalListView_measuredOnItemMaxCount, MEASURED_ON_ITEM_MAX_COUNT_DEFAULT);
        typedArray.recycle();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemFocusChangedListener(OnItemFocusChangedListener onItemFocusChangedListener) {
        this.onItemFocusChangedListener = onItemFocusChangedListener;
    }

    /**
     * Moves trick focus and selection straight to position with no scrolling. The bounds check is
     * against the current child count, so with no children every position throws. The old item is
     * cleared before the new one is set, and any pending post-scroll focus is dropped so it cannot
     * override this choice later.
     */
    public void setItemSelected(int position) {
        if (position < 0 || position > getChildCount() - 1) {
            throw new IllegalArgumentException("Out of index. position: " + position +
                    ", childCount: " + getChildCount());
        }
        if (NO_POSITION != selectedPosition) {
            onChildFocusChanged(getChildAt(selectedPosition), false);
        }
        onChildFocusChanged(getChildAt(position), true);
        selectedPosition = position;
        pendingFocusView = null;
    }

    /**
     * Builds every item view up front, one per adapter position, so nothing is recycled and
     * getItemCount decides the child count. Passing null restores the empty default adapter and
     * removes all children. Passing the adapter that is already set does nothing. Layout is
     * suspended while views are added and then requested once, and the selection is reset to the
     * first item.
     */
    public void setAdapter(Adapter adapter) {
        if (adapter == null) {
            this.adapter = simpleAdapter;
            removeAllViews();
            return;
        }
        if (this.adapter != adapter) {
            this.adapter = adapter;
            eatRequestLayout(true);
            removeAllViews();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                View itemView = adapter.getView(this, i);
                itemView.setFocusable(false);
                itemView.setFocusableInTouchMode(false);
                if (itemView == null) {
                    throw new NullPointerException("getView() return null. position: " + i);
                }
                addView(itemView);
            }
            selectedPosition = 0;
            pendingFocusView = null;
            eatRequestLayout(false);
            requestLayout();
        }
    }

    /**
     * Whenever the list gains or loses focus, the selected child's trick focus follows the list's
     * own focus, while its selected state is kept true in both cases. A selectedPosition beyond
     * the current children is reset to 0 first, so getChildAt cannot return null here.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (getChildCount() == 0) {
            return;
        }
        if (selectedPosition > getChildCount() - 1) {
            selectedPosition = 0;
        }
        fixedOnChildFocusChanged(getChildAt(selectedPosition), gainFocus, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Returns without measuring while a rebuild is in progress.
        if (layoutRequestEaten) {
            return;
        }
        measureHorizontal(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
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
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Each child is measured against the list's specs including its margins. Height is the tallest
     * child. Width is the sum of the child widths plus one itemSpacing per gap; for example,
     * widths 100, 120 and 80 with spacing 10 give 300 + 2 × 10 = 320, which resolveSizeAndState
     * then fits to the parent's width spec.
     */
    private void measureHorizontal(int widthMeasureSpec, int heightMeasureSpec) {
        int sumChildWidth = 0, sumMaxItemWidth = 0, maxChildWidth = 0;
        int sumChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            // A MATCH_PARENT width is refused because each child is measured against the list's
            // own width.
            if (LayoutParams.MATCH_PARENT == ((MarginLayoutParams) itemView.getLayoutParams()).width) {
                throw new IllegalStateException("view LayoutParams.width not allow MATCH_PARENT position: " + i);
            }
            measureChildWithMargins(itemView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            maxChildWidth = Math.max(maxChildWidth, itemView.getMeasuredWidth());
            sumChildHeight = Math.max(sumChildHeight, itemView.getMeasuredHeight());
            sumChildWidth += itemView.getMeasuredWidth();
            // Only the first measuredOnMaxItemCount children add to this partial sum; the loop
            // still measures every child so each one has a size for layout.
            if (i < measuredOnMaxItemCount) {
                sumMaxItemWidth += itemView.getMeasuredWidth();
            }
        }
        // With measuredOnMaxItemCount = 2, widths 100 and 120 and spacing 10, the width is 100 +
        // 120 + 10 = 230, whatever the parent's width spec allows.
        if (measuredOnMaxItemCount > 0) {
            // 宽度只按前 measuredOnMaxItemCount 项计算
            setMeasuredDimension(
                    MeasureSpec.makeMeasureSpec(sumMaxItemWidth + (itemSpacing * (measuredOnMaxItemCount - 1)),
                            MeasureSpec.EXACTLY),
                    resolveSizeAndState(sumChildHeight,
                            heightMeasureSpec, MeasureSpec.EXACTLY));
        } else { // 不设置最大值的测量
            setMeasuredDimension(
                    resolveSizeAndState(sumChildWidth + (itemSpacing * Math.max(0, (getChildCount() - 1))),
                            widthMeasureSpec, MeasureSpec.EXACTLY),
                    resolveSizeAndState(sumChildHeight,
                            heightMeasureSpec, MeasureSpec.EXACTLY));
        }
    }

    /**
     * Lays the children out from x = 0 and then makes the selection state consistent: every other
     * child loses trick focus, and the selected child gets it only if the list has focus. If no
     * scroll animation is running and the selected child sticks out past either edge, all children
     * are shifted to bring it back in.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layoutRequestEaten) {
            return;
        }
        layoutHorizontal(l, t, r, b);
        MLog.d(TAG, "selectedPosition: " + selectedPosition);
        // The bounds check covers the case where the item count has shrunk below the stored
        // selection.
        if (NO_POSITION != selectedPosition && selectedPosition < getChildCount()) {
            // 非选中项全部设置非focus,selected
            for (int i = 0; i < getChildCount(); i++) {
                View itemView = getChildAt(i);
                if (childHasFocus(itemView) && i != selectedPosition) {
                    onChildFocusChanged(itemView, false);
                }
            }
            final View selectedChild = getChildAt(selectedPosition);
            if (hasFocus()) {
                if (!childHasFocus(selectedChild)) {
                    onChildFocusChanged(selectedChild, true);
                }
            } else {
                fixedOnChildFocusChanged(selectedChild, false, true);
            }
            // 如果选中项超出可视区域, 平移所有子项
            if (overScroller.isFinished()) {
                if (selectedChild.getLeft() < 0) {
                    // Example: left = -40, width 100, position 2 gives a shift of 40 + 100 = 140
                    // to the right, so the item's left moves to 100 and leaves one item's width of
                    // room before it. The first item is only brought to exactly 0.
                    int offsetValue = Math.abs(selectedChild.getLeft());
                    if (selectedPosition != 0) {
                        offsetValue += selectedChild.getMeasuredWidth();
                    }
                    offsetChildrenHorizontal(offsetValue);
                }
                if (selectedChild.getRight() > getMeasuredWidth()) {
                    // The right side mirrors this: right = 1040 in a 1000-pixel list at a middle
                    // position gives a shift of 40 + width to the left; the last item is only
                    // brought flush with the right edge.
                    int offsetValue = Math.abs(selectedChild.getRight() - getMeasuredWidth());
                    if (selectedPosition != getChildCount() - 1) {
                        offsetValue += selectedChild.getMeasuredWidth();
                    }
                    offsetChildrenHorizontal(-offsetValue);
                }
            }
        }
    }

    /**
     * Because layout always restarts at x = 0, any earlier scroll offset is lost and the first
     * item is shown again. With widths 100 and 120 and spacing 10 the lefts are 0 and 110, and a
     * third child starts at 240. Children are laid out at their measured size with top 0, and the
     * passed bounds are not used.
     */
    private void layoutHorizontal(int l, int t, int r, int b) {
        int sumWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            int left = i * itemSpacing + sumWidth;
            View itemView = getChildAt(i);
            itemView.layout(left, 0, left + itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
            sumWidth += itemView.getMeasuredWidth();
        }
    }

    /**
     * Directional keys are sent to the list's own handlers while it has children. Other keys that
     * CommonUtils.isKeyEventOk accepts go to handleKeyCenter, and everything else takes the normal
     * dispatch path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (getChildCount() == 0) {
            return super.dispatchKeyEvent(event);
        }
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return handleKeyLeft(event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return handleKeyRight(event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return handleKeyUp(event);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return handleKeyDown(event);
        }
        if (CommonUtils.isKeyEventOk(event)) {
            return handleKeyCenter(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Up and down are never consumed here, so they can move focus out of the list.
     */
    private boolean handleKeyDown(KeyEvent event) {
        return false;
    }

    private boolean handleKeyUp(KeyEvent event) {
        return false;
    }

    /**
     * Consumes both key actions, but the click fires only on ACTION_DOWN, so a single press
     * produces one click.
     */
    private boolean handleKeyCenter(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != onItemClickListener && NO_POSITION != selectedPosition) {
                onItemClickListener.onItemClick(this, selectedPosition);
            }
        }
        return true;
    }

    /**
     * Returns true when the key was used. Returning false on the first item lets the framework
     * move focus elsewhere. A long press on ACTION_DOWN flings the content toward its start.
     * Pressing left while the content is moving left stops the animation at the nearest fully
     * shown item. Otherwise the selection moves one item left, and the list scrolls when the item
     * before the target is off-screen, so one more item is revealed.
     */
    private boolean handleKeyLeft(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.isLongPress()) {
                // 左面第一, 右面最后一项滚动距离
                View firstVisibleView = getChildAt(0);
                View lastVisibleView = getChildAt(getChildCount() - 1);
                // Overflow of the content past the visible width: for content that is 1500 pixels
                // wide in a 1000-pixel list, distance is 500. When distance is 0 or less
                // everything already fits and no fling starts.
                int distance = lastVisibleView.getRight() - firstVisibleView.getLeft() - getMeasuredWidth();
                if (distance > 0) {
                    scrollState = SCROLL_STATE_SETTLING;
                    // The scroller's X stands for the first child's left; the limits -distance..0
                    // keep that left between 0 and -distance, and the positive velocity moves the
                    // content right, toward the first item.
                    overScroller.fling(firstVisibleView.getLeft(), 0, ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity(), 0, -distance, 0, 0, 0);
                    invalidate();
                    MLog.d(TAG, "fling");
                    return true;
                }
            }
            if (isOnScrolling()) { // 正在滚动
                // A negative remaining X distance means the content is still moving left, as a
                // right-key scroll does, so a left press halts it instead of queueing a step.
                if (isOnScrollingLeft()) {
                    // 最后一项右最进的
                    int lastRightVisibleItemPosition = selectedPosition;
                    // Searches from the end for the last item whose right edge is inside the list;
                    // the current selection is kept if none qualifies.
                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        View itemView = getChildAt(i);
                        if (itemView.getRight() < getMeasuredWidth()) {
                            lastRightVisibleItemPosition = i;
                            break;
                        }
                    }
                    selectedPosition = lastRightVisibleItemPosition;
                    onChildFocusChanged(getChildAt(selectedPosition), true);
                    overScroller.abortAnimation();
                    pendingFocusView = null;
                    return true;
                }
            }
            final int nextPosition = selectedPosition - 1;
            if (nextPosition < 0) { // first item
                return false;
            }
            // Checks the item one beyond the target so that, after scrolling, a neighbour is
            // visible before the new selection. On position 1 there is none, so the target's own
            // left is used.
            int overNext = nextPosition - 1;
            final int nextLeft;
            if (overNext >= 0) {
                final View overNextChild = getChildAt(overNext);
                MLog.d(TAG, "overNextChild.getLeft(): " + overNextChild.getLeft() + ", overNext: " + overNext);
                nextLeft = overNextChild.getLeft();
            } else {
                final View nextChild = getChildAt(nextPosition);
                MLog.d(TAG, "nextChild.getLeft(): " + nextChild.getLeft() + ", nextPosition: " + nextPosition);
                nextLeft = nextChild.getLeft();
            }

            if (nextLeft < 0) { // 左面缺失
                final View firstVisibleView = getChildAt(0);
                onChildFocusChanged(getChildAt(selectedPosition), false);
                selectedPosition = nextPosition;
                pendingFocusView = getChildAt(nextPosition); // 滚动结束后设置
                scrollState = SCROLL_STATE_SETTLING;
                // Example: overNext left = -50 scrolls the content 50 pixels right, putting that
                // item at x = 0. Focus is applied only when the scroll ends, through
                // pendingFocusView in computeScroll.
                overScroller.startScroll(firstVisibleView.getLeft(), 0, Math.abs(nextLeft), 0);
                invalidate();
                return true;
            }
            // Here the target and its neighbour are both on-screen, so the selection moves at once
            // without scrolling.
            if (nextPosition >= 0) {
                // 非焦点View取消
                onChildFocusChanged(getChildAt(selectedPosition), false);
                onChildFocusChanged(getChildAt(nextPosition), true);
                // 焦点下一项
                selectedPosition = nextPosition;
                pendingFocusView = null;
                return true;
            }
        } else if (KeyEvent.ACTION_UP == event.getAction()) {
            if (event.isLongPress()) {
                // On release after a long press that is still scrolling, the animation is
                // retargeted so that it settles on an item instead of coasting.
                if (isOnScrolling()) {
                    // 左边, 最右一个左侧缺失的项
                    int firstLeftVisibleItemPosition = NO_POSITION;
                    // Scanning from the end finds the rightmost item that sticks out past the left
                    // edge.
                    for (int i = getChildCount() - 1; i >= 0; i--) {
                        View itemView = getChildAt(i);
                        if (itemView.getLeft() < 0) {
                            firstLeftVisibleItemPosition = i;
                            break;
                        }
                    }
                    if (firstLeftVisibleItemPosition != NO_POSITION) {
                        View lastRightVisibleView = getChildAt(firstLeftVisibleItemPosition);
                        // 获取滚动距离 dx
                        int dx;
                        if (firstLeftVisibleItemPosition > 0) {
                            // Example: previous width 100, spacing 10, item left = -30 gives dx =
                            // |100 + 10 - (-30)| = 140, so the item ends at x = 110 and the
                            // previous item at x = 0.
                            dx = Math.abs(getChildAt(firstLeftVisibleItemPosition - 1).getMeasuredWidth() + itemSpacing - lastRightVisibleView.getLeft());
                        } else {
                            dx = Math.abs(0 - lastRightVisibleView.getLeft());
                        }
                        selectedPosition = firstLeftVisibleItemPosition;
                        pendingFocusView = lastRightVisibleView; // 滚动结束后设置
                        scrollState = SCROLL_STATE_SETTLING;
                        // Starts from the first child's current left, matching the coordinate that
                        // computeScroll follows.
                        overScroller.startScroll(getChildAt(0).getLeft(), 0, dx, 0);
                        return true;
                    } else {
                        // 第一项获取焦点
                        selectedPosition = 0;
                        pendingFocusView = null;
                        scrollState = SCROLL_STATE_IDLE;
                        onChildFocusChanged(getChildAt(0), true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mirror of handleKeyLeft: a long press flings toward the end, a right press stops an
     * animation that is moving the content right, and otherwise the selection moves one item
     * right, scrolling when the item after the target is off-screen. Returning false on the last
     * item lets the framework move focus elsewhere.
     */
    private boolean handleKeyRight(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.isLongPress()) {
                // 左面第一, 右面最后一项滚动距离
                View firstVisibleView = getChildAt(0);
                View lastVisibleView = getChildAt(getChildCount() - 1);
                int distance = lastVisibleView.getRight() - firstVisibleView.getLeft() - getMeasuredWidth();
                if (distance > 0) {
                    scrollState = SCROLL_STATE_SETTLING;
                    // The negative velocity moves the content left toward the last item, with the
                    // first child's left held between -distance and 0.
                    overScroller.fling(firstVisibleView.getLeft(), 0, -ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity(), 0, -distance, 0, 0, 0);
                    invalidate();
                    MLog.d(TAG, "fling");
                    return true;
                }
            }
            if (isOnScrolling()) { // 正在滚动
                // A positive remaining X distance means the content is moving right, as a left-key
                // scroll does, so a right press halts it.
                if (isOnScrollingRight()) {
                    // 第一个左边完整显示的项
                    int firstLeftVisibleItemPosition = selectedPosition;
                    // Picks the first item whose left edge lies strictly inside the list; if there
                    // is none, the current selection is kept.
                    for (int i = 0; i < getChildCount(); i++) {
                        View itemView = getChildAt(i);
                        if (itemView.getLeft() > 0) {
                            firstLeftVisibleItemPosition = i;
                            break;
                        }
                    }
                    selectedPosition = firstLeftVisibleItemPosition;
                    onChildFocusChanged(getChildAt(selectedPosition), true);
                    overScroller.abortAnimation();
                    pendingFocusView = null;
                    return true;
                }
            }
            final int nextPosition = selectedPosition + 1;
            final int nextRight;
            if (nextPosition > getChildCount() - 1) { // last item
                return false;
            }
            int overNext = nextPosition + 1;
            if (overNext <= (getChildCount() - 1)) {
                final View overNextChild = getChildAt(overNext);
                MLog.d(TAG, "overNextChild.getRight(): " + overNextChild.getRight() + ", overNext: " + overNext);
                // Example: in a 1000-pixel list an overNext right of 1050 gives nextRight = 50,
                // which leads to a 50-pixel scroll to the left.
                nextRight = overNextChild.getRight() - getMeasuredWidth();
            } else {
                final View nextChild = getChildAt(nextPosition);
                MLog.d(TAG, "nextChild.getRight(): " + nextChild.getRight() + ", nextPosition: " + nextPosition);
                nextRight = nextChild.getRight() - getMeasuredWidth();
            }

            if (nextRight > 0) { // 右侧缺失
                final View firstVisibleView = getChildAt(0);
                onChildFocusChanged(getChildAt(selectedPosition), false);
                selectedPosition = nextPosition;
                pendingFocusView = getChildAt(nextPosition); // 滚动结束后设置
                scrollState = SCROLL_STATE_SETTLING;
                overScroller.startScroll(firstVisibleView.getLeft(), 0, -Math.abs(nextRight), 0);
                invalidate();
                return true;
            }
            // nextPosition is at least 1 here, so this branch runs whenever no scroll is needed.
            if (nextPosition >= 0) { // 焦点选下一项
                // 非焦点View取消
                onChildFocusChanged(getChildAt(selectedPosition), false);
                onChildFocusChanged(getChildAt(nextPosition), true);
                // 焦点下一项
                selectedPosition = nextPosition;
                pendingFocusView = null;
                return true;
            }
        } else if (KeyEvent.ACTION_UP == event.getAction()) {
            if (event.isLongPress()) {
                if (isOnScrolling()) {
                    // 右边，第一个右侧缺失的项
                    int firstRightVisibleItemPosition = NO_POSITION;
                    for (int i = 0; i < getChildCount(); i++) {
                        View itemView = getChildAt(i);
                        // Finds the first item that extends past the right edge.
                        if (itemView.getRight() > getMeasuredWidth()) {
                            firstRightVisibleItemPosition = i;
                            break;
                        }
                    }
                    if (firstRightVisibleItemPosition != NO_POSITION) {
                        View firstRightVisibleView = getChildAt(firstRightVisibleItemPosition);
                        // 获取滚动距离 dx
                        int dx;
                        if (firstRightVisibleItemPosition < getChildCount() - 1) {
                            // Shifts the content left until the item after this one ends flush
                            // with the right edge; for the last item, the item itself is aligned.
                            dx = Math.abs(getChildAt(firstRightVisibleItemPosition + 1).getRight() - getMeasuredWidth());
                        } else {
                            dx = Math.abs(firstRightVisibleView.getRight() - getMeasuredWidth());
                        }
                        selectedPosition = firstRightVisibleItemPosition;
                        pendingFocusView = firstRightVisibleView; // 滚动结束后设置
                        scrollState = SCROLL_STATE_SETTLING;
                        overScroller.startScroll(getChildAt(0).getLeft(), 0, -dx, 0);
                        return true;
                    } else {
                        // 最后一项获取焦点
                        selectedPosition = getChildCount() - 1;
                        pendingFocusView = null;
                        scrollState = SCROLL_STATE_IDLE;
                        onChildFocusChanged(getChildAt(selectedPosition), true);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Called during drawing. While the scroller runs, every child is shifted by the gap between
     * the scroller's X and the first child's left, so the first child tracks currX exactly.
     * Example: currX = -120 with the first left at -100 shifts every child by -20. When the
     * animation is over, the state goes back to idle and any pending focus is applied, following
     * whether the list itself has focus.
     */
    @Override
    public void computeScroll() {
        if (getChildCount() == 0) {
            return;
        }
        if (overScroller.computeScrollOffset()) {
            offsetChildrenHorizontal(overScroller.getCurrX() - getChildAt(0).getLeft());
            invalidate(); // 重绘制
        } else {
            scrollState = SCROLL_STATE_IDLE;
            if (null != pendingFocusView) {
                fixedOnChildFocusChanged(pendingFocusView, hasFocus(), true);
                pendingFocusView = null;
            }
        }
    }

    /**
     * When focus is gained, every other child first loses trick focus and selection, so only one
     * item shows as focused. The selected flag is then set separately from gainFocus, which lets
     * an unfocused list keep its selected item marked.
     */
    private void fixedOnChildFocusChanged(View view, boolean gainFocus, boolean selected) {
        if (gainFocus) {
            for (int i = 0; i < getChildCount(); i++) {
                View itemView = getChildAt(i);
                if (childHasFocus(itemView) && itemView != view) {
                    onChildFocusChanged(itemView, false);
                }
                if (itemView.isSelected() && itemView != view) {
                    itemView.setSelected(false);
                }
            }
        }

        onChildFocusChanged(view, gainFocus);
        view.setSelected(selected);
    }

    /**
     * True from the start of a scroll or fling until computeScroll sees the scroller finish.
     */
    private boolean isOnScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    private boolean isOnScrollingLeft() {
        // Remaining X distance, not a true velocity; its sign gives the direction in which the
        // first child's left is still moving.
        int curVelocity = overScroller.getFinalX() - overScroller.getCurrX();
        return curVelocity < 0;
    }

    private boolean isOnScrollingRight() {
        int curVelocity = overScroller.getFinalX() - overScroller.getCurrX();
        return curVelocity > 0;
    }

    /**
     * Forwards focus to UTrickFocusHelper children and mirrors it into the selected state in
     * either branch. The listener gets the index from indexOfChild, which is -1 for a view that is
     * not a child.
     */
    private void onChildFocusChanged(View view, boolean gainFocus) {
        if (view instanceof UTrickFocusHelper) {
            UTrickFocusHelper trickFocusHelper = (UTrickFocusHelper) view;
            trickFocusHelper.onTrickFocusChanged(gainFocus);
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
     * A child counts as focused when it has real focus or, as a UTrickFocusHelper, reports trick
     * focus.
     */
    private boolean childHasFocus(View itemView) {
        if (itemView instanceof UTrickFocusHelper) {
            return itemView.hasFocus() || ((UTrickFocusHelper) itemView).isTrickFocused();
        }
        return itemView.hasFocus();
    }

    /**
     * Scrolling is done by moving each child's bounds, so scrollX stays at 0 and the children's
     * own positions give the scroll offset.
     */
    private void offsetChildrenHorizontal(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            itemView.offsetLeftAndRight(offset);
        }
    }

    private void offsetChildrenVertical(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View itemView = getChildAt(i);
            itemView.offsetTopAndBottom(offset);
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
        // Children entirely left or right of the list, or sticking out above or below it, are not
        // drawn at all.
        if (child.getRight() < 0 || child.getLeft() > getMeasuredWidth() ||
                child.getTop() < 0 || child.getBottom() > getMeasuredHeight()) {
            return true;
        }
        // handle drawing scale focused
        if (childHasFocus(child)) {
            if (child.getLeft() >= 0 && child.getRight() <= getMeasuredWidth()) {
                return super.drawChild(canvas, child, drawingTime);
            }
        }
        // draw edge no clip
        if (child.getLeft() >= 0 && child.getRight() <= getMeasuredWidth()) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int saveCount = canvas.save();
        // An item cut by the left or right edge is clipped to the list's width, while extraClipTop
        // and extraClipBottom give it vertical room to overhang.
        canvas.clipRect(0, -extraClipTop,
                getMeasuredWidth(), getMeasuredHeight() + extraClipBottom);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saveCount);
        return more;
    }

    /**
     * Must be turned off again after a batch of changes, or measuring, layout and drawing stay
     * suspended.
     */
    private void eatRequestLayout(boolean eat) {
        this.layoutRequestEaten = eat;
    }

    /**
     * Supplies the item count and one view per position; setAdapter reads every position once and
     * adds each returned view as a child.
     */
    public static abstract class Adapter<T extends View> {
        public abstract int getItemCount();

        public abstract T getView(ViewGroup parent, int position);
    }

    /**
     * Empty data source with no views, used as the default adapter.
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

    /**
     * Minimal UTrickFocusHelper view that never reports trick focus, serving as the view type of
     * the default adapter.
     */
    private static class SimpleView extends View implements UTrickFocusHelper {

        public SimpleView(Context context) {
            super(context);
        }

        @Override
        public void onTrickFocusChanged(boolean focused) {

        }

        @Override
        public boolean isTrickFocused() {
            return false;
        }
    }

    /**
     * Gets the child index and whether trick focus was gained or lost, each time an item's focus
     * state is changed.
     */
    public interface OnItemFocusChangedListener {
        void onItemFocusChanged(ViewGroup parent, int position, boolean gainFocus);
    }

    /**
     * Called with the selected index when a key accepted by handleKeyCenter is pressed down.
     */
    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, int position);
    }
}
