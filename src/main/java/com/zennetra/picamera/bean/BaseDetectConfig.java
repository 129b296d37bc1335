/*
 * Shared detection settings (on/off switch, sensitivity, level, white light, interval and time
 * window) that the Detect*Config classes in this package inherit and print at the end of their own
 * toString. Every field here carries @Expose, so even a Gson built to require that annotation
 * reads and writes these six keys.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class BaseDetectConfig {
    //是否打开侦测
    @Expose
    @SerializedName("enable")
    private int enable;
    //灵敏度
    @Expose
    @SerializedName("thresh")
    private int thresh;
    //侦测等级
    @Expose
    @SerializedName("level")
    private int level;
    //白光
    @Expose
    @SerializedName("white_light")
    private int whiteLight;
    //侦测间隔时间
    @Expose
    @SerializedName("duration")
    private int duration;
    //侦测时间段
    @Expose
    @SerializedName("timestrategy")
    private String timeStrategy = "";

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getThresh() {
        return thresh;
    }

    public void setThresh(int thresh) {
        this.thresh = thresh;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWhiteLight() {
        return whiteLight;
    }

    public void setWhiteLight(int whiteLight) {
        this.whiteLight = whiteLight;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTimeStrategy() {
        return timeStrategy;
    }

    public void setTimeStrategy(String timeStrategy) {
        this.timeStrategy = timeStrategy;
    }

    /**
     * Subclasses append this output after "} ", so it forms the tail of every Detect*Config
     * string.
     */
    @Override
    public String toString() {
        return "BaseDetectConfig{" +
                "enable=" + enable +
                ", thresh=" + thresh +
                ", level=" + level +
                ", whiteLight=" + whiteLight +
                ", duration=" + duration +
                ", timeStrategy='" + timeStrategy + '\'' +
                '}';
    }
}
