/*
 * Maps the time-zone and epoch keys of the reply onto fields, read back through getters.
 */
package com.zennetra.picamera.jco.bean.nvr;

import com.zennetra.picamera.annotation.JCPSerializedName;

/**
 * Time of a JCO NVR ("timecfg") of a JCO device, filled by JCPUtils.fillData from the "-act list" reply, with the
 * keys its set commands use.
 */
public class JCPTimeConfig {
    @JCPSerializedName("tz")
    private int timeZone;

    /**
     * Held in a long, which avoids the int overflow of large second counts.
     */
    @JCPSerializedName("epoch_secs")
    private long epochSecs;

    public int getTimeZone() {
        return timeZone;
    }

    public long getEpochSecs() {
        return epochSecs;
    }
}
