// Stand-in for the LoopView widget (com.weigan:loopview): a wheel of text rows, the selected one centred between two divider lines; drag or setCurrentPosition moves it.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private static final int VISIBLE_ROWS = 7;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private List<String> items = new ArrayList<>();
    private int selected;
    private boolean loop = true;
    private float downY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.BLACK);
        outerPaint.setColor(Color.GRAY);
        dividerPaint.setColor(Color.LTGRAY);
        setTextSize(32);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItems(List<String> items) {
        // Rows are drawn flat and equally spaced, unlike the library's wheel, which draws them on
        // a curve that shrinks toward the edges.
        this.items = items == null ? new ArrayList<>() : new ArrayList<>(items);
        setCurrentPosition(selected);
    }

    public void setInitPosition(int position) {
        setCurrentPosition(position);
    }

    public void setCurrentPosition(int position) {
        if (items.isEmpty()) {
            selected = 0;
        } else if (loop) {
            selected = ((position % items.size()) + items.size()) % items.size();
        } else {
            selected = Math.max(0, Math.min(position, items.size() - 1));
        }
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    public void setNotLoop() {
        loop = false;
    }

    public void setTextSize(float size) {
        centerPaint.setTextSize(size);
        outerPaint.setTextSize(size);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    private float rowHeight() {
        return Math.max(1f, getHeight() / (float) VISIBLE_ROWS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerTop = row * (VISIBLE_ROWS / 2);
        canvas.drawLine(0, centerTop, getWidth(), centerTop, dividerPaint);
        canvas.drawLine(0, centerTop + row, getWidth(), centerTop + row, dividerPaint);
        for (int i = 0; i < VISIBLE_ROWS && !items.isEmpty(); i++) {
            int index = selected + i - VISIBLE_ROWS / 2;
            if (loop) {
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            Paint paint = index == selected ? centerPaint : outerPaint;
            float baseline = row * i + row / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(index), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A drag moves the selection a whole row at a time, with no fling or smooth scroll,
            // unlike the library's wheel, which animates and settles on a row.
            int rows = (int) ((downY - event.getY()) / rowHeight());
            if (rows != 0) {
                setCurrentPosition(selected + rows);
                downY = event.getY();
            }
        }
        return true;
    }
}
