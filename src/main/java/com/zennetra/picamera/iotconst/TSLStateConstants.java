/*
 * Groups the fixed integer and string codes used for camera device properties into nested static
 * classes, one class per property, so each value is named by its property and its meaning. The
 * same number means different things in different groups: 1 is OPEN in the switch groups, LOWEST
 * in Sensitivity and POWER_ON in DeviceStatus. A value therefore has to be read against its own
 * group.
 */
package com.zennetra.picamera.iotconst;

public class TSLStateConstants {
    /**
     * Success is 1 and the normal state is -1, so a code of 0 matches neither constant.
     */
    public static class OtaStatusCode {
        public static final int  OTA_STATUS_SUCCESS = 1;
        public static final int  OTA_STATUS_NORMAL = -1;
    }

    /**
     * Kept apart from OtaStatusCode; this group only tells whether an upgrade is in progress (1)
     * or not (0).
     */
    public static class OtaStatus {
        public static final int STATE_NONE = 0;
        public static final int STATE_OTA = 1; //正在升级
    }

    /**
     * Every group named with Switch in this class, like this one, uses 0 for off and 1 for on.
     */
    public static class FaceFrameSwitch {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }

    public static class WDRSwitch {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }

    public static class MovingObjectTracking {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }

    public static class WideDynamicMode {
        public static final int AUTO = 0;
        public static final int MANUAL = 1;
    }

    /**
     * Levels rise from CLOSE (0) to HIGHEST (5), so a larger value means more sensitive, and value
     * > CLOSE tests whether the feature is on at all.
     */
    public static class Sensitivity {
        public static final int CLOSE = 0;
        public static final int LOWEST = 1;
        public static final int LOW = 2;
        public static final int MIDDLE = 3;
        public static final int HIGH = 4;
        public static final int HIGHEST = 5;
    }

    /**
     * Unlike the other groups these are string keys, so they must be compared as text, not by
     * number.
     */
    public static class MessageType {
        public static final String ANNOUNCEMENT = "announcement";
        public static final String DEVICE = "device";
        public static final String SHARE = "share";
    }

    /**
     * Values 0 to 3 and 80 to 83 form two separate blocks with a gap between them, so states must
     * be compared against these names rather than tested as a numeric range.
     */
    public static class StorageStatus {
        public static final int NO_PLUGIN = 0;
        public static final int NORMAL = 1;
        public static final int UNFORMATTED = 2;
        public static final int FORMATTING = 3;
        public static final int FORMAT_COMPLETE = 80;
        public static final int NO_INITIALIZE = 81;
        public static final int NO_FREE_ROOM = 82;
        public static final int UNEXPECTED_ERROR = 83;
    }

    public static class CruiseSwitch {
        public static final int SWITCH_OFF = 0;
        public static final int SWITCH_ON = 1;
    }

    /**
     * MODE_NONE is 0, so an int field left at its Java default reads as no cruise mode.
     */
    public static class CruiseMode {
        public static final int MODE_NONE = 0;
        public static final int MODE_PANORAMA = 1;
        public static final int MODE_FIXED_POINT = 2;
    }

    /**
     * Day is 0, so an int left at its default selects day mode rather than auto.
     */
    public static class DayNightMode {
        public static final int MODE_DAY = 0;
        public static final int MODE_NIGHT = 1;
        public static final int MODE_AUTO = 2;
        public static final int MODE_AT_TIME = 3;
    }

    public static class MonitoringMode {
        public static final int LEAVE_HOME = 0;
        public static final int AT_HOME = 1;
    }

    public static class ImageFlipState {
        public static final int NORMAL = 0;
        public static final int INVERSED = 1;
    }

    /**
     * TYPE_ALL is 99, outside the run 0 to 2 of concrete record types, so looping over those types
     * never produces it.
     */
    public static final class QueryRecordList {
        public static final int TYPE_PLAN_RECORD = 0;
        public static final int TYPE_ALARM_RECORD = 1;
        public static final int TYPE_ACTIVE_RECORD = 2;
        public static final int TYPE_ALL = 99;  //special flag
    }

    /**
     * Shares 0 to 2 and 99 with QueryRecordList and adds type 3, which has no counterpart in that
     * group.
     */
    public static final class QueryCloudRecordList {
        public static final int TYPE_PLAN_RECORD = 0;
        public static final int TYPE_ALARM_RECORD = 1;
        public static final int TYPE_ACTIVE_RECORD = 2;
        public static final int TYPE_RECORD_WHILE_WATCH = 3;
        public static final int TYPE_ALL = 99;  //special flag
    }

    // 开关公用常量
    public static final class CommonSwitch {
        public static final int DISABLE = 0;
        public static final int ENABLE = 1;
    }

    public static class PtzOperationMode {
        public static final int MODE_NORMAL = 0;
        public static final int MODE_CALIBRATION = 1; // 镜头校准
        public static final int MODE_PANORAMA = 2;  //全景巡航
        public static final int MODE_CRUISE_ONEKEY = 3;  //一键巡航
        public static final int MODE_TRACK = 4;  //人脸跟踪
        public static final int MODE_CRUISE_AUTO = 5;  //自动牵手云台
    }

    public static class StatusLightSwitch {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }

    public static class ShutdownSwitch {
        public static final int CLOSE = 0;
        public static final int OPEN = 1;
    }

    public static class MicSwitch {
        public static final int CLOSE = 0; //麦克风关闭
        public static final int OPEN = 1; //麦克风开启
    }

    public static class AlarmSoundLevel {
        public static final int SOUND_NONE = 0; // 静音
        public static final int SOUND_REMIND = 1; //铃声提醒
        public static final int SOUND_WARNING = 2; //报警提示
    }

    /**
     * These ids match the list built by BaseCapacity.getDefaultVideoQualityList, which labels 0, 1
     * and 2 as fluent, standard and high.
     */
    public static class StreamVideoQuality {
        public static final int FLUENT = 0;  //流畅，在此基础上递增
        public static final int STANDARD = 1; //标准
        public static final int HIGH = 2; //高清
    }

    // 电源控制
    public static class PowerControl {
        /**
         * Here off is 0 and on is 1, unlike DeviceStatus, which starts at 1 for power on and uses
         * 2 for power off.
         */
        public static final int OFF = 0;  // 关机
        public static final int ON = 1; // 开机
    }

    /**
     * 定时使能状态
     */
    public static class TimerEnable {
        public static final int DISABLE = 0;  // 禁用
        public static final int ENABLE = 1; // 启用
    }

    /**
     * 设备开机状态，1：开机 2：关机 3：重启
     */
    public static class DeviceStatus {
        public static final int POWER_ON = 1;//开机
        public static final int POWER_OFF = 2;//关机
        public static final int POWER_REBOOT = 3; //重启
    }

    /**
     * 侦测动静开关，0：关闭 1：开启
     */
    public static class DetectSwitch {
        public static final int DISABLE = 0;  //关闭
        public static final int ENABLE = 1; //开启
    }

    /**
     * 4G网络主从状态 0：有线为主 1：wifi为主 2：4g为主
     */
    public static class NetworkType {
        public static final int WIRED = 0;//有线网络
        public static final int WIFI = 1;//wifi网络
        public static final int CELLULAR = 2;// 4G网络
    }
}
