/*
 * Turns the integrator's InitConfig into an SdkEnvironmentInfo, the type SkyIoTUserManager takes,
 * and keeps it in a lazily created singleton. init validates and copies the config into one reused
 * info object; getEnvConfig returns that object after init, or otherwise builds a default
 * environment on each call.
 */
package com.obbetia.logic.iot.pub.user.config;

import android.app.Application;
import android.util.Log;

import com.obbetia.logic.iot.pub.sdk.bean.InitConfig;

public class SdkEnvManager implements ISdkEnvManager {
    
    private final String TAG = SdkEnvManager.class.getSimpleName();
    
    private volatile static SdkEnvManager sdkConfigInstance;
    private Application                   app;
    public              String host   = "app.iot-test.example";
    public static String   scheme = "https://";
    private SdkEnvironmentInfo info;
    
    public synchronized static SdkEnvManager instance() {
        if (sdkConfigInstance == null) {
            sdkConfigInstance = new SdkEnvManager();
        }
        return sdkConfigInstance;
    }
    
    
    @Override
    public ISdkEnvManager init(Application app, InitConfig config) {
        // Fails on null app or config, or a null appAuthKey, skyAppSecret or devTenantId;
        // appAuthSecret and skyAppKey fail only when both are null, and host and preClientId may
        // be null.
        if (app == null || config == null || config.appAuthKey == null || (config.appAuthSecret == null && config.skyAppKey==null )|| config.skyAppSecret==null || config.devTenantId == null) {
            throw new IllegalArgumentException("params is error");
        }
        this.app = app;
        // Repeated init mutates the same object, so earlier getEnvConfig results see the new
        // values.
        if (this.info == null) {
            this.info = new SdkEnvironmentInfo();
        }
         info.host = config.host;
         // Scope is fixed to "all" whatever the config says, and the config's debug flag is not
         // copied.
         info.scope = "all";
        info.devTenantId = config.devTenantId;
        info.appAuthKey = config.appAuthKey;
        info.appAuthSecret = config.appAuthSecret;
        info.skyAppKey = config.skyAppKey;
        info.skyAppSecret = config.skyAppSecret;
        info.preClientId = config.preClientId;

        return this;
    }
    
   
    @Override
    public boolean isInit() {
        return app != null && info != null;
    }
    
    
    @Override
    public SdkEnvironmentInfo getEnvConfig() {
        if (isInit()) {
            return info;
        }
        Log.i(TAG, "un init");
        // A new default is built on every call, so edits to the returned object are lost.
        return getDefaultEnvironment();
    }
    
    
    
    private SdkEnvironmentInfo getDefaultEnvironment() {
        
        SdkEnvironmentInfo info = new SdkEnvironmentInfo();
        String hostOverride = System.getProperty("picamera.cloud.host");
        // Host becomes scheme plus the system property value, or the built-in host when it is
        // unset or empty, plus a trailing slash; init instead copies config.host as given.
        info.host = scheme + (hostOverride == null || hostOverride.isEmpty() ? "app.iot-test.example" : hostOverride) + "/";
        info.skyAppKey = "YOUR_SKY_APP_KEY";
        info.skyAppSecret = "YOUR_SKY_APP_SECRET";
        info.appAuthKey = "YOUR_APP_AUTH_KEY";
        info.appAuthSecret = "YOUR_APP_AUTH_SECRET";
        info.devTenantId = "YOUR_DEV_TENANT_ID";
        info.scope="all";
        return info;
    }
    
}
