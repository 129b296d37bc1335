/*
 * Holds one preset entry, mapped from reply keys through @JCPSerializedName.
 */
package com.zennetra.picamera.jco.bean;

import com.zennetra.picamera.annotation.JCPSerializedName;

/**
 * One PTZ preset of a JCO camera (an entry of "presetcfg -act list").
 */
public class JCPPreset {
    /**
     * id has a setter; enable and name have none here.
     */
    @JCPSerializedName("id")
    private int id;
    @JCPSerializedName("enable")
    private int enable;
    @JCPSerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getEnable() {
        return enable;
    }
}
