/*
 * Draws a debug overlay on a view: a configured label with the view's focus state, its layout
 * bounds, and, for views implementing UTrickFocusHelper, their trick-focus flag. The label comes
 * from a styleable attribute named clazzName + "_debugText", resolved through R.styleable by
 * reflection. Drawing happens only after setEnableDrawing(true), and only when the host view calls
 * onDraw.
 */
package com.sky.shadowui.focus;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sky.shadowui.R;
import com.sky.shadowui.widget.UTrickFocusHelper;

import java.lang.reflect.Field;

public class DebugHelper {
    private static final String DEBUG_TEXT = "_debugText";

    private View target = null;
    private Paint paint = new Paint();
    private String debugText = "";
    private boolean isDrawing = false;

    public DebugHelper(View target) {
        this.target = target;
    }

    public void initStyle(String clazzName, int defStyleRes, int attrResId[]) {
        // The array is recycled after reading; callers of initTypedArray keep that duty
        // themselves.
        TypedArray array = target.getContext().obtainStyledAttributes(defStyleRes, attrResId);
        initTypedArray(clazzName, array);
        array.recycle();
    }

    public void initAttributeSet(String clazzName, AttributeSet attrs, int attrResId[]) {
        TypedArray array = target.getContext().obtainStyledAttributes(attrs, attrResId);
        initTypedArray(clazzName, array);
        array.recycle();
    }

    public void initTypedArray(String clazzName, TypedArray typedArray) {
        debugText = typedArray.getString(getResourceId(clazzName + DEBUG_TEXT));
    }

    /**
     * Looks up R.styleable.<name> by reflection and returns -1 if the field is missing or
     * unreadable.
     */
    private int getResourceId(String name) {
        int resourceId = -1;
        try {
            Field field = R.styleable.class.getDeclaredField(name);
            field.setAccessible(true);
            resourceId = field.getInt(null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return resourceId;
    }

    public void setEnableDrawing(boolean isDrawing) {
        this.isDrawing = isDrawing;
    }

    public void setDebugText(String debugText) {
        this.debugText = debugText;
    }

    public void onDraw(Canvas canvas) {
        // Nothing is drawn while disabled or when the label is null or empty, and that includes
        // the bounds line.
        if (!isDrawing || TextUtils.isEmpty(debugText)) return;

        // Text is 24px and green, on lines at y 50, 80 and 110 (30px apart), starting 20px from
        // the left edge.
        paint.setTextSize(24f);
        paint.setColor(Color.GREEN);
        canvas.drawText(debugText + ", focus: " + target.isFocused(), 20, 50, paint);
        canvas.drawText("pos(" + target.getLeft() + ", " + target.getTop() + ", " + target.getRight() + ", " + target.getBottom() + ")", 20, 80, paint);
        if (target instanceof UTrickFocusHelper) {
            canvas.drawText("isTrickFocus(): " + ((UTrickFocusHelper) target).isTrickFocused(), 20, 110, paint);
        }
    }
}
