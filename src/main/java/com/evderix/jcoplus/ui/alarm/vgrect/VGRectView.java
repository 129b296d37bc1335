/*
 * Lets the user mark a four-point zone over a white grid and then reshape or move it by touch.
 * Taps are added as vertices one at a time, each checked against the earlier ones; once four
 * exist, a touch grabs a vertex or the shape's inside, and moves then edit the points in place.
 * mPointList and mClickPointNum are shared by the touch, load, export and draw paths. Points are
 * kept in screen pixels and are converted through DeviceAlarmUtil with the measured size on load
 * (showRectData) and export (getRectData). Nothing is drawn while videoPlaying is false.
 */
package com.evderix.jcoplus.ui.alarm.vgrect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VGRectView extends View 
{
	/**处理触屏的属性*/
	private int mClickPointNum;
	/**
	 * Vertices in screen pixels, in tap order; its size tracks mClickPointNum because every add or
	 * clear updates both together.
	 */
	private List<Point> mPointList;
	/**长宽*/
	private int mDisplayWidth;
	private int mDisplayHeight;
	/**记录开始触屏是否可移动和移动的点坐标*/
	private boolean mTouchMove;
	/**
	 * -1 means no vertex is grabbed; set by getTouchIndex on ACTION_DOWN and reset on ACTION_UP.
	 */
	private int mTouchIndex = -1;
	/**
	 * True when the touch-down fell inside the closed shape, which turns moves into whole-shape
	 * drags.
	 */
	private boolean mTouchInner;
	/**
	 * Where the last shape drag was applied from; it advances only by the clamped offset, so the
	 * shape stays tied to the part of the drag it could follow.
	 */
	private float mLastMoveX,mLastMoveY;
	/**常量*/
	private final static float Point_RADIUS = 10;//顶点半径，也是顶点距边缘的最小距离
	private final static float LINE_SIZE = 1f; //线的宽度
	/**
	 * The grid has 19 horizontal and 23 vertical lines, so it has 18 rows and 22 columns of cells.
	 */
	private final static int LINE_ROW_SIZE = 19; //线的行数
	private final static int LINE_COL_SIZE = 23; //线的列数
	private final static int LINE_COLOR = Color.parseColor("#FFFFFF"); //线的颜色
	/**每个单元格的宽高*/
	private float mCellWidth,mCellHeight;
	/**画笔*/
	private Paint mLinePaint;
	private Paint mRectPaint;
	private Paint mRectLinePaint;
	private Paint mPointPaint;
	
	/**为false时不绘制任何内容*/
	private boolean videoPlaying;
	
	/**
	 * Every constructor runs initPaint, so the paints and the point list exist before any touch or
	 * draw.
	 */
	public VGRectView(Context context) {
		super(context);
		initPaint(context);
	}

	public VGRectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}
	
	public VGRectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint(context);
	}
	
	/**
	 * 设置是否需要显示视野区域
	 * @param play  true-显示,false-不显示
	 */
	public void setVideoPlaying(boolean play)
	{
		// Redraws at once so the grid and the zone appear or vanish with the flag.
		this.videoPlaying = play;
		invalidate();
	}
	
	/***************************************************************
	 * 方法：显示保存的视野区域数据
	 ***************************************************************/
	public void showRectData(Point point0,Point point1,Point point2,Point point3)
	{
		// Loads only when all four points are given and the first two are not both at the origin;
		// otherwise the current points stay as they are.
		if (point0 != null && point1 != null && point2 != null && point3 != null) {
			if (point0.x != 0 || point0.y != 0 || point1.x != 0 || point1.y != 0) {
				//显示矩形区域需要按照标准画面进行计算，因为保存的数据为标准画面数据，直接根据屏幕宽高显示，比例对不上
				mClickPointNum = 4;
				if (mPointList == null) {
					mPointList = new ArrayList<Point>();
				}
				else {
					mPointList.clear();
				}
				
				// mDisplayWidth and mDisplayHeight are set in onMeasure, so this conversion needs
				// the view to have been measured first.
				mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, point0.x), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, point0.y)));
				mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, point1.x), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, point1.y)));
				mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, point2.x), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, point2.y)));
				mPointList.add(new Point(DeviceAlarmUtil.getShowXPosition(mDisplayWidth, point3.x), DeviceAlarmUtil.getShowYPosition(mDisplayHeight, point3.y)));
				invalidate();
			}
		}
	}
	
	/***************************************************************
	 * 方法：获取视野区间的坐标数据
	 ***************************************************************/
	public List<Point> getRectData()
	{
		// Returns null until four points exist; otherwise sorts them with
		// DeviceAlarmUtil.sortPoints and converts each back to save coordinates in new Point
		// objects.
		if (mClickPointNum == 4 && mPointList != null && mPointList.size() == 4) {
			List<Point> points = DeviceAlarmUtil.sortPoints(mPointList);
			List<Point> pointLs = new ArrayList<Point>();
			for (int i = 0; i < points.size(); i++) {
				pointLs.add(new Point(DeviceAlarmUtil.getSaveXPosition(mDisplayWidth, points.get(i).x), DeviceAlarmUtil.getSaveYPosition(mDisplayHeight, points.get(i).y)));
			}
			return pointLs;
		}
		else {
			return null;
		}
	}
	
	/***************************************************************
	 * 方法：清空矩阵数据
	 ***************************************************************/
	public void clearData()
	{
		// The guard skips the redraw when there is nothing to clear.
		if (mClickPointNum > 0) {
			mClickPointNum = 0;
			mPointList.clear();
			invalidate();
		}
	}
	
	/***************************************************************
	 * 方法：初始化画笔工具类
	 ***************************************************************/
	private void initPaint(Context context)
	{
		mLinePaint = new Paint();
		mLinePaint.setColor(LINE_COLOR);//画线的颜色
		mLinePaint.setStrokeWidth(LINE_SIZE);//画线的宽度
		mLinePaint.setAntiAlias(true);
		
		mRectPaint = new Paint();
		mRectPaint.setStrokeWidth(LINE_SIZE);
		mRectPaint.setStyle(Paint.Style.FILL);
		mRectPaint.setAntiAlias(true);
		mRectPaint.setColor(Color.RED);//画笔颜色
		// Alpha 100 of 255 keeps the fill see-through over the video.
		mRectPaint.setAlpha(100);//画笔的透明度
		
		mRectLinePaint = new Paint();
		mRectLinePaint.setColor(Color.RED);
		mRectLinePaint.setStrokeWidth(LINE_SIZE);
		mRectLinePaint.setStyle(Paint.Style.STROKE);
		mRectLinePaint.setAntiAlias(true);
		
		mPointPaint= new Paint();
		mPointPaint.setColor(Color.RED);
		mPointPaint.setAntiAlias(true);
		
		mPointList = new ArrayList<Point>();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		mDisplayWidth = getMeasuredWidth();
		mDisplayHeight = getMeasuredHeight();
		
		// Height minus the space of the 19 one-pixel lines, split over 18 gaps; e.g. height 400
		// gives (400 - 19) / 18 ≈ 21.17.
		mCellHeight = (1f * mDisplayHeight - LINE_SIZE * LINE_ROW_SIZE) / (LINE_ROW_SIZE - 1);
		// Width 460, for example, gives (460 - 23) / 22 ≈ 19.86.
		mCellWidth = (1f * mDisplayWidth - LINE_SIZE * LINE_COL_SIZE) / (LINE_COL_SIZE -1);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Before the fourth point, each down tries to add a point; after it, each down only
			// picks what to drag.
			if (mClickPointNum < 4) {
				touchDownScreen(event.getX(), event.getY());
			}
			else {
				getTouchIndex(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchIndex >= 0 || mTouchInner) {
				mTouchMove = true;
				moveRenderView(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:
			// The final position is applied only if a drag happened, so a plain tap on a vertex
			// leaves it unmoved.
			if ((mTouchIndex >= 0 || mTouchInner) && mTouchMove) {
				moveRenderView(event.getX(), event.getY());
			}
			// All drag state is cleared here, so each gesture starts with nothing grabbed.
			mTouchIndex = -1;
            mTouchMove = false;
            mTouchInner = false;
            mLastMoveX = 0;
            mLastMoveY = 0;
			break;
		default:
			break;
		}
		
		// Returning true keeps the MOVE and UP events of the gesture coming to this view.
		return true;
	}
	
	/***************************************************************
	 * 方法：判断触屏点是否该存在
	 ***************************************************************/
	private void touchDownScreen(float x, float y)
	{
		boolean isCanDraw = false;
		//判断当前点是否该保存
		if (mClickPointNum != 4) {
			if (mClickPointNum == 0) {
				isCanDraw = true;
			}//两点之间距离不能小于3个单元格高
			else if (mClickPointNum == 1){
				// With the 21.17 cell height above, the second point must be at least about 63.5
				// px from the first.
				isCanDraw = !DeviceAlarmUtil.point2PointTooNear(new Point((int)x,(int)y), mPointList.get(0), mCellHeight * 3);
			}//三点不能在一条线上
			else if (mClickPointNum == 2) {
				isCanDraw = !DeviceAlarmUtil.threePointInOneLine(mPointList.get(0), mPointList.get(1), new Point((int)x,(int)y));
			}//第四个点需位于前三点确定的允许区域内
			else if (mClickPointNum == 3){
				isCanDraw = DeviceAlarmUtil.isPointInZone(new Point((int)x,(int)y), mPointList.get(0), mPointList.get(1), mPointList.get(2));
			}
			
			// A rejected tap is dropped without feedback; accepted points are stored with
			// fractions truncated.
			if (isCanDraw) {
				mPointList.add(new Point((int)x, (int)y));
				mClickPointNum += 1;
				invalidate();
			}
		}
	}

	/***************************************************************
	 * 方法：获取触屏点在第几个点附近
	 ***************************************************************/
	private void getTouchIndex(float x, float y)
	{
		if (mClickPointNum == 4) {
			for (int i = 0; i < mPointList.size(); i++) {
				Point point = mPointList.get(i);
				// Hit box is a 100 px square around the touch; the first vertex in list order that
				// falls in it wins.
				if (point.x >= x - 50 && point.x <= x + 50 && point.y >= y - 50 && point.y <= y + 50) {
					mTouchIndex = i;
					break;
				}
			}
			
			if (mTouchIndex == -1) {
				int clickX = (int)x;
				int clickY = (int)y;
				//判断点击点是否在矩形内部
				Map<String,Integer> map = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
				// Cheap bounding-box check before the exact inside test.
				if (clickX >= map.get("min_x") && clickX <= map.get("max_x") && clickY >= map.get("min_y") && clickY <= map.get("max_y")) {
					int i,j,pointNum = 4;
					boolean isIn = false;
					// Even-odd ray cast: each edge crossing the horizontal line through the click
					// to its right flips isIn. For the square (0,0),(100,0),(100,100),(0,100) and
					// click (50,50), only edge 1–2 crosses at x=100 > 50, so isIn ends true. The
					// first condition also keeps the divisor non-zero.
					for (i = 0,j = pointNum - 1; i < pointNum; j = i ,i++) {
						if (((mPointList.get(i).y > clickY) != (mPointList.get(j).y > clickY)) && (clickX < (mPointList.get(j).x - mPointList.get(i).x) * (clickY - mPointList.get(i).y) / (mPointList.get(j).y - mPointList.get(i).y) + mPointList.get(i).x)) {
							isIn = !isIn;
						}
					}
					
					mTouchInner = isIn;
					if (mTouchInner) {
						// Start of the shape drag.
						mLastMoveX = x;
						mLastMoveY = y;
					}
				}
			}
		}
	}
	
	/***************************************************************
	 * 方法：矩形内部移动或点的移动
	 ***************************************************************/
	private void moveRenderView(float x, float y)
	{
		//点移动
		if (mTouchIndex > -1) {
			int clickX = (int)x;
			int clickY = (int)y;
			boolean isInTooNear = false;
			// A move that lands within three cell heights of another vertex is ignored and the
			// vertex stays where it was.
			for (int i = 0; i < mPointList.size(); i++) {
				if (i != mTouchIndex && DeviceAlarmUtil.point2PointTooNear(new Point(clickX,clickY), mPointList.get(i), mCellHeight * 3)) {
					isInTooNear = true;
					break;
				}
			}
			
			if (isInTooNear) {
				return ;
			}
			
			//判断点有没有在原来的四边形内
			boolean pointInZone = false;
			int nextIndex,moveIndex,preIndex;
			// moveIndex is the vertex opposite the grabbed one (0↔2, 1↔3), and preIndex and
			// nextIndex are its neighbours. For example, grabbing 0 gives 2, 1 and 3. The opposite
			// vertex goes in the middle, the same layout as the fourth-point check in
			// touchDownScreen.
			moveIndex = mTouchIndex == 0 ? 2 :(mTouchIndex == 2 ? 0 : (mTouchIndex == 3 ? 1 : 3));
			preIndex = moveIndex - 1 == -1 ? 3 : moveIndex - 1;
			nextIndex = moveIndex + 1 == 4 ? 0 : moveIndex + 1;
			if (DeviceAlarmUtil.isPointInZone(new Point(clickX, clickY), mPointList.get(preIndex), mPointList.get(moveIndex), mPointList.get(nextIndex))) {
				pointInZone = true;
			}
			 
			if (!pointInZone) {
				return ;
			}

			// The clamps keep the vertex at least Point_RADIUS from each edge.
			if (clickX < Point_RADIUS) {
				clickX = (int) Point_RADIUS;
			}
			if (clickY < Point_RADIUS) {
				clickY = (int) Point_RADIUS;
			}
			
			clickX = clickX > mDisplayWidth - Point_RADIUS ? (int)(mDisplayWidth - Point_RADIUS) : clickX;
            clickY = clickY > mDisplayHeight - Point_RADIUS ? (int)(mDisplayHeight - Point_RADIUS) : clickY;
			// The point is replaced, not edited, unlike the shape drag below.
			mPointList.set(mTouchIndex, new Point(clickX,clickY));
			invalidate();
		}//矩形移动
		else if (mTouchInner) {
			// The offset is measured from the last applied position, not from the touch-down.
			float moveX = x - mLastMoveX;
			float moveY = y - mLastMoveY;
			
			Map<String,Integer> map = DeviceAlarmUtil.getPointMaxMinMap(mPointList);
			
			// Each clamp shrinks the offset so the bounding box stays inside the margin; e.g.
			// width 460, max_x 440 and moveX 20 gives moveX = 450 - 440 = 10.
			if (map.get("min_x") +  moveX < Point_RADIUS) {
				moveX = Point_RADIUS - map.get("min_x");
			}
			if (map.get("min_y") +  moveY < Point_RADIUS) {
				moveY = Point_RADIUS - map.get("min_y");
			}
			if (map.get("max_x") +  moveX > mDisplayWidth - Point_RADIUS) {
				moveX = mDisplayWidth - Point_RADIUS - map.get("max_x");
			}
			if (map.get("max_y") +  moveY > mDisplayHeight - Point_RADIUS) {
				moveY = mDisplayHeight - Point_RADIUS - map.get("max_y");
			}
			
			// Truncated first so that mLastMoveX and mLastMoveY advance by exactly what is added
			// to the integer points.
			moveX = (int) moveX;
			moveY = (int) moveY;
			mLastMoveX += moveX;
			mLastMoveY += moveY;
			
			for (int i = 0; i < mPointList.size(); i++) {
				Point point = mPointList.get(i);
				// Points are shifted in place, so any caller holding these Point objects sees the
				// move.
				point.x = (int) (point.x + moveX);
				point.y = (int) (point.y + moveY);
			}
			
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		//未播放视频时不显示视野区
		if (!videoPlaying) return;
		
		drawViewLine(canvas);
		// With four points it draws the closed outline and the fill; with fewer it draws only an
		// open line through them, and a single point shows just its circle.
		if (mClickPointNum == 4) {
			drawCirclePoint(canvas);
			drawViewRectLine(canvas);
			drawViewRect(canvas);
		}else if (mClickPointNum > 0){
			drawCirclePoint(canvas);
			Path path=new Path();
			path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
			for(int i=1;i<mPointList.size();i++){
				path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
			}
			canvas.drawPath(path, mRectLinePaint);
		}
	}

	/***************************************************************
	 * 方法：画线
	 ***************************************************************/
	private void drawViewLine(Canvas canvas)
	{
		//画横线
		for (int i = 0; i < LINE_ROW_SIZE; i++) {
			float startY = (i > 0 ? (mCellHeight * i + LINE_SIZE * (i-1)) : 0);
			canvas.drawLine(0, startY, mDisplayWidth, startY, mLinePaint);
		}
		//画竖线
		for (int i = 0; i < LINE_COL_SIZE; i++) {
			float startX = (i > 0 ? (mCellWidth * i + LINE_SIZE * (i-1)) : 0);
			canvas.drawLine(startX, 0, startX, mDisplayHeight, mLinePaint);
		}
	}
	
	/***************************************************************
	 * 方法：画圆点
	 ***************************************************************/
	private void drawCirclePoint(Canvas canvas)
	{
		if (mPointList != null && mPointList.size() != 0) {
			for (int i = 0; i < mPointList.size(); i++) {
				canvas.drawCircle(mPointList.get(i).x, mPointList.get(i).y, Point_RADIUS, mPointPaint); 
			}
		}
	}
	
    /** 
     * 画矩形框
     */
	private void drawViewRectLine(Canvas canvas)
	{
		if (mPointList != null && mPointList.size() != 0) {
			Path path=new Path();
			path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
			for(int i=1;i<mPointList.size();i++){
				path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
			}
			// Closing segment back to the first vertex, which the partial outline in onDraw leaves
			// out.
			path.lineTo(mPointList.get(0).x, mPointList.get(0).y);
			canvas.drawPath(path, mRectLinePaint);
		}
	}
	
    /** 
     * 画矩形
     */
	private void drawViewRect(Canvas canvas)
	{
		if (mPointList != null && mPointList.size() != 0) {
			Path path=new Path();
			path.moveTo(mPointList.get(0).x, mPointList.get(0).y);
			for(int i=1;i<mPointList.size();i++){
				path.lineTo(mPointList.get(i).x, mPointList.get(i).y);
			}
			path.lineTo(mPointList.get(0).x, mPointList.get(0).y);
			// The same path is filled with the semi-transparent paint after the outline is
			// stroked.
			canvas.drawPath(path, mRectPaint);
		}
	}
	
}
