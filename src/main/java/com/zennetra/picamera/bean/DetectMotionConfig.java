/*
 * Extends the shared detection settings with motion-detection options: indoor flag, blink, alarm
 * type and switch, and a description string. They carry only @SerializedName, so a Gson that
 * requires @Expose maps only the inherited fields. toString prints these fields and then the base
 * output.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DetectMotionConfig extends BaseDetectConfig{
    //是否是室内
    @SerializedName("indoor")
    private int indoor;
    //闪灯
    @SerializedName("blink")
    private int blink;
    //警报类型
    @SerializedName("alarm_type")
    private int alarmType;
    /**
     * No initial value, so it stays null when "mbdesc" is absent and toString shows 'null' in
     * quotes.
     */
    @SerializedName("mbdesc")
    private String mbdesc;
    //是否开启报警
    @SerializedName("alarm_enable")
    private int alarmEnable;

    public int getIndoor() {
        return indoor;
    }

    public void setIndoor(int indoor) {
        this.indoor = indoor;
    }

    public int getBlink() {
        return blink;
    }

    public void setBlink(int blink) {
        this.blink = blink;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getMbdesc() {
        return mbdesc;
    }

    public void setMbdesc(String mbdesc) {
        this.mbdesc = mbdesc;
    }

    public int getAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(int alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    @Override
    public String toString() {
        return "DetectMotionConfig{" +
                "indoor=" + indoor +
                ", blink=" + blink +
                ", alarmType=" + alarmType +
                ", mbdesc='" + mbdesc + '\'' +
                ", alarmEnable=" + alarmEnable +
                "} " + super.toString();
    }
}
