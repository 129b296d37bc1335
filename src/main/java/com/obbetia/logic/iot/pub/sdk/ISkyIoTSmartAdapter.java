package com.obbetia.logic.iot.pub.sdk;

import android.app.Application;

import com.obbetia.logic.iot.pub.sdk.bean.Country;
import com.obbetia.logic.iot.pub.sdk.bean.InitConfig;

/**
 * <p> ISkyIoTSmart
 */
public interface ISkyIoTSmartAdapter {
    
    /**
     * <p>  init ISkyIoTSmart  <br>
     * <p>  param in this init  is  default param ！！<br>
     *
     * @param application 请务必保证 context为Application Content
     */
    void init(Application application);
    
    /**
     * <p>  init ISkyIoTSmart     <br>
     *
     * @param application Please make sure context is the applied content
     * @param initConfig  The item access configuration parameters.
     */
    void init(Application application, InitConfig initConfig);
    
    
    /**
     * <p> setDebug
     * <br> All log debugging functions are executed through this function.
     * <br> 1.Turn on logging
     * <br> 2.Log print level
     *
     * @param debug 调试标志
     */
    void setDebug(boolean debug);
    
    /**
     * <p>setDebugLevel
     *
     * @param level 调试等级
     */
    void setDebugLevel(int level);
    
    
    /**
     * <p>   Set the country
     *
     * @param country  country
     * @param callback return  country
     */
    void setCountry(Country country, ISkyCountrySetCallBack callback);
    
    /**
     * <p>getLanguage （ISO639_1）
     *
     * @return ISO639_1
     */
    String getLanguage();
    
    /**
     * <p>Set (ISO639_1) setLanguage
     *
     * @param language 语言
     */
    void setLanguage(String language);
    
    
    
    /**
     * <p>   Provide product range
     *
     * @param scope scope
     */
    void setProductScope(String scope);
    
    
    
    /**
     * <p>   getCountryList
     *
     * @param callback Return data
     */
    void getCountryList(ISkyCountryListGetCallBack callback);
    
    
}
