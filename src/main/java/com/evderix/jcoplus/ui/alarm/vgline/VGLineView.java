/*
 * A custom Android view that lets the user draw one line segment over a grid, mark which side of
 * it counts as its direction, then drag either end or the whole line. mPointList is shared by
 * every method: indexes 0 and 1 are the endpoints A and B, and indexes 2 and 3 are direction
 * marker points built by DeviceAlarmUtil.getLineMidPointCoordinate and ordered by mLineDir.
 * mClickPointNum counts placed endpoints (0, 1 or 2) and decides whether a touch adds a point or
 * starts a drag, and what onDraw paints. showRectData and getRectData convert between saved and
 * canvas coordinates using the measured size, so they rely on onMeasure having run first.
 */
package com.evderix.jcoplus.ui.alarm.vgline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evderix.jcoplus.setting.bean.VGLineVO;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.util.DataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VGLineView extends View {

    private static final int LINE_COLOR = Color.parseColor("#FFFFFF");
    private static final float LINE_SIZE = 1;
    /**
     * Number of horizontal and vertical grid lines; onMeasure divides the view into LINE_ROW_SIZE
     * - 1 rows and LINE_COL_SIZE - 1 columns of cells.
     */
    private static final int LINE_ROW_SIZE = 19;
    private static final int LINE_COL_SIZE = 23;
    /**
     * Radius of each endpoint dot, also the margin endpoints are clamped to when dragged; the
     * touch hit box around an endpoint is five radii, 50 px, on each side.
     */
    private static final float Point_RADIUS = 10;
    /**
     * Direction codes stored in mLineDir; they decide which computed marker goes into slot 2 and
     * which into slot 3, and which arrows drawText paints.
     */
    private static final int VG_LINE_DIR_AB = 0;
    private static final int VG_LINE_DIR_BA = 1;
    private static final int VG_LINE_DIR_A_B = 2;

    private int mDisplayWidth;
    private int mDisplayHeight;
    /**
     * Cell sizes from onMeasure; three cell heights is the minimum allowed distance between the
     * two endpoints.
     */
    private float mCellWidth;
    private float mCellHeight;
    private Paint mLinePaint;
    private Paint mTextPaint;
    private Paint mRectLinePaint;
    private Paint mPointPaint;
    /**
     * onDraw paints nothing, not even the grid, while this is false.
     */
    private boolean videoPlaying;

    /**
     * Holds 0, 1 or 4 points: endpoint A, endpoint B, then markers C and D once the second
     * endpoint is placed.
     */
    private List<Point> mPointList;
    /**
     * How many endpoints are placed; at 2 the line is complete and touches switch from adding
     * points to dragging.
     */
    private int mClickPointNum;
    private int mLineDir = VG_LINE_DIR_AB; // 0表示AB方向, 1:表示BA方向, 2:表示双向

    private boolean mTouchInner; // 当按下的点落在外接矩形内部时允许拖动
    private int mTouchIndex = -1; // 被拖动的端点下标
    /**
     * Start of a whole-line drag; advanced by the clamped, truncated delta actually applied, not
     * to the raw finger position, so the finger keeps its offset from the line.
     */
    private float mLastMoveX;
    private float mLastMoveY;
    /**
     * Set on the first MOVE so that an UP with no movement in between does not reposition
     * anything.
     */
    private boolean mTouchMove;

    /**
     * Each constructor runs initPaint so the paints and an empty point list exist before any draw
     * or touch.
     */
    public VGLineView(Context context) {
        super(context);
        initPaint(context);
    }

    public VGLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public VGLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * Redraws at once so the grid and line appear or disappear with the flag.
     */
    public void setVideoPlaying(boolean playing) {
        videoPlaying = playing;
        invalidate();
    }

    /**
     * Restores a saved line: all four points are converted to canvas space with the current
     * measured size, which is zero if called before the first onMeasure. If any point is null the
     * call returns and the old state stays.
     */
    public void showRectData(Point pointA, Point pointB, Point pointC, Point pointD, int dir) {
        if(pointA == null || pointB == null || pointC == null || pointD == null){
            return;
        }
        // Marking both endpoints as placed puts the view straight into drag mode, so later taps
        // select or move rather than add points.
        mClickPointNum = 2;
        if(mPointList == null){
            mPointList = new ArrayList<>();
        }else{
            mPointList.clear();
        }

        // 将保存的坐标换算为画布坐标
        int showAX = DeviceAlarmUtil.getShowXPosition(mDisplayWidth, pointA.x);
        int showAY = DeviceAlarmUtil.getShowYPosition(mDisplayHeight, pointA.y);
        mPointList.add(new Point(showAX, showAY));
        int showBX = DeviceAlarmUtil.getShowXPosition(mDisplayWidth, pointB.x);
        int showBY = DeviceAlarmUtil.getShowYPosition(mDisplayHeight, pointB.y);
        mPointList.add(new Point(showBX, showBY));

        int showCX = DeviceAlarmUtil.getShowXPosition(mDisplayWidth, pointC.x);
        int showCY = DeviceAlarmUtil.getShowYPosition(mDisplayHeight, pointC.y);
        mPointList.add(new Point(showCX, showCY));

        int showDX = DeviceAlarmUtil.getShowXPosition(mDisplayWidth, pointD.x);
        int showDY = DeviceAlarmUtil.getShowYPosition(mDisplayHeight, pointD.y);
        mPointList.add(new Point(showDX, showDY));

        // Stored as given; markers C and D keep the order they were passed in and are only rebuilt
        // from the direction by getRectData or an endpoint drag.
        mLineDir = dir;
        invalidate();
    }

    /**
     * Returns the four points mapped back to saved coordinates, or null unless both endpoints are
     * placed. It first rewrites markers 2 and 3 in mPointList from the current endpoints and
     * direction, so calling it changes the view's own state.
     */
    public List<Point> getRectData() {
        if (mClickPointNum == 2) {
            if (mPointList != null && mPointList.size() == 4) {
                // Markers are rebuilt from the endpoints, so the returned C and D follow the
                // current line and direction even after a whole-line drag moved only A and B; if
                // the helper returns null, the stored markers are kept as they are.
                VGLineVO lineMidPointVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), mPointList.get(1), mDisplayHeight, mDisplayWidth);
                // 按当前方向重新计算另外2个点
                if (lineMidPointVO != null) {
                    if (mLineDir == VG_LINE_DIR_AB) {
                        mPointList.set(2, lineMidPointVO.getPointA());
                        mPointList.set(3, lineMidPointVO.getPointB());
                    } else if (mLineDir == VG_LINE_DIR_BA) {
                        mPointList.set(2, lineMidPointVO.getPointB());
                        mPointList.set(3, lineMidPointVO.getPointA());
                    } else if (mLineDir == VG_LINE_DIR_A_B) { // 双向时点C和点D重合
                        mPointList.set(2, lineMidPointVO.getPointA());
                        // A separate copy is stored so slots 2 and 3 are different objects;
                        // setDirection writes x and y of slot 3 in place and would otherwise move
                        // slot 2 as well.
                        mPointList.set(3, new Point(lineMidPointVO.getPointA()));
                    }
                }

                // Each canvas point goes back through getSave*, the counterpart of the getShow*
                // conversion used in showRectData.
                List<Point> list = new ArrayList<>();
                int saveAX = DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, mPointList.get(0).x);
                int saveAY = DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, mPointList.get(0).y);
                list.add(new Point(saveAX, saveAY));
                int saveBX = DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, mPointList.get(1).x);
                int saveBY = DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, mPointList.get(1).y);
                list.add(new Point(saveBX, saveBY));

                int saveCX = DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, mPointList.get(2).x);
                int saveCY = DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, mPointList.get(2).y);
                list.add(new Point(saveCX, saveCY));
                int saveDX = DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, mPointList.get(3).x);
                int saveDY = DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, mPointList.get(3).y);
                list.add(new Point(saveDX, saveDY));
                return list;
            }
        }
        return null;
    }

    /**
     * Acts only when at least one point is placed; the direction and any drag state are left
     * unchanged.
     */
    public void clearData() {
        if (mClickPointNum > 0) {
            mClickPointNum = 0;
            mPointList.clear();
            invalidate();
        }
    }

    /**
     *
     * @param direction VG_LINE_DIR_AB ,VG_LINE_DIR_BA, VG_LINE_DIR_A_B
     */
    public void setDirection(int direction){
        // 如果绘制完成，还需要切换绘制方向
        if (mLineDir != direction) {
            // On a complete line the markers are rearranged in place rather than recomputed from
            // the endpoints.
            if (mClickPointNum == 2) {
                if (mPointList != null && mPointList.size() == 4) {
                    // 更改方向需要重置4号点和3号点
                    if (direction == VG_LINE_DIR_AB || direction == VG_LINE_DIR_BA) {
                        if (mLineDir == VG_LINE_DIR_A_B) {
                            // C点关于AB中点的对称点
                            int oCX = (mPointList.get(0).x + mPointList.get(1).x) - mPointList.get(2).x;
                            int oCY = (mPointList.get(0).y + mPointList.get(1).y) - mPointList.get(2).y;
                            // For A to B, C stays and D moves to the mirror; for B to A, D takes
                            // C's old place and C moves to the mirror.
                            if (direction == VG_LINE_DIR_AB) {
                                // D点移到对称点
                                mPointList.get(3).x = oCX;
                                mPointList.get(3).y = oCY;
                            } else {
                                // C点移到D点, 对称点作为C点
                                mPointList.get(3).x = mPointList.get(2).x;
                                mPointList.get(3).y = mPointList.get(2).y;
                                mPointList.get(2).x = oCX;
                                mPointList.get(2).y = oCY;
                            }
                        } else {
                            // 单向之间切换, 交换C点和D点
                            int pointDCX = mPointList.get(3).x;
                            int pointDCY = mPointList.get(3).y;
                            mPointList.get(3).x = mPointList.get(2).x;
                            mPointList.get(3).y = mPointList.get(2).y;
                            mPointList.get(2).x = pointDCX;
                            mPointList.get(2).y = pointDCY;
                        }
                    } else {
                        // 双向时D点与C点重合
                        mPointList.get(3).x = mPointList.get(2).x;
                        mPointList.get(3).y = mPointList.get(2).y;
                    }
                    mLineDir = direction;
                    invalidate();
                    return;
                }
            }
        } else {
            return;
        }
        // Reached only when the line is incomplete: just the direction is stored, and
        // touchDownScreen uses it when the second endpoint is placed.
        mLineDir = direction;
    }

    private void initPaint(Context context) {
        mLinePaint = new Paint();
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(LINE_SIZE);
        mLinePaint.setAntiAlias(true); // 抗锯齿

        // Text size 36 px is used for the A and B labels drawn by drawText.
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.RED);
        mTextPaint.setTextSize(36);

        // Stroke style, so the line and arrow outlines are drawn unfilled; the point paint keeps
        // the default fill style and draws solid dots.
        mRectLinePaint  = new Paint();
        mRectLinePaint.setColor(Color.RED);
        mRectLinePaint.setStrokeWidth(LINE_SIZE);
        mRectLinePaint.setStyle(Paint.Style.STROKE);
        mRectLinePaint.setAntiAlias(true); // 抗锯齿

        mPointPaint = new Paint();
        mPointPaint.setColor(Color.RED);
        mPointPaint.setAntiAlias(true); // 抗锯齿

        mPointList = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mDisplayWidth = getMeasuredWidth();
        mDisplayHeight = getMeasuredHeight();
        // One pixel per grid line is taken out, then the rest is split into equal gaps. Example:
        // height 720 gives (720 - 19) / 18 ≈ 38.94, so endpoints must be about 116.8 px apart;
        // width 1280 gives (1280 - 23) / 22 ≈ 57.14.
        mCellHeight = (mDisplayHeight * 1.0f - LINE_ROW_SIZE) / (LINE_ROW_SIZE - 1);
        mCellWidth = (mDisplayWidth * 1.0f - LINE_COL_SIZE) / (LINE_COL_SIZE - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With fewer than two endpoints a tap adds a point; otherwise it only checks
                // whether an endpoint or the line's area was hit.
                if (mClickPointNum < 2) {
                    touchDownScreen(event.getX(), event.getY());
                } else {
                    getTouchIndex(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE does something only if DOWN picked an endpoint or landed inside the
                // bounding box.
                if (mTouchIndex >= 0 || mTouchInner) {
                    mTouchMove = true;
                    moveRenderView(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if ((mTouchIndex >= 0 || mTouchInner) && mTouchMove) {
                    moveRenderView(event.getX(), event.getY());
                }
                // Every UP clears the selection and drag state, so each gesture must start with
                // its own DOWN.
                mTouchIndex = -1;
                mTouchMove = false;
                mTouchInner = false;
                mLastMoveX = 0;
                mLastMoveY = 0;
                break;
        }
        // Returning true keeps MOVE and UP events coming to this view for the rest of the gesture.
        return true;
    }

    private void touchDownScreen(float x, float y) {
        boolean add = false;
        VGLineVO lineMidPointVO = null;
        // The first point is accepted anywhere without clamping; the second is refused if it is
        // within three cell heights of the first or if no marker points can be computed for the
        // pair.
        switch (mClickPointNum) {
            case 0:
                add = true;
                break;
            case 1:
                int showX = (int) x;
                int showY = (int) y;
                if (DeviceAlarmUtil.point2PointTooNear(new Point(showX, showY), mPointList.get(0), mCellHeight * 3)) {
                    break;
                }
                // 无法计算方向标记点时不添加第二个点
                lineMidPointVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), new Point(showX, showY), mDisplayHeight, mDisplayWidth);
                if (lineMidPointVO != null) {
                    add = true;
                }
                break;
            default:
                break;
        }
        if (add) {
            // Coordinates are truncated to whole pixels.
            mPointList.add(new Point((int) x, (int) y));
            mClickPointNum += 1;
            // Markers are appended only on completing the line, in the order set by the current
            // direction, which makes the list exactly four points long.
            if (mClickPointNum == 2 && lineMidPointVO != null) {
                if (mLineDir == VG_LINE_DIR_AB) {
                    mPointList.add(lineMidPointVO.getPointA());
                    mPointList.add(lineMidPointVO.getPointB());
                } else if (mLineDir == VG_LINE_DIR_BA) {
                    mPointList.add(lineMidPointVO.getPointB());
                    mPointList.add(lineMidPointVO.getPointA());
                } else if (mLineDir == VG_LINE_DIR_A_B) { // 双向时点C和点D重合
                    mPointList.add(lineMidPointVO.getPointA());
                    mPointList.add(lineMidPointVO.getPointA());
                }
            }
            invalidate();
        }
    }

    private void getTouchIndex(float x, float y) {
        if(mClickPointNum == 2){
            // Only the two endpoints are hit-tested, each with a square of plus or minus 50 px;
            // the loop stops at the first match, so A wins where the boxes overlap.
            for(int i = 0; i < mClickPointNum; i++){
                Point point = mPointList.get(i);
                if(point.x >= x - Point_RADIUS*5 && point.x <= x + Point_RADIUS*5){
                    if(point.y >= y - Point_RADIUS*5 && point.y <= y + Point_RADIUS*5){
                        mTouchIndex = i;
                        break;
                    }
                }
            }

            // The box used here spans all four points, markers included, so a tap near a marker
            // also starts a whole-line drag.
            if ((mTouchIndex == -1)) {
                int showX = (int) x;
                int showY = (int) y;
                // 获取当前绘制矩形的4个顶点的最大值最小值的坐标
                Map<String, Integer> pointMaxMinVO = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
                // 在四条边形成的矩形区间内则允许拖动
                if (showX >= pointMaxMinVO.get("min_x") && showX <= pointMaxMinVO.get("max_x")
                        && showY >= pointMaxMinVO.get("min_y") && showY <= pointMaxMinVO.get("max_y")) {
                    mTouchInner = true;
                    // The press position becomes the reference point for the deltas in
                    // moveRenderView.
                    mLastMoveX = x;
                    mLastMoveY = y;
                }
            }
        }
    }

    private void moveRenderView(float x, float y){
        // Endpoint drag: the new position must pass the distance check, be clamped, and yield
        // markers before anything changes.
        if(mTouchIndex > -1){
            int showX = (int) x;
            int showY = (int) y;
            // 手指移动结束的点坐标与另外一个点的坐标相连成的线若两点之间过近则不移动
            boolean tooNear = false; // 距离另外一个点的坐标过近
            // The distance check uses the raw finger position before clamping, against the other
            // endpoint only.
            for (int i = 0; i < mClickPointNum; i++) {
                if (i != mTouchIndex) {
                    if (DeviceAlarmUtil.point2PointTooNear(new Point(showX, showY), mPointList.get(i), mCellHeight * 3)) {
                        tooNear = true;
                        break;
                    }
                }
            }
            if (tooNear) {
                return;
            }

            // Clamps the endpoint to [radius, size - radius]; with width 1280, x stays between 10
            // and 1270.
            if(showX < Point_RADIUS){
                showX = (int) Point_RADIUS;
            }
            if(showY < Point_RADIUS){
                showY = (int) Point_RADIUS;
            }
            if(showX > mDisplayWidth - Point_RADIUS){
                showX = (int) (mDisplayWidth - Point_RADIUS);
            }
            if(showY > mDisplayHeight - Point_RADIUS){
                showY = (int) (mDisplayHeight - Point_RADIUS);
            }
            VGLineVO lineMidPointVO = null;
            if (mTouchIndex == 0) { // 移动的为第一个端点
                // The moved endpoint is paired with the other endpoint, keeping A first, so the
                // computed markers keep their orientation.
                Point pointFront = mPointList.size() == 1 ? mPointList.get(0) : mPointList.get(1);
                lineMidPointVO = DeviceAlarmUtil.getLineMidPointCoordinate(new Point(showX, showY), pointFront, mDisplayHeight, mDisplayWidth);
            } else { // 移动的为第二个端点
                lineMidPointVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), new Point(showX, showY), mDisplayHeight, mDisplayWidth);
            }
            // 无法计算方向标记点时不移动
            if (lineMidPointVO == null) {
                return;
            }

            // The endpoint is replaced with a new Point, and both markers are replaced to match
            // the current direction; any direction code other than the two checked here is treated
            // as A to B.
            mPointList.set(mTouchIndex, new Point(showX, showY));
            if (mLineDir == VG_LINE_DIR_BA) {
                mPointList.set(2, lineMidPointVO.getPointB());
                mPointList.set(3, lineMidPointVO.getPointA());
            } else if (mLineDir == VG_LINE_DIR_A_B) { // 双向时点C和点D重合
                mPointList.set(2, lineMidPointVO.getPointA());
                mPointList.set(3, new Point(lineMidPointVO.getPointA()));
            } else {
                mPointList.set(2, lineMidPointVO.getPointA());
                mPointList.set(3, lineMidPointVO.getPointB());
            }
            invalidate();
        }else{
            // Whole-line drag: both endpoints move by the same delta, limited so that neither
            // leaves the margin.
            if(mTouchInner){
                float dx = x - mLastMoveX;
                float dy = y - mLastMoveY;
                // 边界区间
                float max_x = mDisplayWidth;
                float max_y = mDisplayHeight;
                // Bounds come from the endpoints only, so the markers are not kept on screen here.
                Map<String, Integer> pointMaxMinVO = DeviceAlarmUtil.getPointMaxMinMap(mPointList.subList(0, 2));
                // Each side is checked separately. Example: min_x 30 and dx -50 gives dx = 10 - 30
                // = -20, which stops A or B exactly at x = 10.
                if (pointMaxMinVO.get("min_x") + dx < Point_RADIUS) {// 需要前后都进行边界判断
                    dx = Point_RADIUS - pointMaxMinVO.get("min_x");
                }
                if (pointMaxMinVO.get("min_y") + dy < Point_RADIUS) {
                    dy = Point_RADIUS - pointMaxMinVO.get("min_y");
                }
                if (pointMaxMinVO.get("max_x") + dx > max_x - Point_RADIUS) {
                    dx = max_x - Point_RADIUS - pointMaxMinVO.get("max_x");
                }
                if (pointMaxMinVO.get("max_y") + dy > max_y - Point_RADIUS) {
                    dy = max_y - Point_RADIUS - pointMaxMinVO.get("max_y");
                }
                // The delta is truncated before it is applied, so the points and mLastMove shift
                // by the same whole-pixel amount.
                dx = (int) dx;
                dy = (int) dy;
                mLastMoveX += dx;
                mLastMoveY += dy;
                // Only A and B are shifted; slots 2 and 3 stay put, and drawText and getRectData
                // rebuild marker positions from the endpoints.
                for(int i = 0; i < mClickPointNum; i++){
                    mPointList.get(i).x += dx;
                    mPointList.get(i).y += dy;
                }
                invalidate();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!videoPlaying) {
            return;
        }

        // 绘制画布区域线框(多条有间隙的线段)
        drawViewLine(canvas);
        // One placed point shows just its dot; a complete line adds the segment, labels and
        // arrows.
        if (mClickPointNum == 1) { // 只有一个点时显示该点
            drawCirclePoint(canvas);
        } else if (mClickPointNum == 2) { // 绘制完成时显示2个点、1条线和方向标记
            drawCirclePoint(canvas);
            drawViewRectLine(canvas);
            drawText(canvas);
        }
    }

    private void drawViewLine(Canvas canvas) {
        for(int i = 0; i < LINE_ROW_SIZE; i++){
            // Each line after the first sits one more pixel down than the cell size alone. Example
            // with cell 38.94: i = 1 at 38.94, i = 2 at 78.89, and i = 18 at about 718 on a 720 px
            // view.
            float Y = i * mCellHeight + (i > 0 ? (i - 1) * LINE_SIZE : 0);
            canvas.drawLine(0, Y, mDisplayWidth, Y, mLinePaint);
        }
        for(int i = 0; i < LINE_COL_SIZE; i++){
            float x = i * mCellWidth + (i > 0 ? (i - 1) * LINE_SIZE : 0);
            canvas.drawLine(x, 0, x, mDisplayHeight, mLinePaint);
        }
    }

    private void drawCirclePoint(Canvas canvas) {
        if (mPointList == null || mPointList.size() == 0) {
            return;
        }

        // Only the endpoints get dots; markers C and D are never drawn as points.
        for (int i = 0; i < mClickPointNum; i++) {
            canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, Point_RADIUS, mPointPaint);
        }
    }

    private void drawViewRectLine(Canvas canvas){
        if(mPointList == null || mPointList.size() == 0){
            return;
        }
        if(mClickPointNum != 2){
            return;
        }

        Path path = new Path();
        path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
        path.lineTo(mPointList.get(1).x, mPointList.get(1).y);
        canvas.drawPath(path, mRectLinePaint);
    }

    private void drawText(Canvas canvas){
        if (DataUtil.isEmpty(mPointList)) {
            return;
        }
        if(mClickPointNum != 2){
            return;
        }
        if (mPointList.size() == 4) {
            // Labels use freshly computed marker positions instead of slots 2 and 3, so "A" and
            // "B" stay at the same places whatever the direction, and only the arrows show it.
            VGLineVO lineMidPointVO = DeviceAlarmUtil.getLineMidPointCoordinate(mPointList.get(0), mPointList.get(1), mDisplayHeight, mDisplayWidth);
            // 区域方向绘制起始和终点标记 位置
            if (lineMidPointVO != null) {
                canvas.drawText("A", lineMidPointVO.getPointA().x, lineMidPointVO.getPointA().y, mTextPaint);
                canvas.drawText("B", lineMidPointVO.getPointB().x, lineMidPointVO.getPointB().y, mTextPaint);
                Point point = new Point();
                // The arrows start at the segment's midpoint, using integer division.
                point.x = (mPointList.get(0).x + mPointList.get(1).x) / 2;
                point.y = (mPointList.get(0).y + mPointList.get(1).y) / 2;
                if (VG_LINE_DIR_AB == mLineDir) {
                    // Each direction turns the base angle a quarter turn one way or the other;
                    // two-way draws both arrows from the same midpoint.
                    drawArrow(canvas, point,lineMidPointVO.getfDegree() + Math.PI / 2);
                } else if(VG_LINE_DIR_BA == mLineDir){
                    drawArrow(canvas, point,lineMidPointVO.getfDegree() - Math.PI / 2);
                }else if(VG_LINE_DIR_A_B == mLineDir){
                    drawArrow(canvas, point,lineMidPointVO.getfDegree() - Math.PI / 2);
                    drawArrow(canvas, point,lineMidPointVO.getfDegree() + Math.PI / 2);
                }
            }
        }
    }

    private void drawArrow(Canvas canvas,Point pntOrg,double fDegree){
        // Builds a closed seven-point arrow outline: a shaft 6 px wide, barbs widened by 5 px on
        // each side, and a tip 20 px from the origin along fDegree.
        int w = 6;
        int h = 10;
        Point pnt1 = new Point();
        Point pnt2 = new Point();
        Point pnt3 = new Point();
        Point pnt4 = new Point();
        Point pnt5 = new Point();
        Point pnt6 = new Point();
        Point pnt7 = new Point();

        // Fixed polar offsets for w = 6 and h = 10: sR1 ≈ 10.44 at sR2 ≈ 0.291 rad for the shaft
        // corners, sR3 ≈ 12.81 at sR4 ≈ 0.675 rad for the barb corners.
        double sR1 = Math.sqrt(Math.pow(w / 2.0, 2) + Math.pow(h, 2));
        double sR2 = Math.atan(((double) w / 2) / (double) h);
        double sR3 = Math.sqrt(Math.pow(( 5 + w / 2.0), 2) + Math.pow(h, 2));
        double sR4 = Math.atan(( 5 + (double) w / 2) / (double) h);
        // Writing these with -fDegree and a subtracted y puts pnt1 and pnt2 at right angles to
        // fDegree on either side of the origin, and pnt3 and pnt4 at fDegree minus the offset
        // angle, so they mirror pnt7 and pnt6 across the arrow's axis.
        pnt1.x = (int) Math.ceil(pntOrg.x - w / 2.0 * Math.cos(-fDegree + Math.PI / 2));
        pnt1.y = (int) Math.ceil(pntOrg.y + w / 2.0 * Math.sin(-fDegree + Math.PI / 2));
        pnt2.x = (int) Math.ceil(pntOrg.x + w / 2.0 * Math.cos(-fDegree + Math.PI / 2));
        pnt2.y = (int) Math.ceil(pntOrg.y - w / 2.0 * Math.sin(-fDegree + Math.PI / 2));
        pnt3.x = (int) Math.ceil(pntOrg.x + sR1 * Math.cos(-fDegree + sR2));
        pnt3.y = (int) Math.ceil(pntOrg.y - sR1 * Math.sin(-fDegree + sR2));
        pnt4.x = (int) Math.ceil(pntOrg.x + sR3 * Math.cos(-fDegree + sR4));
        pnt4.y = (int) Math.ceil(pntOrg.y - sR3 * Math.sin(-fDegree + sR4));
        pnt5.x = (int) Math.ceil(pntOrg.x + (h + 10) * Math.cos(fDegree));
        pnt5.y = (int) Math.ceil(pntOrg.y + (h + 10) * Math.sin(fDegree));
        pnt6.x = (int) Math.ceil(pntOrg.x + sR3 * Math.cos(fDegree + sR4));
        pnt6.y = (int) Math.ceil(pntOrg.y + sR3 * Math.sin(fDegree + sR4));
        pnt7.x = (int) Math.ceil(pntOrg.x + sR1 * Math.cos(fDegree + sR2));
        pnt7.y = (int) Math.ceil(pntOrg.y + sR1 * Math.sin(fDegree + sR2));

        // Vertices are joined in order around the outline and closed back at pnt1, then stroked
        // with the same red line paint.
        Path path = new Path();
        path.moveTo(pnt1.x,pnt1.y);
        path.lineTo(pnt2.x,pnt2.y);
        path.lineTo(pnt3.x,pnt3.y);
        path.lineTo(pnt4.x,pnt4.y);
        path.lineTo(pnt5.x,pnt5.y);
        path.lineTo(pnt6.x,pnt6.y);
        path.lineTo(pnt7.x,pnt7.y);
        path.lineTo(pnt1.x,pnt1.y);
        canvas.drawPath(path,mRectLinePaint);
    }
}
