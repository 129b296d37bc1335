/*
 * Gson maps snake_case json keys onto these camelCase fields, and the shared detection fields come
 * from BaseDetectConfig. The enter and leave alarms each keep a type and an enable value as ints.
 * The area is stored flat as eight ints, one per coordinate.
 */
package com.zennetra.picamera.bean;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

/**
 * Area-intrusion detection (property VGRectDetect): the area x0..y3 and its alarms.
 */
@TargetJsonORM
public class DetectAreaConfig extends BaseDetectConfig {
    /**
     * Every field carries a SerializedName because the json keys are snake_case and differ from
     * the field names.
     */
    @SerializedName("enter_alarm_type")
    private int enterAlarmType;
    @SerializedName("enter_alarm_enable")
    private int enterAlarmEnable;
    @SerializedName("leave_alarm_type")
    private int leaveAlarmType;
    @SerializedName("leave_alarm_enable")
    private int leaveAlarmEnable;
    @SerializedName("blink")
    private int blink;
    @SerializedName("dir")
    private int dir;
    @SerializedName("indoor")
    private int indoor;
    /**
     * Point i of the area is (xi, yi), for i from 0 to 3. A missing key leaves that coordinate 0,
     * so an empty payload puts all four points at the origin.
     */
    @SerializedName("x0")
    private int x0;
    @SerializedName("y0")
    private int y0;
    @SerializedName("x1")
    private int x1;
    @SerializedName("y1")
    private int y1;
    @SerializedName("x2")
    private int x2;
    @SerializedName("y2")
    private int y2;
    @SerializedName("x3")
    private int x3;
    @SerializedName("y3")
    private int y3;

    public int getEnterAlarmType() {
        return enterAlarmType;
    }

    public void setEnterAlarmType(int enterAlarmType) {
        this.enterAlarmType = enterAlarmType;
    }

    public int getEnterAlarmEnable() {
        return enterAlarmEnable;
    }

    public void setEnterAlarmEnable(int enterAlarmEnable) {
        this.enterAlarmEnable = enterAlarmEnable;
    }

    public int getLeaveAlarmType() {
        return leaveAlarmType;
    }

    public void setLeaveAlarmType(int leaveAlarmType) {
        this.leaveAlarmType = leaveAlarmType;
    }

    public int getLeaveAlarmEnable() {
        return leaveAlarmEnable;
    }

    public void setLeaveAlarmEnable(int leaveAlarmEnable) {
        this.leaveAlarmEnable = leaveAlarmEnable;
    }

    public int getBlink() {
        return blink;
    }

    public void setBlink(int blink) {
        this.blink = blink;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public int getIndoor() {
        return indoor;
    }

    public void setIndoor(int indoor) {
        this.indoor = indoor;
    }

    public int getX0() {
        return x0;
    }

    /**
     * Each setter changes one coordinate only, so moving a corner takes both its x and y setter.
     */
    public void setX0(int x0) {
        this.x0 = x0;
    }

    public int getY0() {
        return y0;
    }

    public void setY0(int y0) {
        this.y0 = y0;
    }

    public int getX1() {
        return x1;
    }

    public void setX1(int x1) {
        this.x1 = x1;
    }

    public int getY1() {
        return y1;
    }

    public void setY1(int y1) {
        this.y1 = y1;
    }

    public int getX2() {
        return x2;
    }

    public void setX2(int x2) {
        this.x2 = x2;
    }

    public int getY2() {
        return y2;
    }

    public void setY2(int y2) {
        this.y2 = y2;
    }

    public int getX3() {
        return x3;
    }

    public void setX3(int x3) {
        this.x3 = x3;
    }

    public int getY3() {
        return y3;
    }

    public void setY3(int y3) {
        this.y3 = y3;
    }
}
