/*
 * Owns one background HandlerThread with a Handler on its looper, plus a Handler on the main
 * looper. init must run before the getters return anything, and release stops the thread and nulls
 * all three.
 */
package com.zennetra.picamera.iotclient;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class HandlerHelper {
    private HandlerThread thread;
    private Handler noneUIHandler;
    private Handler mainHandler;
    private static final String TAG = "HandlerHelper";

    public void init(){
        thread = new HandlerThread("HandlerHelperNoneUIThread");//创建一个HandlerThread并启动它
        thread.start();
        noneUIHandler = new Handler(thread.getLooper()); //使用HandlerThread的looper对象创建Handler，如果使用默认的构造函数，Handler会与当前线程的Looper绑定
        mainHandler = new Handler(Looper.getMainLooper());
    }
    public void release(){
        // quitSafely lets messages already due finish but drops delayed ones not yet due.
        thread.getLooper().quitSafely();
        thread = null;
        mainHandler = null;
        noneUIHandler = null;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler getNoneUIHandler() {
        return noneUIHandler;
    }
}
