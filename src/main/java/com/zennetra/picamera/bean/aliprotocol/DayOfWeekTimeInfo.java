/*
 * Models one weekly time window in seconds of the day (BeginTime to EndTime), the days it repeats
 * on and an enable flag, and can travel through a Parcel. The repeat days live in the JSON string
 * repeatDays, such as "mon,wed"; repeatList is a sorted Sunday-first integer view that
 * getRepeatList and getRepeatText rebuild from that string, while setRepeatList writes back into
 * it. isCross and isTooClose lay each window onto one week timeline counted in seconds from Sunday
 * 00:00, one interval per repeat day, and compare those intervals pairwise.
 */
package com.zennetra.picamera.bean.aliprotocol;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sky.clientcommon.MLog;
import com.zennetra.picamera.R;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.IgnoreJsonORM;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@TargetJsonORM
public class DayOfWeekTimeInfo implements Parcelable {

    public static final String TAG = DayOfWeekTimeInfo.class.getSimpleName();
    public static final int DISABLE = 0;
    public static final int ENABLE = 1;

    public static final int DAY = 86400; //一天24小时，单位转换成s

    /**
     * Day numbers here are Sunday-first and double as multipliers of DAY in
     * getCompareDayOfWeekList, unlike the Monday-first flag arrays from AlarmNotify.getDayOfWeek.
     */
    public static final int SUNDAY = 0; //一周之首

    public static final int MONDAY = 1;

    public static final int TUESDAY = 2;

    public static final int WEDNESDAY = 3;

    public static final int THURSDAY = 4;

    public static final int FRIDAY = 5;

    public static final int SATURDAY = 6;//一周之尾



    @SerializedName("BeginTime")
    private int beginTime;

    @SerializedName("EndTime")
    private int endTime;

    @SerializedName("DayOfWeek")
    private int dayOfWeek;

    /**
     * Derived view of repeatDays with no JSON key of its own; getRepeatList clears and refills it,
     * so its contents before that call may not match repeatDays.
     */
    @IgnoreJsonORM
    private List<Integer> repeatList = new ArrayList<>();

    /**
     * Defaults describe a whole day, 0 to 86399 (the last second before DAY), on Monday and
     * enabled, with no repeat days yet.
     */
    public DayOfWeekTimeInfo(){
        dayOfWeek = MONDAY;
        endTime = 86399;
        enable = ENABLE;
    }

    /**
     * Leaves repeatDays null, so until it is set the window yields no compare intervals and
     * isValid returns false.
     */
    public DayOfWeekTimeInfo(int beginTime,int endTime,int dayOfWeek){
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.dayOfWeek = dayOfWeek;
        this.enable = ENABLE;
    }

    @SerializedName("RepeatDays")
    private String repeatDays;

    @SerializedName("Enable")
    private int enable;

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every field after the change.
     */
    protected DayOfWeekTimeInfo(Parcel in) {
        beginTime = in.readInt();
        endTime = in.readInt();
        dayOfWeek = in.readInt();
        repeatList = new ArrayList<>();
        in.readList(repeatList,Integer.class.getClassLoader());
        repeatDays = in.readString();
        enable = in.readInt();
    }

    public static final Creator<DayOfWeekTimeInfo> CREATOR = new Creator<DayOfWeekTimeInfo>() {
        @Override
        public DayOfWeekTimeInfo createFromParcel(Parcel in) {
            return new DayOfWeekTimeInfo(in);
        }

        @Override
        public DayOfWeekTimeInfo[] newArray(int size) {
            return new DayOfWeekTimeInfo[size];
        }
    };

    /**
     * Copies the five scalar and string fields; repeatList starts as a new empty list and is
     * rebuilt from repeatDays on the next getRepeatList.
     */
    public DayOfWeekTimeInfo(DayOfWeekTimeInfo info)
    {
        this.beginTime = info.beginTime;
        this.endTime = info.endTime;
        this.dayOfWeek = info.dayOfWeek;
        this.repeatDays = info.repeatDays;
        this.enable = info.enable;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }


    /**
     * Builds one localized name per repeat day in Sunday-first order, each followed by a space, so
     * "sat,mon" yields Monday's text, Saturday's text and a trailing space; empty or null
     * repeatDays gives "".
     */
    public String getRepeatText(Resources resources)
    {
        refreshRepeatList();
        StringBuilder sb = new StringBuilder();
        if(null != repeatList)
        {
            for(Integer integer: repeatList)
            {
                sb.append(getDayOfWeekText(resources,integer))
                        .append(" ");
            }
        }

        return sb.toString();
    }

    /**
     * Replaces repeatList's contents from repeatDays and then sorts; because changeToDayOfWeek
     * maps any unknown token to SUNDAY, "mon,xyz" becomes [0, 1], and "mon,mon" keeps two entries.
     */
    private void refreshRepeatList()
    {
        repeatList.clear();
        if(!TextUtils.isEmpty(repeatDays))
        {
            String[] strings = repeatDays.split(",");
            if(null != strings)
            {
                for(String string: strings){
                    repeatList.add(changeToDayOfWeek(string));
                }
            }
        }
        Collections.sort(repeatList);
    }

    /**
     * Returns the internal list itself after refreshing, so edits a caller makes to it last only
     * until the next refresh and never update repeatDays.
     */
    public List<Integer> getRepeatList() {
        refreshRepeatList();
        return repeatList;
    }

    /**
     * Writes repeatList back as tokens in list order, joined by commas with the trailing comma cut
     * off, e.g. [1, 3] gives "mon,wed"; an empty list sets repeatDays to null, and any number
     * outside 0 to 6 is written as "sun".
     */
    private void createRepeatDays()
    {
        StringBuilder sb = new StringBuilder();
        for(Integer day: repeatList)
        {
            switch(day)
            {
                case SUNDAY:
                    sb.append("sun")
                            .append(",");
                    break;
                case MONDAY:
                    sb.append("mon")
                            .append(",");
                    break;
                case TUESDAY:
                    sb.append("tue")
                            .append(",");
                    break;
                case WEDNESDAY:
                    sb.append("wed")
                            .append(",");
                    break;
                case THURSDAY:
                    sb.append("thu")
                            .append(",");
                    break;
                case FRIDAY:
                    sb.append("fri")
                            .append(",");
                    break;
                case SATURDAY:
                    sb.append("sat")
                            .append(",");
                    break;
                default:
                    sb.append("sun")
                            .append(",");
                    break;
            }
        }

        repeatDays = TextUtils.isEmpty(sb) ? null : sb.substring(0,sb.length() - 1);
    }

    /**
     * Keeps the caller's list object rather than a copy, so a later getRepeatList clears and
     * refills that same list from repeatDays.
     */
    public void setRepeatList(List<Integer> repeatList) {
        this.repeatList = repeatList;
        createRepeatDays();
    }

    private int changeToDayOfWeek(String string)
    {
        switch (string)
        {
            case "mon":
                return MONDAY;
            case "tue":
                return TUESDAY;
            case "wed":
                return WEDNESDAY;
            case "thu":
                return THURSDAY;
            case "fri":
                return FRIDAY;
            case "sat":
                return SATURDAY;
            case "sun":
            default:
                return SUNDAY;
        }
    }

    /**
     * A day outside 0 to 6 matches no case and returns an empty string.
     */
    public String getDayOfWeekText(Resources resources,int day)
    {
        String ret = "";
        switch (day)
        {
            case MONDAY:
                ret = resources.getString(R.string.monday);
                break;
            case TUESDAY:
                ret = resources.getString(R.string.tuesday);
                break;
            case WEDNESDAY:
                ret = resources.getString(R.string.wednesday);
                break;
            case THURSDAY:
                ret = resources.getString(R.string.thursday);
                break;
            case FRIDAY:
                ret = resources.getString(R.string.friday);
                break;
            case SATURDAY:
                ret = resources.getString(R.string.saturday);
                break;
            case SUNDAY:
                ret = resources.getString(R.string.sunday);
                break;
        }
        return ret;
    }

    /**
     * One interval on the week timeline, in seconds from Sunday 00:00, with 7 * DAY (604800) as
     * the end of the week.
     */
    private class CompareDayOfWeek{
        private int beginTime;
        private int endTime;

        public CompareDayOfWeek(int beginTime,int endTime)
        {
            this.beginTime = beginTime;
            this.endTime = endTime;
        }

        public int getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(int beginTime) {
            this.beginTime = beginTime;
        }

        public int getEndTime() {
            return endTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            return "CompareDayOfWeek{" +
                    "beginTime=" + beginTime +
                    ", endTime=" + endTime +
                    '}';
        }
    }

    /**
     * Shifts the window by day * DAY for each repeat day; e.g. Saturday (6) with 82800 to 90000
     * becomes 601200 to 608400, which passes 604800 and so yields 601200 to 604800 plus 0 to 3600.
     * Empty repeatDays gives an empty list.
     */
    public List<CompareDayOfWeek> getCompareDayOfWeekList()
    {
        List<Integer> tempRepeatList = getRepeatList();
        List<CompareDayOfWeek> ret = new ArrayList<>();
        if(null != tempRepeatList && !tempRepeatList.isEmpty()) {
            for(int i=0; i<tempRepeatList.size(); i++)
            {
                int differenceTime = tempRepeatList.get(i) * DAY;
                int compareBeginTime = beginTime + differenceTime;
                int compareEndTime = endTime + differenceTime;
                // a range running past the end of the week is split in two
                if(compareEndTime > (DAY * 7))
                {
                    ret.add(new CompareDayOfWeek(compareBeginTime,DAY * 7));
                    ret.add(new CompareDayOfWeek(0,compareEndTime % (DAY * 7)));
                }
                else{
                    ret.add(new CompareDayOfWeek(compareBeginTime,compareEndTime));
                }
            }
        }
        return ret;
    }

    /**
     * Reports an overlap when any pair of intervals has max(begins) < min(ends); the strict
     * comparison means windows that only touch, such as 0 to 3600 and 3600 to 7200 on the same
     * day, do not count. If either side has no intervals it logs a warning and returns false.
     */
    public boolean isCross(DayOfWeekTimeInfo info)
    {
        boolean ret = false;//默认没有冲突

        List<CompareDayOfWeek> srcList = getCompareDayOfWeekList();
        List<CompareDayOfWeek> compareList = info.getCompareDayOfWeekList();
        if(null != srcList && !srcList.isEmpty()) {
            if(null != compareList && !compareList.isEmpty()) {
                for (CompareDayOfWeek compareSrc : srcList) {
                    for (CompareDayOfWeek compare : compareList) {
                        if (Math.max(compareSrc.getBeginTime(),compare.getBeginTime())
                                < Math.min(compareSrc.getEndTime(),compare.getEndTime()))
                        {
                            ret = true;
                            MLog.i(TAG,"src:" + compareSrc + ", compare:" + compare);
                            return ret;
                        }
                    }
                }
            }
            else{
                MLog.w(TAG,"other DayOfWeekInfo repeatList is empty");
            }
        }
        else{
            MLog.w(TAG,"current DayOfWeekInfo repeatList is empty");
        }
        return ret;
    }

    /**
     * For each pair, tests whether the other window's begin moved closeTime earlier, or its end
     * moved closeTime later, lands inside this window's interval, bounds included; e.g. this 3600
     * to 7200 against another beginning at 9000 with closeTime 1800 gives 7200, so true. Only the
     * other window's edges are tested, so swapping receiver and argument can change the result.
     */
    public boolean isTooClose(DayOfWeekTimeInfo info,int closeTime)
    {
        boolean ret = false;//默认没有冲突

        List<CompareDayOfWeek> srcList = getCompareDayOfWeekList();
        List<CompareDayOfWeek> compareList = info.getCompareDayOfWeekList();
        if(null != srcList && !srcList.isEmpty()) {
            if(null != compareList && !compareList.isEmpty()) {
                for (CompareDayOfWeek compareSrc : srcList) {
                    for (CompareDayOfWeek compare : compareList) {
                        int leftCompareTime = compare.beginTime - closeTime;
                        if (leftCompareTime >= compareSrc.beginTime && leftCompareTime <= compareSrc.endTime)
                        {
                            ret = true;
                            MLog.i(TAG,"compare begin,src:" + compareSrc
                                    + ", compare:" + compare + ", interval:" + closeTime);
                            return ret;
                        }
                        int rightCompareTime = compare.endTime + closeTime;
                        if(rightCompareTime >= compareSrc.beginTime && rightCompareTime <= compareSrc.endTime){
                            ret = true;
                            MLog.i(TAG, "compare end,src:" + compareSrc
                                    + ", compare:" + compare + ", interval:" + closeTime);
                            return ret;
                        }
                    }
                }
            }
            else{
                MLog.w(TAG,"other DayOfWeekInfo repeatList is empty");
            }
        }
        else{
            MLog.w(TAG,"current DayOfWeekInfo repeatList is empty");
        }
        return ret;
    }

    /**
     * True when repeatDays is non-empty; the tokens themselves are not checked.
     */
    public boolean isValid()
    {
        return !TextUtils.isEmpty(repeatDays);
    }

    /**
     * Compares all five JSON fields and ignores repeatList; hashCode uses three of those same
     * fields, so equal objects still hash equally.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj) return true;
        if(!(obj instanceof DayOfWeekTimeInfo)) return false;
        DayOfWeekTimeInfo info = (DayOfWeekTimeInfo) obj;
        return getBeginTime() == info.getBeginTime()
                && getEndTime() == info.getEndTime()
                && getDayOfWeek() == info.getDayOfWeek()
                && TextUtils.equals(getRepeatDays(), info.getRepeatDays())
                && getEnable() == info.getEnable();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getBeginTime(), getEndTime(), getDayOfWeek());
    }

    /**
     * Returns a one-element array whose entry covers 0 to 86399 on all seven days and is enabled,
     * the shape isAllDay recognizes.
     */
    public static DayOfWeekTimeInfo[] createAllDayInfo(){
        DayOfWeekTimeInfo[] infos = new DayOfWeekTimeInfo[1];
        infos[0] = new DayOfWeekTimeInfo();
        infos[0].setBeginTime(0);
        infos[0].setEndTime(86399);
        infos[0].setDayOfWeek(DayOfWeekTimeInfo.SUNDAY);
        infos[0].setEnable(DayOfWeekTimeInfo.ENABLE);
        infos[0].setRepeatDays("mon,tue,wed,thu,fri,sat,sun");
        return infos;
    }

    /**
     * True only for a single entry spanning 0 to 86399 whose repeatDays is at least as long as the
     * full seven-day string; only the length is compared, not the tokens, and the enable flag is
     * not read.
     */
    public static boolean isAllDay(DayOfWeekTimeInfo[] infos){
        if(infos != null && infos.length == 1){
            DayOfWeekTimeInfo info = infos[0];
            if(info.getBeginTime() == 0
                    && info.getEndTime() == 86399
                    && info.getRepeatDays() != null
                    && info.getRepeatDays().length() >= ("mon,tue,wed,thu,fri,sat,sun").length()){
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes repeatList as it currently stands, which matches repeatDays only if a refresh or
     * setRepeatList has run since repeatDays last changed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(beginTime);
        dest.writeInt(endTime);
        dest.writeInt(dayOfWeek);
        dest.writeList(repeatList);
        dest.writeString(repeatDays);
        dest.writeInt(enable);
    }

    @Override
    public String toString() {
        return "DayOfWeekTimeInfo{" +
                "beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", dayOfWeek=" + dayOfWeek +
                ", dayOfWeekList = " + Arrays.toString(repeatList.toArray()) +
                ", repeatDays=" + repeatDays +
                ", enable=" + enable +
                '}';
    }
}
