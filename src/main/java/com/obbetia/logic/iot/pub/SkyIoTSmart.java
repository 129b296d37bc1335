/*
 * Performs one-time SDK setup on the main thread. Environment configuration runs first, then the
 * login adapter is created. SkyLoginBusiness receives that adapter, and its static calls delegate
 * to it.
 */
package com.obbetia.logic.iot.pub;

import android.app.Application;
import android.os.Looper;
import android.util.Log;

import com.obbetia.logic.iot.pub.login.SkyLoginBusiness;
import com.obbetia.logic.iot.pub.login.gd.ObbetiaLoginAdapter;
import com.obbetia.logic.iot.pub.sdk.bean.InitConfig;
import com.obbetia.logic.iot.pub.user.config.SdkEnvManager;

/**
 * SKY物联SDK初始化
 */
public class SkyIoTSmart {
    /**
     * Set only after setup completes and never reset, so any later init call is ignored.
     */
    public static boolean isInit;

    /**
     * 初始化smart
     *
     * @param application 传入的 application
     */
    public static void init(Application application, InitConfig initConfig) {
        // A call from another thread only logs and returns, leaving the SDK uninitialized.
        if (!isMainThread()) {
            Log.i("SkyIoTSmart", "run not in UI thread");
            return;
        }

        if (isInit) {
            Log.i("SkyIoTSmart", "has init");
            return;
        }

        // 初始化 环境配置
        SdkEnvManager.instance().init(application, initConfig);

        //  初始化 登录服务
        ObbetiaLoginAdapter obbetiaLoginAdapter = ObbetiaLoginAdapter.instance(application);
        // A null initConfig still initializes, but setDebug is then never called on the adapter.
        if (initConfig != null) {
            obbetiaLoginAdapter.setDebug(initConfig.debug);
        }
        SkyLoginBusiness.init(application.getApplicationContext(), obbetiaLoginAdapter);

        isInit = true;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

}
