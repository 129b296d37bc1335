/*
 * Callback receiving the country list, or null when fetching or parsing it failed.
 */
package com.zennetra.picamera.login.listener;

import com.zennetra.picamera.login.bean.CountryConfigInfo;

import java.util.List;

public interface IGetCountryConfigListener {

    void onGetCountryConfigList(List<CountryConfigInfo> data);

}
