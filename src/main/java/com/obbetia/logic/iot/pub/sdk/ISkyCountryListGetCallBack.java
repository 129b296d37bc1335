package com.obbetia.logic.iot.pub.sdk;

import com.obbetia.logic.iot.pub.sdk.bean.Country;

import java.util.List;

/**
 * <p> country list request interface
 */
public interface ISkyCountryListGetCallBack {
    

    /**
     * Success callback; receives the country list returned by getCountryList.
     */
    void onSuccess(List<Country> data);
    
    
    /**
     * fail callback
     * @param fromModule Code level and service module
     * @param status     status code
     * @param msg        Error message
     */
    void onFail(String fromModule, int status, String msg);
}
