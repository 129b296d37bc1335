package com.sky.shadowui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sky.shadowui.MLog;
import com.sky.shadowui.R;
import com.sky.shadowui.WeakReferenceHandler;
import com.sky.shadowui.callback.UItemClickListener;
import com.sky.shadowui.callback.UItemFocusChangedListener;
import com.sky.shadowui.callback.UItemLongClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the handler callback so that click messages posted from dispatchKeyEvent come back
 * into handleMessage on the handler's thread.
 */
public class URecyclerView extends RecyclerView implements WeakReferenceHandler.IHandlerCallback {
    private static final String TAG = "URecyclerView";

    /**
     * flyUp and flyDown stop adding distance once the pending scroll is more than this many step
     * distances; with a 220 px step, a held key can queue at most 880 px ahead.
     */
    private static final int MAX_MULTIPLE_SPEED = 4;
    /**
     * One decelerating curve shared by every instance and passed to the reflected ViewFlinger
     * smoothScrollBy.
     */
    private static final Interpolator mInterpolator = new DecelerateInterpolator();

    private OnScrollEndListener mOnScrollEndListener;
    private UItemFocusChangedListener mOnItemFocusListener;
    private UItemClickListener mOnItemClickListener;
    private UItemLongClickListener mOnItemLongClickListener;
    private View.OnKeyListener mKeyListener;
    /**
     * Children that attached while heavy binding was deferred; bindView binds them to their
     * current positions and then clears the list. It is created only when initRecycler succeeds.
     */
    private ArrayList<View> mAttachedViewArray;
    /**
     * Obtained by reflection in initRecycler so that deferred views can be rebound with
     * bindViewToPosition; it stays null if the lookup fails, and bindView then does nothing.
     */
    private RecyclerView.Recycler mRecycler;
    /**
     * Found by reflection on the flinger in initSmoothScrollMethod so a custom duration and
     * interpolator can be passed; if either is null, smoothScrollBy falls back to the public
     * smoothScrollBy.
     */
    private Method mSmoothScrollMethod;
    private Object mViewFlinger;
    /**
     * Per-side item spacing set once by setItemSpaces; the same Rect is shared with
     * SpacesItemDecoration and read along the main axis by getItemSpaceTop/getItemSpaceBottom.
     */
    private Rect mSpacesRect;
    /**
     * Extra edge padding that SpacesItemDecoration adds to items in the first and last rows and
     * columns, and that scrollUp/scrollDown add when aligning an edge row.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;
    /**
     * Positions of the last highlight and un-highlight performed by deleteView; lostFocus resets
     * both to -1.
     */
    protected int mLastAnimOutPosition = -1;
    protected int mLastAnimInPosition = -1;
    private int mOrientation = OrientationHelper.VERTICAL;//横向与竖向
    /**
     * -1 means not yet known: getScrollDistance then derives one step from the first child's
     * main-axis size plus spacing and caches it.
     */
    private int mScrollDistance = -1;// 默认设置为-1
    /**
     * Adapter position of the highlighted item; while flying it is only approximate, and
     * getSelectedPosition reports -1 instead.
     */
    protected int mPosition = 0;//当前选中的位置
    /**
     * Column of mPosition (position % mColumnCount). It is kept while flying so that the item
     * chosen at landing stays in the same column.
     */
    private int mLastColumn = 0;//当前所在列
    /**
     * The previous virtual key; two identical row keys in a row are what start or continue flying.
     */
    private int mLastVirtualKeyCode = -1;
    /**
     * Span count from the GridLayoutManager, or 1 for a LinearLayoutManager; all row and column
     * arithmetic divides by it.
     */
    private int mColumnCount = 1;
    /**
     * Set only from outside; upEvent uses it, not mColumnCount, to decide whether UP leaves the
     * first row.
     */
    private int mNumColumns = 0;
    /**
     * True once the selected item's first layout has been handled; setAdapter, notifyResetData and
     * setSelectedItem for an item with no view clear it, so initFirstShowView highlights the item
     * again when it is laid out.
     */
    protected boolean isLoaded = false;
    protected boolean isFocus = false;
    private boolean isScrolling = false;//标记是否在滚动的flag
    protected boolean isFlying = false;//标记是否在快速滚动
    private boolean waitScrolling = false;//等待滚动结束
    /**
     * One of the SCROLL_TYPE_* values; isNeedScrollDown/isNeedScrollUp and isNeedScrollToCenter
     * read it.
     */
    private int mScrollType = SCROLL_TYPE_ON_LAST;//规定列表的移动滚动模式
    private boolean isFocusViewOnFrontEnable = false;//DrawChild时的图层的顺序，参照zIndex
    private int extraClipLeft, extraClipTop, extraClipRight, extraClipBottom;
    /**
     * Pending scroll along the main axis in pixels, positive toward the end of the list. Each
     * scroll request adds to it, onScrolled subtracts the distance actually scrolled, and zero
     * (DEVIATION) means nothing is pending.
     */
    protected int mLeftDistance = 0;
    /**
     * Window-space edges of the highlighted row, saved before a scroll and already shifted by the
     * pending distance; scrollExtraForEnd looks for the row that lands on these edges.
     */
    private int mLastViewBottom = -1;
    private int mLastViewTop = -1;
    /**
     * DIRECTION_UP, DIRECTION_DOWN or DIRECTION_NONE; setFinalStatus resets it to NONE once flying
     * ends.
     */
    private int mFlyDirection;
    /**
     * When set, left/right in the first or last column wraps to the neighbouring row instead of
     * returning ERROR_POSITION; setLayoutManager clears both flags for single-span layouts.
     */
    private boolean isSupportVRightKey = false;
    private boolean isSupportVLeftKey = false;
    /**
     * Set to false when flying starts, so isNeedBind defers heavy binding, and back to true in
     * bindView so the rebinding it triggers takes the full path.
     */
    private boolean isStartBind = true;
    private boolean isDelayBindEnable = false;
    /**
     * When true, scrollOneByOne highlights the next item right away only at list edges, and the
     * ACTION_UP of the arrow key does it otherwise; setSelectAfterKeyDown makes scrollOneByOne
     * always highlight at once.
     */
    private boolean isSelectAfterKeyUp = true;
    protected boolean isFlowSmooth = true;//判别逻辑是平滑flow还是快速
    /**
     * Whether the item keeps its selected state when the list loses focus.
     */
    private boolean keepSelectionState = false;
    /**
     * The last view passed to scaleOut; the drawing-order callback draws it after every other
     * child.
     */
    private View frontView;
    /**
     * Set by deleteItem and cleared 500 ms later; while it is set, arrow keys and click messages
     * are ignored.
     */
    private boolean isDeleting = false;//判别列表中的item是否正在被删除
    private OnScrollBarStatusListener mOnScrollBarStatusListener;
    private String debugText = "";

    /**
     * Orientation-independent key meanings: ROW moves across rows along the scroll axis, and ONE
     * moves one item within a row.
     */
    protected static final int VIRTUAL_KEY_CODE_NEXT_ROW = 1;
    protected static final int VIRTUAL_KEY_CODE_PRE_ROW = 2;
    protected static final int VIRTUAL_KEY_CODE_PRE_ONE = 3;
    protected static final int VIRTUAL_KEY_CODE_NEXT_ONE = 4;
    /**
     * Pixel tolerance used when comparing edges and the pending distance; with 0, the comparisons
     * are exact.
     */
    private static final int DEVIATION = 0;
    /**
     * ERROR_POSITION means the move is past an edge: move() calls the scroll-end listener and
     * returns false so the key can leave the list. NONE_POSITION means the key is consumed and
     * nothing moves.
     */
    private static final int ERROR_POSITION = -1;
    private static final int NONE_POSITION = -2;
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 0;
    private static final int DIRECTION_NONE = -1;

    private static final int MSG_CLICK_EVENT = 10;
    private static final int TYPE_CLICK = 1;
    private static final int TYPE_LONG_CLICK = 2;
    /**
     * Scroll modes: ON_LAST scrolls only when the target is not fully visible, and ALWAYS_CENTER
     * centres the target row while few rows are laid out. ALWAYS_LEFT_ONE has no branch of its own
     * here and follows the general rules.
     */
    public static final int SCROLL_TYPE_ON_LAST = 0;
    public static final int SCROLL_TYPE_ALWAYS_LEFT_ONE = 1;
    public static final int SCROLL_TYPE_ALWAYS_CENTER = 2;

    /**
     * Receives the delayed click and long-click messages that dispatchKeyEvent posts.
     */
    private WeakReferenceHandler handler= new WeakReferenceHandler(this);

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case MSG_CLICK_EVENT:
                if (isDeleting || isFlying) {
                    Log.w(TAG, "handlerMessage, MSG_CLICK_EVENT, type: " + msg.arg1 +
                            ", position: " + msg.arg2 + ", isDeleting: " + isDeleting + ", isFlying: " + isFlying);
                    return;
                }

                int position = msg.arg2;
                View view = findViewByPosition(position);
                if (view == null) {
                    Log.w(TAG, "handlerMessage, MSG_CLICK_EVENT, type: " + msg.arg1 + ", position: " +
                            msg.arg2 + ", itemView is null");
                    return;
                }

                if (msg.arg1 == TYPE_CLICK) {
                    // Copied to a local so that the null check and the call use the same listener.
                    UItemClickListener onItemClickListener = mOnItemClickListener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(URecyclerView.this, view, position);
                    }
                } else if (msg.arg1 == TYPE_LONG_CLICK) {
                    UItemLongClickListener onItemLongClickListener = mOnItemLongClickListener;
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(URecyclerView.this, view, position);
                    }
                }
                break;
        }
    }

    /**
     * 滚动到列表边界时的回调
     */
    public interface OnScrollEndListener {
        void onScrollToBottom(int keyCode);

        void onScrollToTop(int keyCode);
    }

    public URecyclerView(Context context) {
        this(context, null);
    }

    public URecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Styled attributes are read only when inflated from XML; init() then runs in both cases.
     * setDelayBindEnable runs before any adapter is set, so its UAdapter check cannot fail here.
     * Note that focusViewOnFrontEnable defaults to true from XML but stays false for an instance
     * created in code.
     */
    public URecyclerView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            //解析 attrs.xml
            final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.URecyclerView);
            final int horizontalSpace = typedArray.getDimensionPixelSize(
                    R.styleable.URecyclerView_itemHorizontalSpacing, 0);
            final int verticalSpace = typedArray.getDimensionPixelSize(
                    R.styleable.URecyclerView_itemVerticalSpacing, 0);
            debugText = typedArray.getString(R.styleable.URecyclerView_debugText);
            extraClipLeft = typedArray.getDimensionPixelSize(
                    R.styleable.URecyclerView_extraClipLeft, 0);
            extraClipTop = typedArray.getDimensionPixelSize(
                    R.styleable.URecyclerView_extraClipTop, 0);
            extraClipRight = typedArray.getDimensionPixelSize(
                    R.styleable.URecyclerView_extraClipRight, 0);
            extraClipBottom = typedArray.getDimensionPixelSize(
                    R.styleable.URecyclerView_extraClipBottom, 0);
            keepSelectionState = typedArray.getBoolean(
                    R.styleable.URecyclerView_keepSelectionState, false);
            final boolean supportVLeftKey = typedArray.getBoolean(
                    R.styleable.URecyclerView_supportVLeftKey, false);
            final boolean supportVRightKey = typedArray.getBoolean(
                    R.styleable.URecyclerView_supportVRightKey, false);
            final boolean isFocusViewOnFront = typedArray.getBoolean(
                    R.styleable.URecyclerView_focusViewOnFrontEnable, true);
            final boolean isDelayBindEnable = typedArray.getBoolean(
                    R.styleable.URecyclerView_delayBindEnable, false);
            typedArray.recycle();
            // The spacing is halved and put on both sides of every item, so two neighbours end up
            // one full spacing apart: itemHorizontalSpacing 20 gives 10 left and 10 right, so 20
            // px between items.
            if (horizontalSpace != 0 || verticalSpace != 0) {
                //间距平分到item两侧
                setItemSpaces(horizontalSpace / 2, verticalSpace / 2, horizontalSpace / 2, verticalSpace / 2);
            }

            setSupporExtraKey(supportVLeftKey, supportVRightKey);
            setFocusViewOnFrontEnable(isFocusViewOnFront);
            setDelayBindEnable(isDelayBindEnable);
        }
        init();
    }

    public void setOnScrollEndListener(final OnScrollEndListener onScrollEndListener) {
        mOnScrollEndListener = onScrollEndListener;
    }

    @Override
    public void setOnKeyListener(final View.OnKeyListener listener) {
        mKeyListener = listener;
    }

    public void setItemFocusChangedListener(UItemFocusChangedListener listener) {
        mOnItemFocusListener = listener;
    }

    public void setItemClickListener(UItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setItemLongClickListener(UItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setSelectAfterKeyDown() {
        isSelectAfterKeyUp = false;
    }

    /**
     * 设置滚动条可滚动状态接口
     */
    public void setOnScrollBarStatusListener(OnScrollBarStatusListener listener) {
        mOnScrollBarStatusListener = listener;
    }

    /**
     * Children are not clipped so that scaled items can overflow their bounds. The following hooks
     * install the smooth-scroll reflection, the first-layout highlight, the drawing order, the
     * scroll tracking and the item animator.
     */
    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClipToPadding(false);
        setClipChildren(false);
        setHasFixedSize(true);

        initSmoothScrollMethod();
        initFirstShowView();
        initFocusViewOnFront();
        initScrollEvent();
        initDeletingItemAnimator();
    }

    /**
     * Reads RecyclerView's private recycler field by reflection; any failure is only printed,
     * which leaves mRecycler and mAttachedViewArray null and delayed binding without its final
     * rebind.
     */
    private void initRecycler() {
        try {
            Field field = RecyclerView.class.getDeclaredField("mRecycler");
            field.setAccessible(true);
            mRecycler = (RecyclerView.Recycler) field.get(this);
            mAttachedViewArray = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View[] mNextFocusUpView;
    private int mOffsetY;
    private int mOffsetX;

    public void setNextFocusUpView(View... views) {
        mNextFocusUpView = views;
    }

    public void setNumColumns(int mNumColumns) {
        this.mNumColumns = mNumColumns;
    }

    /**
     * Gives focus to the first candidate that can show something: a ViewGroup with at least one
     * child, or any other view that is VISIBLE. Returns false when none qualifies, and focus then
     * stays where it is.
     */
    private boolean focusToTop() {
        if (mNextFocusUpView != null && mNextFocusUpView.length > 0) {
            for (View v : mNextFocusUpView) {
                if (v instanceof ViewGroup) {
                    if (((ViewGroup) v).getChildCount() > 0) {
                        v.requestFocus();
                        return true;
                    }
                } else {
                    if (v.getVisibility() == View.VISIBLE) {
                        v.requestFocus();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * getSelectedPosition is -1 while flying, hence the flag check. With mNumColumns 4 and item 2
     * selected, 2 - 4 = -2 < 0, so focus moves to the up views; move() still goes on with its own
     * handling afterwards.
     */
    private void upEvent() {
        final int to = getSelectedPosition() - mNumColumns;
        if (!isFlying && to < 0) {
            focusToTop();
        }
    }

    /**
     * Looks up the flinger object and its four-argument smoothScrollBy by reflection; on failure
     * both may stay null and smoothScrollBy uses the public API instead.
     */
    private void initSmoothScrollMethod() {
        try {
            // 通过 RecyclerView 的 mViewFlinger 对象拿到 smoothScrollBy 的 Method 用于动画滚动
            Field field = RecyclerView.class.getDeclaredField("mViewFlinger");
            field.setAccessible(true);
            mViewFlinger = field.get(this);

            mSmoothScrollMethod = mViewFlinger.getClass().getDeclaredMethod(
                    "smoothScrollBy", int.class, int.class, int.class, Interpolator.class);
            mSmoothScrollMethod.setAccessible(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首次显示时处理选中位置的view
     */
    private void initFirstShowView() {
        // Tracks attach and detach events: the deferred-bind list gains views that attach while
        // binding is deferred, and loses views that detach before they are bound.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (isDelayBindEnable && mAttachedViewArray != null && mAttachedViewArray.contains(view)) {
                    mAttachedViewArray.remove(view);
                }
            }

            @Override
            public void onChildViewAttachedToWindow(final View view) {
                // isNeedBind is false while flying with delayed binding on; the list exists only
                // once delayed binding has been enabled.
                if (!isNeedBind() && mAttachedViewArray != null) {
                    mAttachedViewArray.add(view);
                }

                int position = getChildAdapterPosition(view);
                // Waits for a global layout pass so that the selected view's window location is
                // valid, then removes the listener so the block runs once per view.
                if (!isLoaded && position == mPosition) {
                    view.getViewTreeObserver().addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    if (!isLoaded) {
                                        // Records where the row sits before any flight, so later
                                        // edge matching has a reference.
                                        saveViewLocationBeforeFly(view);
                                        // Highlights only when the list has focus, because
                                        // scaleOut returns early otherwise; without focus,
                                        // keepSelectionState just marks the item selected.
                                        if (isFocus) {
                                            MLog.d(TAG, "first focus" + getChildAdapterPosition(view));
                                            flowMoveTo(view, DEVIATION);
                                            scaleOut(view, position);
                                        } else if (keepSelectionState) {
                                            view.setSelected(true);
                                        }

                                        if (mOnScrollBarStatusListener != null) {
                                            mOnScrollBarStatusListener.onScrollBarStatus(
                                                    canScrollUp(), canScrollDown());
                                        }
                                        isLoaded = true;
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * 让获得焦点的view最后绘制，显示在最上层
     */
    private void initFocusViewOnFront() {
        // Returns the child index to draw at each step, with frontView moved to the end. With 5
        // children and frontView at index 1, steps 0..4 draw 0, 2, 3, 4, 1.
        setChildDrawingOrderCallback(new ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int iteration) {

                if (!isFocusViewOnFrontEnable) {
                    return iteration;
                }

                if (frontView == null) {
                    return iteration;
                }

                int frontPosition = indexOfChild(frontView);

                if (frontPosition < 0) {
                    return iteration;
                }

                if (iteration < frontPosition) {
                    return iteration;
                }

                if (iteration == childCount - 1) {
                    return frontPosition;
                }

                return iteration + 1;
            }
        });
    }

    /**
     * 滚动事件
     */
    private void initScrollEvent() {
        // Keeps isScrolling in step with the scroll state, and in onScrolled counts the pending
        // distance down to decide when a flight or a step has finished.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                MLog.d(TAG, "onScrollStateChanged:" + newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Reaching IDLE also ends any waitScrolling hold set by
                        // processSpecialKeyEvent, so the next key is handled normally.
                        isScrolling = false;
                        waitScrolling = false;

                        if (mOnScrollBarStatusListener != null) {
                            mOnScrollBarStatusListener.onScrollBarStatus(canScrollUp(), canScrollDown());
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only the main-axis delta counts: if 300 px were pending and onScrolled reports
                // dy 120, 180 px remain.
                if (mLeftDistance != DEVIATION) {
                    if (mOrientation == LinearLayoutManager.VERTICAL) {
                        mLeftDistance -= dy;
                    } else {
                        mLeftDistance -= dx;
                    }
                }

                // 剩余距离在误差范围内时直接结束滚动
                if (Math.abs(mLeftDistance) <= DEVIATION && mLeftDistance != DEVIATION) {
                    MLog.d(TAG, "deviation process:" + mLeftDistance);
                    stopScroll();
                    scrollExtraForEnd();
                } else {
                    // While flying, the flight ends at the list edge by selecting the edge row, or
                    // once the pending distance is used up by aligning to the saved row edge.
                    if (isFlying) {
                        if (mFlyDirection == DIRECTION_UP && !canScrollUp()) {
                            MLog.d(TAG, "scroll end on top!");
                            // In the top case the child index equals the column, because child 0
                            // starts the first laid-out row.
                            int position = mLastColumn;
                            setFinalStatus(position);
                        } else if (mFlyDirection == DIRECTION_DOWN && !canScrollDown()) {
                            MLog.d(TAG, "scroll end on bottom!");
                            // Child index in the last laid-out row at the remembered column: with
                            // 10 children, 4 columns and column 3, (9 / 4) * 4 + 3 = 11, which is
                            // then clamped to child 9.
                            int position = (getChildCount() - 1) / mColumnCount * mColumnCount + mLastColumn;
                            while (position > getChildCount() - 1) {
                                position = getChildCount() - 1;
                            }
                            setFinalStatus(position);
                        } else if (mLeftDistance == DEVIATION) {
                            MLog.d(TAG, "scroll end!(mLeftDistance == 0)");
                            scrollExtraForEnd();
                        }
                    } else {
                        // A normal step has finished scrolling, so the selection is highlighted
                        // now.
                        if (mLeftDistance == DEVIATION) {
                            scaleOut(findViewByPosition(mPosition), mPosition);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置item动画，change动画时长为0
     */
    private void initDeletingItemAnimator() {
        // A change duration of 0 makes item updates swap at once; MetroItemAnimator carries the
        // old scale over to the new holder.
        DefaultItemAnimator itemAnimator = new MetroItemAnimator();
        itemAnimator.setChangeDuration(0);
        setItemAnimator(itemAnimator);
    }

    /**
     * Called when a flight ends. It rebinds every view that attached during the flight to its
     * current adapter position through the reflected recycler, and sets isStartBind first so the
     * resulting onBindViewHolder calls see isNeedBind true and do the full bind.
     */
    private void bindView() {
        if (!isDelayBindEnable || mRecycler == null || mAttachedViewArray == null) {
            return;
        }

        isStartBind = true;
        for (View view : mAttachedViewArray) {
            int position = getChildAdapterPosition(view);
            mRecycler.bindViewToPosition(view, position);
            MLog.d(TAG, "bindViewToPosition:" + position);
        }
        mAttachedViewArray.clear();
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    protected void onFocusChanged(final boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        isFocus = gainFocus;
        if (gainFocus) {
            if (isLoaded) {
                View view = findViewByPosition(mPosition);
                scaleOut(view, mPosition);
                onFocusMoveTo(view);
            }
        } else {
            if (!gainFocus) {//没焦点
                lostFocus();
            }
        }
    }

    /**
     * 作用：释放当前的动画效果
     */
    protected void lostFocus() {
        //动画恢复
        View scaledView = findViewByPosition(mPosition);
        if (scaledView != null) {
            scaleIn(scaledView, mPosition);
            scaledView.setSelected(keepSelectionState);
        }

        mLastAnimOutPosition = -1;
        mLastAnimInPosition = -1;
    }

    protected void onFocusMoveTo(View view) {
        flowMoveTo(view, DEVIATION);
    }

    /**
     * Counts as scrolling while the list moves, while flying, or while a key is held back until
     * the scroll goes idle.
     */
    public boolean isScrolling() {
        return isScrolling || isFlying || waitScrolling;
    }

    public boolean isFlying() {
        return isFlying;
    }

    public void setSupporExtraKey(boolean supportLeft, boolean supportRight) {
        isSupportVLeftKey = supportLeft;
        isSupportVRightKey = supportRight;
    }

    public void setScrollType(int type) {
        mScrollType = type;
    }

    public void setFlowOffset(int x, int y) {
        mOffsetX = x;
        mOffsetY = y;
    }

    public void setFocusViewOnFrontEnable(boolean frontEnable) {
        isFocusViewOnFrontEnable = frontEnable;
    }

    /**
     * When the target has no view yet, isLoaded is cleared so the first-show listener highlights
     * it after it is laid out. Without focus, only the selected state moves; every
     * UTrickFocusHelper child is told whether it is the target (all get false when there is no
     * view). Then the selection is stored and the list jumps there.
     */
    public void setSelectedItem(int position) {
        View index = findViewByPosition(position);
        if (index == null) {
            isLoaded = false;
        } else {
            //非焦点状态
            if (!hasFocus()) {
                View oldView = findViewByPosition(mPosition);
                if (oldView != null) {
                    oldView.setSelected(false);
                }
                View view = findViewByPosition(position);
                if (view != null) {
                    view.setSelected(true);
                }
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof UTrickFocusHelper) {
                ((UTrickFocusHelper) view).onTrickFocusChanged(view == index);
            }
        }
        //设置item
        setSelectedItemWithOutScroll(position);
        //滚动到指定位置
        scrollToPosition(position);
    }

    /**
     * Sets the position and its column with no scrolling or highlighting: position 7 with 3
     * columns gives column 1.
     */
    public void setSelectedItemWithOutScroll(int position) {
        mPosition = position;
        mLastColumn = position % mColumnCount;
    }

    /**
     * Heavy binding runs when delayed binding is off... no: it is required to be on, and then runs
     * unless flying, or while bindView has marked a rebind in progress.
     */
    private boolean isNeedBind() {
        return isDelayBindEnable && (!isFlying || isStartBind);
    }

    private boolean isDelayBindEnable() {
        return isDelayBindEnable;
    }

    /**
     * Throws if delayed binding is turned on with an adapter that is not a UAdapter; the reflected
     * recycler is fetched only the first time it is needed.
     */
    public void setDelayBindEnable(boolean isDelayBindEnable) {
        if (isDelayBindEnable && getAdapter() != null && !(getAdapter() instanceof UAdapter)) {
            throw new IllegalArgumentException("Adapter is not instanceof MetroAdapter, it's not support DelayBind!");
        }

        this.isDelayBindEnable = isDelayBindEnable;

        if (isDelayBindEnable && mRecycler == null) {
            initRecycler();
        }
    }

    /**
     * -1 while flying, because mPosition is not settled then; findSelectedView returns null in
     * that case.
     */
    public int getSelectedPosition() {
        return isFlying ? -1 : mPosition;
    }

    public View findSelectedView() {
        int selectedPosition = getSelectedPosition();
        return selectedPosition != -1 ? findViewByPosition(selectedPosition) : null;
    }

    public View findViewByPosition(int position) {
        if (getLayoutManager() == null) {
            return null;
        }

        return getLayoutManager().findViewByPosition(position);
    }

    public void clearViewFocus() {
        for (int i = 0; i < getLayoutManager().getChildCount(); i++) {
            View view = getLayoutManager().getChildAt(i);
            if (view != null) {
                view.setSelected(false);
            }
        }
    }

    public void setFlowWithOutSmoothOnce() {
        isFlowSmooth = false;
    }

    public void setKeepSelectionState(boolean enable) {
        keepSelectionState = enable;
    }

    /**
     * Resets the selection to 0 and scrolls there before notifying, and clears isLoaded so the
     * first-show listener highlights item 0 after the relayout. An adapter must be set.
     */
    public void notifyResetData() {
        setSelectedItemWithOutScroll(0);
        scrollToPosition(0);
        isLoaded = false;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 删除position位置的元素
     *
     * @param position 要删除的位置
     * @param list     元素集合
     * @return 是否执行了删除
     */
    public boolean deleteItem(int position, List<?> list) {
        return deleteItem(null, position, list);
    }

    /**
     * 删除position位置的元素，targetViewAfterDelete暂未使用
     *
     * @param position 要删除的位置
     * @param list     元素集合
     * @return 是否执行了删除
     */
    public boolean deleteItem(View targetViewAfterDelete, int position, List<?> list) {
        //滚动或删除过程中不允许删除
        if (isFlying || isDeleting || waitScrolling || getChildCount() == 0) {
            return false;
        }

        isDeleting = true;
        list.remove(position);
        deleteView(position);
        getAdapter().notifyItemRemoved(position);
        return true;
    }

    /**
     * Chooses which view takes the highlight: the removed one if it was selected (the neighbour
     * slides into it), the one before it if the last item was removed, or the current one shifted
     * by the removal.
     */
    private void deleteView(int position) {
        View deletedView = findViewByPosition(position);
        View toMoveView = null;
        //要隐藏的view
        View toScaleOutView = null;
        //要放大的view
        View toLeaveView = null;
        int toLeavePosition = 0;

        if (mPosition == position) {
            //选中的是最后一个元素
            if (position == getAdapter().getItemCount()) {
                toScaleOutView = deletedView;
                mPosition--;
                toMoveView = findViewByPosition(mPosition);
                toLeaveView = toMoveView;
                toLeavePosition = mPosition;
            } else {
                toScaleOutView = deletedView;
                toMoveView = deletedView;
                toLeaveView = findViewByPosition(mPosition + 1);
                toLeavePosition = mPosition;
            }
        } else if (mPosition < position) {
            //删除的是后面的元素
            toMoveView = findViewByPosition(mPosition);
        } else {
            //删除的是屏幕上方不可见的元素
            if (position < findFirstCompletelyVisibleItemPosition()) {
                toScaleOutView = findViewByPosition(mPosition);
                toLeaveView = findViewByPosition(mPosition + 1);
                toLeavePosition = mPosition;
                toMoveView = toScaleOutView;
            } else {
                mPosition--;
                toMoveView = findViewByPosition(mPosition);
            }
        }

        if (toMoveView != null) {
            int offset = 0;
            // If one fewer child needs one fewer row, the list is pulled back by one item plus
            // spacing, or by the current offset if smaller. With 3 columns, 7 children make 3 rows
            // but 6 make 2; with 200 + 20 px per item and an offset of 100, the shift is -100.
            if (getRowsCount(getChildCount()) != getRowsCount(getChildCount() - 1)) {
                int itemHeight = getViewHeight(toMoveView) + getItemSpaceTop() + getItemSpaceBottom();
                int scrollOffset = computeScrollOffset();
                if (scrollOffset > itemHeight) {
                    offset = -itemHeight;
                } else {
                    offset = -scrollOffset;
                }
            }
            flowMoveTo(toMoveView, offset);
            // Saves the destination row edges, taking off the pending distance, for later flight
            // alignment.
            mLastViewTop = getViewTopLocation(toMoveView) - mLeftDistance + offset;
            mLastViewBottom = mLastViewTop + getViewHeight(toMoveView) + offset;
        }

        if (toScaleOutView != null) {
            toScaleOutView.setScaleX(1f);
            toScaleOutView.setScaleY(1f);
            leaveView(toScaleOutView, toLeavePosition);
            mLastAnimInPosition = toLeavePosition;
        }

        if (toLeaveView != null) {
            if (toLeaveView instanceof UTrickFocusHelper) {
                ((UTrickFocusHelper) toLeaveView).onTrickFocusChanged(true);
            }
            toLeaveView.setSelected(true);
        }

        if (deletedView != null) {
            removeViewInLayout(deletedView);
        }

        // Keeps the column and the recorded highlight position in line with the possibly decreased
        // mPosition.
        mLastColumn = mPosition % mColumnCount;
        mLastAnimOutPosition = mPosition;

        // Keys and clicks stay blocked for 500 ms so that the removal animation can run.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                isDeleting = false;
            }
        }, 500);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (!(adapter instanceof UAdapter) && isDelayBindEnable) {
            throw new IllegalArgumentException("The isDelayBindEnable is true,but Adapter is not " +
                    "instanceof UAdapter, it's not support DelayBind!");
        }

        mPosition = 0;
        mLastColumn = 0;
        mLastViewBottom = 0;
        mLastViewTop = 0;
        isLoaded = false;

        scrollToPosition(0);
        super.setAdapter(adapter);
    }

    /**
     * Adds the item spacing to the given step: 200 with 10 px spacing on each side gives 220.
     */
    public void setScrollDistance(int scrollDistance) {
        mScrollDistance = scrollDistance + getItemSpaceTop() + getItemSpaceBottom();
    }

    /**
     * Cached after the first call. It needs child 0 to exist when computed, and spacing set later
     * is not taken into account.
     */
    private int getScrollDistance() {
        if (mScrollDistance == -1) {
            mScrollDistance = getViewHeight(getChildAt(0)) + getItemSpaceTop() + getItemSpaceBottom();
            MLog.d(TAG, "default mScrollDistance:" + mScrollDistance);
        }
        return mScrollDistance;
    }

    private int getViewHeight(View view) {
        return (mOrientation == LinearLayoutManager.VERTICAL ? view.getHeight() : view.getWidth());
    }

    protected int getViewBottomLocation(View view) {
        return getViewTopLocation(view) + getViewHeight(view);
    }

    /**
     * Window position along the main axis, with half of the scale growth added back: a 100 px tall
     * view scaled 1.2 about its centre and placed at 490 reports 490 + 100 * 0.2 / 2 = 500.
     */
    protected int getViewTopLocation(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return mOrientation == LinearLayoutManager.VERTICAL
                ? (int) (location[1] + view.getHeight() * (view.getScaleY() - 1) / 2)
                : (int) (location[0] + view.getWidth() * (view.getScaleX() - 1) / 2);
    }

    /**
     * The leading spacing along the scroll axis, top for vertical and left for horizontal; 0 until
     * setItemSpaces has run.
     */
    private int getItemSpaceTop()
    {
        return mSpacesRect != null ? (mOrientation == LinearLayoutManager.VERTICAL
                ? mSpacesRect.top
                : mSpacesRect.left) : 0;
    }

    private int getItemSpaceBottom()
    {
        return mSpacesRect != null ? (mOrientation == LinearLayoutManager.VERTICAL
                ? mSpacesRect.bottom
                : mSpacesRect.right) : 0;
    }

    /**
     * 将目标view移动到指定的位置，由子类重写实现
     */
    protected void flowMoveTo(View targetView, int offset) {
        if (isFocus && targetView == null) {
        }
    }

    private boolean canScrollDown() {
        return mOrientation == OrientationHelper.VERTICAL ?
                canScrollVertically(1) : canScrollHorizontally(0);
    }

    /**
     * True once the content has scrolled away from its start.
     */
    private boolean canScrollUp() {
        return mOrientation == OrientationHelper.VERTICAL
                ? computeVerticalScrollOffset() > 0
                : computeHorizontalScrollOffset() > 0;
    }

    private int computeScrollOffset() {
        return mOrientation == OrientationHelper.VERTICAL ?
                computeVerticalScrollOffset() :
                computeHorizontalScrollOffset();
    }

    /**
     * 仅支持GridLayoutManager和LinearLayoutManager
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);

        if (layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            mOrientation = gridLayoutManager.getOrientation();
            mColumnCount = gridLayoutManager.getSpanCount();
            if (gridLayoutManager.getSpanCount() == 1) {
                isSupportVRightKey = false;
                isSupportVLeftKey = false;
            }

            gridLayoutManager.setReverseLayout(false);
        } else if (layout instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layout;
            mOrientation = linearLayoutManager.getOrientation();
            mColumnCount = 1;
            isSupportVRightKey = false;
            isSupportVLeftKey = false;
            linearLayoutManager.setReverseLayout(false);
        } else {
            throw new IllegalArgumentException("not support StaggeredGridLayoutManager");
        }

        // For vertical lists, the top and bottom padding is set to 0 and the left/right fields are
        // applied and then cleared.
        if (mOrientation == OrientationHelper.VERTICAL) {
            setPadding(paddingLeft, DEVIATION, paddingRight, DEVIATION);
            setClipToPadding(false);
            paddingLeft = DEVIATION;
            paddingRight = DEVIATION;
        }
    }

    /**
     * 作用：根据列表方向将按键转换为虚拟按键
     */
    private int convertVirtualKeyCode(int originKeyCode) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            switch (originKeyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return VIRTUAL_KEY_CODE_PRE_ONE;
                case KeyEvent.KEYCODE_DPAD_UP:
                    return VIRTUAL_KEY_CODE_PRE_ROW;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return VIRTUAL_KEY_CODE_NEXT_ONE;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return VIRTUAL_KEY_CODE_NEXT_ROW;
            }
        } else {
            switch (originKeyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return VIRTUAL_KEY_CODE_PRE_ROW;
                case KeyEvent.KEYCODE_DPAD_UP:
                    return VIRTUAL_KEY_CODE_PRE_ONE;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return VIRTUAL_KEY_CODE_NEXT_ROW;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return VIRTUAL_KEY_CODE_NEXT_ONE;
            }
        }
        return -1;
    }

    /**
     * 作用：总体控制 对各类事件进行分发
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //规定事件的类型
        if (getAdapter() == null || getAdapter().getItemCount() < 1 || getLayoutManager() == null) {
            return false;
        }

        int keyCode = event.getKeyCode();
        if (mKeyListener != null) {
            //假如执行事件的返回值为true则需要停止当前的操作
            if (mKeyListener.onKey(this, keyCode, event)) {
                return true;
            }
        }

        //按键按下
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // Arrow downs never reach super: while deleting the key is swallowed, and
                    // otherwise move()'s result is returned, where false lets the key bubble up so
                    // focus can leave the list.
                    return isDeleting || move(convertVirtualKeyCode(keyCode), keyCode);
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER: {
                    if (!isFlying && !isDeleting && mPosition < getAdapter().getItemCount()
                            && (mOnItemClickListener != null || mOnItemLongClickListener != null)) {
                        // Each key-down removes any pending click, so only the latest one counts.
                        // A long press is sent at once. When a long-click listener exists, a short
                        // click waits 540 ms so that an incoming long press cancels it instead of
                        // both firing.
                        handler.removeMessages(MSG_CLICK_EVENT);
                        Message message = handler.obtainMessage(MSG_CLICK_EVENT);
                        message.arg2 = mPosition;
                        if (event.isLongPress()) {
                            message.arg1 = TYPE_LONG_CLICK;
                            handler.sendMessage(message);
                        } else {
                            long delay = mOnItemLongClickListener != null ? 540 : 0;
                            message.arg1 = TYPE_CLICK;
                            handler.sendMessageDelayed(message, delay);
                        }
                    }
                    break;
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    // With selection on key-up, the new item is highlighted here when the arrow is
                    // released, unless a flight is still running.
                    if (!isFlying) {
                        View view = findViewByPosition(mPosition);
                        scaleOut(view, mPosition);
                    }
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Lets subclasses reach RecyclerView's key handling without going through the navigation logic
     * above.
     */
    protected boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Handles one arrow press. A running flight is continued, the next position is computed, and
     * edges are reported; then either a special in-scroll case, a jump to an off-screen row, or a
     * normal step is performed, and the highlight moves to the new position.
     */
    private boolean move(int virtualKeyCode, int originKeyCode) {
        MLog.d(TAG, "keyCode: " + originKeyCode + ", virtualKeyCode: " + virtualKeyCode);
        MLog.d(TAG, "move mLeftDistance:" + mLeftDistance);
        MLog.d(TAG, "isFlying:" + isFlying);
        MLog.d(TAG, "mPosition:" + mPosition);
        if (originKeyCode == KeyEvent.KEYCODE_DPAD_UP) {
            upEvent();
        }

        // Clears a flight that has nothing left to scroll, so the key is treated as a normal step.
        if (isFlying && mLeftDistance == 0) {
            Log.w(TAG, "isFlying && mLeftDistance == 0 !!!");
            isFlying = false;
        }

        //保存状态
        Status status = new Status();
        status.virtualKeyCode = virtualKeyCode;
        status.lastVirtualKeyCode = mLastVirtualKeyCode;
        mLastVirtualKeyCode = status.virtualKeyCode;

        status.initVisibleItemPosition(getLayoutManager());

        //连续向下时继续快速滚动
        if (status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW
                && status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW
                && isFlying && mLeftDistance >= 0 && mFlyDirection == DIRECTION_DOWN) {
            final View view = status.getChildView(mPosition);
            //缩小元素
            if(view != null) {
                scaleIn(view,mPosition);
            }

            //飞动向下
            return flyDown() ;
        }else if ( status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW
                && status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW
                && isFlying && mLeftDistance <= 0 && mFlyDirection == DIRECTION_UP) {
            final View view = status.getChildView(mPosition);
            if(view != null) {
                //缩小元素
                scaleIn(view,mPosition);
            }
            //飞动向上
            return flyUp();
        }

        // ERROR_POSITION reports the edge and returns false so focus may leave; NONE_POSITION
        // consumes the key.
        status.itemCount = getAdapter().getItemCount();
        status.nextPosition = computeNextPosition(status);
        if (status.nextPosition == ERROR_POSITION) {
            Log.w(TAG, "ERROR_POSITION");
            callScrollEndLintener(status, originKeyCode);
            return false;
        } else if (status.nextPosition == NONE_POSITION) {
            Log.w(TAG, "NONE_POSITION");
            return true;
        }

        status.needScrollDown = isNeedScrollDown(status);
        status.needScrollUp = isNeedScrollUp(status);

        MLog.d(TAG, "xxx nextPosition:" + status.nextPosition);
        MLog.d(TAG, "xxx needScrollDown:" + status.needScrollDown);
        MLog.d(TAG, "xxx needScrollUp:" + status.needScrollUp);

        //正在滚动
        if (isScrolling) {
            // 处理滚动中的特殊按键
            if (processSpecialKeyEvent(status)) {
                return true;
            }
            stopScroll();
        } else if (scrollToNotDisplayRow(status)) {
            return true;
        }

        //缩小当前元素
        View view = status.getChildView(mPosition);
        if (null != view) {
            scaleIn(view, mPosition);
        }

        //假如邻居view为空的
        if (status.getNextChildView() == null) {
            Log.e(TAG, "next position view is null!" + status.nextPosition);
            return false;
        }

        //一个一个滚动
        scrollOneByOne(status);
        mPosition = status.nextPosition;
        mLastColumn = status.nextPosition % mColumnCount;
        //放大新的元素
        View nowView = status.getChildView(mPosition);
        MLog.d(TAG, "mPosition: " + mPosition + ", nowView: " + nowView);
        if (null != nowView) {
            scaleOut(nowView, mPosition);
        }

        return true;
    }

    /**
     * 滚动过程中特殊按键的处理
     */
    private boolean processSpecialKeyEvent(Status status) {
        if (waitScrolling ||
                ((status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ONE || status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_PRE_ONE) &&
                        (status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW || status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW)) ||
                ((status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ONE && status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ONE)) ||
                ((status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_PRE_ONE && status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ONE))) {
            MLog.d(TAG, "wait for scroll!");
            waitScrolling = true;
            return true;

        } else if (status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW &&
                status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW &&
                status.needScrollDown &&
                !isInBottomRow(status.nextPosition)) {

            // Starts a flight. If the next row is already laid out, false is returned so move()
            // performs this step normally with the flight flag set; otherwise the old item is
            // un-highlighted and distance is added.
            mFlyDirection = DIRECTION_DOWN;
            isFlying = true;
            isStartBind = false;
            if (status.getNextChildView() == null) {
                View view = status.getChildView(mPosition);
                if (view != null) {
                    scaleIn(view, mPosition);
                }
                return flyDown();
            } else {
                MLog.d(TAG, "press down to start fly down");
                return false;
            }
        } else if (status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW &&
                status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW &&
                status.needScrollUp &&
                !isInTopRow(status.nextPosition)) {

            mFlyDirection = DIRECTION_UP;
            isFlying = true;
            isStartBind = false;
            if (status.getNextChildView() == null) {
                View view = status.getChildView(mPosition);
                if (view != null) {
                    scaleIn(view, mPosition);
                }
                return flyUp();
            } else {
                MLog.d(TAG, "press up to start fly up");
                return false;
            }

            //左右移动时下一个view还没有加载
        } else if (!isFlying && (status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ONE ||
                status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ONE) &&
                status.getNextChildView() == null) {
            MLog.d(TAG, "right or left view not init");
            return true;

            //飞动
        } else if (isFlying && (status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ONE
                || status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ONE)) {
            // Left/right during a flight changes only the remembered column. The highlight shifts
            // to that column in the visible row, offset by how far that item is from the saved row
            // edge.
            mLastColumn = status.nextPosition % mColumnCount;
            View nextView = status.getNextChildView();
            if (null != nextView) {
                int offset = DEVIATION;

                if (mFlyDirection == DIRECTION_UP) {
                    offset = getViewTopLocation(nextView) - mLastViewTop;
                } else if (mFlyDirection == DIRECTION_DOWN) {
                    offset = getViewBottomLocation(nextView) - mLastViewBottom;
                }

                flowMoveTo(nextView, offset);
                MLog.d(TAG, "flying press right or left");
            }
            return true;
            //飞动时按下反方向键
        } else if ((isFlying && mFlyDirection == DIRECTION_DOWN && status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW) ||
                (mFlyDirection == DIRECTION_UP && status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW)) {
            // A reverse key stops the flight at once and aligns to the nearest row that matches
            // the saved edge.
            stopScroll();
            mLeftDistance = DEVIATION;
            scrollExtraForEnd();
            MLog.d(TAG, "flying press up or down");
            return true;
            //向下 向上滚动 Key
        } else if (isScrollDownToUp(status)) {
            MLog.d(TAG, "Scroll Down To Up");
            waitScrolling = true;
            return true;

        } else if (isScrollUpToDown(status)) {
            MLog.d(TAG, "Scroll Up To Down");
            waitScrolling = true;
            return true;

        } else if (status.getNextChildView() == null) {
            MLog.d(TAG, "other");
            return true;

        } else {
            MLog.d(TAG, "no process");
            return false;
        }
    }

    /**
     * 当前位置在屏幕边缘行时，滚动到屏幕外的行
     */
    protected boolean scrollToNotDisplayRow(Status status) {
        if (isFlying) {
            return false;
        }
        if (status.needScrollDown && (status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW
                || status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ONE)) {

            if (getRowNumber(mPosition) == getRowNumber(status.lastVisibleItemPositionInScreen)) {

                if (isNeedScrollToCenter()) {
                    scrollToNotDisplayInScreenCenter(status.firstVisibleItemPosition,status.nextPosition);
                } else {
                    scrollToNotDisplayRow(status.firstVisibleItemPosition, status.nextPosition);
                }
                return true;
            }
        } else if (status.needScrollUp && (status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW
                || status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ONE)) {

            if (getRowNumber(mPosition) == getRowNumber(status.firstVisibleItemPositionInScreen)) {
                // The child index of the current item: with the first laid-out position 8 and
                // mPosition 10, it is child 2.
                int movePosition = mPosition - status.firstVisibleItemPosition;
                View view = getChildAt(movePosition);
                int distance = getViewHeight(view);
                int originPosition = mPosition;

                int offset = getItemSpaceTop() + getItemSpaceBottom();

                // Adds one item size plus spacing toward the top, and saves the current item's
                // edges as the landing reference.
                mLeftDistance -= distance + offset;
                mLastViewTop = getViewTopLocation(view) - DEVIATION;
                mLastViewBottom = mLastViewTop + getViewHeight(view);

                isFlying = true;
                mFlyDirection = DIRECTION_UP;
                isStartBind = false;

                int newPosition = status.nextPosition;
                mPosition = newPosition;

                smoothScrollBy(mLeftDistance, "flyUp2");
                flowMoveTo(view, 0);
                scaleIn(view, originPosition);
                return true;
            }
        }
        return  false;
    }

    /**
     *
     * @param firstItemPosition 当前页的第一个元素
     */
    private void scrollToNotDisplayInScreenCenter(int firstItemPosition, int nextPosition) {
        int originPosition = mPosition;
        int movePosition = originPosition - firstItemPosition;
        View moveView = getChildAt(movePosition);
        int centerYPosition = getViewTopLocation(this) + getViewHeight(this) / 2;
        int moveViewHeight = getViewHeight(moveView);
        int moveViewCenterYPosition = getViewTopLocation(moveView) + moveViewHeight / 2;
        int distance = moveViewCenterYPosition - centerYPosition;

        int offset = getItemSpaceTop() + getItemSpaceBottom();
        mLeftDistance = distance;
        mLeftDistance += moveViewHeight + offset;
        mLastViewTop = centerYPosition - moveViewHeight / 2;
        mLastViewBottom = centerYPosition + moveViewHeight / 2;

        mFlyDirection = DIRECTION_DOWN;
        isFlying = true;
        isStartBind = false;

        mLastColumn = nextPosition % mColumnCount;
        // Turns the child index into the child in the same row at the target column, which takes
        // the highlight before the scroll moves it.
        movePosition = getRowNumber(movePosition) * mColumnCount + mLastColumn;

        int newPosition = nextPosition;
        mPosition = newPosition;

        smoothScrollBy(mLeftDistance, "flyToNotDisplayInScreenCenter");

        View newView = getChildAt(movePosition);
        flowMoveTo(newView, distance);
        scaleIn(moveView, originPosition);
    }

    /**
     *
     * @param firstVisibleItemPosition 列表中起始元素的位置
     */
    private void scrollToNotDisplayRow(int firstVisibleItemPosition, int nextPosition) {
        int originPosition = mPosition;
        int movePosition = originPosition - firstVisibleItemPosition;
        View view = getChildAt(movePosition);
        int distance = getViewHeight(view);
        int offset = getItemSpaceTop() + getItemSpaceBottom();
        mLeftDistance += distance + offset;
        mLastViewTop = getViewTopLocation(view) - DEVIATION;
        mLastViewBottom = mLastViewTop + getViewHeight(view);
        isFlying = true;
        mFlyDirection = DIRECTION_DOWN;
        isStartBind = false;
        mLastColumn = nextPosition % mColumnCount;
        movePosition = getRowNumber(movePosition) * mColumnCount + mLastColumn;
        int newPosition = nextPosition;
        mPosition = newPosition;

        smoothScrollBy(mLeftDistance, "flyToNotDisplayRow");
        View newView = getChildAt(movePosition);
        flowMoveTo(newView, 0);
        scaleIn(view, originPosition);
    }

    /**
     * NEXT_ROW always reports the bottom; NEXT_ONE does so only on the last item. The mirror rules
     * apply to the top.
     */
    private void callScrollEndLintener(Status status, int moveKey) {
        if (mOnScrollEndListener == null) {
            return;
        }

        if (status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW
                || (status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ONE
                && mPosition == status.itemCount - 1)) {
            mOnScrollEndListener.onScrollToBottom(moveKey);
        } else if (status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW
                || (status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ONE
                && mPosition == 0)) {
            mOnScrollEndListener.onScrollToTop(moveKey);
        }
    }

    /**
     * 计算按键后的下一个位置
     */
    private int computeNextPosition(Status status) {
        int nextPosition = DEVIATION;
        switch (status.virtualKeyCode) {
            case VIRTUAL_KEY_CODE_PRE_ROW:
                if (isFlying && mFlyDirection == DIRECTION_DOWN) {
                    int row = getRowsCount(getChildCount()) - 1;
                    nextPosition = row * mColumnCount - (mColumnCount - mLastColumn);
                    nextPosition += status.firstVisibleItemPosition;

                } else if (isFlying && mFlyDirection == DIRECTION_UP) {
                    nextPosition = mLastColumn;
                    nextPosition += status.firstVisibleItemPosition;

                } else {
                    // UP in the first row is an edge: with 3 columns, positions 0 to 2 return
                    // ERROR_POSITION.
                    if (mPosition == 0 || isInTopRow(mPosition)) {
                        return ERROR_POSITION;
                    }
                    nextPosition = mPosition - mColumnCount;
                }
                break;
            case VIRTUAL_KEY_CODE_NEXT_ROW:
                if (isFlying && mFlyDirection == DIRECTION_UP) {
                    nextPosition = mColumnCount + mLastColumn;
                    nextPosition += status.firstVisibleItemPosition;

                } else if (isFlying && mFlyDirection == DIRECTION_DOWN) {
                    int cc = getRowsCount(getChildCount());
                    nextPosition = cc * mColumnCount - (mColumnCount - mLastColumn);
                    nextPosition += status.firstVisibleItemPosition;
                    if (nextPosition > status.itemCount - 1) {
                        nextPosition = status.itemCount - 1;
                    }

                } else {
                    // DOWN from the last row is an edge. A short last row is reached by clamping:
                    // from position 5 with 3 columns and 7 items, 8 becomes 6.
                    if (mPosition > status.itemCount - 1 || isInBottomRow(mPosition)) {
                        return ERROR_POSITION;
                    }
                    nextPosition = mPosition + mColumnCount;
                    if (nextPosition > status.itemCount - 1) {
                        nextPosition = status.itemCount - 1;
                    }
                }
                break;
            case VIRTUAL_KEY_CODE_PRE_ONE:
                // Left is allowed when wrapping is on or the item is not in column 0. The previous
                // column wraps, so (0 + 3 - 1) % 3 = 2 moves to the end of the previous row.
                if (isSupportVLeftKey || mLastColumn != 0) {
                    if (isFlying) {
                        int nextColumn = (mLastColumn + mColumnCount - 1) % mColumnCount;
                        if (mFlyDirection == DIRECTION_UP) {
                            nextPosition = mColumnCount + nextColumn;
                            nextPosition += status.firstVisibleItemPosition;
                        } else if (mFlyDirection == DIRECTION_DOWN) {
                            int cc = getRowsCount(getChildCount());
                            nextPosition = (cc - 1) * mColumnCount - (mColumnCount - nextColumn);
                            nextPosition += status.firstVisibleItemPosition;
                        }
                    } else {
                        if (mPosition == 0) {
                            return ERROR_POSITION;
                        }
                        nextPosition = mPosition - 1;
                    }
                } else {
                    if (isFlying) {
                        nextPosition = NONE_POSITION;
                    } else {
                        nextPosition = ERROR_POSITION;
                    }
                }
                break;
            case VIRTUAL_KEY_CODE_NEXT_ONE:
                // Right is allowed when wrapping is on or the item is not in the last column; (2 +
                // 3 + 1) % 3 = 0 wraps to the start of the next row.
                if (isSupportVRightKey || mLastColumn != mColumnCount - 1) {
                    if (isFlying) {
                        int nextColumn = (mLastColumn + mColumnCount + 1) % mColumnCount;
                        if (mFlyDirection == DIRECTION_UP) {
                            nextPosition = mColumnCount + nextColumn;
                            nextPosition += status.firstVisibleItemPosition;
                        } else if (mFlyDirection == DIRECTION_DOWN) {
                            int cc = getRowsCount(getChildCount());
                            nextPosition = (cc - 1) * mColumnCount - (mColumnCount - nextColumn);
                            nextPosition += status.firstVisibleItemPosition;
                        }
                    } else {
                        if (mPosition == status.itemCount - 1) {
                            return ERROR_POSITION;
                        }
                        nextPosition = mPosition + 1;
                    }
                } else {
                    if (isFlying) {
                        return NONE_POSITION;
                    } else {
                        return ERROR_POSITION;
                    }
                }
                break;
        }
        return nextPosition;
    }

    // 上移
    private boolean flyUp() {
        if (-mLeftDistance > getScrollDistance() * MAX_MULTIPLE_SPEED)
            return true;

        if (isScrolling) {
            stopScroll();
        }

        if (canScrollUp()) {
            mLeftDistance -= getScrollDistance();
            MLog.d(TAG, "up flying" + mLeftDistance);
            smoothScrollBy(mLeftDistance, "flyUp");
        } else {
            MLog.d(TAG, "fly on top!");
        }

        return true;
    }

    private boolean flyDown() {
        if (mLeftDistance > getScrollDistance() * MAX_MULTIPLE_SPEED)
            return true;
        if (isScrolling) {
            stopScroll();
        }

        if (canScrollDown()) {
            mLeftDistance += getScrollDistance();
            MLog.d(TAG, "down flying" + mLeftDistance);
            smoothScrollBy(mLeftDistance, "flyDown");
        } else {
            MLog.d(TAG, "fly on bottom!");
        }

        return true;
    }

    /**
     * Scrolls as needed, saves the target's edges shifted by the pending distance, then moves the
     * highlight by that distance so it arrives with the content.
     */
    protected void scrollOneByOne(Status status) {
        computeAndScroll(status);
        View newNextView = status.getNextChildView();

        saveViewLocationBeforeFly(status.getNextViewIndex());

        MLog.d(TAG, "scroll one by one mLeftDistance:" + mLeftDistance);
        flowMoveTo(newNextView, mLeftDistance);

        if (isSelectAfterKeyUp) {
            if (getRowNumber(status.nextPosition) == getRowNumber(status.itemCount - 1) &&
                    status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW) {
                scaleOut(status.getNextChildView(), status.nextPosition);
            } else if (getRowNumber(status.nextPosition) == getRowNumber(0) &&
                    status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW) {
                scaleOut(status.getNextChildView(), status.nextPosition);
            } else if (status.nextPosition == status.itemCount - 1 || status.nextPosition == 0) {
                scaleOut(status.getNextChildView(), status.nextPosition);
            }
        } else {
            scaleOut(status.getNextChildView(), status.nextPosition);
        }
    }

    /**
     * Steps one child per row from the first laid-out position and returns the first position of
     * the first row whose top is at or below the list's top; if no row qualifies, it returns the
     * start of the first laid-out row.
     */
    private int findFirstCompletelyVisibleItemPosition(int firstVisibleItemPostion) {
        for (int i = firstVisibleItemPostion; ; i += mColumnCount) {
            if (i - firstVisibleItemPostion >= getChildCount()) {
                return getRowNumber(firstVisibleItemPostion) * mColumnCount;
            }
            View view = getChildAt(i - firstVisibleItemPostion);

            if (view != null && getViewTopLocation(view) >= getViewTopLocation(this)) {
                return getRowNumber(i) * mColumnCount;
            }
        }
    }

    /**
     * 作用：寻找最后一个完全可见行的最后一个position
     */
    private int findLastCompletelyVisibleItemPosition(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        int lastVisibleItemCurrentPosition = lastVisibleItemPosition;
        while (true) {
            View view = getChildAt(lastVisibleItemCurrentPosition-firstVisibleItemPosition);
            if(view != null && getViewBottomLocation(view)
                    <= getViewBottomLocation(this)) {
                break;
            }else if(lastVisibleItemCurrentPosition-mColumnCount < 0) {
                break;
            }else {
                lastVisibleItemCurrentPosition -= mColumnCount;
            }
        }
        lastVisibleItemCurrentPosition = getRowNumber(lastVisibleItemCurrentPosition) * mColumnCount
                + mColumnCount - 1;
        return lastVisibleItemCurrentPosition;
    }

    /**
     * Requires a LinearLayoutManager or a subclass such as GridLayoutManager, and returns -1 when
     * nothing is laid out.
     */
    public int findFirstVisibleItemPositionInScreen() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == -1) {
            return -1;
        }
        int firstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition(firstVisibleItemPosition);
        return findFirstVisibleItemPositionInScreen(firstVisibleItemPosition, firstCompletelyVisibleItemPosition);
    }

    /**
     * 作用：寻找当前屏幕上最后一个显示的item
     */
    public int findLastVisibleItemPositionInScreen() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == -1) {
            return -1;
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition(firstVisibleItemPosition, lastVisibleItemPosition);
        return findLastVisibleItemPositionInScreen(firstVisibleItemPosition, lastVisibleItemPosition, lastCompletelyVisibleItemPosition);
    }

    /**
     * 寻找当前第一个完全可见的元素
     */
    public int findFirstCompletelyVisibleItemPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == -1) {
            return -1;
        }
        int firstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition(firstVisibleItemPosition);
        return firstCompletelyVisibleItemPosition;
    }

    /**
     * 寻找当前最后一个完全可见行的最后一个元素
     */
    public int findLastCompletelyVisibleItemPosition() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == -1) {
            return -1;
        }
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition(firstVisibleItemPosition, lastVisibleItemPosition);
        return lastCompletelyVisibleItemPosition;
    }

    /**
     * Skips laid-out rows that lie entirely above the list's top, stopping at the first completely
     * visible row if reached.
     */
    private int findFirstVisibleItemPositionInScreen(int firstVisibleItemPosition, int firstCompletelyVisibleItemPosition) {
        int firstVisibleItemCurrentPosition = firstVisibleItemPosition;
        //向下
        while (getChildAt(firstVisibleItemCurrentPosition - firstVisibleItemPosition) != null &&
                getViewBottomLocation(getChildAt(firstVisibleItemCurrentPosition - firstVisibleItemPosition))
                        <= getViewTopLocation(this)) {
            if (firstVisibleItemCurrentPosition >= firstCompletelyVisibleItemPosition) {
                return firstVisibleItemCurrentPosition;
            }
            MLog.d(TAG, "findFirstVisibleItemPositionInScreen, view is not in screen" + firstVisibleItemPosition);
            firstVisibleItemCurrentPosition += mColumnCount;
        }
        return firstVisibleItemCurrentPosition;
    }

    private int findLastVisibleItemPositionInScreen(int firstVisibleItemPosition,
                                                    int lastVisibleItemPosition, int lastCompletelyVisibleItemPosition) {
        int lastVisibleItemCurrentPosition = lastVisibleItemPosition;
        //向上
        while (getChildAt(lastVisibleItemCurrentPosition - firstVisibleItemPosition) != null &&
                getViewTopLocation(getChildAt(lastVisibleItemCurrentPosition - firstVisibleItemPosition))
                        >= getViewBottomLocation(this)) {
            if (lastVisibleItemCurrentPosition <= lastCompletelyVisibleItemPosition) {
                return lastVisibleItemCurrentPosition;
            }
            MLog.d(TAG, "findLastVisibleItemPositionInScreen, view is not in screen" + lastVisibleItemPosition);
            lastVisibleItemCurrentPosition -= mColumnCount;
        }
        return lastVisibleItemCurrentPosition;
    }

    /**
     * With 10 items and 3 columns the last row is 9 / 3 = 3: position 9 is in it, and position 8
     * (row 2) is not.
     */
    private boolean isInBottomRow(int position) {
        int total = getAdapter().getItemCount()-1;
        int totalRow = total / mColumnCount;
        int row = position / mColumnCount;

        boolean result = row == totalRow;
        return result;
    }

    private boolean isInTopRow(int position) {
        return position < mColumnCount;
    }

    /**
     * Row count from the item count: 10 items in 3 columns gives 9 / 3 + 1 = 4 rows.
     */
    public int getTotalRows(Status status) {
        int total = status.itemCount - 1;
        int totalRow = total / mColumnCount + 1;
        return totalRow;
    }

    private int getRowNumber(int position) {
        return position / mColumnCount;
    }

    /**
     * Rows needed for a number of items: 7 items in 3 columns need 6 / 3 + 1 = 3 rows.
     */
    private int getRowsCount(int position) {
        return (position - 1) / mColumnCount + 1;
    }

    /**
     * Row keys scroll only when a scroll is needed. A single step scrolls only when it wraps into
     * a new row (NEXT_ONE to column 0, PRE_ONE to the last column); otherwise it only re-issues
     * the pending distance. With 3 columns, NEXT_ONE to position 6 wraps.
     */
    private boolean computeAndScroll(Status status) {
        switch (status.virtualKeyCode) {
            case VIRTUAL_KEY_CODE_NEXT_ROW: {
                if (status.needScrollDown) {
                    return scrollDown(status);
                }
                break;
            }
            case VIRTUAL_KEY_CODE_NEXT_ONE: {
                if (status.nextPosition % mColumnCount == 0) {
                    if (status.needScrollDown) {
                        return scrollDown(status);
                    }
                } else {
                    smoothScrollBy(mLeftDistance, "move right");
                }
                break;
            }
            case VIRTUAL_KEY_CODE_PRE_ROW: {
                if (status.needScrollUp) {
                    return scrollUp(status);
                }
                break;
            }
            case VIRTUAL_KEY_CODE_PRE_ONE: {
                if (status.nextPosition % mColumnCount == mColumnCount - 1) {
                    if (status.needScrollUp) {
                        return scrollUp(status);
                    }
                } else {
                    smoothScrollBy(mLeftDistance, "move left");
                }
                break;
            }
        }
        return false;
    }

    /**
     * A target in the first row is aligned to the list's top plus spacing and padding, and
     * highlighted now. Other rows are centred in centre mode, or move by one item plus spacing.
     * Returns false when the target has no view.
     */
    private boolean scrollUp(Status status) {
        View nextChild = status.getNextChildView();
        if (nextChild != null) {
            if (isInTopRow(status.nextPosition)) {
                if (canScrollUp()) {
                    int cp = getItemSpaceTop() + getRecyclerPaddingTop();
                    mLeftDistance = getViewTopLocation(nextChild) - getViewTopLocation(this) - cp;
                    smoothScrollBy(mLeftDistance, "top");
                }
                scaleOut(nextChild, status.nextPosition);
            } else {
                if (isNeedScrollToCenter()) {
                    mLeftDistance = DEVIATION;
                    int vhCY = getViewTopLocation(this) + getViewHeight(this) / 2;
                    int lhCY = getViewTopLocation(nextChild) + getViewHeight(nextChild) / 2;
                    mLeftDistance -= vhCY - lhCY;
                } else {
                    mLeftDistance -= getViewHeight(nextChild) + getItemSpaceTop() + getItemSpaceBottom();
                }
                smoothScrollBy(mLeftDistance, "scrollUp");
            }
            return true;
        } else {
            Log.e(TAG, "scrollUp child is null!" + status.nextPosition);
            return false;
        }
    }

    /**
     * Mirror of scrollUp. In centre mode the pending distance is first reset, then set to the
     * target's centre minus the list's centre: list centre 500, target centre 760, so 260 px down.
     */
    private boolean scrollDown(Status status) {
        View nextChild = status.getNextChildView();
        if (nextChild != null) {
            if (isInBottomRow(status.nextPosition)) {
                if (canScrollDown()) {
                    int cp = getItemSpaceBottom() + getRecyclerPaddingBottom();
                    mLeftDistance = getViewBottomLocation(nextChild) - getViewBottomLocation(this) + cp;
                    smoothScrollBy(mLeftDistance, "bottom");
                }
                scaleOut(nextChild, status.nextPosition);
            } else {
                if (isNeedScrollToCenter()) {
                    mLeftDistance = DEVIATION;
                    int vhCY = getViewTopLocation(this) + getViewHeight(this) / 2;
                    int lhCY = getViewTopLocation(nextChild) + getViewHeight(nextChild) / 2;
                    mLeftDistance += lhCY - vhCY;
                } else {
                    mLeftDistance += getViewHeight(nextChild) + getItemSpaceTop() + getItemSpaceBottom();
                }
                smoothScrollBy(mLeftDistance, "scrollDown");
            }
            return true;
        } else {
            Log.e(TAG, "scrollDown child is null!" + status.nextPosition);
            return false;
        }
    }

    private int getRecyclerPaddingTop() {
        return mOrientation == LinearLayoutManager.VERTICAL ? paddingTop : paddingLeft;
    }

    private int getRecyclerPaddingBottom() {
        return mOrientation == LinearLayoutManager.VERTICAL ? paddingBottom : paddingRight;
    }

    /**
     * 作用：是否需要将选中项滚动到中间
     */
    private boolean isNeedScrollToCenter() {
        return mScrollType == SCROLL_TYPE_ALWAYS_CENTER && getRowsCount(getChildCount()) <= 3;
    }

    /**
     * 是否为移动到最后一行才滚动的模式
     */
    private boolean isScrollOnLastEnable() {
        return mScrollType == SCROLL_TYPE_ON_LAST;
    }

    /**
     * In ON_LAST mode, a fully visible target never scrolls. Otherwise a scroll is needed when the
     * target is past the last fully visible row, or sits in the last on-screen row while that row
     * is fully visible, and then only if the row changes and the list can scroll further.
     */
    private boolean isNeedScrollDown(Status status) {
        //该模式下下一个位置完全可见时无需滚动
        if (status.nextPosition <= status.lastCompletelyVisibleItemPosition && isScrollOnLastEnable()) {
            return false;
        }

        if (status.nextPosition > status.lastCompletelyVisibleItemPosition ||
                status.nextPosition <= status.lastCompletelyVisibleItemPosition &&
                        status.lastCompletelyVisibleItemPosition == status.lastVisibleItemPositionInScreen &&
                        getRowNumber(status.nextPosition) == getRowNumber(status.lastVisibleItemPositionInScreen)) {

            return getRowNumber(mPosition) != getRowNumber(status.nextPosition) && canScrollDown();

        } else if (isNeedScrollToCenter()) {
            if (getRowNumber(status.nextPosition) < getTotalRows(status) - 1) {
                return getRowNumber(mPosition) != getRowNumber(status.nextPosition) && canScrollDown();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Mirror of isNeedScrollDown toward the start, using the first fully visible and first
     * on-screen rows.
     */
    private boolean isNeedScrollUp(Status status) {
        //该模式下下一个位置完全可见时无需滚动
        if (status.nextPosition >= status.firstCompletelyVisibleItemPosition && isScrollOnLastEnable()) {
            return false;
        }

        if (status.nextPosition < status.firstCompletelyVisibleItemPosition ||
                status.nextPosition >= status.firstCompletelyVisibleItemPosition &&
                        status.firstCompletelyVisibleItemPosition == status.firstVisibleItemPositionInScreen &&
                        getRowNumber(status.nextPosition) == getRowNumber(status.firstVisibleItemPositionInScreen)) {

            return getRowNumber(mPosition) != getRowNumber(status.nextPosition) && canScrollUp();

        } else if (isNeedScrollToCenter()) {
            if (getRowNumber(status.nextPosition) > 0) {
                return getRowNumber(mPosition) != getRowNumber(status.nextPosition) && canScrollUp();
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reversing from down to up without a flight is held until the running scroll is idle.
     */
    private boolean isScrollDownToUp(Status status) {
        return !isFlying && status.virtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW &&
                status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW;
    }

    private boolean isScrollUpToDown(Status status) {
        return !isFlying && status.virtualKeyCode == VIRTUAL_KEY_CODE_NEXT_ROW &&
                status.lastVirtualKeyCode == VIRTUAL_KEY_CODE_PRE_ROW;
    }

    /**
     * Subtracts the pending distance so the saved edges are where the view will be once the scroll
     * ends: top 700 with 220 px pending is saved as 480.
     */
    private void saveViewLocationBeforeFly(View view) {
        mLastViewTop = getViewTopLocation(view) - mLeftDistance;
        mLastViewBottom = mLastViewTop + getViewHeight(view);

        MLog.d(TAG, "saveViewLocationBeforeFly mLastViewTop:" + mLastViewTop);
        MLog.d(TAG, "saveViewLocationBeforeFly mLastViewBottom:" + mLastViewBottom);
    }

    /**
     * Takes a child index, not an adapter position.
     */
    private void saveViewLocationBeforeFly(int position) {
        View view = getChildAt(position);
        if (view != null) {
            saveViewLocationBeforeFly(view);
        } else {
            Log.e(TAG, "saveViewLocationBeforeFly view is null!");
        }
    }

    /**
     * After a downward flight, it scans the first child of each row for a bottom that matches the
     * saved row bottom, selecting that row at the remembered column, or scrolls the gap when the
     * next row's bottom is lower. Upward flights scan the remembered column from the end for a
     * matching or higher top.
     */
    private void scrollExtraForEnd() {
        int childCount = getChildCount();
        if (mLastViewBottom != -1 && mFlyDirection == DIRECTION_DOWN) {
            for (int i = 0; i < childCount; i++) {
                if (i % mColumnCount == 0) {
                    int bottom = getViewBottomLocation(getChildAt(i));

                    MLog.d(TAG, "bottom:" + bottom);
                    MLog.d(TAG, "mLastViewBottom:" + mLastViewBottom);

                    if (isEquals(bottom, mLastViewBottom)) {
                        // Child index at the remembered column, clamped to the last child when
                        // that row is short.
                        int position = i + mLastColumn;
                        if (position > childCount - 1) {
                            position = childCount - 1;
                        }

                        setFinalStatus(position);
                        return;
                    }

                    if (bottom > mLastViewBottom + DEVIATION) {
                        MLog.d(TAG, "scrollExtraForEnd bottom:" + bottom);
                        MLog.d(TAG, "scrollExtraForEnd mLastViewBottom:" + mLastViewBottom);

                        // Scrolls the extra gap; when it settles, onScrolled runs this method
                        // again and the row then matches.
                        mLeftDistance = bottom - mLastViewBottom;
                        smoothScrollBy(mLeftDistance, "scrollExtraForEnd down");
                        return;
                    }
                }
            }

        } else if (mLastViewTop != -1 && mFlyDirection == DIRECTION_UP) {
            for (int i = childCount - 1; i >= 0; i--) {
                if (i % mColumnCount == mLastColumn) {
                    int top = getViewTopLocation(getChildAt(i));

                    MLog.d(TAG, "viewTopLocation:" + top);
                    MLog.d(TAG, "mLastViewTop:" + mLastViewTop);

                    if (top + DEVIATION < mLastViewTop) {
                        MLog.d(TAG, "scrollExtraForEnd top:" + top);
                        MLog.d(TAG, "scrollExtraForEnd mLastViewTop:" + mLastViewTop);

                        mLeftDistance = top - mLastViewTop;
                        smoothScrollBy(mLeftDistance, "scrollExtraForEnd down");
                        return;
                    } else if (isEquals(top, mLastViewTop)) {
                        setFinalStatus(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Equality within the pixel tolerance.
     */
    private boolean isEquals(int a, int b) {
        return Math.abs(a - b) <= DEVIATION;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int rVW = getRight() - getLeft();
        int rVH = getBottom() - getTop();

        if (child.getLeft() >= 0 && child.getTop() >= 0 &&
                child.getRight() <= rVW && child.getBottom() <= rVH) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int save = canvas.save();
        canvas.clipRect(
                -extraClipLeft,
                -extraClipTop,
                rVW + extraClipRight,
                rVH + extraClipBottom);

        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        return more;
    }

    /**
     * 快速滚动结束后，选中指定下标的子view
     */
    private void setFinalStatus(int position) {
        mLeftDistance = DEVIATION;
        View view = getChildAt(position);
        if (view != null) {
            mFlyDirection = DIRECTION_NONE;
            isFlying = false;
            int index = getChildAdapterPosition(view);
            flowMoveTo(view, 0);
            scaleOut(view, index);
            mPosition = index;
            mLastColumn = index % mColumnCount;
            saveViewLocationBeforeFly(position);

            bindView();

            MLog.d(TAG, "setFinalStatus mPosition:" + index);
        } else {
            Log.e(TAG, "setFinalStatus view is null!");
        }
    }

    /**
     * 放大指定位置的view并通知焦点变化
     */
    protected void scaleOut(View view, int position) {
        MLog.d(TAG, "isFocus: " + isFocus + ", position: " + position + ", viewPosition: " + getChildAdapterPosition(view));

        frontView = view;

        if (view == null || !isFocus) {
            Log.w(TAG, "scaleOut, view is null: " + (view == null) + ", isFocus: " + isFocus);
            return;
        }

        boolean runScaleOut = true;
        boolean notifyFocus = false;
        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            Log.w(TAG, "scaleOut. position: " + position + ", viewHolder is null.");
        }

        // When the given view is not the holder's current view for that position, the holder's
        // view is highlighted and the given view cleared, and focus is reported only if the
        // holder's view was not already highlighted.
        if (viewHolder != null && view != viewHolder.itemView) {
            // view与该位置ViewHolder的视图不一致时，放大ViewHolder的视图并还原view
            Boolean tagScaleOut = (Boolean) viewHolder.itemView.getTag(R.integer.view_scale_out);
            if (tagScaleOut != null && tagScaleOut) {
                // 如果当前视图已经ScaleOut，无需再进行操作
                runScaleOut = false;
            } else {
                if (viewHolder.itemView instanceof UTrickFocusHelper) {
                    viewHolder.itemView.setSelected(true);
                    viewHolder.itemView.setTag(R.integer.view_scale_out, true);
                    ((UTrickFocusHelper)viewHolder.itemView).onTrickFocusChanged(true);
                }
            }

            tagScaleOut = (Boolean) view.getTag(R.integer.view_scale_out);
            if (tagScaleOut == null || tagScaleOut) {
                if (view instanceof UTrickFocusHelper) {
                    view.setSelected(false);
                    view.setTag(R.integer.view_scale_out, false);
                    ((UTrickFocusHelper)view).onTrickFocusChanged(false);
                }
            }
            notifyFocus = runScaleOut;

        }else{
            //判断缩放状态
            Boolean tagScaleOut = (Boolean) view.getTag(R.integer.view_scale_out);
            if (tagScaleOut == null || !tagScaleOut) {
                if (view instanceof UTrickFocusHelper) {
                    view.setSelected(true);
                    view.setTag(R.integer.view_scale_out, true);
                    ((UTrickFocusHelper)view).onTrickFocusChanged(true);

                }
                notifyFocus = true;
            }
        }


        if (notifyFocus) {
            if (mOnItemFocusListener != null) {
                mOnItemFocusListener.onItemFocus(this, view, position);
            }
        }
        invalidate();
    }

    /**
     * Overridable hook; here it only marks the view selected.
     */
    protected void selectView(View view, int position) {
        view.setSelected(true);
    }

    /**
     * Mirror of scaleOut: a missing tag counts as highlighted, so the first call always clears.
     * When the holder's view differs from the given view, both are cleared.
     */
    private void scaleIn(View view, int position) {

        MLog.d(TAG, debugText + " scaleIn pos: " + position + ", viewPosition: " + getChildAdapterPosition(view));
        if (view == null) {
            Log.w(TAG, "scaleIn. position: " + position + ", scaleIn view is null.");
            return;
        }

        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
        if (viewHolder == null) {
            Log.w(TAG, "scaleIn. position: " + position + ", viewHolder is null.");
        }

        if (viewHolder != null && viewHolder.itemView != view) {
            Boolean tagScaleOut = (Boolean) viewHolder.itemView.getTag(R.integer.view_scale_out);
            if (tagScaleOut == null || tagScaleOut) {
                viewHolder.itemView.setTag(R.integer.view_scale_out, false);
                if (viewHolder.itemView instanceof UTrickFocusHelper) {
                    viewHolder.itemView.setSelected(false);
                    ((UTrickFocusHelper)viewHolder.itemView).onTrickFocusChanged(false);
                }
            }

            tagScaleOut = (Boolean) view.getTag(R.integer.view_scale_out);
            if (tagScaleOut == null || tagScaleOut) {
                view.setTag(R.integer.view_scale_out, false);
                if (view instanceof UTrickFocusHelper) {
                    view.setSelected(false);
                    ((UTrickFocusHelper)view).onTrickFocusChanged(false);
                }
            }
        } else {
            Boolean tagScaleOut = (Boolean) view.getTag(R.integer.view_scale_out);
            if (tagScaleOut == null || tagScaleOut) {
                view.setTag(R.integer.view_scale_out, false);
                if (view instanceof UTrickFocusHelper) {
                    view.setSelected(false);
                    ((UTrickFocusHelper)view).onTrickFocusChanged(false);
                }
            }
        }
        invalidate();
    }

    /**
     * deleteView calls this on the removed highlight; subclasses may add an exit effect.
     */
    protected void leaveView(View view, int position) {
        view.setSelected(false);
    }

    /**
     * Fallback that uses RecyclerView's public smoothScrollBy with its own duration and
     * interpolator, along the main axis only.
     */
    private void smoothScrollBy2(int distance) {
        MLog.d(TAG, "smoothScrollBy2:" + distance);
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            smoothScrollBy(0, distance);
        } else {
            smoothScrollBy(distance, 0);
        }
    }

    /**
     * A zero distance is skipped. A reflection failure while invoking falls back to the public
     * scroll, so the step still happens.
     */
    private void smoothScrollBy(int distance, int duration, String msg) {
        MLog.d(TAG, "smoothScrollBy<<<" + msg + ">>>" + distance);
        if (distance == 0) {
            return;
        }
        if (mSmoothScrollMethod == null || mViewFlinger == null) {
            smoothScrollBy2(distance);
        } else {
            try {
                if (mOrientation == LinearLayoutManager.VERTICAL) {
                    mSmoothScrollMethod.invoke(mViewFlinger, 0, distance, duration, mInterpolator);
                } else {
                    mSmoothScrollMethod.invoke(mViewFlinger, distance, 0, duration, mInterpolator);
                }
            } catch (Exception e) {
                e.printStackTrace();
                smoothScrollBy2(distance);
            }
        }
    }

    /**
     * Derives the duration from the distance along the scroll axis, with no velocity.
     */
    private void smoothScrollBy(int distance, String msg) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            smoothScrollBy(distance, computeScrollDuration(0, distance, 0, 0), msg);
        } else {
            smoothScrollBy(distance, computeScrollDuration(distance, 0, 0, 0), msg);
        }

    }

    /**
     * With zero velocity, as every caller here passes, the duration is (distance / container size
     * + 1) * 300 ms, capped at 2000: 220 px in a 1000 px list takes 366 ms, and 5000 px takes 1800
     * ms.
     */
    private int computeScrollDuration(int dx, int dy, int vx, int vy) {
        final int absDx = Math.abs(dx);
        final int absDy = Math.abs(dy);
        final boolean horizontal = absDx > absDy;
        final int velocity = (int) Math.sqrt(vx * vx + vy * vy);
        final int delta = (int) Math.sqrt(dx * dx + dy * dy);
        final int containerSize = horizontal ? getWidth() : getHeight();
        final int halfScrollRange = containerSize / 2;
        final float distanceRatio = Math.min(1.f, 1.f * delta / containerSize);
        final float distance = halfScrollRange + halfScrollRange *
                distanceInfluenceForSnapDuration(distanceRatio);

        int duration;
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            final float absDelta = (horizontal ? absDx : absDy);
            duration = (int) (((absDelta / containerSize) + 1) * 300);
        }

        duration = Math.min(duration, 2000);
        MLog.d(TAG, "duration:" + duration);
        return duration;
    }

    /**
     * Maps a 0..1 ratio to a small sine curve centred on 0.5, so nearer and farther targets change
     * the effective distance only slightly.
     */
    private float distanceInfluenceForSnapDuration(float f) {
        f -= 0.5f; // center the values about 0.
        f *= 0.3f * Math.PI / 2.0f;
        return (float) Math.sin(f);
    }

    /**
     * Only the first call has an effect; later calls keep the existing Rect and decoration.
     */
    public void setItemSpaces(int left, int top, int right, int bottom) {
        if (mSpacesRect == null)
        {
            mSpacesRect = new Rect(left, top, right, bottom);
            super.addItemDecoration(new SpacesItemDecoration(mSpacesRect));
        }
    }

    public int getNumColumns() {
        return mNumColumns;
    }

    /**
     * 设置间隔大小
     */
    private class SpacesItemDecoration extends ItemDecoration {
        private Rect rect;
        public SpacesItemDecoration(final Rect rect) {
            this.rect = rect;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.left = rect.left;
            outRect.top = rect.top;
            outRect.right = rect.right;
            outRect.bottom = rect.bottom;

            if (paddingLeft == 0 && paddingRight == 0 && paddingTop == 0 && paddingBottom == 0) {
                return;
            }

            int itemPosition = parent.getChildAdapterPosition(view);

            int itemCount = getAdapter().getItemCount();
            // Fewer items than columns count as one short row: 2 items in 4 columns use 2.
            int columnCount = Math.min(mColumnCount, itemCount);

            if (mOrientation == VERTICAL) {
                if (itemPosition < columnCount) {
                    outRect.top += paddingTop;
                }

                if (itemPosition % columnCount == 0) {
                    outRect.left += paddingLeft;
                }

                if (itemPosition % columnCount == columnCount - 1) { //最后一个已排列的item,包含整列和不完整列的最后一个item
                    outRect.right += paddingRight;
                }

                // Items in the last row get the end padding: 10 items in 3 columns make 4 rows, so
                // positions 9 and up qualify.
                if (itemPosition >= getRowsCount(itemCount, columnCount) * columnCount - columnCount) {
                    outRect.bottom += paddingBottom;
                }
            } else {
                if (itemPosition < columnCount) { //第一列
                    outRect.left += paddingLeft;
                }

                if (itemPosition % columnCount == 0) {//每行第一个item
                    outRect.top += paddingTop;
                }

                if (itemPosition % columnCount == columnCount - 1) { //每行最后一个item
                    outRect.bottom += paddingBottom;
                }

                if (itemPosition >= getRowsCount(itemCount, columnCount) * columnCount - columnCount) {
                    outRect.right += paddingRight;
                }
            }
        }

        private int getRowsCount(int itemCount, int columnCount) {
            return (itemCount - 1) / columnCount + 1;
        }
    }


    /**
     * 移动状态的记录
     */
    protected final class Status {
        int virtualKeyCode;
        int lastVirtualKeyCode;
        int nextPosition;
        int itemCount;
        boolean needScrollDown = false;
        boolean needScrollUp = false;

        int firstVisibleItemPosition;
        int firstCompletelyVisibleItemPosition;
        int lastVisibleItemPosition;
        int lastCompletelyVisibleItemPosition;
        int firstVisibleItemPositionInScreen;
        int lastVisibleItemPositionInScreen;

        public Status()
        {
        }

        /**
         * The completely visible values are computed first, since the on-screen values need them.
         * The layout manager must be a LinearLayoutManager or a subclass.
         */
        public void initVisibleItemPosition(LayoutManager layoutManager)
        {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            firstCompletelyVisibleItemPosition = findFirstCompletelyVisibleItemPosition(firstVisibleItemPosition);

            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();

            lastCompletelyVisibleItemPosition = findLastCompletelyVisibleItemPosition(
                    firstVisibleItemPosition, lastVisibleItemPosition);

            firstVisibleItemPositionInScreen = findFirstVisibleItemPositionInScreen(
                    firstVisibleItemPosition, firstCompletelyVisibleItemPosition);

            lastVisibleItemPositionInScreen = findLastVisibleItemPositionInScreen(
                    firstVisibleItemPosition, lastVisibleItemPosition, lastCompletelyVisibleItemPosition);

            MLog.d(TAG, "Status firstVisibleItemPosition:" + firstVisibleItemPosition);
            MLog.d(TAG, "Status firstCompletelyVisibleItemPosition:" + firstCompletelyVisibleItemPosition);
            MLog.d(TAG, "Status lastVisibleItemPosition:" + lastVisibleItemPosition);
            MLog.d(TAG, "Status lastCompletelyVisibleItemPosition:" + lastCompletelyVisibleItemPosition);
        }

        public int getNextViewIndex()
        {
            return nextPosition - firstVisibleItemPosition;
        }

        /**
         * Null when the target row is not laid out; move and processSpecialKeyEvent treat that as
         * "not ready".
         */
        public View getNextChildView()
        {
            return getChildAt(nextPosition - firstVisibleItemPosition);
        }

        public View getChildView(int position)
        {
            return getChildAt(position - firstVisibleItemPosition);
        }
    }

    /**
     * 支持延迟绑定的Adapter
     */
    public static abstract class UAdapter<VH extends UViewHolder> extends Adapter<VH> {

        private URecyclerView mRecyclerView;

        @Override
        public final void onBindViewHolder(VH holder, int position) {
            holder.setOnItemClickListener(mRecyclerView.mOnItemClickListener, mRecyclerView);
            holder.setOnItemLongClickListener(mRecyclerView.mOnItemLongClickListener, mRecyclerView);
            if (holder.itemView instanceof UTrickFocusHelper) {
                ((UTrickFocusHelper)holder.itemView).onTrickFocusChanged(false);
            }
            if (!holder.isLoadData) {
                holder.isLoadData = true;
                onPrepareBindViewHolder(holder, position);//如果是第一次执行
            }

            // Clearing isReLoadExtra here stops onViewAttachedToWindow from running the heavy bind
            // a second time.
            if(mRecyclerView.isNeedBind()) {
                holder.isReLoadExtra = false;
                onDelayBindViewHolder(holder, position);
                holder.isLoadDefaultDelayData = false;
            } else if (mRecyclerView.isDelayBindEnable() && !holder.isLoadDefaultDelayData){
                onUnBindDelayViewHolder(holder);
                holder.isLoadDefaultDelayData = true;
            }
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // The adapter keeps its list and must only be attached to a URecyclerView; any other
            // RecyclerView fails this cast.
            mRecyclerView = (URecyclerView) recyclerView;
        }

        @Override
        public void onViewRecycled(VH holder) {
            super.onViewRecycled(holder);
            holder.isLoadData = false;

            holder.isReLoadExtra = true;
            if (mRecyclerView.isDelayBindEnable() && !holder.isLoadDefaultDelayData) {
                onUnBindDelayViewHolder(holder);
                holder.isLoadDefaultDelayData = true;
            }
        }

        @Override
        public void onViewAttachedToWindow(VH holder) {
            super.onViewAttachedToWindow(holder);

            if(holder.isReLoadExtra && mRecyclerView.isNeedBind()) {
                int pos = holder.getAdapterPosition();

                holder.isReLoadExtra = false;
                onDelayBindViewHolder(holder, pos);
                holder.isLoadDefaultDelayData = false;
            }
        }

        public abstract void onPrepareBindViewHolder(VH holder, int position);
        public abstract void onDelayBindViewHolder(VH holder, int position);
        public abstract void onUnBindDelayViewHolder(VH holder);
    }

    /**
     * 支持点击和长按回调的ViewHolder
     */
    public abstract static class UViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private UItemClickListener itemClickListener;
        private UItemLongClickListener itemLongClickListener;
        private RecyclerView parentView;
        boolean isLoadData = false;
        boolean isReLoadExtra = false;
        boolean isLoadDefaultDelayData = false;

        public UViewHolder(View view) {
            super(view);
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        /**
         * Only the first listener given is kept; later calls from onBindViewHolder do nothing, so
         * a listener set after a holder was first bound does not reach it.
         */
        public void setOnItemClickListener(final UItemClickListener listener, final RecyclerView parentView) {
            if (itemClickListener == null) {
                itemClickListener = listener;
                this.parentView = parentView;
            }
        }

        public void setOnItemLongClickListener(final UItemLongClickListener listener, final RecyclerView parentView) {
            if (itemLongClickListener == null) {
                itemLongClickListener = listener;
                this.parentView = parentView;
            }
        }

        @Override
        public void onClick(final View v) {
            if (itemClickListener != null) {
                // The position is read at click time and can be RecyclerView.NO_POSITION when the
                // holder is being removed.
                itemClickListener.onItemClick(parentView, v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(final View v) {
            if (itemLongClickListener != null) {
                return itemLongClickListener.onItemLongClick(parentView, v, getAdapterPosition());
            }
            return false;
        }
    }

    public static class SimpleViewHolder extends UViewHolder {
        public SimpleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * 自定义itemanimator，change时保持缩放
     */
    private static final class MetroItemAnimator extends DefaultItemAnimator {

        public MetroItemAnimator() {
        }

        @Override
        public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder,
                                     int fromLeft, int fromTop, int toLeft, int toTop) {
            float scaleX = oldHolder.itemView.getScaleX();
            float scaleY = oldHolder.itemView.getScaleY();

            newHolder.itemView.setScaleX(scaleX);
            newHolder.itemView.setScaleY(scaleY);

            return super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
        }
    }

    /**
     * Called with whether the list can still scroll back or forward, after the first layout and
     * each time scrolling goes idle.
     */
    public interface OnScrollBarStatusListener {
        void onScrollBarStatus(boolean canScrollUp, boolean canScrollDown);
    }
}
