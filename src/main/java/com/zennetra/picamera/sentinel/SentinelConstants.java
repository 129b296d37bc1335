/*
 * Holds fixed base URLs for the app's backend services as public static final strings, mostly in
 * test and production pairs, with overseas or Singapore variants for some services. Nothing here
 * chooses between them; callers pick the host that fits their build or region. Some hosts end with
 * a slash and others do not, so code that appends a path must match the form of the host it uses.
 */
package com.zennetra.picamera.sentinel;

public class SentinelConstants {

    //注意：这里的测试相关的都是指测试环境的URL，不指正式环境相关
    //调试环境
    public static final String SKY_HTTP_HOST_DEVELOP = "https://app.iot-test.example/";
    //正式环境
    public static final String SKY_HTTP_HOST_PRODUCTION = "https://app.iot-prod.example/";
    //正式环境（新加坡）
    public static final String SKY_HTTP_HOST_PRODUCTION_SINGARAPORE = "https://ap-southeast-1-app.iot-prod.example/";

    //注意：这里的测试相关的都是指测试环境的URL，不指正式环境相关
    //测试环境
    public static final String HOST_SKY_OTT_TEST = "http://wxboxtest.box-cloud.example";
    /**
     * Same host as the test OTT entry above, so test OTT and test OTA requests go to one server.
     */
    public static final String HOST_SKY_OTA_TEST = "http://wxboxtest.box-cloud.example";
    //海外测试环境
    public static final String HOST_SKY_OVERSEA_OTA_PRODUCT_TEST = "https://ger-ota.iot-test.example";
    //测试环境
    public static final String HOST_SKY_AGREEMENT_TEST = "https://testott.tv-cloud-cn.example";
    //海外测试环境
    public static final String HOST_SKY_AGREEMENT_PRODUCT_OVERSEA_TEST = "https://global-sf.iot-test.example";

    //生产环境
    public static final String HOST_SKY_OTT_PRODUCT = "https://ott.box-cloud.example";
    /**
     * Production counterpart of the test OTA host; the overseas production OTA host follows.
     */
    public static final String HOST_SKY_OTA_PRODUCT = "http://ota.box-cloud.example";
    //海外生产环境
    public static final String HOST_SKY_OVERSEA_OTA_PRODUCT = "https://ota.iot-prod.example";
    //生产环境
    public static final String HOST_SKY_AGREEMENT_PRODUCT = "https://ott.tv-cloud.example";
    //海外生产环境
    public static final String HOST_SKY_AGREEMENT_PRODUCT_OVERSEA = "https://global-sf.iot-prod.example";
    /**
     * Test and production global app hosts; both end in a slash, so a relative path can be
     * appended directly.
     */
    public static final String HOST_GLOBAL_TEST = "https://ger-app.iot-test.example/";
    public static final String HOST_GLOBAL = "https://global-app.iot-prod.example/";

    //视频通话生产环境
    public static final String HOST_VIDEO_CALL_PRODUCT = "https://videocall.tv-cloud.example/";
    //视频通话测试环境
    public static final String HOST_VIDEO_CALL_TEST = "https://app.iot-test.example/";

    //测试环境
    public static final String HOST_NEW_SKY_OTA_TEST = "http://ota.iot-test.example";

    //正式环境
    public static final String HOST_NEW_SKY_OTA = "https://ota.iot-prod.example";

    //云市场H5测试环境
    public static final String HOST_CLOUD_MARKET_H5_TEST = "http://webapp.iot-test.example";

    //云市场H5正式环境
    public static final String HOST_CLOUD_MARKET_H5 = "https://webapp.iot-prod.example";

    //云市场H5新加坡环境
    public static final String HOST_CLOUD_MARKET_H5_SINGAPORE = "https://ap-southeast-1-webapp.iot-prod.example/";

}
