/*
 * Holds constants for push messages: a user-id key name, app credentials and name, action strings
 * for each push message kind, and the integer message types carried in MqttMessage.messageType.
 * Nothing here is computed; every value is a compile-time constant, so changing one changes what
 * other code compares against or sends.
 */
package com.zennetra.picamera.push;

public class MqttConstant {

    public static final String USER_ID = "userId";

    // Push service credentials
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_NAME = "pai_app_push";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    public static final String SK_PUSHMESSAGE_SET_UNATTENDED = "SK_PUSHMESSAGE_SET_UNATTENDED";
    public static final String MESSAGE_ACTION_MODIFY_PASSWORD = "SK_PUSHMESSAGE_MODIFY_PASSWORD";
    public static final String MESSAGE_ACTION_DEVICE_TRANSFER = "SK_PUSHMESSAGE_DEVICE_TRANSFER";
    public static final String MESSAGE_ACTION_TFCARD_ERROR = "SK_PUSHMESSAGE_TFCARD_ERROR";
    public static final String MESSAGE_ACTION_SHARE = "SK_PUSHMESSAGE_SHARE_DEVICE";
    public static final String MESSAGE_ACTION_CLOUD_STORAGE = "SK_PUSHMESSAGE_RENEW_CLOUDSTORAGE";
    public static final String MESSAGE_ACTION_DATA_PACKAGE_PROMPT = "SK_PUSHMESSAGE_RENEW_DATAPACKAGE";

    /**
     * Numbered 1 to 6, the same codes listed on MqttMessage.messageType. Any other integer,
     * including the 0 an absent JSON value yields, has no constant here.
     */
    public static final int MESSAGE_TYPE_DIALOG = 1;
    public static final int MESSAGE_TYPE_PICTURE = 2;
    public static final int MESSAGE_TYPE_H5 = 3;
    public static final int MESSAGE_TYPE_VIDEO_CALL = 4;
    public static final int MESSAGE_TYPE_NO_DIALOG = 5;
    public static final int MESSAGE_TYPE_NOTIFICATION = 6;

}
