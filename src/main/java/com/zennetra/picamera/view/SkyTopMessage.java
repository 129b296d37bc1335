/*
 * Shows a text message as a custom toast pinned to the top of the screen for a chosen number of
 * milliseconds. The showToast overloads resolve the string and a default time, showGlobalToast
 * builds the toast view and window settings, and showMyToast keeps re-showing the toast until a
 * second timer cancels it. The static isShow flag records whether that loop is running.
 */
package com.zennetra.picamera.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetra.picamera.R;
import com.zennetra.picamera.utils.ReflectionUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class SkyTopMessage {

    private static boolean isShow=false;

    /**
     * A resource message defaults to 3500 ms, a plain string to 2000 ms.
     */
    public static void showToast(Context context, int resId) {
        showToast(context, resId, 3500);
    }

    public static void showToast(Context context, String res) {
        showToast(context, res, 2000);
    }

    public static void showToast(Context context, String res, int time) {
        showGlobalToast(context, res, time);
    }

    public static void showToast(Context context, int resId, int time) {
        showToast(context, context.getString(resId), time);
    }

    private static void showGlobalToast(Context context, String res, int time) {
        Toast globalToast = new Toast(context);
        globalToast.setDuration(Toast.LENGTH_LONG);// 初始化布局对象
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View toastRoot = inflater.inflate(R.layout.toast_top_layout, null);
        ((TextView) toastRoot.findViewById(R.id.toast_msg)).setText(res);
        globalToast.setGravity(Gravity.TOP, 0, 0);
        // Width is only set when reflection reached the toast's window parameters; otherwise the
        // toast keeps its default width.
        WindowManager.LayoutParams params = resetToastAnimStyle(globalToast);
        if (params != null) {
            params.width = context.getResources().getDimensionPixelSize(R.dimen.lazydimen_1920);
        }
        globalToast.setView(toastRoot);
        showMyToast(globalToast, time);
    }


    public static WindowManager.LayoutParams resetToastAnimStyle(Toast toast) {
        try {
            // Reads the toast's internal mTN object and then its mParams field. A missing field, a
            // wrong type or a reflection failure ends in null, so callers must check the result.
            Field mTN = ReflectionUtils.getField(toast, "mTN");
            if (mTN != null) {
                Field mParams = ReflectionUtils.getField(mTN.get(toast), "mParams");
                if (mParams != null) {
                    Object obj = mParams.get(mTN.get(toast));
                    if (obj instanceof WindowManager.LayoutParams) {
                        WindowManager.LayoutParams params = (WindowManager.LayoutParams) obj;
                        // params is the object the toast itself holds, so this animation style and
                        // the caller's width change take effect when the toast is shown.
                        params.windowAnimations = R.style.top_toast_style;
                        return params;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static float getTextLength(TextView t, String res) {
        return t.getPaint().measureText(res);
    }


    private static void showMyToast(final Toast t, int time) {
    	//可以自行定义显示间隔
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                isShow = true;
                t.show();
            }
        }, 0, 3500);
        Timer timer1 = new Timer();
        // After time ms the second timer clears isShow, cancels the toast and stops the repeating
        // timer. With time 2000, only the first show happens before the cancel.
        timer1.schedule(new TimerTask() {
            @Override
            public void run() {
                isShow = false;
                t.cancel();
                timer.cancel();
            }
        }, time);
    }

    public static boolean isIsShow() {
        return isShow;
    }

}
