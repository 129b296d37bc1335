package com.obbetia.logic.iot.pub.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Country entry used by the country list and setCountry callbacks. Gson maps each field by its
 * SerializedName key, so renaming a field keeps its JSON key.
 */
public class Country implements Serializable {
    
    /**
     * Use the ISO 3166-1 code to identify the country
     */
    @SerializedName("code")
    public String code;
    
    /**
     * Use ISO 639-1's two-digit language code to represent the country's native language
     */
    @SerializedName("isoCode")
    public String isoCode;
    
    
    
    @SerializedName("pinyin")
    public String pinyin;
    
    
    /**
     The domain abbreviation corresponding to the region
     */
    @SerializedName("domainAbbreviation")
    public String domainAbbreviation;
    
    /**
     country Name
     */
    @SerializedName("areaName")
    public String areaName;
    
    
}
