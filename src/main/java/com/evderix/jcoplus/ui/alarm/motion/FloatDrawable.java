/*
 * Draws a translucent red rectangle with thick red L-shaped marks at its four corners, for marking
 * a detection area. setBounds grows the given rectangle by half a 50 dp margin on every side. draw
 * then insets the bounds by that same half margin, so the filled rectangle lands on the caller's
 * original rectangle and the corner strokes have room outside it. The margin is converted to
 * pixels once, at construction.
 */
package com.evderix.jcoplus.ui.alarm.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.zennetra.picamera.R;

public class FloatDrawable extends Drawable {

    private Context mContext;
    /**
     * Margin in dp around the marked area; mOffsetDensity holds it in pixels.
     */
    private static final int OFFSET = 50;
    /**
     * The horizontal corner segments stop this many pixels before half the margin. With a 100 px
     * margin each one reaches 42 px along the edge.
     */
    private static final float LEFT_OFFSET=8;
    /**
     * Length in pixels of each vertical corner segment.
     */
    private static final float TOP_OFFSET=30;
    private int mOffsetDensity = 0;
    /**
     * Stroke width in pixels of the corner marks. Half of it is added at the outer end of some
     * segments so the horizontal and vertical strokes overlap at the corner.
     */
    private float WIDTH_OH_CORNER = 12;
    private int mLineColor = Color.WHITE;
    private int mTextColor = Color.WHITE;
    private Paint mLinePaint;
    private Paint mCornerLinePaint;
    private Paint mTextPaint;
    private String mTextString = "";
    private int mTextWidth = 0;
    private int mTextHeight = 0;
    private int mFontMetricsTop = 0;

    public FloatDrawable(Context context) {
        mLinePaint = new Paint();
        mCornerLinePaint = new Paint();
        mTextPaint = new Paint();
        mContext = context;
        init();
    }

    private void init() {
        mOffsetDensity = dipToPx(mContext, OFFSET);
        mTextString = mContext.getString(R.string.drag_set_detection_area);
        mLineColor = Color.parseColor("#FF0000");
        mTextColor = Color.parseColor("#FF0000");
        mLinePaint.setStrokeWidth(1);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(mLineColor);
        // The fill is kept faint (alpha 60) while the corners are nearly opaque (alpha 200), so
        // the area underneath stays visible.
        mLinePaint.setAlpha(60);
        mCornerLinePaint.setStrokeWidth(WIDTH_OH_CORNER);
        mCornerLinePaint.setStyle(Paint.Style.STROKE);
        mCornerLinePaint.setAntiAlias(true);
        mCornerLinePaint.setColor(mLineColor);
        mCornerLinePaint.setAlpha(200);
    }

    @Override
    public void draw(Canvas canvas) {
        int left = this.getBounds().left;
        int top = this.getBounds().top;
        int right = this.getBounds().right;
        int bottom = this.getBounds().bottom;
        // Inner rectangle, equal to the rectangle passed to setBounds before it was grown.
        Rect linerect = new Rect(left + mOffsetDensity / 2, top + mOffsetDensity / 2, right - mOffsetDensity / 2,
                bottom - mOffsetDensity / 2);
        canvas.drawRect(linerect, mLinePaint);
        // Top-left corner: a horizontal stroke starting half a stroke width outside the corner,
        // then a vertical stroke going down. The other three corners mirror this.
        canvas.drawLine(left + mOffsetDensity / 2 - WIDTH_OH_CORNER / 2, top + mOffsetDensity / 2, left + mOffsetDensity
                - LEFT_OFFSET, top + mOffsetDensity / 2, mCornerLinePaint);
        canvas.drawLine(left + mOffsetDensity / 2, top + mOffsetDensity / 2, left + mOffsetDensity / 2, top
                + mOffsetDensity / 2 + TOP_OFFSET, mCornerLinePaint);

        canvas.drawLine(right - mOffsetDensity + LEFT_OFFSET, top + mOffsetDensity / 2, right - mOffsetDensity / 2,
                top + mOffsetDensity / 2, mCornerLinePaint);
        canvas.drawLine(right - mOffsetDensity / 2, top + mOffsetDensity / 2 - WIDTH_OH_CORNER / 2, right - mOffsetDensity
                / 2, top + mOffsetDensity / 2 + TOP_OFFSET, mCornerLinePaint);

        canvas.drawLine(left + mOffsetDensity / 2 - WIDTH_OH_CORNER / 2, bottom - mOffsetDensity / 2, left + mOffsetDensity
                - LEFT_OFFSET, bottom - mOffsetDensity / 2, mCornerLinePaint);
        canvas.drawLine(left + mOffsetDensity / 2, bottom - mOffsetDensity / 2, left + mOffsetDensity / 2, bottom
                - mOffsetDensity / 2 - TOP_OFFSET, mCornerLinePaint);

        canvas.drawLine(right - mOffsetDensity + LEFT_OFFSET, bottom - mOffsetDensity / 2, right - mOffsetDensity / 2,
                bottom - mOffsetDensity / 2, mCornerLinePaint);
        canvas.drawLine(right - mOffsetDensity / 2, bottom - mOffsetDensity / 2 - TOP_OFFSET, right - mOffsetDensity / 2, bottom
                - mOffsetDensity / 2 + WIDTH_OH_CORNER / 2, mCornerLinePaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    /**
     * Grows the rectangle by half the margin on each side. For example, at density 2 the margin is
     * 100 px, so 50 px is added on every side. Only this Rect overload is overridden.
     */
    @Override
    public void setBounds(Rect bounds) {
        Rect region = new Rect(bounds.left - mOffsetDensity / 2, bounds.top - mOffsetDensity / 2, bounds.right + mOffsetDensity
                / 2, bounds.bottom + mOffsetDensity / 2);
        super.setBounds(region);
    }

    /**
     * Returns the full margin in pixels. The width and height getters both return the same value.
     */
    public int getBorderWidth() {
        return dipToPx(mContext, OFFSET);
    }

    public int getBorderHeight() {
        return dipToPx(mContext, OFFSET);
    }

    private int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 50 dp at density
        // 1.5 is 75.5, which gives 75.
        return (int) (dip * scale + 0.5f);
    }
}
