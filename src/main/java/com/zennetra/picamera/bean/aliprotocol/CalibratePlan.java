/*
 * Holds a calibration schedule: an enable flag, a single time value and the days it repeats on,
 * mapped to the JSON keys Enable, Time, RepeatDays and Extend. Each field but extend also carries
 * a JCPSerializedName key with the same text. getDayOfWeek decodes the comma-separated day string
 * into seven flags.
 */
package com.zennetra.picamera.bean.aliprotocol;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.JCPSerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class CalibratePlan {
    public static final String TAG = "CalibratePlan";

    @SerializedName("Enable")
    @JCPSerializedName("Enable")
    private int enable;

    @SerializedName("Time")
    @JCPSerializedName("Time")
    private int time;

    /**
     * Comma-separated lowercase day tokens such as "mon,tue"; null when not set.
     */
    @SerializedName("RepeatDays")
    @JCPSerializedName("RepeatDays")
    private String repeat;

    @SerializedName("Extend")
    private String extend;

    public int getEnable()
    {
        return enable;
    }

    public void setEnable(int enable)
    {
        this.enable = enable;
    }

    public int getTime()
    {
        return time;
    }

    public void setTime(int time)
    {
        this.time = time;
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
     * Monday-first like AlarmNotify: index 0 is Monday and 6 is Sunday. A null repeat gives all
     * false, and tokens that are not exact lowercase three-letter names are skipped, so "fri,Sat"
     * sets only index 4.
     */
    public boolean[] getDayOfWeek(){
        boolean[] week = {false,false,false,false,false,false,false};
        if(repeat == null) return week;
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
