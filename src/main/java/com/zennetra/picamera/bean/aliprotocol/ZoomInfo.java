/*
 * Carries a camera zoom state mapped from the JSON keys OpticalMax, DigitalMax, Optical, Digital
 * and Intelligent. These hold the optical and digital maximums, the current optical and digital
 * levels, and an intelligent value.
 */
package com.zennetra.picamera.bean.aliprotocol;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class ZoomInfo {
    @SerializedName("OpticalMax")
    private int opticalMax;
    @SerializedName("DigitalMax")
    private int digitalMax;
    @SerializedName("Optical")
    private int optical;
    @SerializedName("Digital")
    private int digital;
    @SerializedName("Intelligent")
    private int intelligent;

    public int getOpticalMax() {
        return opticalMax;
    }

    public void setOpticalMax(int opticalMax) {
        this.opticalMax = opticalMax;
    }

    public int getDigitalMax() {
        return digitalMax;
    }

    public void setDigitalMax(int digitalMax) {
        this.digitalMax = digitalMax;
    }

    public int getOptical() {
        return optical;
    }

    public void setOptical(int optical) {
        this.optical = optical;
    }

    public int getDigital() {
        return digital;
    }

    public void setDigital(int digital) {
        this.digital = digital;
    }

    public int getIntelligent() {
        return intelligent;
    }

    public void setIntelligent(int intelligent) {
        this.intelligent = intelligent;
    }

    /**
     * Lets the JSON mapping create an empty instance and fill its fields afterwards; until then
     * every field is 0.
     */
    public ZoomInfo() {

    }

    /**
     * Sets the two maximums and the two current levels. intelligent stays 0 until setIntelligent
     * is called, and toString still prints it.
     */
    public ZoomInfo(int opticalMax, int digitalMax, int optical, int digital) {
        this.opticalMax = opticalMax;
        this.digitalMax = digitalMax;
        this.optical = optical;
        this.digital = digital;
    }


    @Override
    public String toString() {
        return "ZoomInfo{" +
                "opticalMax=" + opticalMax +
                ", digitalMax=" + digitalMax +
                ", optical=" + optical +
                ", digital=" + digital +
                ", intelligent=" + intelligent +
                '}';
    }
}
