/*
 * Extends the shared detection settings with car-detection options, alarm settings and an arming
 * type under the "type" key. Only the inherited fields carry @Expose. These extra fields rely on
 * @SerializedName alone, so a Gson built with excludeFieldsWithoutExposeAnnotation skips them
 * while a default Gson maps them. toString prints these fields and then appends the base class
 * output.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DetectCarConfig extends BaseDetectConfig {
    //是否是室内
    @SerializedName("indoor")
    private int indoor;
    /**
     * An int like the other numeric options, so it reads 0 whenever the "screenenable" key is
     * absent.
     */
    @SerializedName("screenenable")
    private int screenEnable;
    //数字
    @SerializedName("humandistance")
    private int humanDistance;
    //数字
    @SerializedName("drag")
    private int drag;
    /**
     * Has no initial value, so it stays null when "mbdesc" is missing, and toString then prints
     * 'null' in quotes.
     */
    @SerializedName("mbdesc")
    private String mbdesc;
    //闪灯
    @SerializedName("blink")
    private int blink;
    //报警类型
    @SerializedName("alarm_type")
    private int alarmType;
    //是否开启报警
    @SerializedName("alarm_enable")
    private int alarmEnable;
    //布防类型
    @SerializedName("type")
    private int type;

    public int getIndoor() {
        return indoor;
    }

    public void setIndoor(int indoor) {
        this.indoor = indoor;
    }

    public int getScreenEnable() {
        return screenEnable;
    }

    public void setScreenEnable(int screenEnable) {
        this.screenEnable = screenEnable;
    }

    public int getHumanDistance() {
        return humanDistance;
    }

    public void setHumanDistance(int humanDistance) {
        this.humanDistance = humanDistance;
    }

    public int getDrag() {
        return drag;
    }

    public void setDrag(int drag) {
        this.drag = drag;
    }

    public String getMbdesc() {
        return mbdesc;
    }

    public void setMbdesc(String mbdesc) {
        this.mbdesc = mbdesc;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Output shape: DetectCarConfig{indoor=0, ..., type=0} BaseDetectConfig{enable=0, ...}, with
     * the base part after one space.
     */
    @Override
    public String toString() {
        return "DetectCarConfig{" +
                "indoor=" + indoor +
                ", screenEnable=" + screenEnable +
                ", humanDistance=" + humanDistance +
                ", drag=" + drag +
                ", mbdesc='" + mbdesc + '\'' +
                ", blink=" + blink +
                ", alarmType=" + alarmType +
                ", alarmEnable=" + alarmEnable +
                ", type=" + type +
                "} " + super.toString();
    }
}
