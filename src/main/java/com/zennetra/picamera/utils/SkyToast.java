package com.zennetra.picamera.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short plain toast of a text or a string resource.
 */
public class SkyToast {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }
}
