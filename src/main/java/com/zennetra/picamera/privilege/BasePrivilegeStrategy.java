/*
 * Abstract base for privilege strategies. It holds the string keys that name each privilege and
 * declares execStrategy, which subclasses implement; the method takes no arguments and returns
 * nothing, so a subclass must carry whatever state it acts on.
 */
package com.zennetra.picamera.privilege;

public abstract class BasePrivilegeStrategy {

    public static final String PRIVILEGE_VIDEO_PREVIEW = "video_preview";

    public static final String PRIVILEGE_TALL_BACK = "talkback";

    public static final String PRIVILEGE_PTZ_CONTROL = "ptz_control";

    public static final String PRIVILEGE_ADVANCE_SETTING = "advance_setting";

    public static final String PRIVILEGE_VIDEO_LOOK_BACK = "video_look_back";

    public static final String PRIVILEGE_MESSAGE_PUSH = "message_push";

    public static final String PRIVILEGE_DEVICE_CONTROL = "device_control";

    public abstract void execStrategy();

}
