/*
 * Numeric codes for camera settings, one nested class per group, plus getText helpers that turn a
 * code into a localized label from the app's string resources. Each getText switches on the code
 * and returns the matching resource string. Any value it does not list falls back to
 * R.string.unknow, and some of the helpers also log the miss under TAG. The codes are plain ints
 * or shorts with no range checks, so callers must pass values from the matching group.
 */
package com.zennetra.picamera.iotconst;

import android.content.Context;
import android.content.res.Resources;

import com.sky.clientcommon.MLog;
import com.zennetra.picamera.R;

public class JCPStateConstants {

    private static final String TAG = "JCPStateConstants";

     // 视频质量
    public static class VideoInfo {
        // 强度
        public static final short STREN_CLOSE = (short)128;  //关闭
        /**
         * Both 128 and 255 fit in a short, so the casts keep these values unchanged.
         */
        public static final short STREN_OPEN = (short)255;   //开启
    }

     // 补光灯信息
    public static final class FillLightInfo {
        public static final short MODE_FULL_COLOR = 0;//彩色录像
        public static final short MODE_INFRARED = 1;//黑白录像
        public static final short MODE_AUTO = 2;//自动模式
    }

    // 声音检测联动
    public static final class DetectLinkageInfo {
        public static final short SOUNDEN_CLOSE = 0; //关闭
        public static final short SOUNDEN_OPEN = 1;//开启
    }

    // 红外切换信息
    public static final class InfraredInfo {
        /**
         * Unlike FillLightInfo, which uses 0 to 2, these switch modes start at 1 and define no
         * code 0.
         */
        public static final short SWITCH_MODE_INFRARED = 1; //夜视模式
        public static final short SWITCH_MODE_AUTO = 2;//自动模式
        public static final short SWITCH_MODE_ATTIME = 3;//定时模式
    }

    // 报警声音类型
    public static final class AlarmAudioType {
        public static final int TYPE_ALARM  = 0;// 报警音
        public static final int TYPE_DOG  = 1; // 狼狗音
        public static final int TYPE_CUSTOM  = 2;// 自定义
    }

    //Query Recording intellect type
    public static final class QueryRecordList {
        /**
         * TYPE_ALL is 99, outside the 0 to 2 range of the specific record types, so it cannot
         * collide with them.
         */
        public static final int TYPE_ALL  = 99;//All
        public static final int TYPE_ACTIVE_RECORD  = 0;// Active recording
        public static final int TYPE_ALARM_RECORD  = 1;//Warning recording
        public static final int TYPE_PLAN_RECORD = 2;//plan recording
    }

    //human detection indoor/outdoor mode
    public static class AlarmHumanDetectOutDoor {
        public static final int OUTDOOR_HUMAN = 0;  //outdoor
        public static final int INDOOR_HUMAN = 1;  //indoor
        public static final int OUTDOOR_HUMAN_AND_CAR = 2;

        /**
         * Example: mode 2 returns the outdoor_human_and_car string, while mode 5 logs the miss and
         * returns the unknow string. context must be non-null, because getResources is called
         * before the switch.
         */
        public static String getText(Context context, int mode) {
            Resources res = context.getResources();
            String ret = null;
            switch (mode) {
                case OUTDOOR_HUMAN:
                    ret = res.getString(R.string.outdoor_human);
                    break;
                case INDOOR_HUMAN:
                    ret = res.getString(R.string.indoor_human);
                    break;
                case OUTDOOR_HUMAN_AND_CAR:
                    ret = res.getString(R.string.outdoor_human_and_car);
                    break;
                default:
                    MLog.i(TAG, "AlarmHumanDetectOutDoor#getText() not match outdoor: " + mode);
                    ret = res.getString(R.string.unknow);
                    break;
            }

            return ret;
        }
    }

    //Area detetion indoor/outdoor match mode
    public static class AlarmAreaDetectIndoor {

        public static final int OUTDOOR = 0;  //outdoor
        public static final int INDOOR = 1;  //indoor

        /**
         * Case order has no effect, since matching is by value. Unmatched values are logged at
         * warn level, whereas the cross-border and human-detect helpers log at info.
         */
        public static String getText(Context context, int indoor) {
            Resources res = context.getResources();
            String ret = null;
            switch (indoor) {
                case INDOOR:
                    ret = res.getString(R.string.alarm_area_dtect_indoor_mode_indoor);
                    break;
                case OUTDOOR:
                    ret = res.getString(R.string.alarm_area_dtect_indoor_mode_outdoor);
                    break;
                default:
                    MLog.w(TAG, "AlarmAreaDetectIndoor::getText() not match indoor: " + indoor);
                    ret = res.getString(R.string.unknow);
                    break;
            }

            return ret;
        }
    }

    //area detection direction mode
    public static class AlarmAreaDetectDirection {
        public static final int ENTRY = 0;  //entry
        public static final int EXIT = 1;   //exit
        public static final int ENTRY_AND_EXIT = 2; //EXIT AND ENTRY

        /**
         * Like EnvironmentSensitivity.getText, this helper does not log on the default branch, so
         * an unmatched dir quietly returns the unknow string. The class-qualified case labels are
         * the same constants declared above.
         */
        public static String getText(Context context, int dir) {
            Resources res = context.getResources();
            String ret = null;
            switch (dir) {
                case AlarmAreaDetectDirection.ENTRY:
                    ret = res.getString(R.string.alarm_area_detect_dir_entry);
                    break;
                case AlarmAreaDetectDirection.EXIT:
                    ret = res.getString(R.string.alarm_area_detect_dir_exit);
                    break;
                case AlarmAreaDetectDirection.ENTRY_AND_EXIT:
                    ret = res.getString(R.string.alarm_area_detect_dir_entry_and_exit);
                    break;
                default:
                    ret = res.getString(R.string.unknow);
                    break;
            }

            return ret;
        }

    }

    //cross border detection  direction mode
    public static class AlarmCrossBorderDetectDirection {
        public static final int DIR_A2B = 0;  //Direction A-->B
        public static final int DIR_B2A = 1;   //Direction B-->A
        public static final int DIR_A_AND_B = 2; //Direction A-->B & B-->A

        /**
         * Example: dir 1 yields the alarm_cross_border_dir_b2a string, and dir 3 logs the miss and
         * yields unknow.
         */
        public static String getText(Context context, int dir) {
            Resources res = context.getResources();
            String ret = null;
            switch (dir) {
                case DIR_A2B:
                    //"Direction A-->B"
                    ret = res.getString(R.string.alarm_cross_border_dir_a2b);
                    break;
                case DIR_B2A:
                    //"Direction B-->A"
                    ret = res.getString(R.string.alarm_cross_border_dir_b2a);
                    break;
                case DIR_A_AND_B:
                    //"Direction A-->B & B-->A"
                    ret = res.getString(R.string.alarm_cross_border_dir_a_and_b);
                    break;
                default:
                    MLog.i(TAG, "AlarmCrossBorderDetectDirection#getText() not match dir: " + dir);
                    ret = res.getString(R.string.unknow);
                    break;
            }

            return ret;
        }
    }

    //cross border detection indoor/outdoor mode
    public static class AlarmCrossBorderDetectIndoor {

        public static final int OUTDOOR = 0;  //outdoor
        public static final int INDOOR = 1;

        /**
         * Uses the same codes as AlarmAreaDetectIndoor (0 outdoor, 1 indoor) but reads the
         * cross-border strings, so the same value gets a different label depending on which helper
         * is called.
         */
        public static String getText(Context context, int indoor) {
            Resources res = context.getResources();
            String ret = null;
            switch (indoor) {
                case INDOOR:
                    ret = res.getString(R.string.alarm_cross_border_indoor_mode_indoor);
                    break;
                case OUTDOOR:
                    ret = res.getString(R.string.alarm_cross_border_indoor_mode_outdoor);
                    break;
                default:
                    MLog.i(TAG, "AlarmCrossBorderDetectIndoor#getText() not match indoor: " + indoor);
                    ret = res.getString(R.string.unknow);
                    break;
            }

            return ret;
        }
    }

    /**
     * These are the same four codes as EnvironmentSensitivity, which is the group with a label
     * helper; this class defines no getText.
     */
    public static class Sensitivity {
        public static final int CLOSE = 0;  //close
        public static final int LOW = 1;    //low
        public static final int MIDDLE = 2; //middle
        public static final int HIGH = 3;   //high
    }

    public static class EnvironmentSensitivity {
        public static final int CLOSE = 0;  //close
        public static final int LOW = 1;    //low
        public static final int MIDDLE = 2; //middle
        public static final int HIGH = 3;   //High

        /**
         * The parameter is named dir but holds a sensitivity level. Codes 0 to 3 map to the close,
         * low, medium and high labels; any other value gives unknow with no log.
         */
        public static String getText(Context context, int dir) {
            Resources res = context.getResources();
            String ret = null;
            switch (dir) {
                case CLOSE:
                    ret = res.getString(R.string.level_close);
                    break;
                case LOW:
                    ret = res.getString(R.string.level_low);
                    break;
                case MIDDLE:
                    ret = res.getString(R.string.level_medium);
                    break;
                case HIGH:
                    ret = res.getString(R.string.level_high);
                    break;
                default:
                    ret = res.getString(R.string.unknow);
                    break;
            }

            return ret;
        }
    }

    //Device verification status
    public static final class DeviceAuthMode {
        public static final int FORBIDDEN = 0;  //Forbidden
        public static final int NORMAL = 1;     //normal
        public static final int DIGEST = 2;     //digest mode
    }

    public static final short ENABLE_DISABLE = 0;   //Disable
    public static final short ENABLE_ENABLE = 1;    //Enable
}
