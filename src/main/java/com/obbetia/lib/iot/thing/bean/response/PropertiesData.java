/*
 * Keeps properties as a JSON string, not a parsed tree, so a caller must decode it. setProperties
 * stores any string without checking that it is valid JSON.
 */
package com.obbetia.lib.iot.thing.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * Property values of a device; properties is the JSON text of a map {identifier: value}.
 */
public class PropertiesData {
    @SerializedName("properties")
    private String properties;

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return "PropertiesData{properties=" + properties + '}';
    }
}
