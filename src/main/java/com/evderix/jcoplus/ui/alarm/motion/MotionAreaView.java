/*
 * Shows a grid of 18 rows by 22 columns of cells over a video frame and lets the user drag a
 * rectangle across it to pick a motion-detection area. updateData gives the starting cell range,
 * and the first draw turns that range into pixels. After that, onTouchEvent moves or resizes a
 * working Rect, and each redraw clamps it to the view in configureBounds and copies it to a
 * FloatDrawable. On finger-up, dealActionUp snaps the dragged edges to grid lines. The next onDraw
 * converts the Rect back to cell indices and reports them through DragStateChangeListener, so the
 * report depends on a redraw happening.
 */
package com.evderix.jcoplus.ui.alarm.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MotionAreaView extends View {

    private static final String TAG = "MotionAreaView";

    /**
     * Set only by updateData; until it is true, onDraw paints nothing, so the grid and rectangle
     * appear only after a first range is supplied.
     */
    private boolean mCanUpdate;

    private FloatDrawable mFloatDrawable;
    /**
     * Size of one cell without its 1 px line, set in onMeasure; every pixel-to-index conversion
     * uses the pitch mViewWidth + 1 (and mViewHeight + 1 for rows).
     */
    private float mViewWidth;
    private float mViewHeight;
    private Paint mLinePaint;
    private static final float LINE_SIZE = 1;
    private static final int LINE_COLOR = Color.parseColor("#FFFFFF");
    private static final int LINE_COL_SIZE = 23;
    private static final int LINE_ROW_SIZE = 19;
    private int mDisplayHeight;
    private int mDisplayWidth;
    /**
     * Touch anchor: the last point whose whole-pixel motion has been applied to the rectangle.
     * configureBounds also hit-tests it to tell a whole-box drag from an edge drag.
     */
    private float mX_1 = 0;
    private float mY_1 = 0;
    private float mTouchEndX = 0;
    private float mTouchEndY = 0;
    /**
     * Gesture states: SINGLE is a normal one-finger drag; the two MULTI states follow extra
     * pointers; ACTION_UP tells the next configureBounds to report indices and then return to
     * SINGLE.
     */
    private final int STATUS_SINGLE = 1;
    private final int STATUS_MULTI_START = 2;
    private final int STATUS_MULTI_TOUCHING = 3;
    private final int STATUS_ACTION_UP = 4;
    private int mStatus = STATUS_SINGLE;
    private boolean videoPlaying;
    /**
     * Results of getTouch: four corner handles, a press inside the box (drag whole box), outside
     * it (ignored), or NONE after a pointer lifts.
     */
    private final int EDGE_LT = 1;
    private final int EDGE_RT = 2;
    private final int EDGE_LB = 3;
    private final int EDGE_RB = 4;
    private final int EDGE_MOVE_IN = 5;
    private final int EDGE_MOVE_OUT = 6;
    private final int EDGE_NONE = 7;
    private int currentEdge = EDGE_NONE;
    /**
     * True until the first configureBounds has built the rectangle from the index fields; after
     * that, the rectangle is driven only by touches, so later updateData calls change the indices
     * but do not reposition it.
     */
    private boolean isFirst = true;
    private boolean isTouchInSquare = true;
    /**
     * Working rectangle in view pixels, edited by touch handling and clamped on each draw;
     * mFloatDrawable's bounds are a copy made at the end of configureBounds.
     */
    private Rect mDrawableFloat = new Rect();

    /**
     * onStart fires on every ACTION_DOWN. onChange and onEnd fire together from configureBounds on
     * the draw that follows ACTION_UP, with inclusive cell indices.
     */
    public interface DragStateChangeListener {
        void onStart();

        void onChange(int left, int top, int right, int bottom);

        void onEnd();
    }

    private DragStateChangeListener mListener;

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Cell indices of the area; on input and in onChange, right and bottom are inclusive, but
     * between snapping and reporting they hold the exclusive grid line.
     */
    private int mTopIndex = 0;
    private int mLeftIndex = 0;
    private int mBottomIndex = 0;
    private int mRightIndex = 0;

    /**
     * Drawing is gated on this flag, so while it is false neither the grid nor the rectangle is
     * shown and the finger-up report is not sent.
     */
    public void setVideoPlaying(boolean play) {
        videoPlaying = play;
        invalidate();
    }

    /**
     * Indices are inclusive cell numbers, e.g. (2, 3, 5, 6) covers columns 2 to 5 and rows 3 to 6;
     * they become pixels only on the first draw.
     */
    public void updateData(int leftIndex, int topIndex, int rightIndex, int bottomIndex) {
        mCanUpdate = true;
        mLeftIndex = leftIndex;
        mTopIndex = topIndex;
        mRightIndex = rightIndex;
        mBottomIndex = bottomIndex;

        invalidate();
    }

    public MotionAreaView(Context context) {
        super(context);
        initPaint(context);
    }

    public MotionAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public MotionAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    /**
     * All three constructors share this, so the paint and the drawable exist before any measure,
     * touch or draw.
     */
    private void initPaint(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(LINE_SIZE);
        mLinePaint.setAntiAlias(true);

        mFloatDrawable = new FloatDrawable(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mDisplayWidth = getMeasuredWidth();
        mDisplayHeight = getMeasuredHeight();
        // The 19 horizontal lines take 1 px each and the rest is split into 18 rows, e.g. a height
        // of 379 gives (379 - 19) / 18 = 20 px cells and a 21 px pitch.
        mViewHeight = (mDisplayHeight * 1.0f - LINE_ROW_SIZE) / (LINE_ROW_SIZE - 1);
        mViewWidth = (mDisplayWidth * 1.0f - LINE_COL_SIZE) / (LINE_COL_SIZE - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The first event with two or more pointers marks MULTI_START, and the next one
        // MULTI_TOUCHING; moves are ignored only in the second state.
        if (event.getPointerCount() > 1) {
            if (mStatus == STATUS_SINGLE) {
                mStatus = STATUS_MULTI_START;
            } else if (mStatus == STATUS_MULTI_START) {
                mStatus = STATUS_MULTI_TOUCHING;
            }
        } else {
            // On the way back to one finger, the anchor jumps to the remaining finger so that its
            // distance from the old anchor is not applied as a drag.
            if (mStatus == STATUS_MULTI_START || mStatus == STATUS_MULTI_TOUCHING) {
                mX_1 = event.getX();
                mY_1 = event.getY();
            }
            mStatus = STATUS_SINGLE;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //根据触摸点位置判断触摸了哪个拖动点
                mX_1 = event.getX();
                mY_1 = event.getY();
                // The hit test uses the drawable's bounds from the last draw, which equal
                // mDrawableFloat once a redraw has run.
                currentEdge = getTouch((int) mX_1, (int) mY_1);

                if (mListener != null) {
                    mListener.onStart();
                }

                break;

            // Clearing the edge makes any following moves fall to the default case, so the box
            // stays still for the rest of the gesture.
            case MotionEvent.ACTION_POINTER_UP:
                currentEdge = EDGE_NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mStatus == STATUS_MULTI_TOUCHING) {
                    break;
                }
                if (mStatus == STATUS_SINGLE) {
                    // Deltas are truncated to whole pixels, and the anchor moves by the same whole
                    // pixels, so sub-pixel motion is carried to the next event.
                    int moveX = (int) (event.getX() - mX_1);
                    int moveY = (int) (event.getY() - mY_1);

                    mTouchEndX = event.getX() - mX_1;
                    mTouchEndY = event.getY() - mY_1;

                    mX_1 += moveX;
                    mY_1 += moveY;
                    // Moves under one pixel keep the anchor and skip the redraw; their fraction
                    // builds up until a later event crosses a whole pixel.
                    if (moveX == 0 && moveY == 0) {
                        return true;
                    }
                    switch (currentEdge) {
                        case EDGE_LT:
                            mDrawableFloat.set(mDrawableFloat.left + moveX,
                                    mDrawableFloat.top + moveY,
                                    mDrawableFloat.right,
                                    mDrawableFloat.bottom);
                            break;
                        case EDGE_RT:
                            mDrawableFloat.set(mDrawableFloat.left,
                                    mDrawableFloat.top + moveY,
                                    mDrawableFloat.right + moveX,
                                    mDrawableFloat.bottom);
                            break;
                        case EDGE_LB:
                            mDrawableFloat.set(mDrawableFloat.left + moveX,
                                    mDrawableFloat.top,
                                    mDrawableFloat.right,
                                    mDrawableFloat.bottom + moveY);
                            break;
                        case EDGE_RB:
                            mDrawableFloat.set(mDrawableFloat.left,
                                    mDrawableFloat.top,
                                    mDrawableFloat.right + moveX,
                                    mDrawableFloat.bottom + moveY);
                            break;
                        case EDGE_MOVE_IN:
                            int newMoveX = moveX;
                            int newMoveY = moveY;
                            // The box moves only while the finger is still inside it, so a finger
                            // that slides off stops pushing it until it comes back inside.
                            isTouchInSquare = mDrawableFloat.contains((int) event.getX(), (int) event.getY());
                            if (isTouchInSquare) {
                                mDrawableFloat.offset(newMoveX, newMoveY);
                            }
                            break;
                        case EDGE_MOVE_OUT:

                            break;
                        default:
                            Log.w(TAG, "onTouchEvent MotionEvent.ACTION_MOVE. not handle currentEdge: " + currentEdge);
                            break;
                    }
                    // A corner dragged past the opposite edge leaves left > right or top > bottom;
                    // sort swaps them so the later width, height and clamping math sees a normal
                    // rectangle.
                    mDrawableFloat.sort();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // The status set here is read by configureBounds on the redraw that dealActionUp
                // requests, which is what triggers the listener report.
                mStatus = STATUS_ACTION_UP;
                dealActionUp();
                break;

            default:
                break;

        }
        return true;
    }

    /**
     * Snaps only the edges that the gesture's handle moved to the nearest grid line, rounding
     * position / pitch to an integer. A whole-box drag snaps the top-left corner and keeps the
     * size.
     */
    private void dealActionUp() {
        int morewidth = 0;
        int moreheight = 0;
        switch (currentEdge) {
            case EDGE_LT:
                morewidth = mDrawableFloat.left;
                moreheight = mDrawableFloat.top;
                if (morewidth < 0) {
                    morewidth = 0;
                } else {
                    // Example with a 21 px pitch: left 50 gives 50 / 21 + 0.5 = 2.88, so cell 2
                    // and left becomes 42; left 53 gives 3.02, so 63.
                    int temwidth = (int) (morewidth * 1.0f / (mViewWidth + 1) + 0.5);
                    morewidth = (int) (temwidth * (mViewWidth + 1));
                }
                if (moreheight < 0) {
                    moreheight = 0;
                } else {
                    int temheight = (int) (moreheight * 1.0f / (mViewHeight + 1) + 0.5);
                    moreheight = (int) (temheight * (mViewHeight + 1));
                }
                mDrawableFloat.set(morewidth,
                        moreheight,
                        mDrawableFloat.right,
                        mDrawableFloat.bottom);
                break;
            case EDGE_RT:
                morewidth = mDrawableFloat.right;
                moreheight = mDrawableFloat.top;
                if (morewidth > getWidth()) {
                    mDrawableFloat.right = getWidth();
                } else {
                    // Right is rounded the same way as left, e.g. 130 / 21 + 0.5 = 6.69, so 6 and
                    // right becomes 126.
                    morewidth = (int) (morewidth * 1.0f / (mViewWidth + 1) + 0.5);
                    morewidth = (int) (morewidth * (mViewWidth + 1));
                }
                if (moreheight < 0) {
                    moreheight = 0;
                } else {
                    int temheight = (int) (moreheight * 1.0f / (mViewHeight + 1) + 0.5);
                    moreheight = (int) (temheight * (mViewHeight + 1));
                }
                mDrawableFloat.set(mDrawableFloat.left,
                        moreheight,
                        morewidth,
                        mDrawableFloat.bottom);
                break;
            case EDGE_LB:
                morewidth = mDrawableFloat.left;
                moreheight = mDrawableFloat.bottom;
                if (morewidth < 0) {
                    morewidth = 0;
                } else {
                    int temwidth = (int) (morewidth * 1.0f / (mViewWidth + 1) + 0.5);
                    morewidth = (int) (temwidth * (mViewWidth + 1));
                }
                if (moreheight > getHeight()) {
                    mDrawableFloat.bottom = getHeight();
                } else {
                    int temheight = (int) (moreheight * 1.0f / (mViewHeight + 1) + 0.5);
                    moreheight = (int) (temheight * (mViewHeight + 1));
                }
                mDrawableFloat.set(morewidth,
                        mDrawableFloat.top,
                        mDrawableFloat.right,
                        moreheight);
                break;
            case EDGE_RB:
                morewidth = mDrawableFloat.right;
                moreheight = mDrawableFloat.bottom;
                if (morewidth > getWidth()) {
                    mDrawableFloat.right = getWidth();
                } else {
                    morewidth = (int) (morewidth * 1.0f / (mViewWidth + 1) + 0.5);
                    morewidth = (int) (morewidth * (mViewWidth + 1));
                }
                if (moreheight > getHeight()) {
                    mDrawableFloat.bottom = getHeight();
                } else {
                    int temheight = (int) (moreheight * 1.0f / (mViewHeight + 1) + 0.5);
                    moreheight = (int) (temheight * (mViewHeight + 1));
                }

                mDrawableFloat.set(mDrawableFloat.left,
                        mDrawableFloat.top,
                        morewidth,
                        moreheight);
                break;
            // Width and height are read before set() runs, so the box keeps its size while its
            // corner moves to the snapped position.
            case EDGE_MOVE_IN:
                morewidth = mDrawableFloat.left;
                moreheight = mDrawableFloat.top;
                if (morewidth < 0) {
                    morewidth = 0;
                } else {
                    int temwidth = (int) (morewidth * 1.0f / (mViewWidth + 1) + 0.5);
                    morewidth = (int) (temwidth * (mViewWidth + 1));
                }
                if (moreheight < 0) {
                    moreheight = 0;
                } else {
                    int temheight = (int) (moreheight * 1.0f / (mViewHeight + 1) + 0.5);
                    moreheight = (int) (temheight * (mViewHeight + 1));
                }
                mDrawableFloat.set(morewidth,
                        moreheight,
                        morewidth + mDrawableFloat.width(),
                        moreheight + mDrawableFloat.height());
                break;
            case EDGE_MOVE_OUT:

                break;
            default:
                break;
        }
        // sort keeps the order correct after snapping, and invalidate starts the draw in which
        // configureBounds clamps the box and reports the result.
        mDrawableFloat.sort();
        invalidate();
    }

    /**
     * Classifies a point against the drawable's bounds: a borderWidth by borderHeight square at
     * each corner is a resize handle, the rest of the inside drags the whole box, and anything
     * else is outside. The ranges are half-open, so the right and bottom pixel lines count as
     * outside.
     */
    private int getTouch(int x, int y) {
        Rect r = mFloatDrawable.getBounds();
        int borderWidth = mFloatDrawable.getBorderWidth();
        int borderHeight = mFloatDrawable.getBorderHeight();
        // The corner tests run in the order LT, RT, LB, RB, so when a small box makes the handle
        // squares overlap, the earlier corner wins.
        if (r.left <= x && x < r.left + borderWidth
                && r.top <= y && y < r.top + borderHeight) {
            return EDGE_LT;
        }
        if (r.right - borderWidth <= x && x < r.right
                && r.top <= y && y < r.top + borderHeight) {
            return EDGE_RT;
        }
        if (r.left <= x && x < r.left + borderWidth
                && r.bottom - borderHeight <= y && y < r.bottom) {
            return EDGE_LB;
        }
        if (r.right - borderWidth <= x && x < r.right
                && r.bottom - borderHeight <= y && y < r.bottom) {
            return EDGE_RB;
        }
        if (r.contains(x, y)) {
            return EDGE_MOVE_IN;
        }
        return EDGE_MOVE_OUT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn while video is off or before updateData; configureBounds runs only from
        // here, so clamping and the finger-up report wait for a visible draw.
        if (!videoPlaying) {
            return;
        }
        if (mCanUpdate) {
            drawViewLine(canvas);
            configureBounds();
            mFloatDrawable.draw(canvas);
        }
    }

    /**
     * Configures the drawables bounds, clamping to the view.
     */
    private void configureBounds() {
        // The right and bottom pixels use index + 1 because the stored indices are inclusive, e.g.
        // columns 2 to 5 with a 21 px pitch give left 42 and right 126.
        if (isFirst) {
            //按格子索引设置绘制区域
            mDrawableFloat.set((int) (mLeftIndex * (mViewWidth + 1)),
                    (int) (mTopIndex * (mViewHeight + 1)),
                    (int) ((mRightIndex + 1) * (mViewWidth + 1)),
                    (int) ((mBottomIndex + 1) * (mViewHeight + 1)));

            isFirst = false;
        } else {
            int x1 = (int) mX_1;
            int y1 = (int) mY_1;
            // The mode is worked out again from the anchor against the previous bounds rather than
            // from currentEdge, so it is the anchor's current spot that picks between shifting the
            // whole box and clamping edges.
            int touchMode = getTouch(x1, y1);
            int morewidth = 0;
            int moreheight = 0;
            if (touchMode == EDGE_MOVE_IN) {
                //整体拖动时，把框限制在视图内
                if (mDrawableFloat.left < 0) {
                    // Shifting rather than cutting keeps the box's size, e.g. left -10 with width
                    // 80 becomes 0 to 80.
                    morewidth = mDrawableFloat.width();
                    mDrawableFloat.right = morewidth;
                    mDrawableFloat.left = 0;
                }

                if (mDrawableFloat.top < 0) {
                    moreheight = mDrawableFloat.height();
                    mDrawableFloat.bottom = moreheight;
                    mDrawableFloat.top = 0;
                }

                if (mDrawableFloat.right > getWidth()) {
                    mDrawableFloat.left = getWidth() - mDrawableFloat.width();
                    mDrawableFloat.right = getWidth();
                }

                if (mDrawableFloat.bottom > getHeight()) {
                    mDrawableFloat.top = getHeight() - mDrawableFloat.height();
                    mDrawableFloat.bottom = getHeight();
                }
                mDrawableFloat.set(mDrawableFloat.left,
                        mDrawableFloat.top,
                        mDrawableFloat.right,
                        mDrawableFloat.bottom);
            } else { //拖动边界
                if (mDrawableFloat.left < 0) {
                    mDrawableFloat.left = 0;
                }

                if (mDrawableFloat.top < 0) {
                    mDrawableFloat.top = 0;
                }
                if (mDrawableFloat.right > getWidth()) {
                    mDrawableFloat.right = getWidth();
                    mDrawableFloat.left = getWidth() - mDrawableFloat.width();
                }
                if (mDrawableFloat.bottom > getHeight()) {
                    mDrawableFloat.bottom = getHeight();
                    mDrawableFloat.top = getHeight() - mDrawableFloat.height();
                }

                // An edge drag cannot make the box smaller than two cells: with a 21 px pitch the
                // minimum is 42 px, and the right or bottom edge grows to reach it.
                if ((mDrawableFloat.right - mDrawableFloat.left) < (mViewWidth + 1) * 2) {
                    mDrawableFloat.right = (int) (mDrawableFloat.left + (mViewWidth + 1) * 2);
                }

                if ((mDrawableFloat.bottom - mDrawableFloat.top) < (mViewHeight + 1) * 2) {
                    mDrawableFloat.bottom = (int) (mDrawableFloat.top + (mViewHeight + 1) * 2);
                }

                mDrawableFloat.set(mDrawableFloat.left,
                        mDrawableFloat.top,
                        mDrawableFloat.right,
                        mDrawableFloat.bottom);

            }

            //当手指离开屏幕，手指抬起时，拉动小方框到距离最边的空格。
            if (mStatus == STATUS_ACTION_UP) {
                // Status is reset first, so later redraws without a new finger-up do not report
                // again.
                mStatus = STATUS_SINGLE;

                // All four edges round to the nearest grid line, so right and bottom name the first
                // cell after the rectangle; the listener gets the last cell inside it.
                mLeftIndex = (int) (mDrawableFloat.left * 1.0 / (mViewWidth + 1) + 0.5);
                mTopIndex = (int) (mDrawableFloat.top * 1.0 / (mViewHeight + 1) + 0.5);
                mRightIndex = (int) (mDrawableFloat.right * 1.0 / (mViewWidth + 1) + 0.5);
                mBottomIndex = (int) (mDrawableFloat.bottom * 1.0 / (mViewHeight + 1) + 0.5);

                // 18 and 22 are the largest indices used for bottom and right (LINE_ROW_SIZE - 1,
                // LINE_COL_SIZE - 1).
                if (mBottomIndex > LINE_ROW_SIZE - 1) {
                    // Clamps the bottom to the last line, 18 rows down, and moves the pixel edge
                    // with it.
                    mBottomIndex = LINE_ROW_SIZE - 1;
                    mDrawableFloat.bottom = (int) ((LINE_ROW_SIZE - 1) * (mViewHeight + 1));
                }

                if (mRightIndex > LINE_COL_SIZE - 1) {
                    mRightIndex = LINE_COL_SIZE - 1;
                    mDrawableFloat.right = (int) ((LINE_COL_SIZE - 1) * (mViewWidth + 1));
                }

                // If rounding makes top meet or pass bottom, top is moved two rows above bottom,
                // e.g. bottom 10 gives top 8.
                if (mTopIndex >= mBottomIndex) {
                    mTopIndex = mBottomIndex - 2;
                    mDrawableFloat.top = (int) (mTopIndex * (mViewHeight + 1));
                }

                if (mLeftIndex >= mRightIndex) {
                    // Left is moved two columns before right, and both pixel edges are rebuilt
                    // from the indices.
                    mLeftIndex = mRightIndex - 2;
                    mDrawableFloat.left = (int) (mLeftIndex * (mViewWidth + 1));
                    mDrawableFloat.right = (int) (mRightIndex * (mViewWidth + 1));
                }

                // A top or left at the limit is pulled back so the span covers the last two cells,
                // 16 to 18 or 20 to 22.
                if (mTopIndex >= LINE_ROW_SIZE - 2) {
                    // Example: top rounding to 17 or 18 becomes 16 and bottom becomes 18, which
                    // covers rows 16 and 17 once reported.
                    mTopIndex = LINE_ROW_SIZE - 3;
                    mBottomIndex = LINE_ROW_SIZE - 1;
                    mDrawableFloat.top = (int) (mTopIndex * (mViewHeight + 1));
                    mDrawableFloat.bottom = (int) (mBottomIndex * (mViewHeight + 1));
                }

                if (mLeftIndex >= LINE_COL_SIZE - 2) {
                    mLeftIndex = LINE_COL_SIZE - 3;
                    mRightIndex = LINE_COL_SIZE - 1;
                    mDrawableFloat.left = (int) (mLeftIndex * (mViewWidth + 1));
                    mDrawableFloat.right = (int) (mRightIndex * (mViewWidth + 1));
                }

                if (mListener != null) {
                    // Subtracting one turns the exclusive right and bottom back into the inclusive
                    // last cell that updateData uses.
                    mListener.onChange(mLeftIndex, mTopIndex, mRightIndex - 1, mBottomIndex - 1);
                    mListener.onEnd();
                }
            }

        }
        // Copying to the drawable is what getTouch hit-tests next, so a touch is judged against
        // the box as it was last drawn.
        mFloatDrawable.setBounds(mDrawableFloat);
    }

    /**
     * Draws the 19 row lines and 23 column lines across the whole view. With a 20 px cell, the row
     * lines fall at 0, 20, 41, 62 and so on, because each line after the first adds 1 px for the
     * lines drawn before it.
     */
    private void drawViewLine(Canvas canvas) {
        for (int i = 0; i < LINE_ROW_SIZE; i++) {
            float downY = mViewHeight * i +
                    (i > 0 ? (i - 1) * LINE_SIZE : 0);
            canvas.drawLine(0, downY, mDisplayWidth, downY, mLinePaint);
        }

        for (int j = 0; j < LINE_COL_SIZE; j++) {
            float rightX = mViewWidth * j +
                    (j > 0 ? (j - 1) * LINE_SIZE : 0);
            canvas.drawLine(rightX, 0, rightX, mDisplayHeight, mLinePaint);
        }
    }
}
