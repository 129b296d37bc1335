/*
 * Collects string keys and shell-style command templates for the device. Commands ending in -act
 * list read a configuration and -act set ones write it. Templates with %s or %d take their values
 * through String.format-style placeholders, and the key constants name fields by exact text.
 */
package com.zennetra.picamera.jco.jcp;

public class JCPConstants {

    public static final String LEVEL = "level";
    public static final String THRESH = "thresh";
    public static final String WEBTURNONLUX = "webturnonlux";
    public static final String IRSWITCHMODE = "irswitchmode";


    /**
     * INTVOLUME's value is "involume", so code matching on the text must use that spelling.
     */
    public static final String INTVOLUME = "involume";
    public static final String OUTVOLUME = "outvolume";


    /**
     * Capability switches compare against these two ints: 1 for enabled and 0 for disabled.
     */
    public static final int CAPACITY_ENABLE = 1;
    public static final int CAPACITY_DISABLE = 0;

    /**
     * Capability names used as keys for capability lookups.
     */
    public static final String CAPACITY_NAME_MIC = "mic";
    public static final String CAPACITY_NAME_SPEAKER_DUPLEX = "duplex"; //是否支持语音对讲
    public static final String CAPACITY_NAME_INFRARED = "ir";           //是否有红外
    public static final String CAPACITY_NAME_OTA_UPGRADE = "ota";       //是否支持OTA升级
    public static final String CAPACITY_NAME_TF_CARD = "sd";            //是否有TF卡
    public static final String CAPACITY_NAME_SPEAKER = "speaker";       //是否支持扬声器
    public static final String CAPACITY_NAME_HUMAN_DETECT = "hd";       //是否支持人形告警
    public static final String CAPACITY_NAME_WHITE_LIGHT = "white";     //是否支持白光
    public static final String CAPACITY_NAME_PTZ_CONTROL = "ptz";       //是否支持PTZ控制
    /**
     * Unlike its neighbours this one is not final, so its value can be reassigned at runtime.
     */
    public static String CAPACITY_NAME_PRODUCT = "product";
    public static final String CAPACITY_NAME_VERSION = "version";
    public static final String CAPACITY_NAME_VIEW_ANGLE = "view_angle"; //是否支持广角摄像头
    public static final String CAPACITY_NAME_ALARM_RECORD = "sd_interrupt";

    /**
     * PTZ moves all use -type 1: right and left send cmd 4 and 3 with 50 in -data1, down and up
     * send cmd 2 and 1 with 50 in -data2, and stop sends cmd 9 with no data.
     */
    public static final String CMD_SET_PTZ_ACTION_RIGHT = "pelcod20ctrl -type 1 -cmd 4 -data1 50";
    public static final String CMD_SET_PTZ_ACTION_LEFT = "pelcod20ctrl -type 1 -cmd 3 -data1 50";
    public static final String CMD_SET_PTZ_ACTION_DOWN = "pelcod20ctrl -type 1 -cmd 2 -data2 50";
    public static final String CMD_SET_PTZ_ACTION_UP = "pelcod20ctrl -type 1 -cmd 1 -data2 50";
    public static final String CMD_SET_PTZ_STOP = "pelcod20ctrl -type 1 -cmd 9";
    /**
     * The %s takes the reverse value as text.
     */
    public static final String CMD_SET_VIDEO_CFG_REVERSE = "vicfg -act set -reverse %s";
    public static final String CMD_NVR_GET_TIME_CONFIG = "timecfg -act list";
    /**
     * A %d placeholder needs an integral argument; String.format throws
     * IllegalFormatConversionException for other types.
     */
    public static final String CMD_NVR_TIME_CONFIG = "timecfg -act set -epoch_secs %d";
    public static final String CMD_NVR_TIME_ZONE = "timecfg -act set -tz %d";
    /**
     * Arguments go in the order time zone, then epoch seconds.
     */
    public static final String CMD_NVR_SYNC_PHONE_TIME = "timecfg -act set -tz %d -epoch_secs %d";

    /**
     * Same text as CMD_NVR_GET_TIME_CONFIG; either constant sends the same command.
     */
    public static final String CMD_DEV_TIME_CFG = "timecfg -act list";
    public static final String CMD_DEV_VERSION_CFG =  "version -act list";
    public static final String CMD_DEV_ALARM_MOTION_LINKAGE_CFG = "ca2mdcfg -act list";
    public static final String CMD_DEV_ALARM_AUDIO_CFG = "alarmaudio -act list";
    public static final String CMD_DEV_FILL_LIGHT_INFO_LIST = "lightextcfg -act list";
    public static final String CMD_DEV_INFRARED_INFO_LIST = "ircfg -act list";
    public static final String CMD_DEV_REBOOT = "power -cmd 1";
    public static final String CMD_DEV_RECORD_CFG = "devrecordcfg -act list";
    public static final String CMD_DEV_ALARM_PEOPLE_CFG = "humandetectcfg -act list";
    public final static String CMD_DEV_AUDIO_CFG = "audiocfg -act list";
    /**
     * CMD_SET_PRESET, CMD_CALL_PRESET and CMD_DELETE_PRESET use -type 2 with cmd 1, 2 and 3, each
     * taking the preset number in -data2; only CMD_SET_PRESET adds a -packet string.
     */
    public final static String CMD_CALL_PRESET = "pelcod20ctrl -type 2 -cmd 2 -data2 %d";
    public final static String CMD_GET_PRESET = "presetcfg -act list";
    public final static String CMD_DELETE_PRESET = "pelcod20ctrl -type 2 -cmd 3 -data2 %d";
    public final static String CMD_SET_PRESET = "pelcod20ctrl -type 2 -cmd 1 -data2 %d -packet %s";
    public final static String CMD_CHANNEL_NAME = "osdcfg -act list";
    public final static String CMD_NVR_DEVICE_INFO = "device_info -act list";
    public final static String CMD_NVR_QUERY_DISK_COUNT = "diskcount -act list";
    /**
     * A disk index string, such as one held by JCPDiskManager, fills the %s.
     */
    public final static String CMD_NVR_QUERY_DISK_INFO = "diskinfo -act list -index %s";
    public final static String CMD_NVR_GET_AUTO_REBOOT = "autoreboot -act list";
    /**
     * Same text as CMD_DEV_APP_OPT_LIST.
     */
    public final static String CMD_NVR_QUERY_DEVAPPOPT = "devappopt -act list";
    public final static String CMD_NVR_FORMAT_DISK = "diskformat -act list -index %s";
    public final static String CMD_NVR_OTA_UPGRADE = "otaUpgradeUrl -act set -url %s";
    public final static String CMD_NVR_OTA_INFO_CFG = "otainfocfg -act list";
    public final static String CMD_NVR_RESTORE_SETTING = "do_factory_def -cmd 64";
    public final static String CMD_NVR_BOOT_ARGS = "bootargs -act list";
    public final static String CMD_SET_FACE_STRENGTHEN = "aeawbblccfg -act set -nightfacemode %d";
    public final static String CMD_FACE_STRENGTHEN_CFG = "aeawbblccfg -act list";
    public final static String CMD_PTZ_CALIBRATE = "followcfg -act auto";
    public final static String CMD_DEV_SYS_CTRL = "sysctrl -act list";
    public final static String CMD_DEV_SYS_CTRL_APP = "sysctrlapp -act list";
    public final static String CMD_VIDEO_CFG = "vicfg -act list";
    public final static String CMD_DEV_ETH_CFG = "ethcfg -act list";
    public final static String CMD_ALARM_MANAGER_CFG = "alarmmanage -act list";
    public final static String CMD_DEV_ALARM_CROSS_BORDER_CFG = "vgline -act list";
    public final static String CMD_DEV_ALARM_AREA_CFG = "vgrect -act list";
    /**
     * These set templates take one pre-built argument string after -act set.
     */
    public final static String CMD_SET_CROSS_BORDER_DETECT_ENABLE = "vgline -act set %s";
    public final static String CMD_SET_AREA_DETECT_ENABLE = "vgrect -act set %s";
    public final static String CMD_SET_MOTION_DETECT_ENABLE = "mdmbcfg -act set %s";
    public final static String CMD_DEV_ALARM_MOTION_LIST = "mdmbcfg -act list";
    public final static String CMD_DEV_ALARM_CROSS_BORDER_LINKAGE_CFG = "ca2vglinecfg -act list";
    public final static String CMD_DEV_ALARM_AREA_LINKAGE_CFG = "ca2vgrectcfg -act list";
    public final static String CMD_SET_PEOPLE_DETECT_ENABLE = "humandetectcfg -act set %s";
    public final static String CMD_DEV_ALARM_PEOPLE_LINKAGE_CFG = "ca2humandetectcfg -act list";
    public final static String CMD_DEV_APP_OPT_LIST = "devappopt -act list";
    public final static String CMD_SET_VIDEO_INFO = "vicfg -act set %s";

    /**
     * Key names for alarm and schedule fields, matched as exact strings.
     */
    public final static String ALARM_TYPE = "alarm_type";

    public final static String BEGINHOUR = "beginhour";
    public final static String BEGINMIN = "beginmin";
    public final static String ENDHOUR = "endhour";
    public final static String ENDMIN = "endmin";
    public final static String ENABLE = "enable";
    public final static String HUMANDISTANCE = "humandistance";
    public final static String STREN = "stren";
    public final static String SOUNDEN = "sounden";
    public final static String SCREEN_ENABLE = "screenenable";
}
