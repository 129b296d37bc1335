/*
 * Maps the motion-detection keys of the text reply onto fields through @JCPSerializedName.
 */
package com.zennetra.picamera.jco.bean;

import com.zennetra.picamera.annotation.JCPSerializedName;

/**
 * Motion detection of a JCO camera ("mdmbcfg -act list").
 */
public class JCPMotionDetectInfo {
    /**
     * enable is an int, not a boolean, matching the numeric value in the reply; mbdesc has no
     * setter.
     */
    @JCPSerializedName("enable")
    private int enable;
    @JCPSerializedName("timestrategy")
    private String timeStrategy;
    @JCPSerializedName("mbdesc")
    private String mbdesc;

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setTimeStrategy(String timeStrategy) {
        this.timeStrategy = timeStrategy;
    }
}
