/*
 * Holds the PTZ position twice, as int x and y and as float percentages, all read from json keys
 * of the same names. Nothing here links the two forms, so setting one leaves the other unchanged.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Current PTZ position (property PTZCurrentLocation).
 */
@TargetJsonORM
public class PTZCurrentLocation {
    @SerializedName("x")
    private int x;
    @SerializedName("y")
    private int y;
    @SerializedName("xPercentage")
    private float xPercentage;
    @SerializedName("yPercentage")
    private float yPercentage;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public float getXPercentage() {
        return xPercentage;
    }

    public void setXPercentage(float xPercentage) {
        this.xPercentage = xPercentage;
    }

    public float getYPercentage() {
        return yPercentage;
    }

    public void setYPercentage(float yPercentage) {
        this.yPercentage = yPercentage;
    }
}
