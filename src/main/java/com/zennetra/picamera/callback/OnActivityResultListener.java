/*
 * Callback that carries the standard Android activity-result values plus the BaseActivity that
 * received them.
 */
package com.zennetra.picamera.callback;

import android.content.Intent;

import com.zennetra.picamera.BaseActivity;

/**
 * Receives the activity results that ActivityResultManager hands on.
 */
public interface OnActivityResultListener {
    void onActivityResult(BaseActivity activity, int requestCode, int resultCode, Intent data);
}
