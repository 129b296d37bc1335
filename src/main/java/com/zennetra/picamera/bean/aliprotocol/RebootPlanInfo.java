/*
 * Carries a device reboot schedule that maps to the JSON keys Enable, RebootTime and RepeatDays
 * through both Gson's annotation and the app's own serialized-name annotation. getDayOfWeek
 * decodes the comma-separated RepeatDays text into seven booleans.
 */
package com.zennetra.picamera.bean.aliprotocol;

import com.google.gson.annotations.SerializedName;
import com.zennetra.picamera.annotation.JCPSerializedName;
import com.obbetia.lib.iot.thing.bean.response.thing.annotation.TargetJsonORM;

@TargetJsonORM
public class RebootPlanInfo {

    public final static String TAG = "RebootPlanInfo";
    @SerializedName("Enable")
    @JCPSerializedName("Enable")
    private int enable;

    @SerializedName("RebootTime")
    @JCPSerializedName("RebootTime")
    private int time;

    @SerializedName("RepeatDays")
    @JCPSerializedName("RepeatDays")
    private String repeat;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }



    /**
     * Index 0 is Monday and index 6 is Sunday, which differs from Reminder's Sunday-first
     * numbering. Tokens must be exact lowercase three-letter names with no spaces: "mon,sun" sets
     * indexes 0 and 6, while " tue" or "Tue" is skipped without notice. A null or empty repeat
     * leaves every slot false. A duplicate token sets the same slot again.
     */
    public boolean[] getDayOfWeek() {
        boolean[] isOnWeek = {false, false, false, false, false, false, false};
        if (repeat == null) {
            return isOnWeek;
        }
        String[] dayOfWeeks = repeat.split(",");
        for (String dayOfWeek : dayOfWeeks) {

            switch (dayOfWeek) {
                case "mon":
                    isOnWeek[0] = true;
                    break;
                case "tue":
                    isOnWeek[1] = true;
                    break;
                case "wed":
                    isOnWeek[2] = true;
                    break;
                case "thu":
                    isOnWeek[3] = true;
                    break;
                case "fri":
                    isOnWeek[4] = true;
                    break;
                case "sat":
                    isOnWeek[5] = true;
                    break;
                case "sun":
                    isOnWeek[6] = true;
                    break;
            }
        }
        return isOnWeek;

    }
}
