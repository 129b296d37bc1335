/*
 * Extends the shared detection settings with noise-detection options: indoor flag, blink, alarm
 * type and switch, plus "type" and "extend" keys. Like the other subclasses apart from the
 * cross-border one, these fields carry only @SerializedName and not @Expose.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DetectNoiseConfig extends BaseDetectConfig {
    //是否是室内
    @SerializedName("indoor")
    private int indoor;
    //闪灯
    @SerializedName("blink")
    private int blink;
    //报警类型
    @SerializedName("alarm_type")
    private int alarmType;
    //是否开启报警
    @SerializedName("alarm_enable")
    private int alarmEnable;
    /**
     * An int, so it reads 0 when the "type" key is missing; extend below stays null in the same
     * case.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("extend")
    private String extend;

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

    public int getAlarmEnable() {
        return alarmEnable;
    }

    public void setAlarmEnable(int alarmEnable) {
        this.alarmEnable = alarmEnable;
    }

    /**
     * Includes type and extend as well as the fields with accessors, then appends the base class
     * output.
     */
    @Override
    public String toString() {
        return "DetectNoiseConfig{" +
                "indoor=" + indoor +
                ", blink=" + blink +
                ", alarmType=" + alarmType +
                ", alarmEnable=" + alarmEnable +
                ", type=" + type +
                ", extend='" + extend + '\'' +
                "} " + super.toString();
    }
}
