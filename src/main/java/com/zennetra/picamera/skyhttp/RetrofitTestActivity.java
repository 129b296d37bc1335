/*
 * An activity that only runs the base onCreate and builds no views; its initUI does nothing.
 */
package com.zennetra.picamera.skyhttp;

import android.os.Bundle;

import com.zennetra.picamera.BaseActivity;

public class RetrofitTestActivity extends BaseActivity {
    private static final String TAG = "RetrofitTestActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initUI() {

    }
}
