/*
 * Exposes an NVR's capabilities as named accessors over the BaseCapacity bound to one iotId. Each
 * method passes a fixed key string either to the inherited isSupport, which yields a yes/no
 * answer, or to getValue, which yields an int. The key string is the only link between a method
 * and the stored capability. Each key must therefore match the stored name exactly, including case
 * and punctuation such as the dot in "wifi_2.4G". The class keeps no state of its own.
 */
package com.zennetra.picamera.iotdevice.nvr;

import com.zennetra.picamera.iotdevice.BaseCapacity;

/**
 * NVR设备能力集
 */
public class CommonNVRDeviceCapacity extends BaseCapacity {
    private static final String TAG = "CommonNVRDeviceCapacityV2";

    /**
     * The iotId goes to BaseCapacity, which resolves every key lookup below for that one device.
     */
    public CommonNVRDeviceCapacity(String iotId) {
        super(iotId);
    }

    /**
     * 是否支持有线网络
     */
    public boolean isEthernet() {
        // Ethernet, both Wi-Fi bands, cellular, Bluetooth and soft AP are each a separate lookup;
        // nothing here makes them mutually exclusive.
        return isSupport("ethernet");
    }

    /**
     * 是否支持wifi 2.4G
     */
    public boolean isWifi_2_4G() {
        return isSupport("wifi_2.4G");
    }

    /**
     * 是否支持wifi 5G
     */
    public boolean isWifi_5G() {
        return isSupport("wifi_5G");
    }

    /**
     * 是否支持蜂窝移动网络
     */
    public boolean isCell() {
        return isSupport("cell");
    }

    /**
     * 是否支持蓝牙
     */
    public boolean isBt() {
        return isSupport("bt");
    }

    /**
     * 是否支持AP模式
     */
    public boolean isSoftAp() {
        return isSupport("soft_ap");
    }

    /**
     * 是否支持云台类型
     */
    public boolean isPtzType() {
        return isSupport("ptz_type");
    }

    /**
     * 是否支持使用ircut切换昼夜模式
     */
    public boolean isIrCutter() {
        return isSupport("ir_cutter");
    }

    /**
     * 是否支持补光灯
     */
    public boolean isFillLight() {
        return isSupport("fill_light");
    }

    /**
     * 获取状态灯的能力值
     */
    public int isStatusLed() {
        // Returns getValue's int instead of a boolean even with the is prefix, so callers compare
        // the number rather than test it.
        return getValue("status_led");
    }

    /**
     * 是否支持镜头遮盖
     */
    public boolean isLensCover() {
        // The key is "lenscover" with no underscore, unlike multi-word keys such as "ptz_type"; it
        // has to stay as written to match the stored name.
        return isSupport("lenscover");
    }

    /**
     * 是否支持手动聚焦（调焦）
     */
    public boolean isFocus() {
        return isSupport("focus");
    }

    /**
     * 是否支持缩放
     */
    public boolean isZoom() {
        return isSupport("zoom");
    }

    /**
     * 是否支持iris
     */
    public boolean isIris(){
        return isSupport("iris");
    }

    /**
     * 获取按键的能力值
     */
    public int getKey() {
        // Read through getValue like status_led, so the result is a number rather than a flag.
        return getValue("key");
    }

    /**
     * 是否支持麦克风
     */
    public boolean isMic() {
        return isSupport("mic");
    }

    /**
     * 是否支持扬声器
     */
    public boolean isSpeaker() {
        return isSupport("speaker");
    }

    /**
     * 是否支持tf卡
     */
    public boolean isTf() {
        return isSupport("tf");
    }

    /**
     * 是否支持高清模式
     */
    public boolean isHd() {
        return isSupport("hd");
    }

    /**
     * 是否支持宽动态
     */
    public boolean isWdr() {
        return isSupport("wdr");
    }

    /**
     * 是否支持对讲
     */
    public boolean isIntercom() {
        return isSupport("intercom");
    }

    /**
     * 是否支持本地录像
     */
    public boolean isRec() {
        return isSupport("rec");
    }

    /**
     * 是否支持云录像
     */
    public boolean isCloudRec() {
        return isSupport("cloud_rec");
    }

    /**
     * 是否支持ali ota
     */
    public boolean isAliOta() { return isSupport("ali_ota"); }

    /**
     * 是否支持sk ota
     */
    public boolean isSkOta() { return isSupport("sk_ota"); }

    /**
     * 是否支持jco ota
     */
    public boolean isJcoOta() { return isSupport("jco_ota"); }

    /**
     * 是否支持移动侦测
     */
    public boolean isMd() {
        return isSupport("md");
    }

    /**
     * 是否支持mot能力
     */
    public boolean isMot() {
        return isSupport("mot");
    }

    /**
     * 是否支持人形侦测
     */
    public boolean isPd() {
        return isSupport("pd");
    }

    /**
     * 是否支持面部侦测
     */
    public boolean isFd() {
        return isSupport("fd");
    }

    /**
     * 是否支持声响侦测
     */
    public boolean isSd() {
        return isSupport("sd");
    }

    /**
     * 是否支持全景摄像头
     */
    public boolean isPanorama() {
        return isSupport("panorama");
    }

    /**
     * 是否支持防拆报警
     */
    public boolean isTamper() {
        return isSupport("tamper");
    }

    /**
     * 是否支持人体红外传感器
     */
    public boolean isPir() {
        return isSupport("pir");
    }

    /**
     * 是否支持携带电池
     */
    public boolean isBattery() {
        return isSupport("battery");
    }

    /**
     * 有几个摄像头
     */
    public int getEyes() {
        // This is one of exactly three int readers, with isStatusLed and getKey; every other
        // accessor returns isSupport's boolean.
        return getValue("eyes");
    }

    /**
     * 是否是鱼眼相机
     */
    public boolean isFishEye() {
        return isSupport("fisheye");
    }

    /**
     * 是否支持警笛开关
     */
    public boolean isBuzzer() {
        return isSupport("buzzer");
    }

    /**
     * 是否支持遮挡区域
     */
    public boolean isRegionHidden() {
        return isSupport("region_hidden");
    }

    /**
     * 是否支持电子围栏（绘制方框）
     */
    public boolean isVgrect() {
        return isSupport("vgrect");
    }

    /**
     * 是否支持电子围栏（绘制警戒线）
     */
    public boolean isVgline() {
        return isSupport("vgline");
    }

    /**
     * 是否支持onvif协议
     */
    public boolean isOnvif() {
        // Each protocol has its own key and is checked on its own, so one device can report
        // several of these as supported.
        return isSupport("onvif");
    }

    /**
     * 是否支持sk协议
     */
    public boolean isSkProtocol() {
        return isSupport("sk_protocol");
    }

    /**
     * 是否支持海康威视协议
     */
    public boolean isHkProtocol() {
        return isSupport("hk_protocol");
    }

    /**
     * 是否支持大华协议
     */
    public boolean isDhProtocol() {
        return isSupport("dh_protocol");
    }

    /**
     * 是否支持小米协议
     */
    public boolean isXmProtocol() {
        return isSupport("xm_protocol");
    }


    /**
     * 是否支持人脸增强
     */
    public boolean isFaceEnhancement() {
        return isSupport("face_enhancement");
    }

    /**
     * 是否支持车牌识别
     */
    public boolean isPlateLicenseMode() {
        return isSupport("plate_license_mode");
    }

    /**
     * 是否支持连接外部麦克风
     */
    public boolean isMicIn() {
        // Uses the key "mic_in", separate from isMic's "mic"; the two are looked up independently.
        return isSupport("mic_in");
    }
}
