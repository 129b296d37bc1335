/*
 * Declares setup and lookup of the SDK environment: init from InitConfig, readiness check,
 * resulting SdkEnvironmentInfo.
 */
package com.obbetia.logic.iot.pub.user.config;

import android.app.Application;

import com.obbetia.logic.iot.pub.sdk.bean.InitConfig;

public interface ISdkEnvManager {
    
    
   
      ISdkEnvManager init(Application app , InitConfig initConfig);
      boolean isInit();
     SdkEnvironmentInfo getEnvConfig();
}
