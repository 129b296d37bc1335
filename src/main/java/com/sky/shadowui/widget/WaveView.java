/*
 * Draws a progress indicator whose filled part has an animated wavy edge, or a static icon in its
 * place. The group holds one oversized child layer that paints a wave-topped region. Measuring
 * sizes the wave from the view width, progress moves the layer vertically through computeY, and a
 * repeating animator scrolls it horizontally through setWaveX. Fill type and direction are
 * realised by rotating the layer 180 degrees in two of the four combinations. Drawing is clipped
 * to an optionally rounded rectangle, and while doNothing is set nothing is drawn and the
 * animators are cancelled.
 */
package com.sky.shadowui.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.sky.shadowui.R;

/**
 * 带有波动效果的进度条
 */
public class WaveView extends ViewGroup {
    private static final String TAG = WaveView.class.getSimpleName();
    private static final int DEFAULT_PROGRESS_MAX = 100;
    private static final int DEFAULT_WAVE_SPEED_DURATION = 3000;//默认波纹时长
    /**
     * Layer width in half-wave units and also the number of Bezier segments generated. The view is
     * 1.72 half-widths wide and the layer scrolls by less than 4, so 9 keeps the view covered (4 +
     * 1.72 < 9).
     */
    private static final int HALF_WIDTH_COUNT = 9;                  //周期半宽倍数

    private LayerView layerView = null;
    private Paint layerPaint = new Paint();
    private WavePathMaker pathMaker;

    private float waveX = 0;
    /**
     * View width is this fraction of two half-widths, so onMeasure derives cycleHalfWidth as width
     * / (2 * waveRatio); a width of 344 px gives 200.
     */
    private float waveRatio = 0.86f;
    private ObjectAnimator waveAnimator = null;
    private ObjectAnimator progressAnimator = null;

    public static final int FILL_DIRECTION_BOTTOM_UP = 0;           //向上填充
    public static final int FILL_DIRECTION_TOP_DOWN = 1;            //向下填充
    public static final int FILL_TYPE_COVER = 0;                    //覆盖型
    public static final int FILL_TYPE_UNCOVER = 1;                  //非覆盖型

    private int fillDirection = FILL_DIRECTION_TOP_DOWN;            //填充方向
    private int fillType = FILL_TYPE_UNCOVER;                       //填充显示方式
    private int progressMax = DEFAULT_PROGRESS_MAX;                 //进度最大值
    private int progress = 0;                                       //进度值
    private int fillColor = 0;                                      //进度填充色
    private Drawable iconDrawable = null;                           //图标
    private int iconWidth = 0;                                      //图标宽度
    private int iconHeight = 0;                                     //图标高度

    private float roundRadius = 0;                                  //圆角半径
    private Path roundPath = new Path();

    private int waveSpeedDuration = DEFAULT_WAVE_SPEED_DURATION;    //属性动画duration时长
    /**
     * While true, dispatchDraw draws nothing and cancels animators. Setting progress or an icon
     * clears it, and reset sets it again.
     */
    private boolean doNothing = true;                               //标识该view是否无数据

    public WaveView(Context context) {
        super(context);
        initUI();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initUI so the first rotation check and the paint colour use
        // them.
        initAttrs(attrs);
        initUI();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray styledAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        initTypedArray(styledAttrs);
        styledAttrs.recycle();
    }

    private void initTypedArray(TypedArray styledAttrs) {
        progressMax = styledAttrs.getInt(R.styleable.WaveView_progressMax, DEFAULT_PROGRESS_MAX);
        progress = styledAttrs.getInt(R.styleable.WaveView_progress, 0);
        fillType = styledAttrs.getInt(R.styleable.WaveView_fillType, FILL_TYPE_UNCOVER);
        fillDirection = styledAttrs.getInt(R.styleable.WaveView_fillDirection, FILL_DIRECTION_TOP_DOWN);
        fillColor = styledAttrs.getColor(R.styleable.WaveView_skyFillColor, 0);
        iconDrawable = styledAttrs.getDrawable(R.styleable.WaveView_icon);
        iconWidth = styledAttrs.getDimensionPixelSize(R.styleable.WaveView_iconWidth, 0);
        iconHeight = styledAttrs.getDimensionPixelSize(R.styleable.WaveView_iconHeight, 0);
        roundRadius = styledAttrs.getDimensionPixelSize(R.styleable.WaveView_roundRadius, 0);
        waveSpeedDuration = styledAttrs.getInt(R.styleable.WaveView_waveSpeedDuration, DEFAULT_WAVE_SPEED_DURATION);
    }

    private void initUI() {
        pathMaker = new WavePathMaker(getContext());
        layerView = new LayerView(getContext());
        checkRationState();

        //layerView的实际宽高在onMeasure中计算
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0,0);
        addView(layerView, params);

        layerPaint.setAntiAlias(true);
        layerPaint.setColor(fillColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // reset also clears progress and the icon, so a re-attached view stays blank until new
        // data is set.
        reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // cycleHalfWidth must be set before getHalfAmplitude is read, because the amplitude scales
        // with it.
        pathMaker.setCycleHalfWidth(getMeasuredWidth() / (waveRatio * 2));
        pathMaker.setRegionHeight(getMeasuredHeight() + pathMaker.getHalfAmplitude());

        // The layer is taller than the view by two half-amplitudes. Example: width 344, height 100
        // and a 1080 short screen side give half-width 200, ratio 200/300, half-amplitude about
        // 10.3, so the layer is 1800 by about 120.7.
        int layerWidth = (int) (pathMaker.getCycleHalfWidth() * HALF_WIDTH_COUNT);
        int layerHeight = (int) (pathMaker.getRegionHeight() + pathMaker.getHalfAmplitude());
        int widthSpec = MeasureSpec.makeMeasureSpec(layerWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(layerHeight, MeasureSpec.EXACTLY);
        layerView.measure(widthSpec, heightSpec);

        roundPath.reset();
        roundPath.addRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight()), roundRadius, roundRadius, Path.Direction.CW);

        // Full-view bounds are used when no positive icon size is given.
        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layerView.layout(0, 0, layerView.getMeasuredWidth(), layerView.getMeasuredHeight());

        // Acts only on size changes after a real measurement, since the layer Y needs the measured
        // height and the animator range needs cycleHalfWidth.
        if (changed && pathMaker.getCycleHalfWidth() > 0) {
            refreshProgressY();
            if (waveAnimator != null) {
                waveAnimator.cancel();
            }
            checkWaveAnimator(true);
        }
    }

    private void checkWaveAnimator(boolean forceRefresh) {
        if (doNothing) return;

        //绘制图标时不要启动波浪动画
        if (iconDrawable != null) return;

        // Without forceRefresh a running animator is left alone, so repeated progress updates do
        // not restart the scroll.
        if (forceRefresh || waveAnimator == null || !waveAnimator.isRunning()) {
            if (waveAnimator != null) {
                waveAnimator.cancel();
            }
            // Starting from the wrapped current offset avoids a jump when the animator is
            // recreated. The end value lies 8 half-widths later, so each repeat wraps twice in
            // setWaveX.
            float startX = mod(waveX, pathMaker.getCycleHalfWidth() * 4);
            waveAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("waveX", startX, startX + pathMaker.getCycleHalfWidth() * 8));
            waveAnimator.setDuration(waveSpeedDuration);
            // Endless RESTART repeats with a linear interpolator give a constant speed of 8
            // half-widths per waveSpeedDuration milliseconds.
            waveAnimator.setRepeatCount(Integer.MAX_VALUE);
            waveAnimator.setRepeatMode(ValueAnimator.RESTART);
            waveAnimator.setInterpolator(new LinearInterpolator());
            waveAnimator.start();
        }
    }

    private void cancelAnimators() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if (waveAnimator != null) {
            waveAnimator.cancel();
            waveAnimator = null;
        }
    }

    /**
     * Re-reads the same attributes as the XML constructor from a style resource, then reapplies
     * paint colour and rotation. It does not remeasure or move the layer.
     */
    public void setStyle(int res) {
        TypedArray styledAttrs = getContext().obtainStyledAttributes(res, R.styleable.WaveView);
        initTypedArray(styledAttrs);
        styledAttrs.recycle();
        layerPaint.setColor(fillColor);
        checkRationState();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (doNothing) {
            cancelAnimators();
            return;
        }

        //剪切圆角和图标时保存画布剪切前的图层数量
        int layerCount = canvas.save();
        if (roundRadius > 0) {
            canvas.clipPath(roundPath);
        } else {
            canvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        }

        if (iconDrawable != null) {
            drawIcon(canvas);
        } else {
            // The wave layer is drawn only when no icon is set.
            super.dispatchDraw(canvas);
        }

        canvas.restoreToCount(layerCount);
    }

    private void drawIcon(Canvas canvas) {
        canvas.drawColor(fillColor);

        //支持设置图标原始宽高，如果有原始宽度的话，绘制图标时会居中显示
        if (iconWidth > 0 && iconHeight > 0) {
            iconDrawable.setBounds(0, 0, iconWidth,iconHeight);
            int iconLayerCount = canvas.save();
            // Centres the icon: a 200x100 view with a 40x40 icon translates by (80, 30).
            canvas.translate((getMeasuredWidth() - iconWidth) / 2, (getMeasuredHeight() - iconHeight) / 2);
            iconDrawable.draw(canvas);
            canvas.restoreToCount(iconLayerCount);
        } else { //否则以WaveView的边界为准
            iconDrawable.draw(canvas);
        }

        // Cancelling here stops the wave scroll for as long as an icon is shown.
        cancelAnimators();
    }

    /**
     * Reads only the icon attributes, leaving progress and fill settings untouched. Clearing
     * doNothing lets dispatchDraw draw the icon.
     */
    public void setIconResourceStyle(int res) {
        TypedArray styledAttrs = getContext().obtainStyledAttributes(res, R.styleable.WaveView);
        iconWidth = styledAttrs.getDimensionPixelSize(R.styleable.WaveView_iconWidth, 0);
        iconHeight = styledAttrs.getDimensionPixelSize(R.styleable.WaveView_iconHeight, 0);
        iconDrawable = styledAttrs.getDrawable(R.styleable.WaveView_icon);
        styledAttrs.recycle();

        doNothing = false;
        if (iconDrawable != null) {
            invalidate();
        }
    }

    public void setIconResource(int res, int iconWidth, int iconHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        if (Build.VERSION.SDK_INT > 21) {
            iconDrawable = getResources().getDrawable(res, getContext().getTheme());
        } else {
            iconDrawable = getResources().getDrawable(res);
        }

        doNothing = false;
        if (iconDrawable != null) {
            // Full-view bounds here are replaced in drawIcon when both given sizes are positive.
            iconDrawable.setBounds(0, 0, getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }
    }

    public void setFillType(int fillType) {
        if (this.fillType != fillType) {
            this.fillType = fillType;
            invalidate();
            // The new combination may change the rotation, so Y is recomputed with the matching
            // computeY formula.
            checkRationState();
            refreshProgressY();
        }
    }

    public void setFillDirection(int fillDirection) {
        if (this.fillDirection != fillDirection) {
            this.fillDirection = fillDirection;
            invalidate();
            checkRationState();
            refreshProgressY();
        }
    }

    /**
     * 按填充方式和填充方向旋转layerView
     */
    private void checkRationState() {
        // Resetting first leaves only the two listed combinations at 180 degrees. Uncover top-down
        // and cover bottom-up stay upright.
        layerView.setRotation(0f);
        //非覆盖型，从下往上填充
        if (FILL_TYPE_UNCOVER == fillType && fillDirection == FILL_DIRECTION_BOTTOM_UP) {
            layerView.setRotation(180f);
        }
        //覆盖型，从上面往下填充
        if (fillType == FILL_TYPE_COVER && fillDirection == FILL_DIRECTION_TOP_DOWN) {
            layerView.setRotation(180f);
        }
    }

    public int getProgressMax() {
        return progressMax;
    }

    public void setProgressMax(int progressMax) {
        // Clamped to at least 1 so computeY divides by a positive value. Progress is then capped
        // to the new maximum.
        progressMax = Math.max(1, progressMax);
        if (this.progressMax != progressMax) {
            this.progressMax = progressMax;
            progress = Math.min(progressMax, progress);
            refreshProgressY();
        }
    }

    private void refreshProgressY() {
        // While a smooth move is running, it is retargeted instead of jumping.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressToYSmoothly(computeY(progress));
        } else {
            progressToYImmediately(computeY(progress));
        }
    }

    public void startProgress(int progress) {
        reset();
        this.progress = Math.min(progress, progressMax);
        doNothing = false;
        progressToYImmediately(computeY(Math.min(progressMax, Math.abs(progress))));
        checkWaveAnimator(false);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        doNothing = false;
        // Negative input counts by its absolute value and is then capped to progressMax.
        progress = Math.min(progressMax, Math.abs(progress));
        if (this.progress != progress) {
            this.progress = progress;
            // After the immediate move the layer already sits at the target, so the smooth call
            // returns at its equality check.
            progressToYImmediately(computeY(progress));
            progressToYSmoothly(computeY(this.progress));
            checkWaveAnimator(false);
        }
    }

    private void progressToYImmediately(float y) {
        layerView.setY(y);
    }

    private void progressToYSmoothly(float y) {
        // Skips when the layer is already at the target, or before measurement when the height is
        // 0.
        if (y == layerView.getY() || getMeasuredHeight() == 0) {
            return;
        }

        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressAnimator = ObjectAnimator.ofFloat(layerView, "y", layerView.getY(), y);
        progressAnimator.setDuration(100);
        progressAnimator.start();
    }

    /**
     * Maps progress to the layer's top Y. With height 200 and 50 of 100: cover bottom-up gives 100
     * minus two half-amplitudes, and uncover top-down gives 100. Uncover bottom-up gives -100
     * minus two half-amplitudes, and cover top-down gives -100. The two negative cases are the
     * layouts where the layer is rotated about its centre.
     */
    private float computeY(int progress) {
        float ratio = progress / (float) progressMax;
        if (fillType == FILL_TYPE_COVER) {  //覆盖型
            if (fillDirection == FILL_DIRECTION_BOTTOM_UP) {
                return getMeasuredHeight() * (1 - ratio) - pathMaker.getHalfAmplitude() * 2;
            } else if (FILL_DIRECTION_TOP_DOWN == fillDirection) {
                return - getMeasuredHeight() * (1 - ratio);
            }
        }

        if (FILL_TYPE_UNCOVER == fillType) {    //非覆盖型
            if (fillDirection == FILL_DIRECTION_BOTTOM_UP) {
                return - getMeasuredHeight() * ratio - pathMaker.getHalfAmplitude() * 2;
            } else if (FILL_DIRECTION_TOP_DOWN == fillDirection) {
                return getMeasuredHeight() * ratio;
            }
        }
        // Any other type or direction is logged and placed at Y 0.
        Log.w(TAG, "computeY unkown fillType: "+ fillType + " or fillDirection: " + fillDirection);
        return 0;
    }

    public float getWaveX() {
        return waveX;
    }

    public void setWaveX(float waveX) {
        // Wraps the offset into a loop of four half-widths and moves the layer left by it. Before
        // measurement the half-width is 0 and mod returns the value unchanged.
        waveX = mod(waveX, pathMaker.getCycleHalfWidth() * 4);
        this.waveX = waveX;
        layerView.setX(-waveX);
    }

    public void reset() {
        cancelAnimators();
        layerView.setX(0);
        layerView.setY(0);

        doNothing = true;
        progress = 0;
        iconDrawable = null;

        invalidate();
    }

    /**
     * Scales a length by the longer screen side relative to 1920; with a 2560 px side, 10 becomes
     * about 13.3.
     */
    public float getRealPx(float px) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels) / 1920f * px;
    }

    /**
     * Truncates toward zero, so the sign follows x: mod(10, 4) is 2 and mod(-5, 4) is -1.
     */
    private float mod(float x, float y) {
        int result = (int) (x / y);
        return x - y * result;
    }

    /**
     * The wide child that only paints the wave path; WaveView positions it with setX and setY and
     * may rotate it.
     */
    private class LayerView extends View {

        public LayerView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            int layerCount = canvas.save();
            // A shift of one half-amplitude keeps the crests inside the layer; they rise 15 of the
            // 15.5 base units above the baseline.
            canvas.translate(0, pathMaker.getHalfAmplitude());
            canvas.drawPath(pathMaker.generateWaveRegionPath(), layerPaint);
            canvas.restoreToCount(layerCount);
        }
    }

    /**
     * Builds the wave region from one cubic Bezier hump, scaled to the screen and the half-width.
     * The base hump is 300 units wide, and its peak at t = 0.5 is 0.75 × 20 = 15 units above the
     * baseline.
     */
    private static class WavePathMaker {
        private static final float HALF_AMPLITUDE = 15.5f;
        private final Point P0 = new Point(0, 0f);
        private final Point P1 = new Point(P0.x + 100, -20f);
        private final Point P2 = new Point(P0.x + 200, -20f);
        private final Point P3 = new Point(P0.x + 300, 0f);

        private float cycleHalfWidth = 0;
        private float regionHeight = 0;
        private Path path;

        private Context context = null;

        public WavePathMaker (Context context) {
            path = new Path();
            this.context = context;
        }

        public float getRegionHeight() {
            return this.regionHeight;
        }

        public void setRegionHeight(float regionHeight) {
            this.regionHeight = regionHeight;
        }

        public float getHalfAmplitude() {
            return calculateDensityRatio() * HALF_AMPLITUDE;
        }

        public void setCycleHalfWidth(float cycleHalfWidth) {
            this.cycleHalfWidth = cycleHalfWidth;
        }

        public float getCycleHalfWidth() {
            return cycleHalfWidth;
        }

        public float calculateDensityRatio() {
            //以屏幕短边1080为基准换算，再按周期半宽缩放
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int width = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            float heightRatio = width / 1080f;
            // Example: a 720 short side and half-width 200 give 0.667 × 0.667 ≈ 0.444. A segment
            // is then 133 px wide and the half-amplitude about 6.9.
            return heightRatio * (cycleHalfWidth / (P3.x - P0.x));
        }

        public Path generateWaveRegionPath() {
            // Each moveTo below starts a separate contour. Even segments are humps above the
            // baseline, outside the closing rectangle, so they are filled. Odd segments are
            // troughs below it, inside the rectangle, and the even-odd rule cuts them out, leaving
            // one continuous wavy edge.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.reset();

            float densityRatio = calculateDensityRatio();
            float regionHeight = this.regionHeight;
            Point p0 = new Point(P0.x * densityRatio, P0.y * densityRatio);
            Point p1 = new Point(P1.x * densityRatio, P1.y * densityRatio);
            Point p2 = new Point(P2.x * densityRatio, P2.y * densityRatio);
            Point p3 = new Point(P3.x * densityRatio, P3.y * densityRatio);

            float distanceX = 0;
            float capacity = p3.x - p0.x;
            // The first contour is just the left edge, from the region bottom up to the baseline.
            path.moveTo(p0.x, p0.y + regionHeight);
            path.lineTo(p0.x, p0.y);

            // Segment i spans i to i+1 segment widths. Odd segments start at their right end and
            // mirror the control points through the baseline.
            for (int i = 0; i < HALF_WIDTH_COUNT; i++) {
                if (i % 2 == 0) {
                    distanceX = capacity * i;
                    path.moveTo(p0.x + distanceX, p0.y);
                    path.cubicTo(p1.x + distanceX, p1.y, p2.x + distanceX, p2.y, p3.x + distanceX, p3.y);
                } else {
                    distanceX = capacity * (i + 1);
                    path.moveTo(p0.x + distanceX, p0.y);  //奇数回到基准点
                    path.cubicTo(-p1.x + distanceX, -p1.y, -p2.x + distanceX, -p2.y, -p3.x + distanceX, p3.y);
                }
            }

            // After i = 8, distanceX is 8 widths, so the right edge lies at 9 widths. That equals
            // the layer width when a segment equals a half-width, as with a 1080 short side.
            path.lineTo(distanceX + capacity + p0.x, regionHeight);
            path.lineTo(p0.x, regionHeight);
            path.lineTo(p0.x, p0.y);
            path.close();

            return path;
        }
    }

    /**
     * Immutable coordinate pair for the base and scaled control points.
     */
    private static class Point {
        public final float x;
        public final float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
