/*
 * Callback taking the country chosen from the country list.
 */
package com.zennetra.picamera.login.listener;

import com.zennetra.picamera.login.bean.CountryConfigInfo;

public interface ICountrySelectListener {
    void onCountrySelected(CountryConfigInfo country);
}
