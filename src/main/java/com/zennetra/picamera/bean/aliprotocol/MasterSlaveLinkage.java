/*
 * Holds the linkage settings as two integer flags, TrackingEnable and AlarmEnable, plus a Reserved
 * string, each mapped to its JSON key and exposed through plain getters and setters with no checks
 * or conversion.
 */
package com.zennetra.picamera.bean.aliprotocol;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class MasterSlaveLinkage {
    /**
     * Any int is accepted as is; nothing here limits it to 0 or 1.
     */
    @SerializedName("TrackingEnable")
    private int trackingEnable;

    @SerializedName("AlarmEnable")
    private int alarmEnable;

    @SerializedName("Reserved")
    private String reserved;


    public int getTrackingEnable() {
        return trackingEnable;
    }

    public void setTrackingEnable(int trackingEnable) {
        this.trackingEnable = trackingEnable;
    }

    public int getAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(int alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }
}
