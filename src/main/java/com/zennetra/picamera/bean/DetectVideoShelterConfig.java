/*
 * Carries three video-shelter detection settings (an alarm type, an alarm enable flag and the
 * mbdesc text) that Gson binds to the keys alarm_type, alarm_enable and mbdesc, next to whatever
 * BaseDetectConfig contributes. Values are only stored and returned, never checked.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DetectVideoShelterConfig extends BaseDetectConfig {
    @SerializedName("alarm_type")
    private int alarmType;
    @SerializedName("alarm_enable")
    private int alarmEnable;
    @SerializedName("mbdesc")
    private String mbdesc;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(int alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    public String getMbdesc() {
        return mbdesc;
    }

    public void setMbdesc(String mbdesc) {
        this.mbdesc = mbdesc;
    }

    @Override
    public String toString() {
        // Prints its own fields before the parent's toString, in the same layout as
        // DetectPetConfig.
        return "DetectVideoShelterConfig{" +
                "alarmType=" + alarmType +
                ", alarmEnable=" + alarmEnable +
                ", mbdesc='" + mbdesc + '\'' +
                "} " + super.toString();
    }
}
