/*
 * Reply keys map onto three int fields through @JCPSerializedName, read back through getters.
 */
package com.zennetra.picamera.jco.bean.nvr;

import com.zennetra.picamera.annotation.JCPSerializedName;

/**
 * Auto reboot of a JCO NVR ("autoreboot") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply,
 * with the keys its set commands use.
 */
public class JCPAutoRebootConfig {
    @JCPSerializedName("enable")
    private int enable;

    /**
     * day and hour hold the numbers exactly as the reply gives them; no range check happens here.
     */
    @JCPSerializedName("day")
    private int day;

    @JCPSerializedName("hour")
    private int hour;

    public int getEnable() {
        return enable;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }
}
