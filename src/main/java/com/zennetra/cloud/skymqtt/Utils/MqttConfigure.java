/*
 * Constants for the MQTT client: heartbeat timing, the IoT server base address with the paths for
 * fetching device info and the MQTT cluster IP, and the JSON keys of those requests. They also
 * cover the uplink topics and action names for properties, events and commands, the placeholders
 * used in default topic templates, the topic-update broadcast with its field and action names, and
 * the TLS PEM file names.
 */
package com.zennetra.cloud.skymqtt.Utils;

public final class MqttConfigure {
    /**
     * With a 30-second interval and a limit of 5, about 150 seconds pass without a heartbeat reply
     * before the limit is reached.
     */
    public static final int HEARTBEAT_INTERVAL_TIME_MS = 30 * 1000;
    public static final int MAX_HEARTBEAT_WITHOUT_RESPONSE_LIMIT = 5;

    /**
     * The host has no trailing slash and the path constants begin with one, so host plus path
     * forms a full URL without doubling the slash.
     */
    public static final String SKY_IOT_SERVER_HOST = "http://app.iot-server.example";
    public static final String SKY_IOT_GET_DEVICE_SECRET_HOST = "/skyworthDevice/v1/boxApi/getDeviceInfo";
    public static final String SKY_IOT_GET_MQTT_IP_HOST = "/obbetiaSouthbound/mqttIpConfig/getClusterIp";

    public static final String SKY_IOT_GET_PARAM_DEVTENANTID_KEY = "devTenantId";
    public static final String SKY_IOT_GET_PARAM_DEVICE_KEY = "deviceKey";
    public static final String SKY_IOT_GET_PARAM_PRODUCT_KEY = "productKey";
    public static final String SKY_IOT_GET_PARAM_SECERT_KEY = "deviceSecret";
    public static final String SKY_IOT_GET_PARAM_IP = "ip";
    public static final String SKY_IOT_GET_PARAM_DATA = "data";

    public static final String MQTT_THING_TOPIC_PROPERTY = "/sdt/up/iot/data/property";
    public static final String MQTT_THING_TOPIC_EVENT = "/sdt/up/iot/data/event";
    public static final String MQTT_THING_TOPIC_COMMAND_UP = "/sdt/up/iot/data/command";

    public static final String MQTT_THING_ACTION_PROPERTY = "property";
    public static final String MQTT_THING_ACTION_EVENT = "event";
    public static final String MQTT_THING_ACTION_COMMAND_UP = "command";

    /**
     * Literal ${...} markers matched as plain text; Java does not expand them, so whoever builds a
     * topic must replace each one.
     */
    public static final String MQTT_DEFAULT_TOPIC_REPALCE_APPNAME = "${AppName}";
    public static final String MQTT_DEFAULT_TOPIC_REPALCE_ALIAS = "${alias}";
    public static final String MQTT_DEFAULT_TOPIC_REPALCE_DEVICEKEY = "${DeviceKey}";
    public static final String MQTT_DEFAULT_TOPIC_REPALCE_ALIADTYPE = "${aliasType}";

    public static final String MQTT_TOPIC_CONFIGURE_ADD_DELETE = "/sdt/topic/update/broadcast";
    public static final String MQTT_TOPIC_CONFIGURE_DATA_TOPIC = "topic";
    public static final String MQTT_TOPIC_CONFIGURE_ADD_TOPIC = "add";
    public static final String MQTT_TOPIC_CONFIGURE_DELETE_TOPIC = "delete";
    public static final String MQTT_TOPIC_CONFIGURE_ACTION = "action";

    /**
     * Only the PEM file names are kept here, not a directory, so the location has to be supplied
     * wherever the files are opened.
     */
    public static final String MQTT_CONFIGURE_TRUST_STORE_KEY = "trust-store.pem";
    public static final String MQTT_CONFIGURE_CLIENT_KEY = "client-key.pem";
    public static final String MQTT_CONFIGURE_CLIENT_CERTIFICATE = "client.pem";

}
