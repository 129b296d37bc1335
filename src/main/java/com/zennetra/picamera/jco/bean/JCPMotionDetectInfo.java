package com.zennetra.picamera.jco.bean;

import com.zennetra.picamera.annotation.JCPSerializedName;

/**
 * Motion detection of a JCO camera ("mdmbcfg -act list").
 */
public class JCPMotionDetectInfo {
    @JCPSerializedName("enable")
    private int enable;
    @JCPSerializedName("timestrategy")
    private String timeStrategy;
    @JCPSerializedName("mbdesc")
    private String mbdesc;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getTimeStrategy() {
        return timeStrategy;
    }

    public void setTimeStrategy(String timeStrategy) {
        this.timeStrategy = timeStrategy;
    }

    public String getMbdesc() {
        return mbdesc;
    }

    public void setMbdesc(String mbdesc) {
        this.mbdesc = mbdesc;
    }
}
