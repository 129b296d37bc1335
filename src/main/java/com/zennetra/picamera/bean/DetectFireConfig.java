/*
 * Extends the shared detection settings with a fire-detection alarm type and switch and two free
 * strings under "mbdesc" and "extend". These four fields carry only @SerializedName, so a Gson
 * that requires @Expose maps just the inherited fields, while a default Gson maps all of them.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class DetectFireConfig extends BaseDetectConfig {
    //报警类型
    @SerializedName("alarm_type")
    private int alarmType;
    //是否开启报警
    @SerializedName("alarm_enable")
    private int alarmEnable;
    @SerializedName("mbdesc")
    private String mbdesc;
    /**
     * Like mbdesc, starts null and stays null when the key is missing; toString prints it in
     * quotes either way.
     */
    @SerializedName("extend")
    private String extend;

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

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public String toString() {
        return "DetectFireConfig{" +
                "alarmType=" + alarmType +
                ", alarmEnable=" + alarmEnable +
                ", mbdesc='" + mbdesc + '\'' +
                ", extend='" + extend + '\'' +
                "} " + super.toString();
    }
}
