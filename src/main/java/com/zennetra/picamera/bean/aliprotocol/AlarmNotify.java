/*
 * Holds one alarm notification schedule read from and written to JSON under the keys Mode,
 * BeginTime, EndTime, RepeatDays and Extend, with plain accessors for each. The repeat days travel
 * as one comma-separated string of lowercase three-letter day names, and getDayOfWeek turns that
 * string into seven flags for callers that need per-day checks.
 */
package com.zennetra.picamera.bean.aliprotocol;

import com.google.gson.annotations.SerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class AlarmNotify{
    public AlarmNotify(){

    }

    /**
     * Copies all five fields through the source's getters; the two strings are shared references,
     * which is harmless because String is immutable.
     */
    public AlarmNotify(AlarmNotify notify)
    {
        this.mode = notify.getMode();
        this.beginTime = notify.getBeginTime();
        this.endTime = notify.getEndTime();
        this.repeat = notify.getRepeat();
        this.extend = notify.getExtend();
    }

    @SerializedName("Mode")
    private int mode;

    @SerializedName("BeginTime")
    private int beginTime;

    @SerializedName("EndTime")
    private int endTime;

    /**
     * Comma-separated day tokens such as "mon,wed,fri"; null when the key is absent.
     */
    @SerializedName("RepeatDays")
    private String repeat;

    @SerializedName("Extend")
    private String extend;

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public int getBeginTime()
    {
        return beginTime;
    }

    public void setBeginTime(int beginTime)
    {
        this.beginTime = beginTime;
    }

    public int getEndTime()
    {
        return endTime;
    }

    public void setEndTime(int endTime)
    {
        this.endTime = endTime;
    }

    public String getRepeat()
    {
        return repeat;
    }

    public void setRepeat(String repeat)
    {
        this.repeat = repeat;
    }

    /**
     * Returns Monday-first flags, so index 0 is Monday and index 6 is Sunday; for "mon,sun" the
     * result is true at 0 and 6 and false elsewhere, and a null repeat gives all false.
     */
    public boolean[] getDayOfWeek(){
        boolean[] week = {false,false,false,false,false,false,false};
        if(repeat == null) return week;
        // Matching is exact and case-sensitive with no trimming, so a token like " tue" or "Tue"
        // sets nothing, and a repeated token just sets the same flag again.
        String list[]=repeat.split(",");
        for(String item : list){
            switch (item){
                case "mon":
                    week[0] = true;
                    break;
                case "tue":
                    week[1] = true;
                    break;
                case "wed":
                    week[2] = true;
                    break;
                case "thu":
                    week[3] = true;
                    break;
                case "fri":
                    week[4] = true;
                    break;
                case "sat":
                    week[5] = true;
                    break;
                case "sun":
                    week[6] = true;
                    break;
            }
        }
        return week;
    }

    public String getExtend()
    {
        return extend;
    }

    public void setExtend(String extend)
    {
        this.extend = extend;
    }
}
