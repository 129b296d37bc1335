/*
 * String identifiers for a device protocol: a lowercase header name, two version-tagged uppercase
 * headers, two service type names, and command names grouped as discovery, reads, writes, PTZ
 * presets and upgrade. Command values follow the SK_<area>_<action>_<item> pattern. Any code that
 * matches them with equals depends on the exact text, so a constant can be renamed freely but its
 * value cannot be changed.
 */
package com.zennetra.picamera.utils;

public class SkProtocolConstant {
    /**
     * "obbetia" and the "OBBETIA" prefix below differ in case. String equals tells them apart.
     */
    public static final String PROTOCOL_HEADER = "obbetia";
    /**
     * Same text as the suffix of XPT10, though XPT10 is written as a literal and does not refer to
     * this constant.
     */
    public static final String PROTOCOL_VERSION_1_0 = "1.0";
    public static final String XPT10 = "OBBETIA1.0";
    /**
     * Differs from XPT10 only in the version digits.
     */
    public static final String XPT20 = "OBBETIA2.0";

    public static final String SERVICE_TYPE_DISCOVERY = "discovery";
    public static final String PROTOCOL_CMD_DISCOVERY_SEARCH = "SK_DISCOVERY_SEARCH";

    public static final String SERVICE_TYPE_SETTING = "setting";
    public static final String SK_SETTING_SET_VIDEO = "SK_SETTING_SET_VIDEO";
    public static final String SK_SETTING_GET_VIDEO = "SK_SETTING_GET_VIDEO";
    public static final String SK_SETTING_GET_VIDEO_OPTION = "SK_SETTING_GET_VIDEO_OPTION";
    public static final String PROTOCOL_COMMAND_GET_DEVICEINFO = "SK_SETTING_GET_DEVICE_INFO";
    /**
     * Holds the same string as PROTOCOL_CMD_GET_CAPACITY. An equals check cannot tell which
     * constant a message came from, and either name sends the same command.
     */
    public static final String PROTOCOL_CMD_GET_DEVICE_SUPPORT = "SK_SETTING_GET_CAPACITY";

    //password
    public static final String PROTOCOL_CMD_GET_PASSWORD = "SK_SETTING_GET_PASSWORD";
    public static final String PROTOCOL_CMD_GET_REAL_DN = "SK_SETTING_GET_REAL_DN";
    public static final String PROTOCOL_CMD_GET_CAPACITY = "SK_SETTING_GET_CAPACITY";


    /**
     * PTZ movement uses the SK_SETTING_ prefix, while the azimuth and preset commands below use
     * SK_PTZ_CONFIG_.
     */
    public static final String PROTOCOL_CMD_SET_PTZ = "SK_SETTING_SET_PTZ";

    public static final String SK_SETTING_GET_LOGINMODE = "SK_SETTING_GET_LOGINMODE";
    /**
     * Login mode has a GET and SET pair, and SK_SETTING_SET_PASSWORD pairs with
     * PROTOCOL_CMD_GET_PASSWORD above.
     */
    public static final String SK_SETTING_SET_LOGINMODE = "SK_SETTING_SET_LOGINMODE";

    public static final String SK_SETTING_SET_PASSWORD = "SK_SETTING_SET_PASSWORD";

    //get ptz azimuth
    public static final String PROTOCOL_CMD_PTZ_CONFIG_AZIMUTH_GET = "SK_PTZ_CONFIG_AZIMUTH_GET";

    //ptz
    public static final String PROTOCOL_CMD_PTZ_CONFIG_PRESET_GET = "SK_PTZ_CONFIG_PRESET_GET";
    public static final String PROTOCOL_CMD_PTZ_CONFIG_PRESET_GO = "SK_PTZ_CONFIG_PRESET_GO";
    /**
     * This name lacks the PTZ_CONFIG part of its neighbours, but its value still carries the
     * SK_PTZ_CONFIG_ prefix.
     */
    public static final String PROTOCOL_CMD_PRESET_DEL = "SK_PTZ_CONFIG_PRESET_DEL";
    public static final String PROTOCOL_CMD_PTZ_CONFIG_PRESET_SET = "SK_PTZ_CONFIG_PRESET_SET";

    //get
    public static final String PROTOCOL_CMD_GET_STORAGE = "SK_SETTING_GET_STORAGE";
    /**
     * Every value in this read group is SK_SETTING_GET_ followed by the item name, spelled exactly
     * as shown, for example ETHNET and FILLLIGHT.
     */
    public static final String PROTOCOL_CMD_GET_REBOOTPLAN = "SK_SETTING_GET_REBOOTPLAN";
    public static final String PROTOCOL_CMD_GET_FILLLIGHT = "SK_SETTING_GET_FILLLIGHT";
    public static final String PROTOCOL_CMD_GET_SHORTCUT = "SK_SETTING_GET_SHORTCUT";
    public static final String PROTOCOL_CMD_GET_ETHNET = "SK_SETTING_GET_ETHNET";
    public static final String PROTOCOL_CMD_GET_VOLUME = "SK_SETTING_GET_VOLUME";
    public static final String PROTOCOL_CMD_GET_VOLUME_OPTION = "SK_SETTING_GET_VOLUME_OPTION";
    public static final String PROTOCOL_CMD_GET_HUMANDETECT = "SK_SETTING_GET_HUMANDETECT";
    public static final String PROTOCOL_CMD_GET_MOTIONDETECT = "SK_SETTING_GET_MOTIONDETECT";
    public static final String PROTOCOL_CMD_GET_OSD = "SK_SETTING_GET_OSD";
    public static final String PROTOCOL_CMD_GET_LINKAGE = "SK_SETTING_GET_LINKAGE";
    public static final String PROTOCOL_CMD_GET_OBJECTDETECT = "SK_SETTING_GET_OBJECTDETECT";
    public static final String PROTOCOL_CMD_GET_VGLINEDETECT = "SK_SETTING_GET_VGLINEDETECT";
    public static final String PROTOCOL_CMD_GET_VGRECTDETECT = "SK_SETTING_GET_VGRECTDETECT";
    public static final String PROTOCOL_CMD_GET_OCCLUSION = "SK_SETTING_GET_OCCLUSION";
    public static final String PROTOCOL_CMD_GET_IMAGE = "SK_SETTING_GET_IMAGE";
    public static final String PROTOCOL_CMD_GET_IMAGE_OPTION = "SK_SETTING_GET_IMAGE_OPTION";
    public static final String PROTOCOL_CMD_GET_SOUND_OPTION = "SK_SETTING_GET_SOUND_OPTION";
    /**
     * The constant name says LOCAL_ACCESS, but the value is LOCALACCESS with no underscore, and
     * matching goes by the value.
     */
    public static final String PROTOCOL_CMD_GET_LOCAL_ACCESS = "SK_SETTING_GET_LOCALACCESS";

    //set
    public static final String PROTOCOL_CMD_SET_SYSCTRL = "SK_SETTING_SET_SYSCTRL";
    /**
     * Write commands mirror most read items with SK_SETTING_SET_. SYSCTRL, WIFIAP and REMINDER are
     * set-only in this class, while SHORTCUT and ETHNET are read-only.
     */
    public static final String PROTOCOL_CMD_SET_WIFIAP = "SK_SETTING_SET_WIFIAP";
    public static final String PROTOCOL_CMD_SET_VOLUME = "SK_SETTING_SET_VOLUME";
    public static final String PROTOCOL_CMD_SET_HUMANDETECT = "SK_SETTING_SET_HUMANDETECT";
    public static final String PROTOCOL_CMD_SET_MOTIONDETECT = "SK_SETTING_SET_MOTIONDETECT";
    public static final String PROTOCOL_CMD_SET_STORAGE = "SK_SETTING_SET_STORAGE";
    public static final String PROTOCOL_CMD_SET_FILLLIGHT = "SK_SETTING_SET_FILLLIGHT";
    public static final String PROTOCOL_CMD_SET_OSD = "SK_SETTING_SET_OSD";
    public static final String PROTOCOL_CMD_SET_REBOOTPLAN = "SK_SETTING_SET_REBOOTPLAN";
    public static final String PROTOCOL_CMD_SET_LINKAGE = "SK_SETTING_SET_LINKAGE";
    public static final String PROTOCOL_CMD_SET_OBJECTDETECT = "SK_SETTING_SET_OBJECTDETECT";
    public static final String PROTOCOL_CMD_SET_VGLINEDETECT = "SK_SETTING_SET_VGLINEDETECT";
    public static final String PROTOCOL_CMD_SET_VGRECTDETECT = "SK_SETTING_SET_VGRECTDETECT";
    public static final String PROTOCOL_CMD_SET_OCCLUSION = "SK_SETTING_SET_OCCLUSION";
    public static final String PROTOCOL_CMD_SET_IMAGE = "SK_SETTING_SET_IMAGE";
    public static final String PROTOCOL_CMD_SET_REMINDER = "SK_SETTING_SET_REMINDER";
    /**
     * Writes the item read by PROTOCOL_CMD_GET_LOCAL_ACCESS, and its value also drops the
     * underscore in LOCALACCESS.
     */
    public static final String PROTOCOL_CMD_SET_LOCAL_ACCESS = "SK_SETTING_SET_LOCALACCESS";

    //ota
    public static final String PROTOCOL_COMMAND_OTA_UPGRADE = "SK_SETTING_SET_UPGRADE";
    /**
     * Both upgrade commands sit under SK_SETTING_SET_, even though PROTOCOL_COMMAND_OTA_UPGRADE
     * spells its name with COMMAND rather than CMD.
     */
    public static final String PROTOCOL_CMD_SET_UPGRADE_CHANNEL = "SK_SETTING_SET_UPGRADE_CHANNEL";
}
