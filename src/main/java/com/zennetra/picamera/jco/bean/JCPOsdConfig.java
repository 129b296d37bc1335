/*
 * Holds the on-screen display settings exchanged under the JCPSerializedName keys: int switches
 * for the name, time and bps overlays plus the name text, with plain accessors and a toString
 * listing all four fields.
 */
package com.zennetra.picamera.jco.bean;

import com.zennetra.picamera.annotation.JCPSerializedName;

public class JCPOsdConfig {
    /**
     * The three switches are ints, read and written through the accessors with no range check.
     */
    @JCPSerializedName("nameen")
    private int nameEnable;

    @JCPSerializedName("timeen")
    private int timeEnable;

    @JCPSerializedName("bpsen")
    private int bpsEnable;

    @JCPSerializedName("name")
    private String name;

    public int getNameEnable() {
        return nameEnable;
    }

    public void setNameEnable(int nameEnable) {
        this.nameEnable = nameEnable;
    }

    public int getTimeEnable() {
        return timeEnable;
    }

    public void setTimeEnable(int timeEnable) {
        this.timeEnable = timeEnable;
    }

    public int getBpsEnable() {
        return bpsEnable;
    }

    public void setBpsEnable(int bpsEnable) {
        this.bpsEnable = bpsEnable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "JCPOsdConfig{" +
                "nameEnable=" + nameEnable +
                ", timeEnable=" + timeEnable +
                ", bpsEnable=" + bpsEnable +
                ", name='" + name + '\'' +
                '}';
    }
}
