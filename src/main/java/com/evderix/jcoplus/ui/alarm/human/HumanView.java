/*
 * Shows an 18-row by 22-column grid of cells over a video area and lets the user mark cells by
 * touch. Each cell is a char, '1' for marked and '0' for unmarked. showRectData supplies the grid
 * and must run before touches can preview a drag, because it creates the preview grid.
 * onTouchEvent records where a gesture starts, redraws a rectangle preview while the finger moves,
 * and on release flips the cells under the rectangle, or the single cell under a tap. onDraw
 * paints nothing until setVideoPlaying(true) has been called.
 */
package com.evderix.jcoplus.ui.alarm.human;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HumanView extends View {

    /**
     * Number of vertical lines that bound the 22 columns. onMeasure subtracts it from the width so
     * each line gets one pixel, and drawViewLine draws this many lines.
     */
    private static final int LINE_COL_SIZE = 23;
    /**
     * Number of horizontal lines that bound the 18 rows, used the same way for the height.
     */
    private static final int LINE_ROW_SIZE = 19;
    private static final float LINE_SIZE = 1;
    private static final int LINE_COLOR;
    private static final int FILL_COLOR;
    private static final int FILL_ALPHA = 63;
    /**
     * Alpha of the drag preview. It is higher than FILL_ALPHA, so the preview shows more strongly
     * than cells that are already marked.
     */
    private static final int MOVE_FILL_ALPHA = 153;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private Paint mLinePaint;
    private Paint mRectPaint;
    private float mCellWidth;
    private float mCellHeight;
    /**
     * Set by the first ACTION_MOVE. It is cleared only in moveEndRendererView, and it picks a
     * rectangle toggle over a single-cell tap on release.
     */
    private boolean mTouchMove;
    private float mLastMoveX;
    private float mLastMoveY;
    /**
     * True only while a drag is in progress. onDraw uses it to decide whether to paint the
     * preview.
     */
    private boolean mTouchMoving;
    private boolean videoPlaying;

    static {
        LINE_COLOR = Color.parseColor("#FFFFFF");
        FILL_COLOR = Color.parseColor("#FF0000");
    }

    /**
     * Marked-cell grid, indexed [row][col]. It holds the caller's array itself, so touches change
     * that array and getRectData returns the same object.
     */
    private char[][] mDescArray;
    /**
     * Preview grid holding the rectangle currently being dragged. It is rewritten completely on
     * each move.
     */
    private char[][] mMoveArray;

    public HumanView(Context context) {
        super(context);
        initPaint(context);
    }

    public HumanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public HumanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * Invalidates so the grid appears or disappears at once.
     */
    public void setVideoPlaying(boolean play){
        videoPlaying = play;
        invalidate();
    }

    /**
     * A null argument is replaced with an all-'0' 18x22 grid. A non-null grid is used as given and
     * is expected to be at least 18x22.
     */
    public void showRectData(char[][] chars) {
        mDescArray = chars;
        if (mDescArray == null) {
            mDescArray = new char[18][22];
            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 22; j++) {
                    mDescArray[i][j] = '0';
                }
            }
        }
        // The preview grid is created on the first call only and then reused.
        if (mMoveArray == null) {
            mMoveArray = new char[18][22];
            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 22; j++) {
                    mMoveArray[i][j] = '0';
                }
            }
        }
        // Requests layout so cell sizes are measured before the new grid is drawn.
        requestLayout();
        invalidate();
    }

    public char[][] getRectData() {
        return this.mDescArray;
    }

    /**
     * Does nothing until showRectData has created both grids.
     */
    public void clearData(){
        if(mDescArray!=null && mMoveArray!=null){
            for(int i=0; i<18; i++){
                  for(int j=0; j<22; j++){
                       mDescArray[i][j]='0';
                       mMoveArray[i][j]='0';
                  }
            }
            invalidate();
        }
    }

    private void initPaint(Context context) {

        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(LINE_SIZE);
        mLinePaint.setAntiAlias(true);

        mRectPaint = new Paint();
        mRectPaint.setStrokeWidth(LINE_SIZE);
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(FILL_COLOR);
        mRectPaint.setAlpha(FILL_ALPHA);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mDisplayWidth = getMeasuredWidth();
        mDisplayHeight = getMeasuredHeight();

        // Each line takes one pixel and the rest is shared out. For example, a height of 199 gives
        // (199 - 19) / 18 = 10 per cell, and a width of 243 gives (243 - 23) / 22 = 10.
        mCellHeight = (mDisplayHeight * 1.0f - LINE_ROW_SIZE) / 18.0f;
        mCellWidth = (mDisplayWidth * 1.0f - LINE_COL_SIZE) / 22.0f;
    }

    //用于移动选框
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            // Only the start point is stored here; nothing changes until the finger moves or
            // lifts.
            case MotionEvent.ACTION_DOWN:
                mTouchMoving = false;
                mLastMoveX = event.getX();
                mLastMoveY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchMove = true;
                mTouchMoving = true;
                moveRendererView(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:

                mTouchMoving = false;
                moveEndRendererView(event.getX(), event.getY());
                break;
            // Hides the preview without committing anything; mTouchMove stays set.
            case MotionEvent.ACTION_POINTER_UP:
                mTouchMoving = false;
                break;
        }
        // Consuming every event keeps MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Turns the start point and the current point into cell indices and marks the rectangle
     * between them in the preview grid, whichever direction the drag goes.
     */
    private void moveRendererView(float x, float y) {
        if (!mTouchMove) {
            return;
        }

        // Each cell plus its one-pixel line takes cellWidth + 1 pixels. With a cell width of 10, x
        // = 25 gives 25 / 11 = 2.27, which truncates to column 2.
        int startCol = (int) (mLastMoveX / (mCellWidth + 1.0f));
        int startRow = (int) (mLastMoveY / (mCellHeight + 1.0f));
        int endCol = (int) (x / (mCellWidth + 1.0f));
        int endRow = (int) (y / (mCellHeight + 1.0f));
        int tmpStartCol = Math.min(endCol, startCol);
        int tmpStartRow = Math.min(endRow, startRow);
        int tmpEndCol = Math.max(endCol, startCol);
        int tmpEndRow = Math.max(endRow, startRow);

        // Indices outside the grid are never reached by these loops, so a drag past the edge marks
        // only the cells that exist.
        for (int i = 0; i < 18; i++) {
            for (int j = 0; j < 22; j++) {
                if (i >= tmpStartRow && i <= tmpEndRow && j >= tmpStartCol && j <= tmpEndCol) {
                    mMoveArray[i][j] = '1';
                } else {
                    mMoveArray[i][j] = '0';
                }
            }
        }

        invalidate();
    }

    /**
     * On release after a drag, every cell in the rectangle is flipped. For example, a drag from
     * (5,5) to (30,30) with 10-pixel cells flips rows 0 to 2 and columns 0 to 2. A tap with no
     * move flips only the one cell under the finger.
     */
    private void moveEndRendererView(float x, float y) {
        if (mDescArray == null) {
            return;
        }
        if (mTouchMove) {
            mTouchMove = false;
            int startCol = (int) (mLastMoveX / (mCellWidth + 1.0f));
            int startRow = (int) (mLastMoveY / (mCellHeight + 1.0f));
            int endCol = (int) (x / (mCellWidth + 1.0f));
            int endRow = (int) (y / (mCellHeight + 1.0f));
            // Clears the start point so an old origin is not reused.
            mLastMoveX = 0;
            mLastMoveY = 0;

            int tmpStartCol = Math.min(endCol, startCol);
            int tmpStartRow = Math.min(endRow, startRow);
            int tmpEndCol = Math.max(endCol, startCol);
            int tmpEndRow = Math.max(endRow, startRow);

            for (int i = 0; i < 18; i++) {
                for (int j = 0; j < 22; j++) {
                    if (i >= tmpStartRow && i <= tmpEndRow && j >= tmpStartCol && j <= tmpEndCol) {
                        if (mDescArray[i][j] == '1') {
                            mDescArray[i][j] = '0';
                        } else {
                            mDescArray[i][j] = '1';
                        }
                    }
                }
            }
            invalidate();
        } else {
            int col = (int) (x / (mCellWidth + 1.0f));
            int row = (int) (y / (mCellHeight + 1.0f));
            // Taps outside the grid are ignored, so the array is never indexed out of range.
            if (col >= 0 && col < 22 && row >= 0 && row < 18) {
                if (mDescArray[row][col] == '1') {
                    mDescArray[row][col] = '0';
                } else {
                    mDescArray[row][col] = '1';
                }
                invalidate();
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!videoPlaying){
            return;
        }
        // Alpha is reset each frame because the preview pass below leaves the shared paint at
        // MOVE_FILL_ALPHA.
        mRectPaint.setAlpha(FILL_ALPHA);
        // draw grid lines
        drawViewLine(canvas);
        // draw rect view
        drawRectView(canvas);

        if (mTouchMoving) {
            mRectPaint.setAlpha(MOVE_FILL_ALPHA);
            drawMovingRectView(canvas);
        }
    }

    //画行列
    private void drawViewLine(Canvas canvas) {
        for (int i = 0; i < LINE_ROW_SIZE; i++) {
            // Line i is shifted by the one-pixel lines drawn before it, that is i - 1 pixels, so
            // the lines sit between the cells.
            float row = i > 0 ? (i - 1) * LINE_SIZE : 0;
            float y = i * mCellHeight + row;
            canvas.drawLine(0, y, mDisplayWidth, y, mLinePaint);
        }

        for (int i = 0; i < LINE_COL_SIZE; i++) {
            float col = i > 0 ? (i - 1) * LINE_SIZE : 0;
            float x = i * mCellWidth + col;
            canvas.drawLine(x, 0, x, mDisplayHeight, mLinePaint);
        }
    }

    //描绘区域
    private void drawRectView(Canvas canvas) {
        if (mDescArray == null) {
            return;
        }
        for (int i = 0; i < 18; i++)
        {
            for (int j = 0; j < 22; j++) {
                if (mDescArray[i][j] == '1') {
                    // A cell spans its own width plus one line pixel, matching the division used
                    // to map touches to cells.
                    float left = j * (mCellWidth + LINE_SIZE);
                    float top = i * (mCellHeight + LINE_SIZE);
                    float right = (j + 1) * (mCellWidth + LINE_SIZE);
                    float bottom = (i + 1) * (mCellHeight + LINE_SIZE);
                    canvas.drawRect(left, top, right, bottom, mRectPaint);
                }
            }
        }
    }

    /**
     * Same layout as drawRectView, but it paints the preview grid with the paint's current,
     * stronger alpha.
     */
    private void drawMovingRectView(Canvas canvas) {
        if (mMoveArray == null) {
            return;
        }
        for (int i = 0; i < 18; i++)
        {
            for (int j = 0; j < 22; j++) {
                if (mMoveArray[i][j] == '1') {
                    float left = j * (mCellWidth + LINE_SIZE);
                    float top = i * (mCellHeight + LINE_SIZE);
                    float right = (j + 1) * (mCellWidth + LINE_SIZE);
                    float bottom = (i + 1) * (mCellHeight + LINE_SIZE);
                    canvas.drawRect(left, top, right, bottom, mRectPaint);
                }
            }
        }
    }
}
