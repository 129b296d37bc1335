/*
 * Models a reminder exchanged as JSON: an enable flag, a name, begin and end values, a repeat-day
 * string, an alarm kind with its ids, text and an extend string. Repeat days exist in two forms:
 * the serialized repeatDays string, and the derived repeatList of day numbers from Sunday 0 to
 * Saturday 6. refreshRepeatList parses the string into the list, and setRepeatList writes the list
 * back into the string. Whichever side changed last must go through its method before the other
 * side is read. getRepeatText and getRepeatList re-parse first; isEveryDay does not.
 */
package com.zennetra.picamera.bean.aliprotocol;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.R;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@TargetJsonORM
public class Reminder {

    @SerializedName("Enable")
    private int Enable;

    @SerializedName("Name")
    private String Name;

    @SerializedName("Begin")
    private int Begin;

    @SerializedName("End")
    private int End;

    @SerializedName("Repeat")
    private String repeatDays;

    @SerializedName("Alarm")
    private int Alarm;

    @SerializedName("Text")
    private String Text;

    @SerializedName("Fid")
    private String Fid;

    @SerializedName("Rid")
    private int Rid;

    @SerializedName("Aid")
    private int Aid;

    @SerializedName("Extend")
    private String Extend;

    //0~6表示星期天~星期六.
    public static final int SUNDAY = 0;
    public static final int MONDAY = 1;
    public static final int TUESDAY = 2;
    public static final int WEDNESDAY = 3;
    public static final int THURSDAY = 4;
    public static final int FRIDAY = 5;
    public static final int SATURDAY = 6;

    /**
     * Derived from repeatDays and rebuilt in place by refreshRepeatList. After setRepeatList it is
     * the caller's own list object, so later refreshes clear and refill that list.
     */
    @IgnoreJsonORM
    private List<Integer> repeatList = new ArrayList<Integer>();

    public int getEnable() {
        return Enable;
    }

    public void setEnable(int enable) {
        Enable = enable;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getBegin() {
        return Begin;
    }

    public void setBegin(int begin) {
        Begin = begin;
    }

    public int getEnd() {
        return End;
    }

    public void setEnd(int end) {
        End = end;
    }

    public String getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    public int getAlarm() {
        return Alarm;
    }

    public void setAlarm(int alarm) {
        Alarm = alarm;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getFid() {
        return Fid;
    }

    public void setFid(String fid) {
        Fid = fid;
    }

    public int getRid() {
        return Rid;
    }

    public void setRid(int rid) {
        Rid = rid;
    }

    public int getAid() {
        return Aid;
    }

    public void setAid(int aid) {
        Aid = aid;
    }

    public String getExtend() {
        return Extend;
    }

    public void setExtend(String extend) {
        Extend = extend;
    }

    /**
     * Re-parses repeatDays, then joins the localized day names in sorted order, each followed by a
     * space. For example, "mon,sun" yields the Sunday name, a space, the Monday name and a
     * trailing space. Empty or null repeatDays yields an empty string.
     */
    public String getRepeatText(Resources res) {
        refreshRepeatList();
        StringBuilder builder = new StringBuilder();
        if (repeatList != null) {
            for (Integer r : repeatList) {
                builder.append(getDayOfWeekText(res, r));
                builder.append(" ");
            }
        }
        return builder.toString();
    }

    /**
     * Clears the list and refills it from repeatDays. Unrecognized tokens become 0, so they read
     * as Sunday, and duplicates are kept. The ascending sort puts Sunday first.
     */
    public void refreshRepeatList() {
        repeatList.clear();
        if (!TextUtils.isEmpty(repeatDays)) {
            String[] days = repeatDays.split(",");
            if (days != null) {
                for (String d : days) {
                    repeatList.add(changeToDayOfWeek(d));
                }
            }
        }



        Collections.sort(repeatList);
    }

    /**
     * Begin is treated as seconds into the day, so 27000 gives hour 7.
     */
    public int getStartHour() {
        return Begin / 3600;
    }
    /**
     * With Begin at 27000, 27000 / 60 = 450 whole minutes, and 450 % 60 = 30.
     */
    public int getStartMinutes() {
        return (Begin / 60) % 60;
    }

    public List<Integer> getRepeatList() {
        refreshRepeatList();
        return repeatList;
    }

    /**
     * Reverses refreshRepeatList. Each number becomes its three-letter name plus a comma, any
     * value outside 0 to 6 becomes "sun", and the last comma is cut off, so [1,3] gives "mon,wed".
     * An empty list gives "" rather than null. Output follows the list's order as given, without
     * sorting.
     */
    private void createRepeatDays() {
        StringBuilder builder = new StringBuilder();
        Iterator<Integer> iterator = repeatList.iterator();
        while (iterator.hasNext()) {
            switch (iterator.next()) {
                case SUNDAY:
                    builder.append("sun,");
                    break;
                case MONDAY:
                    builder.append("mon,");
                    break;
                case TUESDAY:
                    builder.append("tue,");
                    break;
                case WEDNESDAY:
                    builder.append("wed,");
                    break;
                case THURSDAY:
                    builder.append("thu,");
                    break;
                case FRIDAY:
                    builder.append("fri,");
                    break;
                case SATURDAY:
                    builder.append("sat,");
                    break;
                default:
                    builder.append("sun,");
                    break;
            }
        }

        repeatDays = TextUtils.isEmpty(builder) ? "" : builder.substring(0, builder.length() - 1);
    }

    /**
     * Keeps the given list by reference and regenerates repeatDays from it at once, so the
     * serialized string matches the list.
     */
    public void setRepeatList(List<Integer> repeatList) {
        this.repeatList = repeatList;
        createRepeatDays();
    }

    /**
     * Counts entries in repeatList as it currently stands, without re-parsing repeatDays. After
     * repeatDays changes, call getRepeatList or refreshRepeatList first.
     */
    public boolean isEveryDay() {
        return repeatList != null && repeatList.size() == 7;
    }

    /**
     * Maps "sun" to 0 through "sat" to 6. Any other token, including mixed case or padded text,
     * falls through to 0.
     */
    private int changeToDayOfWeek(String day) {
        int dayOfWeek = 0;
        switch (day) {
            case "sun":
                dayOfWeek = 0;
                break;
            case "mon":
                dayOfWeek = 1;
                break;
            case "tue":
                dayOfWeek = 2;
                break;
            case "wed":
                dayOfWeek = 3;
                break;
            case "thu":
                dayOfWeek = 4;
                break;
            case "fri":
                dayOfWeek = 5;
                break;
            case "sat":
                dayOfWeek = 6;
                break;
        }
        return dayOfWeek;
    }

    /**
     * Returns "" for any number outside 0 to 6.
     */
    public String getDayOfWeekText(Resources res, int dayOfWeek) {
        String text = "";
        switch (dayOfWeek) {
            case 0:
                text = res.getString(R.string.sunday);
                break;
            case 1:
                text = res.getString(R.string.monday);
                break;
            case 2:
                text = res.getString(R.string.tuesday);
                break;
            case 3:
                text = res.getString(R.string.wednesday);
                break;
            case 4:
                text = res.getString(R.string.thursday);
                break;
            case 5:
                text = res.getString(R.string.friday);
                break;
            case 6:
                text = res.getString(R.string.saturday);
                break;
        }
        return text;
    }

    /**
     * Compares Enable, Begin, Name, repeatDays and Alarm, then Fid only when Alarm is 2 and Aid
     * only when Alarm is 1. End, Text, Rid and Extend are not compared. This is an overload taking
     * a Reminder, not an override of Object.equals, so it is chosen only when the argument's
     * static type is Reminder. TextUtils.equals treats two nulls as equal.
     */
    public boolean equals(Reminder control) {
        if (control == null) {
            return false;
        }
        if (Enable != control.getEnable()) {
            return false;
        }

        if (Begin != control.getBegin()) {
            return false;
        }

        if (!TextUtils.equals(Name, control.getName())) {
            return false;
        }

        if (!TextUtils.equals(repeatDays, control.getRepeatDays())) {
            return false;
        }

        if (Alarm != control.getAlarm()) {
            return false;
        }

        if (Alarm == 2) {
            if (!TextUtils.equals(Fid, control.getFid())) {
                return false;
            }
        } else if (Alarm == 1) {
            if (Aid != control.getAid()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "Reminder{" +
                "Enable=" + Enable +
                ", Name='" + Name + '\'' +
                ", Begin=" + Begin +
                ", End=" + End +
                ", repeatDays='" + repeatDays + '\'' +
                ", Alarm=" + Alarm +
                ", Text='" + Text + '\'' +
                ", Fid='" + Fid + '\'' +
                ", Rid=" + Rid +
                ", Aid=" + Aid +
                ", Extend='" + Extend + '\'' +
                ", repeatList=" + repeatList +
                '}';
    }
}
