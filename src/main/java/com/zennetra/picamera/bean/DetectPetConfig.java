/*
 * Holds the pet-detection settings that Gson maps to and from a device's JSON, on top of the
 * fields inherited from BaseDetectConfig. Each field is bound to a fixed JSON key by its
 * @SerializedName, so the Java name can change freely but changing the key string changes what is
 * read and written. Access is through plain getter and setter pairs that check nothing, and
 * toString chains into the parent's output.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DetectPetConfig extends BaseDetectConfig {
    /**
     * The remind_* keys form one group. Like every int here, a key absent from the JSON leaves its
     * field at 0, and a missing remind_repeat leaves that field null, so a sent 0 cannot be told
     * apart from a key that was not sent.
     */
    @SerializedName("remind")
    private int remind;
    @SerializedName("remind_start")
    private int remindStart;
    @SerializedName("remind_stop")
    private int remindStop;
    @SerializedName("remind_repeat")
    private String remindRepeat;

    @SerializedName("indoor")
    private int indoor;
    /**
     * The wire keys are the all-lowercase screenenable and humandistance, not the camel-case field
     * names.
     */
    @SerializedName("screenenable")
    private int screenEnable;
    @SerializedName("humandistance")
    private int humanDistance;
    @SerializedName("drag")
    private int drag;
    @SerializedName("type")
    private int type;
    @SerializedName("mbdesc")
    private String mbdesc;
    @SerializedName("blink")
    private int blink;
    /**
     * alarm_type, alarm_enable and mbdesc repeat the same keys and types as
     * DetectVideoShelterConfig, as separate fields in each class rather than shared through the
     * parent.
     */
    @SerializedName("alarm_type")
    private int alarmType;
    @SerializedName("alarm_enable")
    private int alarmEnable;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }

    public int getRemindStart() {
        return remindStart;
    }

    public void setRemindStart(int remindStart) {
        this.remindStart = remindStart;
    }

    public int getRemindStop() {
        return remindStop;
    }

    public void setRemindStop(int remindStop) {
        this.remindStop = remindStop;
    }

    public String getRemindRepeat() {
        return remindRepeat;
    }

    public void setRemindRepeat(String remindRepeat) {
        this.remindRepeat = remindRepeat;
    }

    @Override
    public String toString() {
        // Prints this class's fields first and then appends the parent's toString after "} ", so a
        // log line shows both levels. mbdesc and remindRepeat are quoted and print as 'null' when
        // unset.
        return "DetectPetConfig{" +
                "indoor=" + indoor +
                ", screenEnable=" + screenEnable +
                ", humanDistance=" + humanDistance +
                ", drag=" + drag +
                ", type=" + type +
                ", mbdesc='" + mbdesc + '\'' +
                ", blink=" + blink +
                ", alarmType=" + alarmType +
                ", alarmEnable=" + alarmEnable +
                ", remind=" + remind +
                ", remindStart=" + remindStart +
                ", remindStop=" + remindStop +
                ", remindRepeat='" + remindRepeat + '\'' +
                "} " + super.toString();
    }
}
