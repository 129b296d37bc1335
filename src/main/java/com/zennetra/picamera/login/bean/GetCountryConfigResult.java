/*
 * Reply of the country list, holding a numeric code, a message and the list of regions.
 */
package com.zennetra.picamera.login.bean;

import java.util.List;

/**
 * Reply of the country list service, also the shape of assets/CountryInfoConfig.json.
 */
public class GetCountryConfigResult {
    private int code;
    private String msg;
    /**
     * Null when the reply has no data field.
     */
    private List<CountryConfigInfo> data;

    public int getCode() {
        return code;
    }

    public List<CountryConfigInfo> getData() {
        return data;
    }
}
