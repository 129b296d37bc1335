/*
 * Passed to ISkyIoTSmartAdapter.setCountry to receive the selected Country.
 */
package com.obbetia.logic.iot.pub.sdk;

import com.obbetia.logic.iot.pub.sdk.bean.Country;

/**
 * <p>country set callback
 */
public interface ISkyCountrySetCallBack {
    
    void onCountrySelect(Country country);
}
